/*
 * Parses a paged list of goods into a WMGoodsForm. Each integration element becomes a WMGood whose
 * id, integral, num and name are set as text arrives, while thumbnail and preview text is buffered
 * and set on the good when those elements close. The opening currentPage tag gives the page number
 * from its first attribute, its closing tag hands the goods list to the form, and totalPage and
 * totalIntegral are written to the form directly.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMGood;
import com.company.android.wholemag.form.WMGoodsForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 商品详情解析器
 */
public class WMGoodsXMLHandler extends DefaultHandler {

	private WMGoodsForm goodsForm;
	private List<WMGood> goods;

	private WMGood good;

	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces
	private String thumbnail;
	private String preview;
	public WMGoodsXMLHandler() {
	}

	public WMGoodsXMLHandler(WMGoodsForm goodsForm) {
		super();
		this.goodsForm = goodsForm;
		this.goods = new ArrayList<WMGood>();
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
		if ("integration".equals(tag)) {
			good = new WMGood();
		}else if("thumbnail".equals(tag)){
			// Reset to empty so a thumbnail element with no text is stored as "" instead of a
			// leftover value.
			thumbnail = new String();
		}else if("preview".equals(tag)){
			preview = new String();
		}

		if ("currentPage".equals(qName)) {
			goodsForm.setCurrentPage(Integer.parseInt(attributes
					.getValue(0)));
		}

		super.startElement(uri, localName, qName, attributes);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tag = null;
		if ("integration".equals(localName)) {
			goods.add(good);
			good = null;
		} else if ("currentPage".equals(localName)) {
			goodsForm.setGoods(goods);
		}else if("thumbnail".equals(localName)){
			// Thumbnail and preview must sit inside an integration element, since they are set on
			// the current good.
			good.setThumbnail(thumbnail);
			thumbnail = null;
		}else if("preview".equals(localName)){
			good.setPreview(preview);
			preview = null;
		}
		super.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			String textdata = text.append(ch, start, length).toString().trim();
			if ("id".equals(tag)) {
				good.setId(Integer.valueOf(textdata));
			} else if ("integral".equals(tag)) {
				// Float.valueOf accepts decimal text such as "12.5"; id, num and the two totals go
				// through Integer.valueOf and need whole numbers.
				good.setIntegral(Float.valueOf(textdata));
			} else if ("num".equals(tag)) {
				good.setNum(Integer.valueOf(textdata));
			} else if ("name".equals(tag)) {
				good.setName(textdata);
			} else if ("totalPage".equals(tag)) {
				goodsForm.setTotalPage(Integer.valueOf(textdata));
			} else if ("totalIntegral".equals(tag)) {
				goodsForm.setTotalIntegral(Integer.valueOf(textdata));
			}else if ("thumbnail".equals(tag)){
				thumbnail = textdata;
			}else if("preview".equals(tag)){
				preview = textdata;
			}
		}
		super.characters(ch, start, length);
	}
}
