/*
 * Parses search tags from XML into a list of SearchTag objects, each with a word, mark and
 * sequence. Each tag is appended at its item end tag, and parsing stops at the data end tag.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketmob.model.SearchTag;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchTagParser extends XmlResponseParser
{
  private List items;

  public List getResult()
  {
    return this.items;
  }

  @Override
  protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException
  {
    // Kept local rather than as a field, so it starts as null on each call of parseElement. The
    // word, mark and sequence tags write into the tag from the most recent item start tag.
    SearchTag tags = null;
    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
    {
      switch (eventType)
      {
      case XmlPullParser.START_TAG:
        if ("data".equals(parser.getName()))
        {
          this.items = new ArrayList();
        }
        else if ("item".equals(parser.getName()))
        {
          tags = new SearchTag();
        }
        else if ("word".equals(parser.getName()))
        {
          tags.setWord(parser.nextText());
          if (tags.getWord() == null)
            tags.setWord("");
        }
        else if ("mark".equals(parser.getName()))
        {
          tags.setMark(Integer.parseInt(parser.nextText()));
        }
        else
        {
          // Any other start tag is skipped through this break, and its content is walked as
          // ordinary events.
          if (!"sequence".equals(parser.getName()))
            break;
          tags.setSequence(Integer.parseInt(parser.nextText()));
        }break;
      case XmlPullParser.END_TAG:
        if ("item".equals(parser.getName()))
        {
          this.items.add(tags);
        }
        else
        {
          if (!"data".equals(parser.getName()))
            break;
          return;
        }
      }
    }
  }
}
