/*
 * Parses a SAX stream of top lists into a TopForm: each book element becomes a WMBook in one list,
 * and each type element also becomes a WMBook in a second list, with three parallel lists of
 * search URLs, magazine counts and today's update counts. startElement opens the current bean and
 * resets the text buffer, characters fills fields from the trimmed text, and endElement files the
 * finished bean. The lists reach the form only when the closing pop and types elements are seen,
 * so a document without them leaves the form unset.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMBook;
import com.company.android.wholemag.form.TopForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 热点top10
 */
public class TopXMLHandler extends DefaultHandler {

	private TopForm topForm;
	private List topbooks; //top10
	private List toptypes;
	/**
	 * When every type carries each child once, index i of toptypes and of the lists below
	 * describes the same type.
	 */
	private List type_search_urls;
	private List toptype_mag_counts;
	private List toptypetodayupdatecounts;
	
	/**
	 * Child fields are written to this bean, so they must appear inside a book or type element.
	 */
	private WMBook book;
	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces
	private String cover;
	private String type_decs;
	private String type_search_url;
	

	
	public TopXMLHandler(){}
	
	public TopXMLHandler(TopForm topForm){
		super();
		this.topForm = topForm;
		this.topbooks = new ArrayList();
		toptypes = new ArrayList();
		type_search_urls = new ArrayList();
		toptype_mag_counts = new ArrayList();
		toptypetodayupdatecounts = new ArrayList();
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
		// Text is collected per element; clearing here keeps the previous element's text out of
		// this one.
		text.setLength(0);
		
		if ("book".equals(tag)) {
			book = new WMBook();
		}else if("type".equals(tag)){
			book = new WMBook();
		}else if("type_search_url".equals(tag)){
			// Starting from an empty string means an element with no text stores "" rather than
			// the value left from an earlier element.
			type_search_url = new String();
		}else if("type_decs".equals(tag)){
			type_decs = new String();
		}else if("cover".equals(tag)){
			cover = new String();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tag = null;
		if ("book".equals(localName)) {
			topbooks.add(book);
			book = null;
		}else if ("type".equals(localName)) {
			toptypes.add(book);
			book = null;
		}else if("type_search_url".equals(localName)){
			type_search_urls.add(type_search_url);
			type_search_url = null;
		
		}else if("type_mag_count".equals(localName)){
			// The count was written to the bean by characters; reading it back here adds the
			// complete text once per element.
			toptype_mag_counts.add(book.getTypecount());
		}else if("typetodayupdatecount".equals(localName)){
			toptypetodayupdatecounts.add(book.getTodaycount());
		}else if("type_decs".equals(localName)){
			book.setType_decs(type_decs);
			type_decs = null;
		}else if("cover".equals(localName)){
			book.setCover(cover);
			cover = null;
		}else if ("pop".equals(localName)) {
			// The form receives this list object itself, not a copy made here.
			topForm.setTopbooks(topbooks);
		}else if("types".equals(localName)){
			topForm.setToptypes(toptypes); //typetop10
			topForm.setType_search_urls(type_search_urls);
			topForm.setToptype_mag_counts(toptype_mag_counts);
			topForm.setToptypetodayupdatecounts(toptypetodayupdatecounts);
		}
		super.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			// Each chunk is appended and the field reassigned with all text so far, so after the
			// last chunk the field holds the whole trimmed value.
			String textdata = text.append(ch, start, length).toString().trim();
			
			if("type_search_url".equals(tag)){
				type_search_url = textdata;
			}else if("type_mag_count".equals(tag)){
				book.setTypecount(textdata);
			}else if("typetodayupdatecount".equals(tag)){
				book.setTodaycount(textdata);
			}else if ("book_id".equals(tag)) {
				book.setId(Integer.valueOf(textdata));
			} else if ("type_id".equals(tag)) {
				book.setType_id(Integer.valueOf(textdata));
			}else if ("mag_id".equals(tag)) {
				book.setMag_id(Integer.valueOf(textdata));
			} else if ("mag_name".equals(tag)) {
				book.setMag_name(textdata);
			} else if ("type_name".equals(tag)) {
				book.setType_name(textdata);
			} else if ("type_decs".equals(tag)) {
				type_decs = textdata;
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
