/*
 * Fills a HotForm with four ranked book lists from a SAX event stream. Section elements set
 * booktype: hot or readhot 1, downhot or down 2, pointhot 3, datehot 4. Each book element opens a
 * fresh WMBook that characters fills, and the book's end adds it to the list for the current
 * section. Closing a section hands that list to the form and resets booktype to 0. Nothing clears
 * the lists, so one instance serves one document.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMBook;
import com.company.android.wholemag.form.HotForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HotXMLHandler extends DefaultHandler {

	private WMBook book;

	private HotForm hotForm;

	private String cover;

	private String mag_decs;

	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces

	// section being parsed: 1 hot, 2 down, 3 point, 4 date
	private int booktype = 0;

	private List hotbooks;

	private List downbooks;

	private List pointbooks;

	private List datebooks;

	/**
	 * Leaves the form and all four lists null, so only the other constructor gives an instance
	 * that endElement can store books in.
	 */
	public HotXMLHandler() {
		super();
	}

	public HotXMLHandler(HotForm hotForm) {
		super();
		this.hotForm = hotForm;
		// endElement fills these lists and hands each one to the form when its section closes.
		hotbooks = new ArrayList();
		downbooks = new ArrayList();
		pointbooks = new ArrayList();
		datebooks = new ArrayList();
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
		// The buffer collects one element's text at a time, so it must restart at each opening
		// tag.
		text.setLength(0);
		if ("book".equals(tag)) {
			book = new WMBook();
		} else if ("cover".equals(tag)) {
			// An empty cover or mag_decs element thus stores an empty string instead of the
			// previous book's value.
			cover = new String();
		} else if ("mag_decs".equals(tag)) {
			mag_decs = new String();
		} else if ("hot".equals(tag)) {
			// hot and readhot both select hotbooks, so if both appear their books build up in one
			// list, and setHotbooks receives it twice.
			booktype = 1;
		} else if ("readhot".equals(tag)) {
			booktype = 1;
		} else if ("downhot".equals(tag)) {
			booktype = 2;
		} else if ("down".equals(tag)) {
			booktype = 2;
		} else if ("pointhot".equals(tag)) {
			booktype = 3;
		} else if ("datehot".equals(tag)) {
			booktype = 4;
		}

		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// With tag cleared, whitespace after a closing tag is not read as text of that element.
		tag = null;
		// <datehot><book>…</book></datehot> gives booktype 4, so the book goes to datebooks; a
		// book closed outside every section (booktype 0) is dropped.
		if ("book".equals(localName) && 1 == booktype) {
			hotbooks.add(book);
			book = null;
		} else if ("book".equals(localName) && 2 == booktype) {
			downbooks.add(book);
			book = null;
		} else if ("book".equals(localName) && 3 == booktype) {
			pointbooks.add(book);
			book = null;
		} else if ("book".equals(localName) && 4 == booktype) {
			datebooks.add(book);
			book = null;
		} else if ("cover".equals(localName)) {
			// cover and mag_decs must be inside a book, since book is null between books.
			book.setCover(cover);
			cover = null;
		} else if ("mag_decs".equals(localName)) {
			book.setMag_decs(mag_decs);
			mag_decs = null;
		} else if ("hot".equals(localName)) {
			hotForm.setHotbooks(hotbooks);
			booktype = 0;
		} else if ("readhot".equals(localName)) {
			hotForm.setHotbooks(hotbooks);
			booktype = 0;
		} else if ("down".equals(localName)) {
			hotForm.setDownbooks(downbooks);
			booktype = 0;
		} else if ("downhot".equals(localName)) {
			hotForm.setDownbooks(downbooks);
			booktype = 0;
		} else if ("pointhot".equals(localName)) {
			hotForm.setPointbooks(pointbooks);
			booktype = 0;
		} else if ("datehot".equals(localName)) {
			hotForm.setDatebooks(datebooks);
			booktype = 0;
		}

		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			// Text may arrive in pieces; each call re-sets the value from the whole text so far,
			// so the last call wins. Non-numeric text in the numeric elements makes
			// Integer.valueOf throw NumberFormatException.
			String textdata = text.append(ch, start, length).toString().trim();
			if ("book_id".equals(tag)) {
				book.setId(Integer.valueOf(textdata));
			} else if ("download".equals(tag)) {
				book.setDownload(Integer.valueOf(textdata));
			} else if ("mag_id".equals(tag)) {
				book.setMag_id(Integer.valueOf(textdata));
			} else if ("mag_name".equals(tag)) {
				book.setMag_name(textdata);
			} else if ("hot_order".equals(tag)) {
				book.setHot_order(Integer.valueOf(textdata));
			} else if ("down_order".equals(tag)) {
				book.setDown_order(Integer.valueOf(textdata));
			} else if ("mag_decs".equals(tag)) {
				// Held until the closing mag_decs tag, where endElement copies it into the book.
				mag_decs = textdata;
			} else if ("mag_poscode".equals(tag)) {
				book.setPoscode(textdata);
			} else if ("number".equals(tag)) {
				book.setNumber(textdata);
			} else if ("cover".equals(tag)) {
				cover = textdata;
			} else if ("updatetime".equals(tag)) {
				book.setUpdatetime(textdata);
			}
		}
		super.characters(ch, start, length);
	}

}
