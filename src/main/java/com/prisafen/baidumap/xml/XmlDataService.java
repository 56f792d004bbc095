/*
 * Fetches an address lookup for a latitude and longitude over HTTP and parses the XML reply into
 * Address objects with AddressXmlHandler. readXml blocks on network I/O, so it should run off the
 * main thread, and any network or parse failure is thrown to the caller.
 */
package com.prisafen.baidumap.xml;

import android.content.Context;

import com.prisafen.baidumap.model.Address;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XmlDataService {

	private Context context;
	
	public XmlDataService(Context context) {
		this.context = context;
	}
	
	public List<Address> readXml(String mLat, String mLon) throws Exception {
		String busUrl = "http://addrservice.example/webservicemian.asmx/AddressMain?lat=" + mLat + "&&lng=" + mLon;
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true); // as Android's parser is: the handler reads localName
		SAXParser saxParser = spf.newSAXParser();
		AddressXmlHandler handler = new AddressXmlHandler();
		InputStream is = new URL(busUrl).openStream();
		try {
			// parse fires all handler callbacks before it returns, so the list is complete
			// afterwards.
			saxParser.parse(is, handler);
		} finally {
			is.close();
		}
		return handler.getList();
	}
	
	/**
	 * Opens the URL; returns null if it cannot be opened.
	 */
	public static InputStream getInputStream(String urlStr, Context context) {
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			is = url.openStream();
		} catch (MalformedURLException e1) {
		} catch (IOException e) {
		}
		return is;
	}


}
