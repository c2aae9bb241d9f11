package com.company.android.wholemag.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析器共用的方法
 */
class XMLParse {
	// External entities are never fetched
	private static final EntityResolver NO_ENTITIES = (publicId, systemId) -> new InputSource(new StringReader(""));

	/** 用handler解析xml，空或不是xml时返回false */
	static boolean sax(String xml, DefaultHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setEntityResolver(NO_ENTITIES);
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(xml)));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** xml的根元素，空或不是xml时返回null */
	static Element root(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setEntityResolver(NO_ENTITIES);
			return builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 名为tag的子元素的文字，没有时返回null */
	static String text(Element e, String tag) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (tag.equals(n.getNodeName())) {
				return n.getTextContent().trim();
			}
		}
		return null;
	}

	/** 所有名为tag的下级元素 */
	static List<Element> elements(Element e, String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = e.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}
}
