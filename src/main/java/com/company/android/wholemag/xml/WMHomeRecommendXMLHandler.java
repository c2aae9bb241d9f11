/*
 * Parses recommended newspapers or magazines into a WMHomeRecommendForm. Each newspaper element
 * becomes a WMNewspaper whose simple fields are set as text arrives; thumbnail, plateURL,
 * description, preview, comments, isRound and pageNumber are buffered in fields and copied to the
 * bean when their element closes. The finished list is handed to the form when any of four wrapper
 * elements closes (newspapers, search, types or subscribe), so one handler serves responses with
 * any of those roots. Current page, total pages and total count go to the form directly.
 */
package com.company.android.wholemag.xml;

import android.util.Log;

import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.form.WMHomeRecommendForm;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 首页推荐杂志解析器
 */
public class WMHomeRecommendXMLHandler extends DefaultHandler {

	private WMHomeRecommendForm homeRecommendForm;
	private List<WMNewspaper> newspapers;

	private WMNewspaper newspaper;

	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces
	private String thumbnail;
	private String plateURL;
	private String description;
	private String preview;
	private String comments;
	/**
	 * Unlike the string buffers, this one is not reset when pageNumber opens; it returns to 0
	 * after each use, so an empty pageNumber element stores 0.
	 */
	private int pageNumber;
	private String isRound;
	public WMHomeRecommendXMLHandler() {
	}

	public WMHomeRecommendXMLHandler(WMHomeRecommendForm homeRecommendForm) {
		super();
		this.homeRecommendForm = homeRecommendForm;
		this.newspapers = new ArrayList<WMNewspaper>();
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
		// The string buffers below start at "" so an element with no text stores an empty value on
		// the bean.
		if ("newspaper".equals(tag)) {
			newspaper = new WMNewspaper();
		}else if("thumbnail".equals(tag)){
			thumbnail = new String();
		}else if("plateURL".equals(tag)){
			plateURL = new String();
		}else if("description".equals(tag)){
			description = new String();
		}else if("isRound".equals(tag)){
			isRound = new String();
		}else if("preview".equals(tag)){
			preview = new String();
		}else if("comments".equals(tag)){
			comments = new String();
		}

		// Only the first attribute of currentPage is read, and it must parse as an int.
		if ("currentPage".equals(qName)) {
			homeRecommendForm.setCurrentPage(Integer.parseInt(attributes
					.getValue(0)));
		}

		super.startElement(uri, localName, qName, attributes);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tag = null;
		if ("newspaper".equals(localName)) {
			// Logs the id and title of each finished newspaper under the Travel tag.
			Log.i("Travel", newspaper.getNewspaperID()+":"+newspaper.getTitle());
			newspapers.add(newspaper);
			newspaper = null;
		} else if ("newspapers".equals(localName)) {
			homeRecommendForm.setNewspapers(newspapers);
		} else if ("search".equals(localName)) {
			homeRecommendForm.setNewspapers(newspapers);
		} else if ("types".equals(localName)) {
			homeRecommendForm.setNewspapers(newspapers);
		} else if ("subscribe".equals(localName)) {
			homeRecommendForm.setNewspapers(newspapers);
		}else if("thumbnail".equals(localName)){
			newspaper.setThumbnail(thumbnail);
			thumbnail = null;
		}else if("plateURL".equals(localName)){
			newspaper.setPlateURL(plateURL);
			plateURL = null;
		}else if("description".equals(localName)){
			newspaper.setDescription(description);
			description = null;
		}else if("preview".equals(localName)){
			newspaper.setPreview(preview);
			preview = null;
		}else if("comments".equals(localName)){
			newspaper.setComments(comments);
			comments = null;
		}else if("pageNumber".equals(localName)){
			newspaper.setPageNumber(pageNumber);
			pageNumber = 0;
		}else if("isRound".equals(localName)){
			newspaper.setIsRound(isRound);
			isRound = null;
		}
		super.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			String textdata = text.append(ch, start, length).toString().trim();
			if ("newspaperOfficeID".equals(tag)) {
				newspaper.setNewspaperOfficeID(Long.valueOf(textdata));
			} else if ("newspaperID".equals(tag)) {
				newspaper.setNewspaperID(textdata);
			} else if ("newspaperOfficeName".equals(tag)) {
				newspaper.setNewspaperOfficeName(textdata);
			} else if ("newspaperName".equals(tag)) {
				newspaper.setNewspaperName(textdata);
			} else if ("postdate".equals(tag)) {
				newspaper.setPostdate(textdata);
			} else if ("title".equals(tag)) {
				newspaper.setTitle(textdata);
			} else if ("type".equals(tag)) {
				// The null check skips a type element met while no newspaper is open.
				if(newspaper!=null){
					newspaper.setType(textdata);
				}
			} else if ("score".equals(tag)) {
				newspaper.setScore(textdata);
			} else if ("totalPage".equals(tag)) {
				homeRecommendForm.setTotalPage(Integer.valueOf(textdata));
			} else if ("totalNum".equals(tag)) {
				homeRecommendForm.setTotalNum(Integer.valueOf(textdata));
			} else if ("number".equals(tag)) {
				newspaper.setNumber(textdata);
			}else if("download".equals(tag)){
				newspaper.setDownload(Integer.valueOf(textdata));
			}else if("newsTitle".equals(tag)){
				newspaper.setNewsTitle(textdata);
			}else if("read".equals(tag)){
				newspaper.setRead(Integer.valueOf(textdata));
			}else if("order".equals(tag)){
				// As with type, an order element outside a newspaper is skipped.
				if(newspaper!=null){
					newspaper.setOrder(Integer.valueOf(textdata));
				}
			}else if ("thumbnail".equals(tag)){
				thumbnail = textdata;
			}else if("plateURL".equals(tag)){
				plateURL = textdata;
			}else if("description".equals(tag)){
				description = textdata;
			}else if("preview".equals(tag)){
				preview = textdata;
			}else if("comments".equals(tag)){
				comments = textdata;
			}else if("index".equals(tag)){
				newspaper.setIndex(Integer.valueOf(textdata));
			}else if("articleID".equals(tag)){
				newspaper.setArticleID(textdata);
			}else if("paperID".equals(tag)){
				// paperID must be a whole number in long range, while newspaperID and articleID
				// are kept as text.
				newspaper.setPaperID(Long.parseLong(textdata));
			}else if("isRound".equals(tag)){
				isRound = textdata;
			}else if("pageNumber".equals(tag)){
				// Held until pageNumber closes, since the bean's setter is called only there.
				pageNumber = Integer.valueOf(textdata);
			}
		}
		super.characters(ch, start, length);
	}
}
