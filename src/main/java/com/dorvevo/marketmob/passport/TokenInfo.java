package com.dorvevo.marketmob.passport;

/**
 * Sign-in stand-in: the passport's answer to a login packet, a token or, when not valid, the
 * text shown to the user.
 */
public class TokenInfo {
	private final String token;
	/**
	 * Package-private; PacketCodec.isTokenValid reads it.
	 */
	final boolean valid;

	TokenInfo(String token, boolean valid) {
		this.token = token;
		this.valid = valid;
	}

	public String getToken() {
		return token;
	}
}
