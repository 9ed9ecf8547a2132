/*
 * Reads one app detail record from an XML pull parser into an AppSummary that getResult returns.
 * parseElement walks events from the parser's current position and creates the summary at the item
 * start tag. It copies each known child element into the summary and returns at the item end tag,
 * so only the first item is read. Child elements must follow the item start tag, because detail is
 * only created there.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.AppSummary;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.service.http.XmlResponseParser;
import com.dorvevo.marketmob.util.UrlEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppDetailParser extends XmlResponseParser
{
  /**
   * Stays null until an item start tag is read, so getResult returns null for input without one.
   */
  private AppSummary detail;
  protected AMApplication application;

  public AppDetailParser(AMApplication application)
  {
    this.application = application;
  }

  public AppSummary getResult()
  {
    return this.detail;
  }

  @Override
  protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException
  {
    // nextText leaves the parser on each leaf element's end tag, and the loop's next() steps past
    // it. So the END_TAG case only sees end tags that were not read as text, such as the item end
    // tag.
    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next())
    {
      switch (eventType)
      {
      case XmlPullParser.START_TAG:
        if (parser.getName().equals("item"))
        {
          this.detail = new AppSummary();
        }
        else if (parser.getName().equals("description"))
        {
          this.detail.setDescription(parser.nextText());
        }
        else if (parser.getName().equals("dnum"))
        {
          // One parsed count feeds both the sort index and the formatted label. Non-numeric text
          // throws NumberFormatException out of parseElement.
          int downloadCount = Integer.parseInt(parser.nextText());
          this.detail.setSortIndex(downloadCount);
          this.detail.setLabel(UrlEncoder.formatCount(downloadCount, application));
        }
        else if (parser.getName().equals("cnum"))
        {
          this.detail.setVersionCode(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("email"))
        {
          // Elements pair with setters as written: email becomes the short description,
          // officialsite the developer name, broadcast the version and imprint the category.
          this.detail.setShortDescription(parser.nextText());
        }
        else if (parser.getName().equals("officialsite"))
        {
          this.detail.setDeveloperName(parser.nextText());
        }
        else if (parser.getName().equals("audittime"))
        {
          this.detail.setAuditTime(parser.nextText());
        }
        else if (parser.getName().equals("broadcast"))
        {
          this.detail.setVersion(parser.nextText());
        }
        else if (parser.getName().equals("imprint"))
        {
          this.detail.setCategory(parser.nextText());
        }
        else if (parser.getName().equals("secbusiness"))
        {
          String privilege = parser.nextText();
          // Blank or whitespace-only text leaves the permissions unset. Otherwise the text is
          // split on commas, so 'a,b' gives two entries.
          if ((privilege != null) && (privilege.trim().length() > 0))
            this.detail.setPermissions(privilege.split(","));
        }
        else if (parser.getName().equals("crate"))
        {
          String releaseTime = parser.nextText();
          if ((releaseTime != null) && (releaseTime.trim().length() > 0))
          {
            // keep only the part after ':' of each '|' separated entry
            String[] dateArray = releaseTime.trim().split("\\|");
            for (int i = 0; i < dateArray.length; ++i)
              dateArray[i] = dateArray[i].split(":")[1];
            this.detail.setScreenshots(dateArray);
          }
        }
        else if (parser.getName().equals("imagescdn"))
        {
          String urlList = parser.nextText();
          if (urlList != null && urlList.length() > 0)
          {
            String[] urlArray = urlList.split(",");
            List entryList = new ArrayList();
            String[] urls = urlArray;
            int count = urls.length;
            for (int index = 0; index < count; ++index)
            {
              String url = urls[index];
              // Each URL becomes one screenshot entry keyed by url.hashCode(), so identical URLs
              // produce equal keys.
              ImageEntry imgeEntry = new ImageEntry("screen_shots", "s_shot_original", "image_handler_app",
                  url.hashCode(), url);
              entryList.add(imgeEntry);
            }
            this.detail.getImageHolder().putImageList("screen_shots", "s_shot_original", entryList);
          }
        }
        break;
      case XmlPullParser.END_TAG:
        if (parser.getName().equals("item"))
          return;
      }
    }
  }
}
