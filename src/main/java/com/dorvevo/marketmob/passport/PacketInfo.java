package com.dorvevo.marketmob.passport;

/**
 * Sign-in stand-in: the session a passport exchange hands out (id and key).
 */
public class PacketInfo {
	private final String sessionId;
	private final String sessionKey;

	/**
	 * Either part may be null when a reply lacks that line.
	 */
	public PacketInfo(String sessionId, String sessionKey) {
		this.sessionId = sessionId;
		this.sessionKey = sessionKey;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSessionKey() {
		return sessionKey;
	}
}
