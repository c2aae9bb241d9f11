/*
 * Builds a WMMenuForm from a table of contents: each page element becomes a WMMenu with its own
 * list of WMArticle beans, and the list of menus is handed to the form when pages closes. A
 * preview element is attached to the open article if there is one, otherwise to the page, and
 * total goes straight to the form.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMArticle;
import com.company.android.wholemag.bean.WMMenu;
import com.company.android.wholemag.form.WMMenuForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 目录解析器
 */
public class WMMenuXMLHandler extends DefaultHandler {

	private WMMenuForm menuForm;
	private List<WMMenu> menus;
	/**
	 * Replaced with a new list for each page, so articles are grouped by the page that holds them.
	 */
	private List<WMArticle> articles;
	private WMMenu menu;
	private WMArticle article;
	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces
	private String preview;

	public WMMenuXMLHandler() {
	}

	public WMMenuXMLHandler(WMMenuForm menuForm) {
		super();
		this.menuForm = menuForm;
		this.menus = new ArrayList<WMMenu>();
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

		if ("page".equals(tag)) {
			menu = new WMMenu();
			articles = new ArrayList<WMArticle>();
		} else if ("article".equals(tag)) {
			article = new WMArticle();
		} else if ("preview".equals(tag)) {
			preview = new String();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tag = null;
		if ("page".equals(localName)) {
			menu.setArticles(articles);
			menus.add(menu);
			articles = null;
			menu = null;
		} else if ("pages".equals(localName)) {
			menuForm.setMenus(menus);
		} else if ("article".equals(localName)) {
			articles.add(article);
			article = null;
		} else if ("preview".equals(localName)&&article!=null) {
			article.setPreview(preview);
			preview = null;
		}else if ("preview".equals(localName)) {
			menu.setPreview(preview);
			preview = null;
		}
		super.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			String textdata = text.append(ch, start, length).toString().trim();
			if ("title".equals(tag)) {
				// title is set on the open page, so it must appear inside a page element.
				menu.setTitle(textdata);
			}else if ("articleTitle".equals(tag)) {
				article.setArticleTitle(textdata);
			}
			else if ("total".equals(tag)) {
				// total must parse as an int.
				menuForm.setTotal(Integer.valueOf(textdata));
			}else if("preview".equals(tag)){
				preview = textdata;
			}
		}
		super.characters(ch, start, length);
	}
}
