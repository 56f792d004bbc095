/*
 * Wraps Android telephony: opening the dialer for a checked number, placing a call directly,
 * reading device and SIM identifiers, and opening the messaging app with a prefilled body. All
 * methods are static and keep no state; each one gets TelephonyManager or builds an Intent from
 * the given Context on every call. The dialer path first runs a number through ckeckTeleNumber,
 * which may add the 0574- prefix, and then through the two regex checks.
 */
package com.prisafen.baidumap.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.regex.Pattern;

public class Telephony {

	/**
	 * 直接拨打电话 需要拨打电话权限
	 * @param context
	 */
	public static void callNeedNoPermission(Context context, String telephone) {
		// ACTION_CALL places the call without showing the dialer and needs the CALL_PHONE
		// permission; the number is not checked here.
		Uri uri = Uri.parse("tel:" + telephone);
        Intent callIntent = new Intent(Intent.ACTION_CALL,uri);
        context.startActivity(callIntent);
	}
	
	/**
	 * 打开拨号界面 不需要权限
	 * @param context
	 */
	public static void callNeedPermission(Context context, String telephone) {
		// An 8-digit number gets the 0574- prefix first, so 87654321 becomes 0574-87654321 and
		// then passes verifyTeleNumber.
		telephone = ckeckTeleNumber(telephone);
		// Either a mobile number such as 13912345678 or a prefixed landline is accepted; anything
		// else only shows a toast and no Intent is started.
		if ((telephone != null && verifyMobileNumber(telephone)) || verifyTeleNumber(telephone)) {
			Uri uri = Uri.parse("tel:" + telephone);
	        Intent callIntent = new Intent(Intent.ACTION_DIAL,uri);
	        context.startActivity(callIntent);
		} else {
			Toast.makeText(context, "请确认电话号码是否正确", Toast.LENGTH_LONG).show();
		}
	}
	
	public static boolean verifyMobileNumber(String telephone) {
		/**
		 *  13、15、18开头
		 *  后面跟9位数字
		 */
		String regex  = "^1[358][0-9]{9}$";
		// Matches 11 digits whose first two are 13, 15 or 18, so 15012345678 passes but
		// 17012345678 and 1501234567 do not; the pattern is compiled again on every call.
		return Pattern.matches(regex, telephone);
	}
	
	public static boolean verifyTeleNumber(String telephone) {
		/**
		 * 0574-后面跟8位数字
		 */
		String regex  = "^0574-[0-9]{8}$";
		// Needs exactly the 0574- prefix plus 8 digits, so an unprefixed 87654321 fails here and
		// must go through ckeckTeleNumber first.
		return Pattern.matches(regex, telephone);
	}
	
	private static String ckeckTeleNumber(String telephone) {		
		// 8位号码补全区号 0574-
		boolean isShortNumber = Pattern.matches("^[0-9]{8}$", telephone);
		// Only input of exactly 8 digits is changed; other strings, including already prefixed
		// ones, pass through as given.
		if (isShortNumber)
			telephone = "0574-" + telephone;
		return telephone;
	}
	
	/****************************************************************************/
	/* 以下是获取手机基本消息         */
	/****************************************************************************/
	
	public static String getDeviceBrand() {
		return Build.BRAND;
	}
	
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	public static String getDevivceName() {
		return Build.DEVICE;
	}
	
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	// getDeviceId can return null on devices without a phone radio, so callers must handle
    	// null.
    	return tm.getDeviceId();
	}
	
	public static String getIMSI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);		
    	return mTelephonyMgr.getSubscriberId();
	}
	
	/**
	 * Get the cellphone number
	 * On some cellphones, this returns null or a wrong number.
	 * @return phone number 
	 */
	public static String getPhoneNum(Context context) {		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);	
		return tm.getLine1Number();
	}
	
	/**
	 * Check whether the phone is an emulator 检查手机是否模拟器
	 * @param context
	 * @return true of false
	 */
	public static boolean isEmulator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
	    String imei = tm.getDeviceId();  
	    // Returns false only when a device id exists and differs from the literal below; a missing
	    // id also counts as an emulator.
	    if (imei != null && !imei.equals("000000000000000")) {  
	        return false;  
	    }  
	    return true;
	}
	
	/****************************************************************************/
	/* 以下是拨打电话和发送短信         */
	/****************************************************************************/
	
	/**
	 * 没有权限，打开系统拨号对话框，自行选择拨打哪个电话
	 * @param context
	 * @param telNum
	 */
	public static void dailNoPermission(Context context, String telNum) {  
		// telNum is parsed as a whole URI, so the caller must include the scheme, e.g.
		// tel:87654321 rather than 87654321.
		Uri uri = Uri.parse(telNum);  
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(intent);  
	}  
	
	/**
	 * 打开消息对话框，自行选择对方号码发短信
	 * @param context
	 * @param content
	 */
	public static void sendSms(Context context, String content) {  
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", content);  
		it.setType("vnd.android-dir/mms-sms");  
		context.startActivity(it);  
	}  

	/**
	 * 打开短信界面，向指定id发送短信
	 * @param context
	 * @param content
	 * @param id
	 */
	public static void sendSmsById(Context context, String content, String id) {  
		Uri uri = Uri.parse("smsto://" + id);  
		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		it.putExtra("sms_body", content);  
		it.putExtra("address", id);
		it.setType("vnd.android-dir/mms-sms");  
		context.startActivity(it);  
	}
	
	/**
	 * 直接打开短信界面，自行选择对方号码并发送短信
	 * @param context
	 * @param content
	 */
	public static void sendSmsNoPermission(Context context, String content) {
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);  
		smsIntent.putExtra("sms_body", content);  
		smsIntent.setType("vnd.android-dir/mms-sms");
		context.startActivity(smsIntent);
	}
	
	/**
	 * 返回当前手机信号类型，即GSM、CDMA
	 * @param context
	 * @return
	 */
	public static int getPhoneType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The int is one of the TelephonyManager PHONE_TYPE_ constants, such as PHONE_TYPE_GSM or
		// PHONE_TYPE_CDMA.
		return tm.getPhoneType();
	}
	
	/**
	 * 返回当前手机的CellLocation
	 * @param context
	 * @return
	 */
	public static CellLocation getCellLocation(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// The object is a GsmCellLocation or CdmaCellLocation that matches getPhoneType, or null
		// when no location is available.
		return tm.getCellLocation();
	}	
}
