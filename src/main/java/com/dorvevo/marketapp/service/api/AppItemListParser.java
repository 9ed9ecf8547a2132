/*
 * Builds a list of AppUpdateItem objects from an XML pull parser. The data start tag creates the
 * list, each item start tag begins a new item, its child elements fill it, the item end tag
 * appends it, and the data end tag ends parsing. getResult returns null until a data start tag has
 * been read.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.AppUpdateItem;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppItemListParser extends XmlResponseParser
{
  private List items;
  /**
   * Replaced at each item start tag and appended only at the item end tag.
   */
  private AppUpdateItem currentItem;

  public List getResult()
  {
    return this.items;
  }

  @Override
  protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException
  {
    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
    {
      switch (eventType)
      {
      case XmlPullParser.START_TAG:
        if (parser.getName().equals("data"))
        {
          this.items = new ArrayList();
        }
        else if (parser.getName().equals("item"))
        {
          this.currentItem = new AppUpdateItem();
        }
        else if (parser.getName().equals("id"))
        {
          this.currentItem.setId(Long.parseLong(parser.nextText()));
        }
        else if (parser.getName().equals("name"))
        {
          this.currentItem.setDisplayName(parser.nextText());
        }
        else if (parser.getName().equals("showtype"))
        {
          // showtype and adfilte must be integer text; anything else throws NumberFormatException
          // out of parseElement.
          this.currentItem.setShowType(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("shortdes"))
        {
          this.currentItem.setShortDescription(parser.nextText());
        }
        else if (parser.getName().equals("resuri"))
        {
          this.currentItem.setResourceUri(parser.nextText());
        }
        else if (parser.getName().equals("adfilte"))
        {
          this.currentItem.setAdFilter(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("adiconcdn"))
        {
          // Both ad icons go under the 'app_adver' group with keys 'ad_small' and 'ad_big', the
          // same keys AppListParser uses for its ad icons.
          this.currentItem.getImageHolder().putImage("app_adver", "ad_small", "image_handler_app", parser.nextText());
        }
        else if (parser.getName().equals("adiconcdn_big"))
        {
          this.currentItem.getImageHolder().putImage("app_adver", "ad_big", "image_handler_app", parser.nextText());
        }
        break;
      case XmlPullParser.END_TAG:
        if (parser.getName().equals("item"))
        {
          this.items.add(this.currentItem);
        }
        else
        {
          // Any end tag other than item and data is ignored. The data end tag returns before
          // END_DOCUMENT is reached.
          if (!parser.getName().equals("data"))
            break;
          return;
        }
      }
    }
  }
}
