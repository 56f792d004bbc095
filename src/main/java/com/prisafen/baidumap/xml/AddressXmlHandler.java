/*
 * Builds Address objects while a SAX parser walks a document of gaddr elements. startElement opens
 * a new Address for each gaddr and records the current tag in preTag. characters copies text into
 * the field that tag names, and endElement stores the finished Address and clears preTag.
 */
package com.prisafen.baidumap.xml;

import android.util.Log;

import com.prisafen.baidumap.model.Address;
import com.prisafen.baidumap.model.Constant;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AddressXmlHandler extends DefaultHandler {
	private static final String TAG = "AddressXmlHandler";
	public String preTag;
	private List<Address> addrList = null;
	private Address addr = null;

	/**
	 * Null until startDocument runs, so read it only after parsing.
	 */
	public List<Address> getList() {
		return addrList;
	}

	@Override
	public void startDocument() throws SAXException {
		// 文件开始
		addrList = new ArrayList<Address>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("gaddr".equals(localName)) {
			addr = new Address();
		}
		
		preTag = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Text outside a gaddr element is ignored because addr is null there.
		if (addr != null) {
			String data = new String(ch, start, length);
			if (data != null && Constant.isDebug)
				Log.i(TAG, "data : " + data);
			if ("name".equals(preTag)) {
				if (data != null)
					addr.setName(data);
				if (Constant.isDebug)
					Log.i(TAG, "id" + data);
			} else if ("code".equals(preTag)) {
				// Integer.parseInt throws NumberFormatException on non-numeric text such as a
				// blank code, which stops the whole parse.
				if (data != null)
					addr.setCode(Integer.parseInt(data));
				if (Constant.isDebug)
					Log.i(TAG, "id" + data);
			} else if ("server".equals(preTag)) {
				if (data != null)
					addr.setServer(data);
				if (Constant.isDebug)
					Log.i(TAG, "id" + data);
			} else if ("address".equals(preTag)) {
				if (data != null)
					addr.setAddress(data);
				if (Constant.isDebug)
					Log.i(TAG, "id" + data);
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("gaddr".equals(localName)) {
			addrList.add(addr);
			addr = null;
		}
		
		// Clearing preTag keeps whitespace between a closing tag and the next opening tag from
		// overwriting the last field.
		preTag = null;
	}
}
