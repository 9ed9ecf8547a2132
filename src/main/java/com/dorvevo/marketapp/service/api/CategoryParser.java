/*
 * Parses category entries from XML into SortableApp objects. It fills each item's title,
 * description and pinned flag, appends the item at its end tag, and stops at the data end tag.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.SortableApp;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CategoryParser extends XmlResponseParser
{
  private List items;
  /**
   * Reassigned at each item start tag; title, description and hide tags write into whichever item
   * is open.
   */
  private SortableApp currentItem;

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
          // items is created only at the data tag, so a missing data element leaves getResult
          // returning null.
          this.items = new ArrayList();
        }
        else if (parser.getName().equals("item"))
        {
          this.currentItem = new SortableApp();
        }
        else if (parser.getName().equals("title"))
        {
          this.currentItem.setTitle(parser.nextText());
        }
        else if (parser.getName().equals("description"))
        {
          this.currentItem.setDescription(parser.nextText());
        }
        else if (parser.getName().equals("hide"))
        {
          // Any hide text other than '0' sets pinned to true: '0' gives false and '1' gives true.
          this.currentItem.setPinned(!"0".equals(parser.nextText()));
        }
        break;
      case XmlPullParser.END_TAG:
        if (parser.getName().equals("item"))
        {
          this.items.add(this.currentItem);
        }
        else
        {
          // Other end tags fall through to break and parsing continues; the data end tag returns
          // out of the loop.
          if (!parser.getName().equals("data"))
            break;
          return;
        }
      }
    }
  }
}
