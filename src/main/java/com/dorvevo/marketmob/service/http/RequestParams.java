package com.dorvevo.marketmob.service.http;

/**
 * One request for BaseMarketService: url holds the query (qt=...), contentType an absolute URL
 * that replaces the service URL, and a body makes it a POST.
 */
public class RequestParams {
	private String url;
	private String contentType;
	private byte[] body;
	/**
	 * Defaults are cache and gzip on, with 20000 ms (20 s) for each timeout.
	 */
	private boolean cache = true;
	private boolean gzip = true;
	private int connectTimeout = 20000;
	private int readTimeout = 20000;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public byte[] getBody() { return body; }
	public void setBody(byte[] body) { this.body = body; }
	public boolean isCache() { return cache; }
	public void setCache(boolean cache) { this.cache = cache; }
	public boolean isGzip() { return gzip; }
	public void setGzip(boolean gzip) { this.gzip = gzip; }
	public int getConnectTimeout() { return connectTimeout; }
	public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }
	public int getReadTimeout() { return readTimeout; }
	public void setReadTimeout(int readTimeout) { this.readTimeout = readTimeout; }

	/** Both the connect and the read timeout. */
	public void setTimeout(int timeout) {
		connectTimeout = timeout;
		readTimeout = timeout;
	}
}
