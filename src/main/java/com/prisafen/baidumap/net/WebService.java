/*
 * Sends one SOAP 1.1 call to a fixed service endpoint. getData wraps a single string in the
 * "param" property of a customerMain request, and getCommon sends it and returns the response
 * body, or null when the call fails or returns nothing. Each call builds its own envelope and
 * transport, so no state is shared between calls.
 */
package com.prisafen.baidumap.net;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebService {
	
	private static final String TAG = "WebService";
	// 命名空间
	private static final String serviceNameSpace = "http://controller.vendor.example/";
	// 服务地址
	private static final String serviceURL = "http://203.0.113.10:8080/rlApi/services/customerService";
	/**
	 * Query用于与服务器交互的
	 * 
	 * @param request
	 *            SoapObject 请求对象
	 * @param methodName
	 *            String 要调用的方法名称
	 * @return SoapObject 返回数据
	 */
	private static SoapObject getCommon(SoapObject request, String methodName) {
		// 把请求参数添加到SoapObject对象中;
		// 1、创建SoapSerializationEnvelope对象，并且指定SOAP版本
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// 由于是发.net的webService因此需要设置这个参数
		envelope.dotNet = true;
		// 注册一下用于传输的对象
		new MarshalBase64().register(envelope);
		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		// The SOAPAction is the namespace followed by the method name. An IOException or
		// XmlPullParserException is printed, and the method then returns null.
		try {
			// 调用WebService
			ht.call(serviceNameSpace + methodName, envelope);
			// ksoap2's getResponse throws SoapFault, a subclass of IOException, when the server
			// answers with a fault. A fault therefore also ends in the catch and a null result.
			if (envelope.getResponse() != null) {
				// 获取服务器响应返回的SoapObject
				return (SoapObject) envelope.bodyIn;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static SoapObject getData(String param) {
		String methodName = "customerMain";
		// 定义SoapObject对象，把namespace和要调用的方法，传入Soapbject对象,第一个参数是定义的命名空间，第二个参数是要调用的WebService中的方法名称。
		SoapObject request = new SoapObject(serviceNameSpace, methodName);
		request.addProperty("param", param);
		return getCommon(request, methodName);
	}
}
