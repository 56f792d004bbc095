/*
 * Builds SOAP 1.1 requests for a .NET web service and returns the parsed response body, with one
 * static method per remote operation. Each public method creates a SoapObject in the fixed
 * namespace, adds named parameters, then adds a "jm" signature that secretStr computes from a
 * single identifier. It passes the request to one of two getCommon overloads, which wrap it in an
 * envelope, post it to the single endpoint, and return the response body or null. Numbered
 * operations take their remote method name from Constant.methodName by index; the others use a
 * literal name.
 */
package com.prisafen.baidumap.net;

import com.prisafen.baidumap.model.Constant;
import com.prisafen.baidumap.util.SystemUtil;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebService3 {
	// 基础链接
	private static final String serviceNameSpace = "http://tempuri.org/";
	/**
	 * Every operation posts to this one endpoint. The operations differ only by the SOAPAction
	 * header (namespace plus method name) and by the body element name.
	 */
	private static final String serviceURL = "https://api.example/";
	
	private static final String TAG = "WebService";
	
	// SHA1 签名
	public static String secretStr(String[] strs) {
		// sha1加密
		StringBuffer stringBuffer = new StringBuffer();
		// Each input is followed by "&" before the salt is added. For example, {"A1"} becomes
		// "A1&" plus the salt, and an empty array hashes the salt alone. A null element adds
		// "null&", because string concatenation turns it into that text. A null array throws.
		for (int i = 0; i < strs.length; i++) {
			stringBuffer.append(strs[i] + "&");
		}
		// The salt always comes last, so the server must rebuild the same string in the same order
		// for the signature to match.
		stringBuffer.append("YOUR_SIGNING_SALT");
		String jm = SystemUtil.jdkSha1(stringBuffer.toString());
		System.out.println("jm:" + jm.toUpperCase());
		// The SHA-1 hex digest is uppercased, so the server comparison must expect uppercase hex.
		return jm.toUpperCase();
	}

	/** 共用api调用方法  */
	private static SoapObject getCommon(SoapObject soap, int op) {
		// This overload serves the numbered operations. op must be a valid index into
		// Constant.methodName, or an ArrayIndexOutOfBoundsException is thrown before any network
		// call.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 write namespace-qualified parameter elements, as .NET services
		// expect. Registering MarshalBase64 lets byte[] properties be sent as base64.
		envelope.bodyOut = soap;
		// 设置调用的.Net内部
		envelope.dotNet = true;
		// 对传输的对象进行序列化
		(new MarshalBase64()).register(envelope);
		// 调用WebService
		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		try {
			// The SOAPAction is the namespace plus the same name the caller used for the body
			// element. Both come from the same index, so the action and the body stay consistent.
			ht.call(serviceNameSpace + Constant.methodName[op], envelope);
			// A response with no content skips the return and falls through to null.
			if (envelope.getResponse() != null) {
				// 获取服务器端返回的数据(已解析)
				SoapObject result = (SoapObject) envelope.bodyIn;
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Reached on an empty response, an I/O failure or an XML parse failure, after the stack
		// trace is printed. Callers get null rather than an exception and must check for it.
		return null;
	}

	/** 共用api调用方法  */
	private static SoapObject getCommon(SoapObject soap, String method) {
		// Same steps as the index overload, except the SOAPAction is built from the literal method
		// name passed in. Callers must pass the same string they gave the SoapObject.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soap;
		// 设置调用的.Net内部
		envelope.dotNet = true;
		// 对传输的对象进行序列化
		(new MarshalBase64()).register(envelope);
		// 调用WebService
		HttpTransportSE ht = new HttpTransportSE(serviceURL);
		try {
			ht.call(serviceNameSpace + method, envelope);
			if (envelope.getResponse() != null) {
				// 获取服务器端返回的数据(已解析)
				SoapObject result = (SoapObject) envelope.bodyIn;
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 35.离线命令 重启
	public static SoapObject commandRestart(String sn, String isSend) {
		// The index 35 picks both the body element name and, through getCommon, the SOAPAction.
		// Changing it here alone would not desync them, but the index must exist in
		// Constant.methodName.
		int index = 35;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("issend", isSend);
		// Only sn is signed, not issend. ksoap2 writes properties in the order they are added.
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);
	}

	// 36.离线命令 断油电
	public static SoapObject commandOil(String sn, String type, String isSend) {
		// Same pattern as the restart command, with an extra type parameter; the signature still
		// covers sn only.
		int index = 36;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("type", type);
		soap.addProperty("issend", isSend);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);
	}

	// 37.离线命令 断电
	public static SoapObject commandEle(String sn, String type, String isSend) {
		int index = 37;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("type", type);
		soap.addProperty("issend", isSend);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);
	}

	// 38.离线命令 更新状态
	public static SoapObject commUpStat(String sn, String name, String par) {
		// Unlike the neighbouring commands, this one sends no issend flag.
		int index = 38;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("name", name);
		soap.addProperty("par", par);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);
	}

	// 39.离线命令 震动
	public static SoapObject commShake(String sn, String par, String type, String isSend) {
		// Parameters are added in the order sn, par, type, issend, and the signature still depends
		// only on sn.
		int index = 39;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("par", par);
		soap.addProperty("type", type);
		soap.addProperty("issend", isSend);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);

	}

	// 40.离线命令 监听
	public static SoapObject commListener(String sn, String type, String isSend) {
		int index = 40;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("type", type);
		soap.addProperty("issend", isSend);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);

	}

	// 41.离线命令 SOS
	public static SoapObject commSOS(String sn, String tel, String type, String isSend) {
		// tel is sent unsigned; only sn feeds the signature.
		int index = 41;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("tel", tel);
		soap.addProperty("type", type);
		soap.addProperty("issend", isSend);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);

	}

	// 42.离线命令 更新电话号码
	public static SoapObject commUpTel(String sn, String tel, String type) {
		// No issend flag here, unlike commSOS, although both send a tel.
		int index = 42;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("tel", tel);
		soap.addProperty("type", type);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);

	}

	// 43.反馈获取设备离线执行结果
	public static SoapObject selFeedback(String sn, String name) {
		// The name argument is sent under the property key "cname", not "name".
		int index = 43;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("cname", name);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);
	}

	// 44.设置工作模式
	public static SoapObject commWorkModel(String sn, String mode, String time, String isSend) {
		// mode and time are passed through as strings without validation.
		int index = 44;
		SoapObject soap = new SoapObject(serviceNameSpace, Constant.methodName[index]);
		soap.addProperty("sn", sn);
		soap.addProperty("mode", mode);
		soap.addProperty("time", time);
		soap.addProperty("issend", isSend);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, index);
	}

	// 获取微信绑定二维码
	public static SoapObject wxQRCode(String vipId, String types) {
		// Operations from here on use a literal method name for both the body element and the
		// SOAPAction, instead of an index into Constant.methodName.
		String methodName = "wxQRCode";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("vip_id", vipId);
		soap.addProperty("types", types);
		// The signature covers vipId only; types is unsigned.
		soap.addProperty("jm", secretStr(new String[] { vipId }));
		return getCommon(soap, methodName);
	}

	// 查看是否已经绑定微信
	public static SoapObject selWXBD(String vipId) {
		String methodName = "selWXBD";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("vip_id", vipId);
		soap.addProperty("jm", secretStr(new String[] { vipId }));
		return getCommon(soap, methodName);
	}

	// 查看缴费状态
	public static SoapObject clientPayState(String sn) {
		String methodName = "clientPayState";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);
	}

	// 请求休眠设置
	public static SoapObject getSleep(String sn) {
		// The remote operation name "selSDXM" differs from the Java method name, so search by the
		// remote name when matching server logs.
		String methodName = "selSDXM";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);
	}

	// 请求车身安全信息
	public static SoapObject selCS(String sn, String tid) {
		String methodName = "selCS";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("t_id", tid);
		// t_id is sent but not signed; the signature depends only on sn.
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);
	}

	// 请求电子围栏
	public static SoapObject selFence(String sn, String tid) {
		String methodName = "selWL";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("t_id", tid);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);
	}

	// 更新电子围栏
	public static SoapObject upFence(String tid, int aco, int rad, String lon, String lat) {
		String methodName = "upWL";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("t_id", tid);
		// aco and rad are ints, autoboxed to Integer, which ksoap2 serializes as int elements
		// rather than strings.
		soap.addProperty("aco", aco);
		soap.addProperty("rad", rad);
		soap.addProperty("lon", lon);
		soap.addProperty("lat", lat);
		// This request has no sn, so tid is the signed identifier.
		soap.addProperty("jm", secretStr(new String[] { tid }));
		return getCommon(soap, methodName);
	}

	// 开启关闭提醒
	public static SoapObject remindMe(String tid, String tel, String email, String vipId, String sn, String tname, String isExist) {
		String methodName = "remindME";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("t_id", tid);
		soap.addProperty("tel", tel);
		soap.addProperty("email", email);
		soap.addProperty("vip_id", vipId);
		soap.addProperty("sn", sn);
		soap.addProperty("tname", tname);
		soap.addProperty("isexist", isExist);
		// Although sn is also sent, the signature is computed from tid.
		soap.addProperty("jm", secretStr(new String[] { tid }));
		return getCommon(soap, methodName);
	}

	// 开启关闭电子围栏
	public static SoapObject toggleFence(String tid, String aco) {
		String methodName = "upBtnWL";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("t_id", tid);
		soap.addProperty("aco", aco);
		soap.addProperty("jm", secretStr(new String[] { tid }));
		return getCommon(soap, methodName);
	}

	// 获取报警消息
	public static SoapObject alarmContent(String sn) {
		// The remote operation is "isroadContent", not a name derived from the Java method.
		String methodName = "isroadContent";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);
	}

	// 上传车牌号
	public static SoapObject upCarId(String sn, String name, String par) {
		String methodName = "commUpCarID";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("name", name);
		soap.addProperty("par", par);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);
	}

	// 上传车身安全
	public static SoapObject upOrAddCS(String tid, String vip_id, String sn, String tname, String iscs, String aco, String spe) {
		String methodName = "upOrAddCS";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("t_id", tid);
		soap.addProperty("vip_id", vip_id);
		soap.addProperty("tname", tname);
		soap.addProperty("iscs", iscs);
		soap.addProperty("aco", aco);
		soap.addProperty("spe", spe);
		// The signature covers tid, not sn, even though sn is the first property added.
		soap.addProperty("jm", secretStr(new String[] { tid }));
		return getCommon(soap, methodName);
	}

	// 上传休眠设置
	public static SoapObject commSleep(String sn, String par, String type, String isSend) {

		// "commXM" is the write counterpart of the "selSDXM" read used by getSleep.
		String methodName = "commXM";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("par", par);
		soap.addProperty("type", type);
		soap.addProperty("issend", isSend);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);

	}

	// 客户端支付调用
	public static SoapObject clientPay(String vipId, String sn, String orderNo, String buyername, String type, String price, String years, String sim,
			String bz) {
		String methodName = "clientPay";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("vip_id", vipId);
		soap.addProperty("sn", sn);
		soap.addProperty("order_id", orderNo);
		soap.addProperty("buyername", buyername);
		soap.addProperty("type", type);
		soap.addProperty("price", price);
		soap.addProperty("years", years);
		soap.addProperty("sim", sim);
		soap.addProperty("bz", bz);
		// Of the payment fields, only vipId is signed; price, years and the order number are sent
		// without signature coverage.
		soap.addProperty("jm", secretStr(new String[] { vipId }));
		return getCommon(soap, methodName);
	}

	// 获取设备列表
	public static SoapObject getTerminalList(String vipId, String count, int page, String order, String search) {
		String methodName = "selTerListNoComm";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);

		// The user id goes under the key "vid" here, while the other calls use "vip_id".
		soap.addProperty("vid", vipId);
		soap.addProperty("count", count);
		// page is an int and count is a String, so they are serialized as different element types.
		soap.addProperty("page", page);
		soap.addProperty("order", order);
		soap.addProperty("search", search);
		soap.addProperty("jm", secretStr(new String[] { vipId }));

		return getCommon(soap, methodName);
	}

	// 提交设备修改
	public static SoapObject upTerInfo(String tid, String tname, String sim, String simpwd, String bz) {
		String methodName = "upTerInfo";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("t_id", tid);
		soap.addProperty("tname", tname);
		soap.addProperty("sim", sim);
		soap.addProperty("simpwd", simpwd);
		soap.addProperty("bz", bz);
		// tid is the only signed field; the SIM password and the other edits are sent as they are.
		soap.addProperty("jm", secretStr(new String[] { tid }));
		return getCommon(soap, methodName);
	}

	// 历史轨迹
	public static SoapObject historyRecord(String sn, String starttime, String endtime) {
		String methodName = "selReplayB";
		// The variable is named req here, but it is handled exactly like soap in the other
		// methods.
		SoapObject req = new SoapObject(serviceNameSpace, methodName);
		req.addProperty("sn", sn);
		req.addProperty("timestart", starttime);
		req.addProperty("timeend", endtime);
		req.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(req, methodName);

	}

	// 新增设备
	public static SoapObject addTer(String vipId, String sn, String tname, String types) {
		String methodName = "addTer";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("vip_id", vipId);
		soap.addProperty("sn", sn);
		soap.addProperty("tname", tname);
		soap.addProperty("types", types);
		// Unlike the other calls that send vip_id, this one signs sn rather than vipId.
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);
	}

	// 查询设备信息
	public static SoapObject selTermInfo(String sn) {
		String methodName = "selTerGZ";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);
	}


	// 查询设备其他信息
    public static SoapObject selTermOther(String sn) {
        // "selTerGZNoSQL" is a separate remote operation from "selTerGZ", even though both send
        // the same sn and signature.
        String methodName = "selTerGZNoSQL";
        SoapObject soap = new SoapObject(serviceNameSpace, methodName);
        soap.addProperty("sn", sn);
        soap.addProperty("jm", secretStr(new String[] { sn }));
        return getCommon(soap, methodName);
    }

	// 查询区域
	public static SoapObject selArea(String sn, String tid) {
		String methodName = "selQY";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("sn", sn);
		soap.addProperty("t_id", tid);
		// t_id is unsigned; the signature is taken from sn, as in selFence and selCS.
		soap.addProperty("jm", secretStr(new String[] { sn }));
		return getCommon(soap, methodName);
	}

	// 设置区域
	public static SoapObject setArea(String tid, String vipId, String sn, String tname, String isqy, String plateaco, String platetypes,
			String platename) {
		String methodName = "upOrAddQY";
		SoapObject soap = new SoapObject(serviceNameSpace, methodName);
		soap.addProperty("t_id", tid);
		soap.addProperty("vip_id", vipId);
		soap.addProperty("sn", sn);
		soap.addProperty("tname", tname);
		soap.addProperty("isqy", isqy);
		soap.addProperty("plateaco", plateaco);
		soap.addProperty("platetypes", platetypes);
		soap.addProperty("platename", platename);
		// The signature covers tid only, although vip_id and sn are also in the request.
		soap.addProperty("jm", secretStr(new String[] { tid }));
		return getCommon(soap, methodName);
	}
}
