/*
 * Parses a menu XML string into a WMMenuForm using a WMMenuXMLHandler on a namespace-aware SAX
 * reader.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.form.WMMenuForm;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 目录解析器
 */
public class WMMenuParse {
	public static WMMenuForm parse(String xml) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness on, SAX fills localName, which the handler compares element
		// names against.
		factory.setNamespaceAware(true);
		WMMenuForm menuForm = new WMMenuForm();
		try {
			SAXParser parser = factory.newSAXParser();

			XMLReader xmlReader = parser.getXMLReader();

			WMMenuXMLHandler handler = new WMMenuXMLHandler(menuForm);

			xmlReader.setContentHandler(handler);

			StringReader reader = new StringReader(xml);
			InputSource source = new InputSource(reader);
			source.setEncoding("UTF-8");

			xmlReader.parse(source);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a caught parser or IO error the form is still returned, holding whatever the
		// handler set before the failure.
		return menuForm;
	}
}
