/*
 * Base for reply parsers. parse walks the XML once and dispatches by element: resultstate goes to
 * an error check, pinfo to paging info, and data to the subclass's parseElement. A nonzero result
 * code becomes a ServiceException, and any other failure during parsing is replaced by a
 * ServiceException of code 5; both are thrown without a throws clause. One pull-parser factory is
 * shared by all instances and is created by the first constructor call. After parse, getPageInfo
 * and getTotal report the paging data.
 */
package com.dorvevo.marketmob.service.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.dorvevo.marketmob.model.PInfo;
import com.dorvevo.marketmob.service.ServiceException;

public abstract class XmlResponseParser
{
    /**
     * Set only when the reply has a pinfo element; stays null otherwise.
     */
    private PInfo pageInfo;
    private static XmlPullParserFactory parserFactory;

    public XmlResponseParser()
    {
        initParserFactory();
    }

    private synchronized void initParserFactory()
    {
        if (parserFactory == null)
        {
            try
            {
                // If creation fails, the error is only printed and the factory stays null.
                parserFactory = XmlPullParserFactory.newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    protected abstract void parseElement(XmlPullParser parser)
        throws IOException, XmlPullParserException;

    public void parse(byte data[])
    {
        // Byte replies are always read as UTF-8.
        parse(new ByteArrayInputStream(data), "utf-8");
    }

    public void parse(InputStream in, String encoding)
    {
        try
        {
            XmlPullParser xmlpullparser = parserFactory.newPullParser();
            xmlpullparser.setInput(in, encoding);
            // Elements are handled in document order, so a failing resultstate placed before data
            // stops parsing before parseElement runs.
            for (int i = xmlpullparser.getEventType(); i != XmlPullParser.END_DOCUMENT; i = xmlpullparser.next())
            {
                if (i == XmlPullParser.START_TAG)
                {
                    if (xmlpullparser.getName().equals("resultstate"))
                        parseResultState(xmlpullparser);
                    else
                    if (xmlpullparser.getName().equals("data"))
                        parseElement(xmlpullparser);
                    else
                    if (xmlpullparser.getName().equals("pinfo"))
                        parsePageInfo(xmlpullparser);
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // ServiceExceptions from the result check keep their own code; everything else, such
            // as a NumberFormatException from a bad number, is reported as code 5.
            if (exception instanceof ServiceException)
                throw XmlResponseParser.<RuntimeException>sneakyThrow(exception);
            throw XmlResponseParser.<RuntimeException>sneakyThrow(
                new ServiceException(5, "\u6570\u636e\u89e3\u6790\u5f02\u5e38"));
        }
        finally
        {
            // The stream is closed on success and failure alike.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ioexception)
                {
                    // closing failures are ignored
                }
            }
        }
    }

    public PInfo getPageInfo()
    {
        return pageInfo;
    }

    // The record count of <pinfo>, 0 without one.
    public int getTotal()
    {
        return pageInfo == null ? 0 : pageInfo.getRecordCount();
    }

    protected void parseResultState(XmlPullParser xmlpullparser)
    {
        try
        {
            int i = xmlpullparser.getEventType();
            ServiceException serviceexception = null;
            // The scan begins at the resultstate start tag, so the exception exists before code or
            // description are read, and it ends at the closing tag.
            for (; i != XmlPullParser.END_DOCUMENT; i = xmlpullparser.next())
            {
                if (i == XmlPullParser.START_TAG)
                {
                    if (xmlpullparser.getName().equals("resultstate"))
                        serviceexception = new ServiceException();
                    else
                    if (xmlpullparser.getName().equals("code"))
                        serviceexception.setCode(Integer.parseInt(xmlpullparser.nextText()));
                    else
                    if (xmlpullparser.getName().equals("description"))
                        serviceexception.setDescription(xmlpullparser.nextText());
                } else
                if (i == XmlPullParser.END_TAG && xmlpullparser.getName().equals("resultstate"))
                    break;
            }
            // Example: <code>0</code> returns normally, while <code>3</code> throws a
            // ServiceException carrying 3 and the description.
            if (serviceexception.getCode() != 0)
                throw serviceexception;
        }
        catch (Throwable throwable)
        {
            // Any throwable, checked or not, leaves unchanged; parse then keeps ServiceExceptions
            // and wraps the rest.
            throw XmlResponseParser.<RuntimeException>sneakyThrow(throwable);
        }
    }

    protected void parsePageInfo(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        // rn, ps, pi and pn fill the record count, page size, page index and page count; the
        // method returns at the closing pinfo tag.
        for (int i = xmlpullparser.getEventType(); i != XmlPullParser.END_DOCUMENT; i = xmlpullparser.next())
        {
            if (i == XmlPullParser.START_TAG)
            {
                if (xmlpullparser.getName().equals("pinfo"))
                    pageInfo = new PInfo();
                else
                if (xmlpullparser.getName().equals("rn"))
                    pageInfo.setRecordCount(Integer.parseInt(xmlpullparser.nextText()));
                else
                if (xmlpullparser.getName().equals("ps"))
                    pageInfo.setPageSize(Integer.parseInt(xmlpullparser.nextText()));
                else
                if (xmlpullparser.getName().equals("pi"))
                    pageInfo.setPageIndex(Integer.parseInt(xmlpullparser.nextText()));
                else
                if (xmlpullparser.getName().equals("pn"))
                    pageInfo.setPageCount(Integer.parseInt(xmlpullparser.nextText()));
            } else
            if (i == XmlPullParser.END_TAG && xmlpullparser.getName().equals("pinfo"))
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
