/*
 * Copies the fields of one push-message XML document into a PushMessage supplied by the caller.
 * startElement records the element name and clears the text buffer, endElement clears the name,
 * and characters matches the name to a setter. Message fields go on the PushMessage and newspaper
 * fields on the object returned by getwMNewspaper(). Nesting is ignored: only the element name
 * decides where text goes.
 */
package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.PushMessage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 消息XML处理类
 * 
 */

public class PushMessageXMLHandler extends DefaultHandler 
{
	private PushMessage  		  pushMessage;
	private String tag;
	private StringBuilder text = new StringBuilder(); // the element's text so far: the parser may hand it over in pieces

	/**
	 * Leaves pushMessage null, while characters dereferences it for every recognised element, so
	 * parsing needs the other constructor.
	 */
	public PushMessageXMLHandler(){
		super() ;
	}
	
	public PushMessageXMLHandler(PushMessage messages)
	{
	 // The handler writes into this caller-owned object, which must already hold a newspaper
	 // object for the newspaper elements to be stored.
	 this.pushMessage = messages;	
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		super.endDocument();
	}

	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		tag = localName;
		// Restarts the text buffer so this element's text is not prefixed by the previous one's.
		text.setLength(0);
		super.startElement(uri, localName, qName, attributes);
	}
	// 标签末尾
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		// With tag cleared, text between elements is not taken as content.
		tag = null;
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		if(tag != null)
		{
			// Text may come over several calls; each re-sets the field from all text gathered so
			// far. type and pageNumber go through Integer.parseInt, which throws
			// NumberFormatException on non-numeric text.
			String   textdata = text.append(ch, start, length).toString().trim();
			if("type".equals(tag))
			{
				pushMessage.setType(Integer.parseInt(textdata));
			}
			else if("msg".equals(tag))
			{
				pushMessage.setMessage(textdata);
			}	
			else if("msgTitle".equals(tag))
			{
				pushMessage.setMessTitle(textdata);			
			}
			else if("newspaperID".equals(tag))
			{
				pushMessage.getwMNewspaper().setNewspaperID(textdata);			
			}
			else if("newspaperName".equals(tag))
			{
				pushMessage.getwMNewspaper().setNewspaperName(textdata);			
			}
			else if("postdate".equals(tag))
			{
				pushMessage.getwMNewspaper().setPostdate(textdata);			
			}
			else if("newsTitle".equals(tag))
			{
				pushMessage.getwMNewspaper().setNewsTitle(textdata);			
			}
			else if("pageNumber".equals(tag))
			{
				pushMessage.getwMNewspaper().setPageNumber(Integer.parseInt(textdata));			
			}
			else if("plateURL".equals(tag))
			{
				pushMessage.getwMNewspaper().setPlateURL(textdata);			
			}
			else if("description".equals(tag))
			{
				pushMessage.getwMNewspaper().setDescription(textdata);			
			}
			
			
		}
		super.characters(ch, start, length);
	}
}
