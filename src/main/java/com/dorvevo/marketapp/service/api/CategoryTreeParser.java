/*
 * Builds the category tree in one pass over the pull events: start tags fill the current category
 * and its parent id, and each item end places that category in the tree. byId, local to one parse,
 * maps each finished category's id to it, so a parent item must close before its children's items
 * do. getResult returns the list of roots.
 */
package com.dorvevo.marketapp.service.api;

import com.dorvevo.marketapp.model.AppCategory;
import com.dorvevo.marketmob.service.http.XmlResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The category tree: each item is an AppCategory; one whose pid names an earlier item becomes its
 * child, the others are the roots returned.
 */
public class CategoryTreeParser extends XmlResponseParser {
	private List result = new ArrayList();

	public List getResult() {
		return result;
	}

	@Override
	protected void parseElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		Map byId = new HashMap();
		AppCategory category = null;
		long parentId = 0;
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			// At an item end the category is placed: with pid 7 and an earlier item of id 7 it
			// becomes that item's child; with no pid, or a pid no earlier item has, it becomes a
			// root, unless some earlier category had id 0.
			if (e == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
				AppCategory parent = (AppCategory) byId.get(Long.valueOf(parentId));
				if (parent != null)
					parent.addChild(category);
				else
					result.add(category);
				// It is registered only after it is placed, so an item naming its own id as pid
				// never becomes its own child; a later item with the same id replaces this one in
				// the map.
				byId.put(Long.valueOf(category.getCategoryId()), category);
			} else if (e == XmlPullParser.END_TAG && "data".equals(parser.getName()))
				return;
			if (e != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			if ("item".equals(tag)) {
				category = new AppCategory();
				// Reset so that an item without a pid tag becomes a root instead of reusing the
				// previous item's parent.
				parentId = 0;
			} else if ("id".equals(tag))
				category.setCategoryId(Long.parseLong(parser.nextText()));
			else if ("pid".equals(tag))
				parentId = Long.parseLong(parser.nextText());
			else if ("name".equals(tag))
				category.setName(parser.nextText());
			else if ("des".equals(tag))
				category.setSubtitle(parser.nextText());
			else if ("level".equals(tag))
				category.setLevel(Integer.parseInt(parser.nextText()));
			else if ("hint".equals(tag))
				category.setHint(parser.nextText());
			else if ("time".equals(tag))
				category.setUpdatedAt(Long.parseLong(parser.nextText()));
		}
	}
}
