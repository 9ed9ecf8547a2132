package com.dorvevo.marketmob.passport;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in stand-in, not a real passport format: packets are UTF-8 "key=value" lines. The first
 * exchange asks for a session (session, key); the login packet adds account and password, and the
 * reply is token=... or error=<text for the user>.
 */
public class PacketCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public byte[] encodePacket(PacketInfo packet) {
		// A null packet sends a "session=" and a "key=" line with nothing after the '='.
		return lines("session=" + (packet == null ? "" : packet.getSessionId()), "key=" + (packet == null ? "" : packet.getSessionKey()));
	}

	public byte[] encodeLoginPacket(PacketInfo packet, String account, String password, String recentLoadAccount) {
		// Unlike encodePacket, needs a non-null packet. No value may hold a newline, or the reader
		// sees extra lines.
		return lines("session=" + packet.getSessionId(), "key=" + packet.getSessionKey(), "account=" + account,
				"password=" + password, "recent=" + recentLoadAccount);
	}

	public PacketInfo decodePacket(byte[] data) {
		Map values = read(data);
		return new PacketInfo((String) values.get("session"), (String) values.get("key"));
	}

	public TokenInfo decodeToken(byte[] data, PacketInfo packet) {
		Map values = read(data);
		// A token line wins when present; with neither line the result is invalid and its text
		// null.
		return values.containsKey("token") ? new TokenInfo((String) values.get("token"), true)
				: new TokenInfo((String) values.get("error"), false);
	}

	public boolean isTokenValid(TokenInfo tokenInfo) {
		return tokenInfo != null && tokenInfo.valid;
	}

	private static byte[] lines(String... lines) {
		StringBuilder sb = new StringBuilder();
		for (String line : lines)
			sb.append(line).append('\n');
		return sb.toString().getBytes(UTF8);
	}

	private static Map read(byte[] data) {
		Map values = new HashMap();
		// Decoded as UTF-8 to match lines(); trim below also removes a "\r" from "\r\n" endings.
		for (String line : new String(data, UTF8).split("\n")) {
			int i = line.indexOf('=');
			// Lines without '=' or starting with it are skipped; the value may hold '='. A later
			// duplicate key replaces an earlier one.
			if (i > 0)
				values.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
		}
		return values;
	}
}
