/*
 * Turns each API call into RequestParams. The query string starts with qt and the call's code and
 * is followed by name=value pairs in the order given; the list calls also add a UTF-8 XML body.
 * Each public method is one line that picks its code and names, while query and list do the
 * encoding. setUrl receives only this query text.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketmob.model.AppInfo;
import com.dorvevo.marketmob.service.http.RequestParams;
import com.dorvevo.marketmob.util.UrlEncoder;

import java.nio.charset.Charset;
import java.util.List;

/**
 * The request builders of HttpApiService, in RequestBuilder's style: each call is one query
 * qt=<code>&name=value... (strings URL-encoded); a list goes as an XML body of items (pname and
 * vcode for an AppInfo, else id). Names: id (rid for a category's list), type, sort, name (a
 * keyword), pkn, pi (page index from 0), ps (page size). The stand-in server in stubs/ reads the same.
 */
public class ApiRequestBuilder {

	/**
	 * pairs alternate name and value, so their count must be even, or pairs[i + 1] runs past the
	 * end. For example, query(1004, "id", 7L, "pi", 0, "ps", 20) gives "qt=1004&id=7&pi=0&ps=20".
	 */
	private static RequestParams query(int qt, Object... pairs) {
		StringBuilder sb = new StringBuilder("qt=").append(qt);
		// Only String values are URL-encoded. Names, numbers and floats are appended through their
		// string form, and a null value appends the text null.
		for (int i = 0; i < pairs.length; i += 2)
			sb.append('&').append(pairs[i]).append('=')
					.append(pairs[i + 1] instanceof String ? UrlEncoder.encode((String) pairs[i + 1]) : pairs[i + 1]);
		RequestParams params = new RequestParams();
		params.setUrl(sb.toString());
		return params;
	}

	private static RequestParams list(int qt, List items) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<reason><data>");
		for (Object item : items) {
			// An AppInfo item gives its URL-encoded package and its version code. Any other item
			// is written through its toString as an id, with no XML escaping.
			if (item instanceof AppInfo)
				sb.append("<item><pname>").append(UrlEncoder.encode(((AppInfo) item).getPackageName()))
						.append("</pname><vcode>").append(((AppInfo) item).getVersionCode()).append("</vcode></item>");
			else
				sb.append("<item><id>").append(item).append("</id></item>");
		}
		// The list calls still send qt in the query, only without name=value pairs.
		RequestParams params = query(qt);
		// UTF-8 bytes match the encoding the XML header declares.
		params.setBody(sb.append("</data></reason>").toString().getBytes(Charset.forName("UTF-8")));
		return params;
	}

	public RequestParams fetchById(long id) { return query(1001, "id", id); }

	/**
	 * The keyword goes as name and is URL-encoded; pi counts pages from 0.
	 */
	public RequestParams fetchByIdKeyword(long id, String name, int pi, int ps) { return query(1002, "id", id, "name", name, "pi", pi, "ps", ps); }

	/**
	 * The float rating is appended in Java's float form, e.g. 4.5 stays "4.5", while title and
	 * content are encoded.
	 */
	public RequestParams fetchByIdLocation(long id, float rating, String title, String content) { return query(1003, "id", id, "rating", rating, "title", title, "content", content); }

	public RequestParams fetchByIdPage(long id, int pi, int ps) { return query(1004, "id", id, "pi", pi, "ps", ps); }

	public RequestParams fetchByIdRange(long id, int type, int pi, int ps, int sort) { return query(1005, "id", id, "type", type, "pi", pi, "ps", ps, "sort", sort); }

	/**
	 * version passes through String.valueOf, so it is URL-encoded as text. id is an Object
	 * appended through its string form, unencoded.
	 */
	public RequestParams fetchByIdTag(Object id, Object version, String tag) { return query(1006, "id", id, "ver", String.valueOf(version), "tag", tag); }

	public RequestParams fetchByIdType(long id, int type) { return query(1007, "id", id, "type", type); }

	public RequestParams fetchByIdTypeRange(long id, int type, int pi, int ps) { return query(1008, "id", id, "type", type, "pi", pi, "ps", ps); }

	public RequestParams fetchByList(List apps) { return list(1009, apps); }

	public RequestParams fetchByName(String name, int pi) { return query(1010, "name", name, "pi", pi); }

	public RequestParams fetchByNamePage(String name, int pi, int type) { return query(1011, "name", name, "pi", pi, "type", type); }

	public RequestParams fetchByType(int type) { return query(1012, "type", type); }

	/**
	 * Unlike most calls here, ps comes before pi, both in the parameters and in the query.
	 */
	public RequestParams fetchByTypeKeyword(int sort, String name, int ps, int pi) { return query(1013, "sort", sort, "name", name, "ps", ps, "pi", pi); }

	/**
	 * This id is an int, not a long as in the other id calls.
	 */
	public RequestParams fetchByTypePage(int id, int pi) { return query(1014, "id", id, "pi", pi); }

	public RequestParams fetchByTypePageSize(int pi, int ps, int sort) { return query(1015, "pi", pi, "ps", ps, "sort", sort); }

	public RequestParams fetchByTypeRange(int sort, int pi, int ps, int type) { return query(1016, "sort", sort, "pi", pi, "ps", ps, "type", type); }

	public RequestParams fetchDefault() { return query(1017); }

	/** The periodical list; the same code and names as the periodical links the server hands out. */
	public RequestParams fetchByIdRangeFilter(long rid, int type, int pi, int ps, int sort) { return query(1018, "rid", rid, "type", type, "pi", pi, "ps", ps, "sort", sort); }

	public RequestParams fetchExtra() { return query(1019); }

	public RequestParams fetchExtraById(long id) { return query(1020, "id", id); }

	public RequestParams fetchExtraByIdRange(long id, int type, int pi, int ps) { return query(1021, "id", id, "type", type, "pi", pi, "ps", ps); }

	public RequestParams fetchExtraByIdType(long id, int type) { return query(1022, "id", id, "type", type); }

	public RequestParams fetchExtraByList(List ids) { return list(1023, ids); }

	public RequestParams fetchExtraByName(String name, int ps) { return query(1024, "name", name, "ps", ps); }

	/**
	 * The app is named by pkn and vcode rather than by id.
	 */
	public RequestParams fetchExtraByNameTag(String pkn, int vcode, String tag) { return query(1025, "pkn", pkn, "vcode", vcode, "tag", tag); }

	public RequestParams fetchExtraPage(int id, int type) { return query(1026, "id", id, "type", type); }

	public RequestParams fetchOctonaryById(long id) { return query(1027, "id", id); }

	public RequestParams fetchQuaternaryById(long id) { return query(1028, "id", id); }

	public RequestParams fetchQuaternaryByIdRange(long id, int sort, int pi, int ps) { return query(1029, "id", id, "sort", sort, "pi", pi, "ps", ps); }

	public RequestParams fetchQuaternaryByIdType(long id, int type) { return query(1030, "id", id, "type", type); }

	/**
	 * Same body format as the other list calls; only the code differs.
	 */
	public RequestParams fetchQuaternaryByList(List ids) { return list(1031, ids); }

	public RequestParams fetchQuaternaryPage(int id, int pi) { return query(1032, "id", id, "pi", pi); }

	public RequestParams fetchQuinaryById(long id) { return query(1033, "id", id); }

	public RequestParams fetchQuinaryByIdType(long id, int type) { return query(1034, "id", id, "type", type); }

	public RequestParams fetchQuinaryPage(int sort, int pi) { return query(1035, "sort", sort, "pi", pi); }

	public RequestParams fetchSenaryById(long id) { return query(1036, "id", id); }

	public RequestParams fetchSeptenaryById(long id) { return query(1037, "id", id); }

	public RequestParams fetchTertiary() { return query(1038); }

	public RequestParams fetchTertiaryById(long id) { return query(1039, "id", id); }

	public RequestParams fetchTertiaryByIdRange(long id, int type, int pi, int ps) { return query(1040, "id", id, "type", type, "pi", pi, "ps", ps); }

	public RequestParams fetchTertiaryByIdType(long id, int type) { return query(1041, "id", id, "type", type); }

	public RequestParams fetchTertiaryByList(List ids) { return list(1042, ids); }

	/**
	 * Takes a package like 1025, but sends a type in place of a version code.
	 */
	public RequestParams fetchTertiaryByNameTag(String pkn, int type, String tag) { return query(1043, "pkn", pkn, "type", type, "tag", tag); }

	/**
	 * pi comes first and type second, both in the parameters and in the query.
	 */
	public RequestParams fetchTertiaryPage(int pi, int type) { return query(1044, "pi", pi, "type", type); }
}
