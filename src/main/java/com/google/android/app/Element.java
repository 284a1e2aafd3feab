package com.google.android.app;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/** An element of the ad config: its tag, attributes and child elements. */
public class Element {
	private String tag;
	private Hashtable<String,String> attrs = new Hashtable<String,String>();
	private Vector<Element> children = new Vector<Element>();

	/** Reads a config stream into its root element. */
	public static Element parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		// nextTag moves past the document start and any whitespace to the root start tag, and
		// throws if the first content is not a tag.
		parser.nextTag();
		return read(parser);
	}
	private static Element read(XmlPullParser parser) throws XmlPullParserException, IOException {
		Element el = new Element();
		el.tag = parser.getName();
		for(int i=0;i<parser.getAttributeCount();i++) {
			el.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		// Entered on this element's START_TAG. Each child's recursive read consumes its own
		// END_TAG, so the first END_TAG seen here is this element's own. Text between tags is
		// dropped.
		while(parser.next()!=XmlPullParser.END_TAG) {
			if(parser.getEventType()==XmlPullParser.START_TAG)
				el.children.add(read(parser));
		}
		return el;
	}
	public String getTag() {
		return tag;
	}
	public String getAttr(String name) {
		return attrs.get(name);
	}
	public Vector<Element> getChildren() {
		return children;
	}
	/** @return the child elements, or null when there are none. */
	public static Element[] getElements(Vector<Element> children) {
		// This gives null, not an empty array, so callers must check for null.
		if(children.isEmpty())
			return null;
		return children.toArray(new Element[children.size()]);
	}
}
