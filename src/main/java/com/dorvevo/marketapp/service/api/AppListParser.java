/*
 * Parses an XML listing into a list of AppItem objects, each of which may carry a PatchInfo. The
 * data start tag creates the list, and each item start tag begins an AppItem that the following
 * child elements fill. A nested patch element collects size and checksum fields into a separate
 * PatchInfo, which is attached to the current item at the patch end tag. The item end tag appends
 * the item, and parsing returns at the data end tag; getResult stays null if no data start tag was
 * read.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.AppItem;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.cache.image.ImageEntry;
import com.dorvevo.marketmob.model.PatchInfo;
import com.dorvevo.marketmob.service.http.XmlResponseParser;
import com.dorvevo.marketmob.util.UrlEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppListParser extends XmlResponseParser
{
  private List items;
  /**
   * Each item start tag replaces this, so child elements and the patch end tag always apply to the
   * most recently opened item.
   */
  private AppItem currentApp;
  /**
   * Kept apart from currentApp until the patch end tag, so an item with no patch element never has
   * setPatchInfo called. The patchsize, patchmd5 and lowapkmd5 tags must follow a patch start tag.
   */
  private PatchInfo patchInfo;
  protected AMApplication application;

  public AppListParser(AMApplication application)
  {
    this.application = application;
  }

  public List getResult()
  {
    return this.items;
  }

  @Override
  protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException
  {
    // Starts at the parser's current event, so the caller positions it. Because nextText leaves
    // the parser on each leaf's end tag, only container end tags (item, patch and data) reach the
    // END_TAG case.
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
          this.currentApp = new AppItem();
        }
        else if (parser.getName().equals("patch"))
        {
          this.patchInfo = new PatchInfo();
        }
        else if (parser.getName().equals("id"))
        {
          this.currentApp.setId(Long.parseLong(parser.nextText()));
        }
        else if (parser.getName().equals("version"))
        {
          this.currentApp.setVersionName(parser.nextText());
        }
        else if (parser.getName().equals("vcode"))
        {
          this.currentApp.setVersionCode(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("lang"))
        {
          this.currentApp.setLanguage(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("author"))
        {
          String author = parser.nextText();
          // author and imprint null-check the text and store an empty string instead; imprint is
          // also trimmed.
          this.currentApp.setAuthor((author == null) ? "" : author);
        }
        else if (parser.getName().equals("name"))
        {
          this.currentApp.setDisplayName(parser.nextText());
        }
        else if (parser.getName().equals("pkn"))
        {
          this.currentApp.setPackageName(parser.nextText());
        }
        else if (parser.getName().equals("size"))
        {
          // size is an int, so the text must be an integer within int range or
          // NumberFormatException is thrown.
          this.currentApp.setSize(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("rating"))
        {
          // The rating is parsed as a float and passed through UrlEncoder.formatRating before
          // storage, so the raw value is not kept.
          this.currentApp.setRating(UrlEncoder.formatRating(Float.parseFloat(parser.nextText())));
        }
        else if (parser.getName().equals("downurl"))
        {
          this.currentApp.setDownloadUrl(parser.nextText());
        }
        else if (parser.getName().equals("addes"))
        {
          this.currentApp.setAdDescription(parser.nextText());
        }
        else if (parser.getName().equals("adfilte"))
        {
          this.currentApp.setAdFilter(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("ifpub"))
        {
          // Only the exact value 1 sets published: '1' gives true and '2' gives false. ifofficial
          // below uses the same rule.
          this.currentApp.setPublished(Integer.parseInt(parser.nextText()) == 1);
        }
        else if (parser.getName().equals("imprint"))
        {
          String imprint = parser.nextText();
          this.currentApp.setImprint((imprint == null) ? "" : imprint.trim());
        }
        else if (parser.getName().equals("cmark"))
        {
          this.currentApp.setCommentMark(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("hasad"))
        {
          this.currentApp.setHasAd(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("md5"))
        {
          this.currentApp.setMd5(parser.nextText());
        }
        else if (parser.getName().equals("sha1"))
        {
          this.currentApp.setSha1(parser.nextText());
        }
        else if (parser.getName().equals("signature"))
        {
          this.currentApp.setSignature(parser.nextText());
        }
        else if (parser.getName().equals("ifofficial"))
        {
          this.currentApp.setOfficial(Integer.parseInt(parser.nextText()) == 1);
        }
        else if (parser.getName().equals("signaturechk"))
        {
          this.currentApp.setSignatureCheck(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("reason"))
        {
          this.currentApp.setReason(parser.nextText());
        }
        else if (parser.getName().equals("iconcdn"))
        {
          // Icons are stored under 'app_icon' by size key: 48_48 from iconcdn, and 72_72, 96_96
          // and 144_144 from the suffixed tags.
          this.currentApp.getImageHolder().putImage("app_icon", "48_48", "image_handler_app", parser.nextText());
        }
        else if (parser.getName().equals("iconcdn_72_72"))
        {
          this.currentApp.getImageHolder().putImage("app_icon", "72_72", "image_handler_app", parser.nextText());
        }
        else if (parser.getName().equals("iconcdn_96_96"))
        {
          this.currentApp.getImageHolder().putImage("app_icon", "96_96", "image_handler_app", parser.nextText());
        }
        else if (parser.getName().equals("iconcdn_144_144"))
        {
          this.currentApp.getImageHolder().putImage("app_icon", "144_144", "image_handler_app", parser.nextText());
        }
        else if (parser.getName().equals("adiconcdn"))
        {
          this.currentApp.getImageHolder().putImage("app_adver", "ad_small", "image_handler_app", parser.nextText());
        }
        else if (parser.getName().equals("adbigiconcdn"))
        {
          this.currentApp.getImageHolder().putImage("app_adver", "ad_big", "image_handler_app", parser.nextText());
        }
        else if (parser.getName().equals("imagescdn"))
        {
          String urlList = parser.nextText();
          // Each comma-separated URL becomes one 'app_thumbnail' ImageEntry keyed by
          // url.hashCode(), so 'u1,u2' gives two entries.
          if (urlList != null)
          {
            String[] urlArray = urlList.split(",");
            List entryList = new ArrayList();
            String[] urls = urlArray;
            int count = urls.length;
            for (int index = 0; index < count; ++index)
            {
              String url = urls[index];
				ImageEntry imgeEntry = new ImageEntry("app_thumbnail", "app_thumbnail", "image_handler_app",
                  url.hashCode(), url);
              entryList.add(imgeEntry);
            }
            this.currentApp.getImageHolder().putImageList("app_thumbnail", "app_thumbnail", entryList);
          }
        }
        else if (parser.getName().equals("patchsize"))
        {
          this.patchInfo.setPatchSize(Integer.parseInt(parser.nextText()));
        }
        else if (parser.getName().equals("patchmd5"))
        {
          this.patchInfo.setPatchMd5(parser.nextText());
        }
        else if (parser.getName().equals("lowapkmd5"))
        {
          this.patchInfo.setLowApkMd5(parser.nextText());
        }
        else if (parser.getName().equals("dnum"))
        {
          // The parsed count is kept both as a number and as text formatted by
          // UrlEncoder.formatCount with the application.
          int downloadCount = Integer.parseInt(parser.nextText());
          this.currentApp.setDownloadCount(downloadCount);
          this.currentApp.setDownloadCountText(UrlEncoder.formatCount(downloadCount, application));
        }
        break;
      case XmlPullParser.END_TAG:
        if (parser.getName().equals("item"))
        {
          // An item is appended only at its end tag, so an item cut off before that tag never
          // reaches the list.
          this.items.add(this.currentApp);
        }
        else if (parser.getName().equals("patch"))
        {
          // The PatchInfo object itself is attached, and each patch start tag creates a new one,
          // so each patch block yields its own object.
          this.currentApp.setPatchInfo(this.patchInfo);
        }
        else
        {
          if (!parser.getName().equals("data"))
            break;
          // Returning at the data end tag leaves the parser positioned on that tag.
          return;
        }
      }
    }
  }
}
