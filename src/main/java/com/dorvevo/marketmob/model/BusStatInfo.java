/*
 * Carries one statistics row as fields read by getters. The only constructor fills the failure
 * fields (kind, network type, web response code, total size and downloaded size) and stamps the
 * error time. The IP, DNS, CDN and timing fields have no setter here and stay null or 0.
 */
package com.dorvevo.marketmob.model;

/**
 * One download/business statistics row, sent with the download report (qt=5152).
 */
public class BusStatInfo {

	private String busType, netType, clientIp, dnsIp, cdnDip, webDip;

	private long dnsParseTime, busTotalFileSize, busErrorTime, busWebRespTime, busCdnRespTime, busDnldFileSize;

	private long webd, cdnd, webdParseTime, cdndParseTime;

	private int busWebRespCode, busCdnRespCode;

	/** A failed download: its kind, the server's answer code, the file's size and what came of it. */
	public BusStatInfo(String busType, String netType, int busWebRespCode, long busTotalFileSize, long busDnldFileSize) {
		// busDnldFileSize against busTotalFileSize tells how far a download got; for example,
		// 1200000 of 5000000 bytes is a download that stopped about a quarter of the way in.
		this.busType = busType;
		this.netType = netType;
		this.busWebRespCode = busWebRespCode;
		this.busTotalFileSize = busTotalFileSize;
		this.busDnldFileSize = busDnldFileSize;
		// The error time is System.currentTimeMillis at construction, so it marks when the row was
		// built.
		this.busErrorTime = System.currentTimeMillis();
	}

	public String getBusType() { return busType; }
	public String getNetType() { return netType; }
	public String getClientIp() { return clientIp; }
	public String getDnsIp() { return dnsIp; }
	public String getCdnDip() { return cdnDip; }
	public String getWebDip() { return webDip; }
	public long getDnsParseTime() { return dnsParseTime; }
	public long getBusTotalFileSize() { return busTotalFileSize; }
	public long getBusErrorTime() { return busErrorTime; }
	public int getBusWebRespCode() { return busWebRespCode; }
	public long getBusWebRespTime() { return busWebRespTime; }
	public int getBusCdnRespCode() { return busCdnRespCode; }
	public long getBusCdnRespTime() { return busCdnRespTime; }
	public long getBusDnldFileSize() { return busDnldFileSize; }
	public long getWebd() { return webd; }
	public long getCdnd() { return cdnd; }
	public long getWebdParseTime() { return webdParseTime; }
	public long getCdndParseTime() { return cdndParseTime; }
}
