/*
 * Parses news items into a WMNewsForm as a list of groups. A type element, or a currentPage
 * element, opens a new group list and its end adds the group to the outer list; each news element
 * inside becomes a WMNews added to the open group. The outer list is handed to the form when
 * brokethenews closes, and currentPage's first attribute and totalPage set the form's paging.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMNews;
import com.company.android.wholemag.form.WMNewsForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 新闻解析器
 */
public class WMNewsXMLHandler extends DefaultHandler {

	private WMNewsForm newsForm;
	/**
	 * One inner list per type or currentPage element, in document order.
	 */
	private List<List<WMNews>> newss;
	private List<WMNews> newslist;

	private WMNews news;

	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces
	private String description;
	private String preview;
	public WMNewsXMLHandler() {
	}

	public WMNewsXMLHandler(WMNewsForm newsForm) {
		super();
		this.newsForm = newsForm;
		this.newss = new ArrayList<List<WMNews>>();
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		text.setLength(0);
		if ("news".equals(tag)) {
			news = new WMNews();
			// This default title stays when the news element has no title child.
			news.setTitle("无标题");
		}else if("type".equals(tag)||"currentPage".equals(localName)){
			newslist = new ArrayList<WMNews>();
		}else if ("description".equals(tag)) {
			description = new String();
		}else if ("preview".equals(tag)) {
			preview = new String();
		}

		if ("currentPage".equals(qName)) {
			newsForm.setCurrentPage(Integer.parseInt(attributes
					.getValue(0)));
		}

		super.startElement(uri, localName, qName, attributes);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tag = null;
		if ("news".equals(localName)) {
			// A news element must be inside a type or currentPage group, since newslist is only
			// created there.
			newslist.add(news);
			news = null;
		} else if ("brokethenews".equals(localName)) {
			newsForm.setNews(newss);
		}else if("type".equals(localName)||"currentPage".equals(localName)){
			newss.add(newslist);
		}else if ("description".equals(localName)) {
			news.setDescription(description);
			description = null;
		}else if("preview".equals(localName)){
			news.setPreview(preview);
			preview = null;
		}
		super.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			String textdata = text.append(ch, start, length).toString().trim();
			if ("id".equals(tag)) {
				news.setId(Long.valueOf(textdata));
			} else if ("postdate".equals(tag)) {
				news.setPostdate(textdata);
			} else if ("title".equals(tag)) {
				news.setTitle(textdata);
			} else if ("totalPage".equals(tag)) {
				newsForm.setTotalPage(Integer.valueOf(textdata));
			}else if("description".equals(tag)){
				description = textdata;
			}else if("preview".equals(tag)){
				preview = textdata;
			}else if("state".equals(tag)){
				// Adding "" leaves the text unchanged; parseInt needs a whole number.
				news.setState(Integer.parseInt(textdata+""));
			}
		}
		super.characters(ch, start, length);
	}
}
