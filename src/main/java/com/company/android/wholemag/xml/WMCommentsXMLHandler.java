/*
 * Turns a SAX stream of comments into WMDiscuss beans collected on a WMCommentsForm. Each comments
 * element starts a new bean, its child elements fill it through characters, and its end adds it to
 * the list. The currentPage element supplies the page number from its first attribute when it
 * opens and hands the list to the form when it closes; totalPage goes straight to the form.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMDiscuss;
import com.company.android.wholemag.form.WMCommentsForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WMCommentsXMLHandler extends DefaultHandler {

	private WMCommentsForm discusssForm;
	private List<WMDiscuss> discusss;

	private WMDiscuss discuss;

	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces

	public WMCommentsXMLHandler() {
	}

	public WMCommentsXMLHandler(WMCommentsForm commentsForm) {
		super();
		this.discusssForm = commentsForm;
		this.discusss = new ArrayList<WMDiscuss>();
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
		if ("comments".equals(tag)) {
			discuss = new WMDiscuss();
		}

		// Matched on qName, so a prefixed currentPage would not match; the page number is read
		// from the first attribute whatever its name.
		if ("currentPage".equals(qName)) {
			discusssForm.setCurrentPage(Integer.parseInt(attributes
					.getValue(0)));
		}

		super.startElement(uri, localName, qName, attributes);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing tag makes characters ignore whitespace between the end of one element and the
		// start of the next.
		tag = null;
		if ("comments".equals(localName)) {
			discusss.add(discuss);
			discuss = null;
		} else if ("currentPage".equals(localName)) {
			discusssForm.setDiscusss(discusss);
		}
		super.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			String textdata = text.append(ch, start, length).toString().trim();
			if ("phone".equals(tag)) {
				// The phone element's text is stored as the bean's id.
				discuss.setId(textdata);
			} else if ("score".equals(tag)) {
				discuss.setScore(textdata);
			} else if ("newsID".equals(tag)) {
				discuss.setNewsid(textdata);
			} else if ("text".equals(tag)) {
				discuss.setDescription(textdata);
			} else if ("totalPage".equals(tag)) {
				discusssForm.setTotalPage(Integer.valueOf(textdata));
			}else if("paper_id".equals(tag)){
				discuss.setPaperId(textdata);
			}else if("number".equals(tag)){
				discuss.setNum(Integer.parseInt(textdata+""));
			}
		}
		super.characters(ch, start, length);
	}
}
