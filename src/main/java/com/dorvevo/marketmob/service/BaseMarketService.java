package com.dorvevo.marketmob.service;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.service.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Sends a RequestParams over HTTP and returns the body. The URL is the absolute one in
 * contentType, else getServiceUrl(), followed by '?' and the query in url; a body makes it a POST.
 * The system property market.server (scheme://host:port) replaces the scheme, host and port of
 * every URL sent; unset, the code's URLs stay. Failures are thrown as ServiceException, undeclared.
 */
public abstract class BaseMarketService {
	protected AMApplication application;
	protected String serviceName;

	public BaseMarketService(AMApplication application, String serviceName) {
		this.application = application;
		this.serviceName = serviceName;
	}

	protected abstract String getServiceUrl();

	public byte[] request(RequestParams params) {
		// A non-null contentType is taken as the whole base URL in place of getServiceUrl(); the
		// query is appended after '?'.
		String url = params.getContentType() != null ? params.getContentType() : getServiceUrl();
		if (params.getUrl() != null)
			url += "?" + params.getUrl();
		String server = System.getProperty("market.server");
		if (server != null && server.length() > 0)
			url = url.replaceFirst("^\\w+://[^/]+", server);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(params.getConnectTimeout());
			conn.setReadTimeout(params.getReadTimeout());
			conn.setUseCaches(params.isCache());
			// "identity" asks for an uncompressed body; a gzip body is unwrapped below only when
			// the reply says so.
			conn.setRequestProperty("Accept-Encoding", params.isGzip() ? "gzip" : "identity");
			// doOutput and the method must be set, and the body written, before the status is
			// read.
			if (params.getBody() != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				OutputStream out = conn.getOutputStream();
				out.write(params.getBody());
				out.close();
			}
			int status = conn.getResponseCode();
			// Any status but 200, other 2xx included, fails; the status becomes the exception's
			// code.
			if (status != HttpURLConnection.HTTP_OK)
				throw new ServiceException(status, serviceName + ": HTTP " + status);
			InputStream in = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
				in = new GZIPInputStream(in);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at the end; with a non-empty buffer it never returns 0.
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			in.close();
			return body.toByteArray();
		} catch (IOException e) {
			// IO failures get code -1, which no HTTP status uses.
			throw BaseMarketService.<RuntimeException>sneakyThrow(new ServiceException(-1, serviceName + ": " + e));
		} catch (ServiceException e) {
			// Catches the ServiceException thrown above and rethrows it undeclared.
			throw BaseMarketService.<RuntimeException>sneakyThrow(e);
		} finally {
			// Runs on every path, success or failure.
			if (conn != null)
				conn.disconnect();
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is taken as RuntimeException at the call sites, so no throws clause is needed; the
		// unchecked cast does nothing at run time.
		throw (T) thrown;
	}
}
