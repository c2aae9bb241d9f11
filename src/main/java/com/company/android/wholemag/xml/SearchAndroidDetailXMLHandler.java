/*
 * Fills a SearchAndroidDetailForm from a SAX stream of search results: a list of books plus paging
 * values. Each book element opens a fresh WMBook that characters fills, and endElement adds it to
 * the books list; the closing books element hands that list to the form. totalpage, pagenum and
 * searchresultcount are gathered as text in characters and passed to the form when their element
 * closes.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMBook;
import com.company.android.wholemag.form.SearchAndroidDetailForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchAndroidDetailXMLHandler extends DefaultHandler {

	private WMBook book;

	private SearchAndroidDetailForm searchAndroidDetailForm;

	private String cover;

	private String mag_decs;

	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces

	private List books;

	private String totalpage;

	private String pagenum;

	private String searchresultcount;

	public SearchAndroidDetailXMLHandler() {
		super();
	}

	/**
	 * Only this constructor sets the form and creates the list that every closed book is added to.
	 */
	public SearchAndroidDetailXMLHandler(
			SearchAndroidDetailForm searchAndroidDetailForm) {
		super();
		this.searchAndroidDetailForm = searchAndroidDetailForm;
		books = new ArrayList();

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
		// Each element's text starts empty, since characters appends to this buffer.
		text.setLength(0);
		if ("book".equals(tag)) {
			book = new WMBook();
		} else if ("mag_decs".equals(tag)) {
			// An empty cover or mag_decs element thus stores an empty string rather than a stale
			// value.
			mag_decs = new String();
		} else if ("cover".equals(tag)) {
			cover = new String();
		}

		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Prevents whitespace after a closing tag from being read as that element's text.
		tag = null;

		// Passes the list to the form; every book element adds to the same list wherever it sits,
		// and nothing clears it, so one instance serves one document.
		if ("books".equals(localName)) {
			searchAndroidDetailForm.setBooks(books);
			book = null;
		} else if ("book".equals(localName)) {
			books.add(book);
			book = null;
		} else if ("cover".equals(localName)) {
			// cover and mag_decs must be inside a book, because book is null between books.
			book.setCover(cover);
			cover = null;
		} else if ("mag_decs".equals(localName)) {
			book.setMag_decs(mag_decs);
			mag_decs = null;
		} else if ("totalpage".equals(localName)) {
			// totalpage is cleared after use, while pagenum and searchresultcount keep their last
			// values.
			searchAndroidDetailForm.setTotalpage(totalpage);
			totalpage = null;
		} else if ("pagenum".equals(localName)) {
			searchAndroidDetailForm.setPagenum(pagenum);
		} else if ("searchresultcount".equals(localName)) {
			searchAndroidDetailForm.setSearchresultcount(searchresultcount);
		}

		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			// Text may be delivered in pieces; each call re-sets the value from the whole text so
			// far. Paging values stay strings, while book_id and mag_id go through
			// Integer.valueOf, which throws NumberFormatException on non-numeric text.
			String textdata = text.append(ch, start, length).toString().trim();
			if ("book_id".equals(tag)) {
				book.setId(Integer.valueOf(textdata));
			} else if ("mag_id".equals(tag)) {
				book.setMag_id(Integer.valueOf(textdata));
			} else if ("mag_name".equals(tag)) {
				book.setMag_name(textdata);
			} else if ("mag_decs".equals(tag)) {
				mag_decs = textdata;
			} else if ("mag_poscode".equals(tag)) {
				book.setPoscode(textdata);
			} else if ("number".equals(tag)) {
				book.setNumber(textdata);
			} else if ("cover".equals(tag)) {
				cover = textdata;
			} else if ("updatetime".equals(tag)) {
				book.setUpdatetime(textdata);
			} else if ("totalpage".equals(tag)) {
				totalpage = textdata;
			} else if ("pagenum".equals(tag)) {
				pagenum = textdata;
			} else if ("searchresultcount".equals(tag)) {
				searchresultcount = textdata;
			}
		}
		super.characters(ch, start, length);
	}
}
