/*
 * Sends a SOAP 1.1 request to a fixed endpoint on a shared cached thread pool and hands the
 * unwrapped reply to a callback. callWebService builds the request and a Handler on the calling
 * thread, a pool thread runs the blocking call, and the Handler then invokes WebServiceCallBack
 * back on the calling thread. That thread must have a Looper, as the Android main thread does,
 * because the no-argument Handler constructor binds to it.
 */
package com.prisafen.baidumap.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtils {

	private static final String serviceNameSpace = "http://tempuri.org/";
	private static final String serviceURL = "https://api.service.example/";
	
	private static final ExecutorService executorService = Executors.newCachedThreadPool();
	
	public static interface WebServiceCallBack {
		public void callBack(SoapObject result);
	}
	
	public static void callWebService(final String methodName,
			HashMap<String, String> properties,
			final WebServiceCallBack webServiceCallBack) {
		// The second argument is the timeout in milliseconds, here 10 * 1000 = 10000.
		final HttpTransportSE httpTransportSE = new HttpTransportSE(serviceURL, 10 * 1000);
		
		final SoapObject soapObject = new SoapObject(serviceNameSpace, methodName);
		if (properties != null) {
			Set<Map.Entry<String, String>> set = properties.entrySet();
			// HashMap iteration order is unspecified, so parameters may go out in a different
			// order than they were put in.
			for (Iterator<Map.Entry<String, String>> it = set.iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = (Entry<String, String>) it.next();
				soapObject.addProperty(entry.getKey(), entry.getValue());
			}
		}
		
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(soapObject);
		// dotNet makes ksoap2 write the request in the form an ASP.NET service expects.
		soapEnvelope.dotNet = true;
		
		final Handler mHadler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				webServiceCallBack.callBack((SoapObject)msg.obj);
			}
			
		};
		executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				SoapObject result = null;
				try {
					// The SOAPAction header is the namespace followed by the method name.
					httpTransportSE.call(serviceNameSpace + methodName, soapEnvelope);
					if (soapEnvelope.getResponse() != null) 
						 result = (SoapObject)soapEnvelope.bodyIn;
				} catch (HttpResponseException he) {
					he.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} finally {
					// The reply is unwrapped two levels, taking the first child each time; if
					// either level is missing or is not a SoapObject, the callback gets null.
					if (result != null) {
						result = result.getPropertyCount() > 0 && result.getProperty(0) instanceof SoapObject ? (SoapObject)result.getProperty(0) : null;
						if (result != null)
							result = result.getPropertyCount() > 0 && result.getProperty(0) instanceof SoapObject ? (SoapObject) result.getProperty(0) : null;
					}
					// Posting from finally means the callback runs once for every request, with
					// null after any caught or uncaught exception.
					mHadler.sendMessage(mHadler.obtainMessage(0, result));
				}
			}
		});
	}
}
