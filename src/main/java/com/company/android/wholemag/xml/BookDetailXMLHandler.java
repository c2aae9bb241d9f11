/*
 * Fills a BookDetailForm from a SAX event stream of book-detail XML. startElement records the
 * current element name, clears the text buffer and opens a fresh WMBook for each book element.
 * characters puts the text of simple elements into that book or into holding fields. endElement
 * copies the holding fields into the book and hands each finished book to the form, or to the
 * connect or sametype list, depending on which section (root, connect or sametype) was opened
 * last. The lists are never cleared, so one instance serves one document.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMBook;
import com.company.android.wholemag.form.BookDetailForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BookDetailXMLHandler extends DefaultHandler {

	private WMBook book;

	private BookDetailForm bookDetailForm;

	private String cover;

	private String decs;

	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces

	// section being parsed: 1 root book, 2 connect, 3 sametype
	private int booktype = 0;

	private List connects;
	private List sametypes;

	private String menu_xml;

	private String book_xml;

	private String n_xml;

	private String zip;

	private String download;

	private String price;

	private String size;

	private String read;

	private String mag_name;

	/**
	 * Leaves the form and both lists null, while endElement writes to them; only the other
	 * constructor prepares an instance for parsing.
	 */
	public BookDetailXMLHandler() {
		super();
	}

	public BookDetailXMLHandler(BookDetailForm bookDetailForm) {
		super();
		this.bookDetailForm = bookDetailForm;
		// endElement fills these two lists and passes them to the form when connect and sametype
		// close.
		connects = new ArrayList();
		sametypes = new ArrayList();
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
		// characters appends to this buffer, so without the reset the previous element's text
		// would prefix this one's.
		text.setLength(0);
		if ("book".equals(tag)) {
			book = new WMBook();
		} else if ("cover".equals(tag)) {
			// Holding fields start as empty strings, so an element with no text stores an empty
			// string on the book rather than a value left over from the previous book.
			cover = new String();
		} else if ("dec".equals(tag)) {
			decs = new String();
		} else if ("menu_xml".equals(tag)) {
			menu_xml = new String();
		} else if ("book_xml".equals(tag)) {
			book_xml = new String();
		} else if ("n_xml".equals(tag)) {
			n_xml = new String();
		} else if ("downloadaddress".equals(tag)) {
			zip = new String();
		} else if ("root".equals(tag)) {
			// Marks which section later book elements belong to, for endElement to read; sections
			// are not nested, and opening one simply overwrites the marker.
			booktype = 1;
		} else if ("connect".equals(tag)) {
			booktype = 2;
		} else if ("sametype".equals(tag)) {
			booktype = 3;
		}

		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing tag stops characters from taking the whitespace between a closing tag and the
		// next opening tag as element text.
		tag = null;
		// A book is routed by the current section: <connect><book>…</book></connect> gives
		// booktype 2, so the book goes to connects. A book closed while booktype is 0 matches none
		// of these branches and is dropped.
		if ("book".equals(localName) && 1 == booktype) {
			bookDetailForm.setBook(book);
			book = null;
		} else if ("book".equals(localName) && 2 == booktype) {
			connects.add(book);
			book = null;
		} else if ("book".equals(localName) && 3 == booktype) {
			sametypes.add(book);
			book = null;
		} else if ("cover".equals(localName)) {
			// cover and the elements below must sit inside a book, because book is dereferenced
			// here and is null between books.
			book.setCover(cover);
			cover = null;
		} else if ("dec".equals(localName)) {
			book.setDecs(decs);
			decs = null;
		} else if ("menu_xml".equals(localName)) {
			book.setMenu_xml(menu_xml);
			menu_xml = null;
		} else if ("book_xml".equals(localName)) {
			book.setBook_xml(book_xml);
			book_xml = null;
		} else if ("n_xml".equals(localName)) {
			book.setN_xml(n_xml);
			n_xml = null;
		} else if ("downloadaddress".equals(localName)) {
			book.setZip(zip);
			zip = null;
		} else if ("connect".equals(localName)) {
			// Hands the whole list to the form and resets the section, so a book closed after
			// </connect> and outside a new section is dropped.
			bookDetailForm.setConnects(connects);
			booktype = 0;
		} else if ("sametype".equals(localName)) {
			bookDetailForm.setSametypes(sametypes);
			booktype = 0;
		}

		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			// One element's text may arrive over several calls, and each call re-sets the value
			// from all the text gathered so far: for "42" split into "4" and "2", setId gets 4 and
			// then 42. Integer.valueOf and Float.valueOf throw NumberFormatException when the text
			// is not a number.
			String textdata = text.append(ch, start, length).toString().trim();
			if ("book_id".equals(tag)) {
				book.setId(Integer.valueOf(textdata));
			} else if ("download".equals(tag)) {
				book.setDownload(Integer.valueOf(textdata));
			} else if ("mag_id".equals(tag)) {
				book.setMag_id(Integer.valueOf(textdata));
			} else if ("mag_name".equals(tag)) {
				book.setMag_name(textdata);
			} else if ("type_id".equals(tag)) {
				book.setType_id(Integer.valueOf(textdata));
			} else if ("type_name".equals(tag)) {
				book.setType_name(textdata);
			} else if ("dec".equals(tag)) {
				// dec, cover, downloadaddress and the three xml links are only held here;
				// endElement copies them into the book.
				decs = textdata;
			} else if ("mag_poscode".equals(tag)) {
				book.setPoscode(textdata);
			} else if ("number".equals(tag)) {
				book.setNumber(textdata);
			} else if ("cover".equals(tag)) {
				cover = textdata;
			} else if ("updatetime".equals(tag)) {
				book.setUpdatetime(textdata);
			} else if ("read".equals(tag)) {
				book.setRead(Integer.valueOf(textdata));
			} else if ("size".equals(tag)) {
				book.setSize(Float.valueOf(textdata));
			} else if ("price".equals(tag)) {
				book.setPrice(Float.valueOf(textdata));
			} else if ("type_name".equals(tag)) {
				book.setType_name(textdata);
			} else if ("downloadaddress".equals(tag)) {
				zip = textdata;
			} else if ("menu_xml".equals(tag)) {
				menu_xml = textdata;
			} else if ("book_xml".equals(tag)) {
				book_xml = textdata;
			} else if ("n_xml".equals(tag)) {
				n_xml = textdata;
			}
		}
		super.characters(ch, start, length);
	}

}
