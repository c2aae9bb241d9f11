package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.ButtonVo;
import com.company.android.wholemag.bean.DialogVo;

import org.w3c.dom.Element;

/**
 * 弹窗解析器，空或不是xml时返回null
 */
public class PushDialogParse {
	public static DialogVo parse(String xml) {
		Element dialog = XMLParse.root(xml);
		if (dialog == null) {
			return null;
		}
		DialogVo vo = new DialogVo();
		vo.setTitle(XMLParse.text(dialog, "title"));
		vo.setText(XMLParse.text(dialog, "text"));
		vo.setImgUrl(XMLParse.text(dialog, "imgUrl"));
		for (Element e : XMLParse.elements(dialog, "button")) {
			ButtonVo button = new ButtonVo();
			button.setType(Integer.parseInt(XMLParse.text(e, "type")));
			button.setText(XMLParse.text(e, "text"));
			button.setSmsText(XMLParse.text(e, "smsText"));
			button.setAccNumber(XMLParse.text(e, "accNumber"));
			button.setWapurl(XMLParse.text(e, "wapurl"));
			vo.getButtons().add(button);
		}
		return vo;
	}
}
