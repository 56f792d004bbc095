/*
 * Logs the user in after the launch screen and loads their terminals. onCreate reads the user name
 * and password extras and starts MyTask. On its worker thread, getQueryUser calls getParseData,
 * which calls getTeminal, so every web call and the screen choice that follows run off the main
 * thread. A failed or rejected login opens LoginActivity. A good one stores the account's id and
 * role in MainApplication and in the CarGps preferences. It then fills MainApplication's car list
 * and either opens a track screen for a single car or sends a message code to splashHandler.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.adapter.LoadingView;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.handler.SplashHandler;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.model.Constant;
import com.prisafen.baidumap.net.WebService2;
import com.prisafen.baidumap.net.WebService3;
import com.prisafen.baidumap.ui.activity.LoginActivity;
import com.prisafen.baidumap.util.SharedPerenceHelper;
import com.prisafen.baidumap.util.SystemUtil;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class SplashActivity extends Activity {
	private LoadingView main_imageview = null;
	private MainApplication app = null;
	private static final String TAG = "SplashActivity";
	private SplashHandler splashHandler = null;
	String userData = "";
	String pwdData = "";
	int rtn = 1;
	public ProgressBar pb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bcx_splash);
		app = MainApplication.getInstance();
		splashHandler = new SplashHandler(SplashActivity.this);
		pb = (ProgressBar) findViewById(R.id.progressbar_login);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Both extras must be present: the bundle and each value are dereferenced directly, so a
		// missing one throws NullPointerException here. The password text is stored in
		// MainApplication before the task starts.
		userData = b.get("UserData").toString();
		pwdData = b.getString("PwdData").toString();
		app.setMd5pwd(pwdData);

		String[] userInfo = { userData, pwdData };
		MyTask mTask = new MyTask(pb);
		mTask.execute(userInfo);
		Log.v(TAG, "user:" + userData);
	}

	private class MyTask extends AsyncTask<String, Integer, Integer> {
		private ProgressBar progress;

		public MyTask(ProgressBar pb) {
			progress = pb;
		}

		@Override
		protected void onPreExecute() {
			// UI线程（主线程）
			super.onPreExecute();
		}

		/**
		 * Runs on the worker thread. getQueryUser returns only after the whole chain has finished,
		 * including any startActivity call, so the bar reaching 100 marks the end of the attempt.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			// 工作线程
			getQueryUser(params[0], params[1]);
			// 可以调用onProgressUpdate更新UI
			publishProgress(100);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progress.setProgress(values[0]);
		}
	}

	/**
	 * 
	 * 函数名称 : getQueryUser 功能描述 : 获取返回用户验证的数据
	 */
	public void getQueryUser(final String userData, final String pwdData) {
		SoapObject s = null;
		// A null or empty user name or password stops here before any network call; the only
		// effect is a debug log when Constant.isDebug is set, and no screen is opened.
		if (!"".equals(userData) && userData != null) {
			if (!"".equals(pwdData) && pwdData != null) {
				try {
					// Any exception from the login call is printed and leaves s null. That is
					// handled like an empty response: LoginActivity is opened with the splash
					// extra 123456.
					s = WebService2.getUserLogin(userData, pwdData, 0);
					System.out.println(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (s != null) {
					getParseData(s);
				} else {
					Intent mIntent = new Intent(SplashActivity.this, LoginActivity.class);
					mIntent.putExtra("splash", 123456);
					startActivity(mIntent);
					finish();
				}
			} else {
				if (Constant.isDebug) {
					Log.i(TAG, "pwdData is null");
				}
			}

		} else {
			if (Constant.isDebug) {
				Log.i(TAG, "userData is null");
			}
		}

	}

	/**
	 * 函数名称 : getParseData 功能描述 : 解析返回数据信息
	 */
	public void getParseData(SoapObject response) {
		// 获取字常量里面的属性
		String result = "";
		// The rows are the children of the response's first property, and only children that are
		// SoapObjects are read. When there are several, each one overwrites the stored values, so
		// the last one's Result decides the outcome.
		SoapObject detail = (SoapObject) response.getProperty(0);
		for (int i = 0; i < detail.getPropertyCount(); i++) {
			Object o = detail.getProperty(i);
			if (o instanceof SoapObject) {
				SoapObject tmp = (SoapObject) o;
				result = tmp.getProperty("Result").toString();
				String userId = tmp.getProperty("UserID").toString();
				app.setUserID(userId);
				// Besides MainApplication, the id is written to the CarGps preferences twice,
				// under user_id and under vid.
				SharedPerenceHelper preferences = new SharedPerenceHelper(this,
						"CarGps");
				preferences.putString("user_id", userId);
				// the program's screens (AddTerActivity, DetailsActivity, the command screen) read the account as vid
				preferences.putString("vid", userId);
				String rid = tmp.getProperty("Rid").toString();
				app.setRoleId(rid);
				preferences.putString("role_id", rid);
				app.setUserName(userData);
				String permission = tmp.getProperty("Permision").toString();
				// A property whose text is exactly "anyType{}" leaves the stored permission
				// unchanged; any other text must parse as an int, or parseInt throws
				// NumberFormatException.
				if (!"anyType{}".equals(permission)) {
					app.setPermission(Integer.parseInt(permission));
				}
				tmp.getProperty("UserDomain").toString();
			}
		}
		Intent mIntent;

		// Only the exact text "True" goes on to the terminal list. Any other result, including the
		// empty string kept when no child was a SoapObject, returns to LoginActivity.
		if (!"".equals(result) || result != null) {
			if ("True".equals(result)) {
				/**
				 * 获取车辆信息
				 */
				String userid = app.getUserID();
				getTeminal(userid);
			} else {
				mIntent = new Intent(SplashActivity.this, LoginActivity.class);
				mIntent.putExtra("splash", 123456);
				startActivity(mIntent);
				finish();
			}
		}
	}

	/**
	 * 获取设备信息
	 * 
	 * @param vipId
	 *            登录成功后获取到的用户id
	 */
	public void getTeminal(final String vipId) {
		SoapObject so = WebService3.getTerminalList(vipId, "24", 0, "tname asc",
				"");
		// A null response ends the chain with no screen change and no message.
		if (so != null) {
			SoapObject so1 = (SoapObject) so.getProperty(0);
			// The rows sit two levels down. Property 0 of that node is a result code, and each
			// later property is one terminal.
			SoapObject detail = (SoapObject) so1.getProperty(0);
			String result = detail.getProperty(0).toString();
			System.out.println("so:" + so);

			// length also counts the result code, so 2 means exactly one car. For example, a count
			// of 4 yields three Car objects and takes the SIGN path.
			int length = detail.getPropertyCount();

			ArrayList<Car> carList = new ArrayList<Car>();
			if ("0".equals(result) || "500".equals(result)) {
				app.setCarList(carList);
				/**
				 * 没有查到数据，或者服务器错误
				 */
				Message msg = splashHandler.obtainMessage();
				msg.obj = result;
				msg.what = 91200;
				splashHandler.sendMessage(msg);
			} else {
				// 第一个属性是结果码，车辆数据从下标1开始
				for (int i = 1; i < detail.getPropertyCount(); i++) {
					SoapObject tmp = (SoapObject) detail.getProperty(i);
					Car car = new Car();
					car.setAlarm(false);
					car.setT_id(tmp.getProperty("t_id").toString());
					car.setVip_id(tmp.getProperty("vip_id").toString());
					car.settName(tmp.getProperty("tname").toString());
					car.setCarImg(tmp.getProperty("carimg").toString());// 车辆图片
					car.setSn(tmp.getProperty("sn").toString());// 车辆sn
					car.setAddtime(tmp.getProperty("addtime").toString());// 添加时间
					car.setEndtime(tmp.getProperty("endtime").toString()); // 到期时间
					String addr = tmp.getProperty("address").toString();
					String carstate = tmp.getProperty("carstate").toString();
					car.setCarstate(carstate);
					// When the address is "anyType{}", the car state text is stored as the address
					// instead. That is how the single-car check below can see the four state texts
					// it tests.
					if (addr.equals("anyType{}")) {
						addr = carstate;
					}
					car.setAddr(addr); // 中文地址
					car.setSpe(tmp.getProperty("spe").toString()); // 速度值
					car.setDir(tmp.getProperty("dir").toString()); // 方向值
					car.setGpstime(tmp.getProperty("gpstime").toString()); // gps时间
					car.setStoptime(tmp.getProperty("stoptime").toString()); // 停止时间
					car.setModel(tmp.getProperty("model").toString()); // 设备型号
					car.setCtrl(tmp.getProperty("ctrl").toString());
					car.setStat(tmp.getProperty("stat").toString());
					car.setLon(tmp.getProperty("lon").toString()); // 经度
					car.setLat(tmp.getProperty("lat").toString()); // 纬度
					car.setNowTime(tmp.getProperty("nowtime").toString()); // 数据时间
					car.setJzsta(tmp.getProperty("jzstate").toString());
					car.setVersions(tmp.getProperty("versions").toString()); // 版本信息
					car.setComm(tmp.getProperty("sosnumber").toString());
					car.setSim(tmp.getProperty("sim").toString()); // sim数据
					car.setSimbs(tmp.getProperty("simstate").toString());
					car.setDl(tmp.getProperty("dl").toString()); // 电量
					car.setLBS(tmp.getProperty("lbs").toString());
					car.setImgqf(tmp.getProperty("imgqf").toString());
					car.setCount(tmp.getProperty("totalcount").toString());
					carList.add(car);
				}
				app.setCarList(carList);
				System.out.println("carListsize:" + app.getCarList().size());

				if (length == 2) {
					// 只有一辆车
					Car car = (Car) app.getCarList().get(0);
					SystemUtil.saveCar(this, car);
					// Any of these four address texts sends SIGN to the handler instead of opening
					// a map; every other address opens a track screen.
					if ("待机未上线".equals(car.getAddr())
							|| "设备已过期".equals(car.getAddr())
							|| "电压不符".equals(car.getAddr())
							|| "在线未定位".equals(car.getAddr())) {
						splashHandler.sendEmptyMessage(SIGN);
					} else {
						Intent mTrack = new Intent(this, TrackMapActivity.class);
						// These three model names go to OtherTrackActivity and every other model
						// goes to TrackMapActivity; both receive model, ctrl and stat as extras.
						if ("ET02DPLUS".equals(car.getModel())
								|| "GT02D电动车".equals(car.getModel())
								|| "ET02D电动车".equals(car.getModel())) {
							mTrack = new Intent(this, OtherTrackActivity.class);
						}
						Bundle b = new Bundle();
						b.putString("model", car.getModel());
						b.putString("ctrl", car.getCtrl());
						b.putString("stat", car.getStat());
						mTrack.putExtras(b);
						startActivity(mTrack);
						finish();
					}

				} else {
					splashHandler.sendEmptyMessage(SIGN);
				}
			}
		}
	}

	/**
	 * Message code sent to splashHandler when there is more than one car, or when a single car has
	 * one of the four address states.
	 */
	private static final int SIGN = 30001;

}
