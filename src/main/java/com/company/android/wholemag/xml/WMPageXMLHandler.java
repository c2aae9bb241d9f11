/*
 * Builds a page model from SAX callbacks. startElement resets the text buffer and opens containers
 * for pic, content, p and the string-valued tags. characters writes the trimmed text of page
 * fields into the form and of pic fields into the current pic. endElement attaches each finished
 * value to its parent. The current pic, its image list and the content string are shared across
 * the callbacks, so elements must nest as pic, content, p for updates to land, and the pic list
 * reaches the form only when root closes.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMPagePic;
import com.company.android.wholemag.form.WMPageForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WMPageXMLHandler extends DefaultHandler {
	private WMPageForm pageForm;
	/**
	 * Null outside a pic element, which is how endElement tells a pic thumbnail from the page
	 * thumbnail.
	 */
	private WMPagePic pic;
	private List<WMPagePic> pics;
	private List<String> imgs;
	private String content;
	private String p;
	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces
	private String thumbnail;
	private String coordinate;
	private String readCountUrl;

	public WMPageXMLHandler() {

	}

	/**
	 * The no-argument constructor leaves pageForm and pics null, so only this one can drive a
	 * parse.
	 */
	public WMPageXMLHandler(WMPageForm pageForm) {
		this.pageForm = pageForm;
		this.pics = new ArrayList<WMPagePic>();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		text.setLength(0);
		if ("pic".equals(tag)) {
			pic = new WMPagePic();
			imgs = new ArrayList<String>();
		} else if ("content".equals(tag)) {
			content = new String();
		} else if ("p".equals(tag)) {
			// Four spaces of indentation, so even an empty p yields an indented line.
			p = "    ";
		} else if ("readCountUrl".equals(tag)) {
			readCountUrl = new String();
		} else if ("thumbnail".equals(tag)) {
			thumbnail = new String();
		} else if ("coordinate".equals(tag)) {
			coordinate = new String();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the tag makes characters ignore whitespace between tags and any text that
		// follows a nested element.
		tag = null;
		if ("root".equals(localName)) {
			pageForm.setPics(pics);
		} else if ("pic".equals(localName)) {
			pic.setImgs(imgs);
			pics.add(pic);
			pic = null;
		} else if ("content".equals(localName)) {
			pic.setContent(content);
			content = null;
		} else if ("p".equals(localName)) {
			// Example: content starts as "" and a p holding "Hi" appends "\n    Hi", so each
			// paragraph starts on its own indented line.
			content = content + "\n" + p;
			p = null;
		} else if ("thumbnail".equals(localName) && pic != null) {
			imgs.add(thumbnail);
			thumbnail = null;
		} else if ("thumbnail".equals(localName)) {
			pageForm.setThumbnail(thumbnail);
			thumbnail = null;
		} else if ("coordinate".equals(localName)) {
			pic.setCoordinate(coordinate);
			coordinate = null;
		} else if ("readCountUrl".equals(localName)) {
			pic.setReadCountUrl(readCountUrl);
			readCountUrl = null;
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			// Each chunk is appended and the whole text so far is reassigned, so the field ends
			// with the complete trimmed text even when the parser splits it.
			String textdata = text.append(ch, start, length).toString().trim();
			// title, button and newsID need an open pic; outside one, pic is null and the
			// exception makes WMPageParse return null.
			if ("title".equals(tag)) {
				pic.setTitle(textdata);
			} else if ("totalPage".equals(tag)) {
				// Integer.valueOf throws on non-numeric text, which ends the parse with a null
				// result.
				pageForm.setTotalPage(Integer.valueOf(textdata));
			} else if ("postdate".equals(tag)) {
				pageForm.setPostdate(textdata);
			} else if ("paperdate".equals(tag)) {
				pageForm.setPaperdate(textdata);
			} else if ("pageTitle".equals(tag)) {
				pageForm.setPageTitle(textdata);
			} else if ("currentPage".equals(tag)) {
				pageForm.setCurrentPage(Integer.valueOf(textdata));
			} else if ("width".equals(tag)) {
				pageForm.setWidth(Integer.valueOf(textdata));
			} else if ("height".equals(tag)) {
				pageForm.setHeight(Integer.valueOf(textdata));
			} else if ("button".equals(tag)) {
				pic.setButton(textdata);
			} else if ("thumbnail".equals(tag)) {
				thumbnail = textdata;
			} else if ("coordinate".equals(tag)) {
				coordinate = textdata;
			} else if ("readCountUrl".equals(tag)) {
				readCountUrl = textdata;
			} else if ("p".equals(tag)) {
				p = "    " + textdata;
			} else if ("newsID".equals(tag)) {
				pic.setNewsID(textdata);
			}
		}
		super.characters(ch, start, length);
	}

}
