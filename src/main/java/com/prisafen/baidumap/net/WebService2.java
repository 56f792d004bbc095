/*
 * Builds and sends signed SOAP 1.1 requests to a fixed service endpoint, with one static method
 * per remote operation. Each method names a SoapObject after Constant.methodName at an index the
 * caller passes or the method fixes, adds its properties, adds a "jm" signature from secretStr
 * over some of those values, and hands the request to getCommon. getCommon sends the request with
 * that same name as the SOAPAction. It returns the response body, or null on a fault, an I/O or
 * parse error, or an empty response. Every method except getUserLogin adds "jm", and no method
 * keeps state between calls.
 */
package com.prisafen.baidumap.net;

import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.model.Constant;
import com.prisafen.baidumap.model.SettingElement;
import com.prisafen.baidumap.util.SystemUtil;

import java.io.IOException;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebService2 {

	private static final String TAG = "WebService";

	// 命名空间
	private static final String serviceNameSpace =

	"http://tempuri.org/";
	// 服务地址
	private static final String serviceURL = "http://api.vendor.example//";

	/**
	 * 参数以"&"连接并加上固定后缀，取SHA1大写作为签名
	 */
	public static String secretStr(String[] strs) {
		// The signed text is each value followed by "&", then the fixed suffix. For {"A","B"} that
		// gives "A&B&" plus the suffix, and an empty array gives the suffix alone. Swapping two
		// values changes the digest, so each caller's array order matters.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++) {
			// Java string concatenation appends a null element as the text "null", so it signs
			// without error. A null array throws NullPointerException at strs.length.
			sb.append(strs[i] + "&");
		}
		sb.append("YOUR_SIGNING_SALT");
		// The digest comes from SystemUtil.jdkSha1 and is upper-cased before it is returned, so
		// the case the helper produces does not matter.
		String jm = SystemUtil.jdkSha1(sb.toString());
		// Each signing call prints the digest to standard output as well as returning it.
		System.out.println(jm.toUpperCase());
		return jm.toUpperCase();
	}

	/**
	 * User name and password are sent as given, and this is the only request here with no "jm"
	 * signature.
	 */
	public static SoapObject getUserLogin(String userData, String pwdData,
			int index) {
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("UserName", userData);
		request.addProperty("PassWord", pwdData);
		return getCommon(request, index);
	}

	
	public static SoapObject getData(SettingElement se,int index) {

		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		// Properties go out as pageSize, currentPage, VipID, order, search. The signature instead
		// puts VipID first, then pageSize, currentPage, order and search, so the two orders must
		// be edited separately.
		request.addProperty("pageSize", se.getPageSize());
		request.addProperty("currentPage", se.getCurrentPage());
		request.addProperty("VipID", se.getVipID());
		request.addProperty("order", se.getOrder());
		request.addProperty("search", se.getSearch());
		String[] strs = { se.getVipID(), se.getPageSize(), se.getCurrentPage(),
				se.getOrder(), se.getSearch() };
		String jm = secretStr(strs);
		request.addProperty("jm", jm);
		return getCommon(request, index);
	}

	public static SoapObject getCityList(Car car, String dateTime, int index) {
		// dateTime must hold a start and an end joined by a comma; "t1,t2" gives starttime "t1"
		// and endtime "t2", and extra parts are ignored. Input without a comma throws
		// ArrayIndexOutOfBoundsException. So does "t1,", because split drops the trailing empty
		// part.
		String[] msgs = dateTime.split(",");
		SoapObject private_client = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		String starttime = msgs[0];
		String endtime = msgs[1];
		private_client.addProperty("sn", car.getSn());
		private_client.addProperty("timestart", starttime);
		private_client.addProperty("timeend", endtime);
		// Signs sn, start and end in the same order they are added as properties.
		String[] strs = { car.getSn(), starttime, endtime };
		String jm = secretStr(strs);
		private_client.addProperty("jm", jm);
		return getCommon(private_client, index);
	}
   

	public static SoapObject getTrackMessage(String sn, int index) {
		SoapObject private_sn = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		private_sn.addProperty("sn", sn);
		String jm = secretStr(new String[] { sn });
		private_sn.addProperty("jm", jm);
		return getCommon(private_sn, index);
	}

	/**
	 * @param latitude
	 * @param longitude
	 * @param index
	 * @return
	 */
	public static SoapObject getAddressMessage(String latitude, String longitude, int index) {
		SoapObject private_parmeter = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		// This request names the longitude "lng", while updateFence, insertFence and addLonLat
		// send "lon". The signature covers latitude, then longitude.
		private_parmeter.addProperty("lat", latitude);
		private_parmeter.addProperty("lng", longitude);
		String jm = secretStr(new String[] { latitude, longitude });
		private_parmeter.addProperty("jm", jm);
		return getCommon(private_parmeter, index);
	}

	/**
	 * Shared sender for every method. The same Constant.methodName entry names both the request
	 * and the SOAPAction, so callers must build the request with the same index they pass here.
	 */
	private static SoapObject getCommon(SoapObject request, int index) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		new MarshalBase64().register(envelope);
		// A new transport is created for each call, so calls share no connection object.
		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		try {
			ht.call(serviceNameSpace + Constant.methodName[index], envelope);
			// A fault body makes ksoap2's getResponse throw SoapFault, which extends IOException,
			// so faults are printed and turned into null. Only a non-null response returns bodyIn,
			// cast to SoapObject.
			if (envelope.getResponse() != null) {
				return (SoapObject) envelope.bodyIn;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static SoapObject sendCommand(String name, String sn, String comm,
			int index) {
		SoapObject private_client = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		private_client.addProperty("name", name);
		private_client.addProperty("sn", sn);
		private_client.addProperty("comm", comm);
		// Signs name, sn and comm in property order.
		String[] strs = { name, sn, comm };
		String jm = secretStr(strs);
		private_client.addProperty("jm", jm);
		return getCommon(private_client, index);
	}
   

	public static SoapObject getAutoFh(String cname, String sn, String comm,
			String isSend, String spro, String cpro, int index) {
		SoapObject private_cmode_paramter = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		private_cmode_paramter.addProperty("cname", cname);
		private_cmode_paramter.addProperty("sn", sn);
		private_cmode_paramter.addProperty("comm", comm);
		private_cmode_paramter.addProperty("isSend", isSend);
		private_cmode_paramter.addProperty("spro", spro);
		private_cmode_paramter.addProperty("cpro", cpro);
		// Signs all six values in the order they are added as properties.
		String[] strs = { cname, sn, comm, isSend, spro, cpro };

		String jm = secretStr(strs);
		private_cmode_paramter.addProperty("jm", jm);
		return getCommon(private_cmode_paramter, index);
	}

	public static SoapObject getFence(String tid, String sn, int index) {
		SoapObject private_one_paramter = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		private_one_paramter.addProperty("t_id", tid);
		private_one_paramter.addProperty("sn", sn);
		String jm = secretStr(new String[] { tid, sn });
		private_one_paramter.addProperty("jm", jm);
		return getCommon(private_one_paramter, index);
	}

	public static SoapObject updateFence(String tid, String latitude,
			String longitude, String radius, String aco, int index) {
		SoapObject private_LanLon = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		private_LanLon.addProperty("t_id", tid);
		private_LanLon.addProperty("lat", latitude);

		private_LanLon.addProperty("lon", longitude);

		private_LanLon.addProperty("rad", radius);

		private_LanLon.addProperty("aco", aco);
		// Signs all five values in property order, radius and "aco" included.
		String jm = secretStr(new String[] { tid, latitude, longitude, radius,
				aco });
		private_LanLon.addProperty("jm", jm);
		return getCommon(private_LanLon, index);
	}

	public static SoapObject insertFence(String tid, String tel, String email,
			String type, String vip_id, String sn, String tname, String alert,
			String i, String rad, String lon, String lat, int index) {
		SoapObject private_fence = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		private_fence.addProperty("t_id", tid);

		private_fence.addProperty("tel", tel);

		private_fence.addProperty("email", email);

		private_fence.addProperty("typ", type);

		private_fence.addProperty("vip_id", vip_id);

		private_fence.addProperty("sn", sn);

		private_fence.addProperty("tname", tname);

		// The alert argument travels under the name "aco", and type under "typ".
		private_fence.addProperty("aco", alert);

		private_fence.addProperty("i", i);

		private_fence.addProperty("rad", rad);

		private_fence.addProperty("lon", lon);

		private_fence.addProperty("lat", lat);
		// Only lon and lat are signed, lon first, out of twelve properties. Changing tel, email,
		// tname or any other field leaves "jm" unchanged.
		String jm = secretStr(new String[] { lon, lat });
		private_fence.addProperty("jm", jm);
		return getCommon(private_fence, index);
	}

	public static SoapObject addTerminal(String sn, String vip_id,
			String tname, int index) {
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("sn", sn);
		request.addProperty("vip_id", vip_id);
		request.addProperty("tname", tname);
		String[] strs = { sn, vip_id, tname };
		String jm = secretStr(strs);
		request.addProperty("jm", jm);
		return getCommon(request, index);
	}

	/**
	 * @param name
	 * @param password
	 * @param email
	 * @param tel
	 * @param domain
	 * @param ip
	 * @return
	 */
	public static SoapObject addVip(String name, String password,
			String email, String tel, String domain, String ip) {
		// The index is fixed at 12 here and repeated in the getCommon call; both must name the
		// same entry.
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[12]);
		request.addProperty("username", name);
		request.addProperty("password", password);
		request.addProperty("email", email);
		request.addProperty("tel", tel);
		request.addProperty("domain", domain);
		request.addProperty("ip", ip);
		String[] strs = { name, password, email, tel, domain, ip };
		String jm = secretStr(strs);
		request.addProperty("jm", jm);
		return getCommon(request, 12);
	}

	public static SoapObject upter(String sn, String tel, int index) {
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("sn", sn);
		request.addProperty("tel", tel);
		String jm = secretStr(new String[] { sn, tel });
		request.addProperty("jm", jm);
		return getCommon(request, index);
	}

	public static SoapObject upInfo(String t_id, String tName, String sim,
			String simpwd, String chepai, int index) {
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("t_id", t_id);
		request.addProperty("tName", tName);
		request.addProperty("sim", sim);
		request.addProperty("simpwd", simpwd);
		request.addProperty("chepai", chepai);
		// Signs all five values, simpwd included, in property order.
		String jm = secretStr(new String[] { t_id, tName, sim, simpwd, chepai });
		request.addProperty("jm", jm);
		return getCommon(request, index);
	}

	public static SoapObject upChange(String sn, int index) {
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("sn", sn);
		String jm = secretStr(new String[] { sn });
		request.addProperty("jm", jm);
		return getCommon(request, index);
	}

	public static SoapObject getJz(String t_id, int index) {
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("t_id", t_id);
		request.addProperty("jm", secretStr(new String[] { t_id }));
		return getCommon(request, index);
	}

	public static SoapObject addinfophone(String vip_id, String contents,
			int index) {
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("vip_id", vip_id);
		request.addProperty("contents", contents);
		request.addProperty("jm", secretStr(new String[] { vip_id, contents }));
		return getCommon(request, index);
	}

	public static SoapObject getChildId(String vip_id, int index) {
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("vip_id", vip_id);
		request.addProperty("jm", secretStr(new String[] { vip_id }));
		return getCommon(request, index);
	}

	public static SoapObject transferTerminal(String tid, String vip_id,
			int index) {
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		// The parameters come as tid then vip_id, but both the properties and the signature put
		// vip_id first.
		request.addProperty("vip_id", vip_id);
		request.addProperty("t_id", tid);
		request.addProperty("jm", secretStr(new String[] { vip_id, tid }));
		return getCommon(request, index);
	}

	public static SoapObject addChildVip(String vname, String md5pwd,
			String vemail, String vtel, String domain, String lastIP,
			String parent) {
		// From here on, methods fix their own index rather than taking one: 20 here, 21 to 34 in
		// the methods that follow, and 45 in getAddress. The signature covers all seven values in
		// property order, with the password as passed in.
		int index = 20;
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("username", vname);
		request.addProperty("password", md5pwd);
		request.addProperty("email", vemail);
		request.addProperty("tel", vtel);
		request.addProperty("domain", domain);
		request.addProperty("ip", lastIP);
		request.addProperty("parent", parent);
		String str = secretStr(new String[] { vname, md5pwd, vemail, vtel,
				domain, lastIP, parent });
		request.addProperty("jm", str);
		return getCommon(request, index);
	}

	public static SoapObject addLonLat(String lon, String lat) {
		int index = 21;
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("lon", lon);
		request.addProperty("lat", lat);
		request.addProperty("jm", secretStr(new String[] { lon, lat }));
		return getCommon(request, index);
	}

	public static SoapObject feedback(String sn, String cname) {
		int index = 22;
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("sn", sn);
		request.addProperty("cName", cname);
		request.addProperty("jm", secretStr(new String[] { sn, cname }));
		return getCommon(request, index);
	}

	public static SoapObject selTerm(String searh, String vipid) {
		int index = 23;
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("search", searh);
		request.addProperty("vip_id", vipid);
		request.addProperty("jm", secretStr(new String[] { searh, vipid }));
		return getCommon(request, index);
	}

	public static SoapObject getSleep(String sn) {
		int index = 24;
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("sn", sn);
		request.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(request, index);
	}

	/**
	 * @param cn_id车型id
	 */
	public static SoapObject updateCarId(String sn, int cn_id) {
		int index = 25;
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("sn", sn);
		// The car id is added as an int property, not a string.
		request.addProperty("car_id", cn_id);
		// Only the current hour of day is signed, read by Calendar in the default time zone as 0
		// to 23. At 14:05 it signs {"14"}, that is "14&" plus the suffix. Neither sn nor car_id is
		// signed.
		request.addProperty("jm", secretStr(new String[] { ""
				+ Calendar.getInstance().get(Calendar.HOUR_OF_DAY) }));
		return getCommon(request, index);
	}

	/**
	 * @param sim
	 * @param str字符串
	 */
	public static SoapObject callSleep(String sim, String str) {
		int index = 26;
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("Mobile", sim);
		request.addProperty("Content", str);
		// Only the number sent as "Mobile" is signed; the Content text is not.
		request.addProperty("jm", secretStr(new String[] { sim }));
		return getCommon(request, index);
	}

	public static SoapObject appPay(String vip_id, String sn, String order_id,
			String buyername, String type, String price, String years, String sim) {
		int index = 27;
		SoapObject request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		request.addProperty("vip_id", vip_id);
		request.addProperty("sn", sn);
		request.addProperty("order_id", order_id);
		request.addProperty("buyername", buyername);
		request.addProperty("type", type);
		request.addProperty("price", price);
		request.addProperty("years", years);
		request.addProperty("sim", sim);
		// bz is always "android". Only order_id is signed, so vip_id, price, years and the other
		// payment fields are sent without being signed.
		request.addProperty("bz", "android");
		request.addProperty("jm", secretStr(new String[] { order_id }));
		return getCommon(request, index);
	}

	public static SoapObject CarNum(String comm, String sn, String tel) {
		int index = 28;
		SoapObject oe_request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		oe_request.addProperty("comm", comm);
		oe_request.addProperty("sn", sn);
		oe_request.addProperty("tel", tel);
		oe_request.addProperty("type", "android");
		// type is always "android", and only sn is signed; comm and tel are not.
		oe_request.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(oe_request, index);
	}

	public static SoapObject UpStat(String sn, int tps) {
		int index = 29;
		SoapObject ust_request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		ust_request.addProperty("sn", sn);
		// stat goes out as an int property. As in the command methods after this one, only sn is
		// signed.
		ust_request.addProperty("stat", tps);
		ust_request.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(ust_request, index);
	}

	public static SoapObject LisMode(String comm, String cname, String sn) {
		int index = 30;
		SoapObject lm_request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		lm_request.addProperty("comm", comm);
		lm_request.addProperty("cname", cname);
		lm_request.addProperty("sn", sn);
		lm_request.addProperty("type", "android");
		// type is always "android"; only sn is signed, not comm or cname.
		lm_request.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(lm_request, index);
	}

	public static SoapObject WorkMode(String comm, String sn, String state,
			String oldstate) {
		int index = 31;
		SoapObject lm_request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		lm_request.addProperty("comm", comm);
		lm_request.addProperty("sn", sn);
		lm_request.addProperty("state", state);
		lm_request.addProperty("oldstate", oldstate);
		lm_request.addProperty("type", "android");
		// Signs sn only; comm, state and oldstate are not signed.
		lm_request.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(lm_request, index);
	}

	public static SoapObject createValidateCode(String tel) {
		int index = 32;
		SoapObject vc_request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		vc_request.addProperty("tel", tel);
		vc_request.addProperty("jm", secretStr(new String[] { tel }));
		return getCommon(vc_request, index);
	}

	public static SoapObject addUserFast(String tel, String yzm, String pwd,
			String domain, String ip) {
		int index = 33;
		SoapObject ruf_request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		ruf_request.addProperty("tel", tel);
		ruf_request.addProperty("yzm", yzm);
		ruf_request.addProperty("pwd", pwd);
		ruf_request.addProperty("domain", domain);
		ruf_request.addProperty("ip", ip);
		// Only tel is signed; the code in yzm and the password in pwd are not.
		ruf_request.addProperty("jm", secretStr(new String[] { tel }));
		return getCommon(ruf_request, index);
	}

	public static SoapObject newSC(String name, String sn, String comm,
			String isSend) {
		int index = 34;
		SoapObject lm_request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		lm_request.addProperty("name", name);
		lm_request.addProperty("sn", sn);
		lm_request.addProperty("comm", comm);
		lm_request.addProperty("isSend", isSend);
		// Signs sn only, unlike sendCommand, which signs name, sn and comm.
		lm_request.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(lm_request, index);
	}

	public static SoapObject getAddress(String lat, String lon, String time) {
		int index = 45;
		SoapObject oe_request = new SoapObject(serviceNameSpace,
				Constant.methodName[index]);
		oe_request.addProperty("lat", lat);
		oe_request.addProperty("lon", lon);
		// The time argument is sent under the name "info".
		oe_request.addProperty("info", time);
		int i = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		System.out.println(i);
		// Signs lat, lon and time in property order.
		oe_request.addProperty("jm", secretStr(new String[] { lat, lon, time }));
		return getCommon(oe_request, index);
	}
}
