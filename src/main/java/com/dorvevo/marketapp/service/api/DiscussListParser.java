/*
 * Parses discussion entries from XML into AppSpec objects collected in the list that getResult
 * returns. The data start tag creates the list, the item start tag begins an entry, child tags
 * fill it, and the item end tag appends it. Parsing ends at the data end tag.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.AppSpec;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DiscussListParser extends XmlResponseParser
{
  private List items;
  private AppSpec currentItem;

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
          this.currentItem = new AppSpec();
        }
        else if (parser.getName().equals("id"))
        {
          // The id text must be a valid long, or Long.parseLong throws NumberFormatException.
          this.currentItem.setId(Long.parseLong(parser.nextText()));
        }
        else if (parser.getName().equals("author"))
        {
          String author = parser.nextText();
          // Tags map to AppSpec setters as written, not by name: author goes to category, time to
          // name, browse to author and browseurl to language. A null author becomes an empty
          // string.
          this.currentItem.setCategory((author == null) ? "" : author);
        }
        else if (parser.getName().equals("name"))
        {
          this.currentItem.setDisplayName(parser.nextText());
        }
        else if (parser.getName().equals("time"))
        {
          this.currentItem.setName(parser.nextText());
        }
        else if (parser.getName().equals("browse"))
        {
          this.currentItem.setAuthor(parser.nextText());
        }
        else if (parser.getName().equals("browseurl"))
        {
          this.currentItem.setLanguage(parser.nextText());
        }
        else if (parser.getName().equals("iconcdn"))
        {
          // Both icons use the 'discuss_icon' group and the 'image_handler_remote' handler, unlike
          // the 'image_handler_app' handler in the app parsers. The small and big variants use
          // separate size keys.
          this.currentItem.getImageHolder().putImage("discuss_icon", "discuss_small", "image_handler_remote", parser.nextText());
        }
        else if (parser.getName().equals("largeiconcdn"))
        {
          this.currentItem.getImageHolder().putImage("discuss_icon", "discuss_big", "image_handler_remote", parser.nextText());
        }

        break;
      case XmlPullParser.END_TAG:
        if (parser.getName().equals("item"))
        {
          this.items.add(this.currentItem);
        }
        else
        {
          if (!parser.getName().equals("data"))
            break;
          return;
        }
      }
    }
  }
}
