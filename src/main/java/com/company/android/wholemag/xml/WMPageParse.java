/*
 * Turns an XML page string into a WMPageForm by streaming it through a SAX reader whose
 * WMPageXMLHandler fills the form as elements arrive.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.form.WMPageForm;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class WMPageParse {
	public WMPageParse() {
	}

	public static WMPageForm parse(String xmlStr) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler keys on localName, which needs a namespace-aware parser.
		factory.setNamespaceAware(true);
		WMPageForm pageForm = new WMPageForm();
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// External entities are never fetched
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			WMPageXMLHandler handler = new WMPageXMLHandler(pageForm);
			reader.setContentHandler(handler);
			reader.parse(
					new InputSource(new StringReader(xmlStr)));
		} catch (Exception e) {
			e.printStackTrace();
			// Any parser or handler exception, such as one from a non-numeric totalPage, discards
			// the partial form, so callers get null.
			pageForm = null;
		}
		return pageForm;
	}
}
