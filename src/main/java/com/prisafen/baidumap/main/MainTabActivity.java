/*
 * Hosts the device-list screen: a TrackFragment in the content area and a ToolbarFragment in the
 * toolbar area, under a title bar whose right button opens a popup to sort by time or by name. It
 * also runs the add-device flow. addTerminalDialog checks the name and SN, then a worker thread
 * calls WebService2.addTerminal, stores the reply in so and sends message 4700 to a
 * MainTabHandler. addTerminalResult turns the reply code into a toast. The scanner opened from
 * that dialog returns through onActivityResult, which reuses the dialog and layout built by
 * addTerminalDialog, so that method must run first.
 */
package com.prisafen.baidumap.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.fragment.ToolbarFragment;
import com.prisafen.baidumap.fragment.TrackFragment;
import com.prisafen.baidumap.handler.MainTabHandler;
import com.prisafen.baidumap.net.WebService2;
import com.prisafen.baidumap.ui.activity.CaptureActivity;
import com.prisafen.baidumap.ui.view.TitleView;
import com.prisafen.baidumap.util.SharedPerenceHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class MainTabActivity extends Activity{
	/**存放MainTab中的view容器*/
	private LinearLayout llMaincontentView;
	/**存放toolbar中的view容器*/
	private LinearLayout llToolbarView;
	/**
	 * Holds the "previous" intent extra and passes it to TrackFragment; it is null when the extra
	 * is absent.
	 */
	private String firstFlag="";
	/**toolbar中的view*/
	private int toolbarFragmentId;
	/**
	 * The add-device dialog and its view are kept in fields so onActivityResult can reopen the
	 * dialog and fill its fields after a scan.
	 */
	private AlertDialog fenceDialog;
	private View layout;
	private SharedPerenceHelper perenceHelper=null;
	/**
	 * Reply of the last addTerminal call, written on a worker thread and read by
	 * addTerminalResult; snValue, tnameV and userId keep that call's inputs for the success log.
	 */
	private SoapObject so;
	private String snValue;
	private String tnameV;
	TitleView titleView;
    private String userId;
    /**
     * These are read once, when the activity object is constructed, not on each onCreate.
     */
    private MainApplication app = MainApplication.getInstance();
    private final String username = app.getUserName();
	private final String pwd= app.getMd5pwd();
    /**
     * 接口MyOnKeyListener.用于监听所有的按键事件
     */
    public interface MyOnKeyListener
    {
        /**
         * dispatchKeyEvent ignores the returned value, so a listener cannot consume the event.
         */
        public boolean onTouch(KeyEvent ev);
    }
 // 保存MyOnTouchListener接口的列表
    private ArrayList<MyOnKeyListener> onKeyListeners = new ArrayList<MainTabActivity.MyOnKeyListener>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the platform rejects feature requests once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base);
		//Set StartActivity the animation.
		overridePendingTransition(R.anim.translucent_enter, R.anim.translucent_exit);
		//初始化MainTabActivity
		initMainView();
		

		titleView=(TitleView)findViewById(R.id.title_view);
		titleView.setCenterText("设备列表");
		titleView.removeLeft();

		titleView.setRightImage(R.drawable.sort_img);
		titleView.setRightBtnClickListener(new TitleView.RightClickListener() {
			
			@Override
			public void onClickListener(View ImageButton) {
				final View popuView=getLayoutInflater().inflate(R.layout.popuwindow, null);
				final PopupWindow mPopupWindow=new PopupWindow(popuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.update();
				mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
				mPopupWindow.showAsDropDown(ImageButton);
				TextView sortbytime=(TextView) popuView.findViewById(R.id.track_details);
				sortbytime.setText("按时间排序");
				sortbytime.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						FragmentManager fm=getFragmentManager();
						// Both sort items cast whatever fragment sits in base_content to
						// TrackFragment, which getMainContent placed there.
						TrackFragment trackFragment=(TrackFragment) fm.findFragmentById(R.id.base_content);
						trackFragment.sortedByTime();
					}
				});

				TextView sortbyname=(TextView) popuView.findViewById(R.id.terminal_transfer);
				sortbyname.setText("按名称排序");
				sortbyname.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						FragmentManager fm=getFragmentManager();
						TrackFragment trackFragment=(TrackFragment) fm.findFragmentById(R.id.base_content);
						trackFragment.sortedByName();
					}
				});
				
			}
		});
		//通过意图的previous值显示fragment所需的标识。
		Intent previousIntent=getIntent();
		firstFlag=previousIntent.getStringExtra("previous");
		//fragment显示
		if (savedInstanceState == null) {
			getMainContent();
			getToolbarAcy();
		}
		//极光推送设置别名
		JPushInterface.setAlias(getApplicationContext(), username, new TagAliasCallback() {
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				
			}
		});
	}
	/**
	 * 显示设置监控界面
	 */
	public void startMonitor() {
		// The title's confirm text is wired to ToolbarFragment.startMon; cancelMonitor undoes this
		// by hiding set_fence and showing popu again.
		titleView.setRightText("确定");
		TextView mok=(TextView) titleView.findViewById(R.id.set_fence);
		mok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToolbarFragment tf=(ToolbarFragment) getFragmentManager().findFragmentById(R.id.base_toolbar);
				tf.startMon();
		}
		});
		TrackFragment tf= (TrackFragment) getFragmentManager().findFragmentById(R.id.base_content);
		tf.goFlage=false;
	}

	/**
	 * 退出设置监控界面
	 */
	public void cancelMonitor() {
		TextView mok=(TextView) titleView.findViewById(R.id.set_fence);
		mok.setVisibility(View.GONE);
		titleView.findViewById(R.id.popu).setVisibility(View.VISIBLE);
		TrackFragment tf= (TrackFragment) getFragmentManager().findFragmentById(R.id.base_content);
		tf.cancelMon(true);
	}


	/**
	 * 初始化MainTabActivity
	 */
	private void initMainView() {
		llMaincontentView=(LinearLayout) findViewById(R.id.base_content);
		llToolbarView=(LinearLayout) findViewById(R.id.base_toolbar);
	}
	/**
	 * 显示主内容的view
	 */
	private void getMainContent(){
		android.app.FragmentManager fm=getFragmentManager();
		android.app.FragmentTransaction ft=fm.beginTransaction();
		TrackFragment trackFragment=new TrackFragment();
		Bundle bundle=new Bundle();
		bundle.putString("previous", firstFlag);
		trackFragment.setArguments(bundle);
		ft.add(R.id.base_content, trackFragment);
		// Back never pops these entries, because onBackPressed is overridden and does not call
		// super.
		ft.addToBackStack(null);
		ft.commit();
	}
	/**
	 * 显示toolbar的view
	 */
	private void getToolbarAcy(){
		android.app.FragmentManager fm=getFragmentManager();
		android.app.FragmentTransaction ft=fm.beginTransaction();
		ToolbarFragment tf=new ToolbarFragment();
		ft.add(R.id.base_toolbar,tf);
		toolbarFragmentId=tf.getId();
		ft.addToBackStack(null);
		ft.commit();
	}
	/**
	 * Returns an unshown, full-screen, non-focusable cover popup; the caller decides where to show
	 * it and must dismiss it.
	 */
	public PopupWindow getPopup(){
		View popuView=getLayoutInflater().inflate(R.layout.popup_cover, null);
		final PopupWindow mPopupWindow=new PopupWindow(popuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.set_fence_bg));
		// Asks for the soft keyboard to be visible while the popup has focus.
		mPopupWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return mPopupWindow;
	}
    /**
     * 将按键事件分发给所有已注册的监听器,再交给父类处理
     */
     @Override
     public boolean dispatchKeyEvent(KeyEvent ev) {
         // Listeners see every key event, down and up, before normal handling. A listener must not
         // register or unregister from inside onTouch, or the loop's iterator throws a
         // ConcurrentModificationException.
         for (MyOnKeyListener listener : onKeyListeners)
         {
             listener.onTouch(ev);
         }
         return super.dispatchKeyEvent(ev);
     }
     public void registerMyOnTouchListener(MyOnKeyListener myOnKeyListener)
     {
         // The same listener can be added twice and is then called twice; remove drops only one
         // entry.
         onKeyListeners.add(myOnKeyListener);
     }
     public void unregisterMyOnTouchListener(MyOnKeyListener myOnKeyListener)
     {
         onKeyListeners.remove(myOnKeyListener);
     }
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder=new AlertDialog.Builder(MainTabActivity.this);
		builder.setTitle("提示").setMessage("您确定要退出吗？").setIcon(R.drawable.dialog_information);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainApplication app=(MainApplication) MainTabActivity.this.getApplication();
				ArrayList<Context> list = app.getContextList();
				if(list != null)
				for (Context context : app.getContextList()) {
					if(context instanceof Service){
						((Service)context).stopSelf();
					}else{
						((Activity)context).finish();
					}
				}
				MainTabActivity.this.finish();
				// Ends the whole process after the components are finished, rather than leaving it
				// cached.
				System.exit(0);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});;
		Dialog dialog=builder.create();
		dialog.show();
		// The back key and outside taps do not close the prompt, so one of the two buttons must be
		// chosen.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
	public void addTerminalDialog(){
		 layout=getLayoutInflater().inflate(R.layout.add_terminal, null);
		 final EditText current_id=(EditText)layout.findViewById(R.id.current_id);
		 userId=app.getUserID();
		 perenceHelper=new SharedPerenceHelper(MainTabActivity.this, "CarGps");
		 current_id.setText(username);
	     current_id.setEnabled(false);
	      final EditText tname=(EditText) layout.findViewById(R.id.tname);
	      final EditText sn=(EditText)layout.findViewById(R.id.mysn);
	      final Animation animation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.shake);//加载一个震动动画
			// AlertDialog normally dismisses itself after any button click; banClose and openClose
			// control whether that dismiss takes effect.
			fenceDialog= new AlertDialog.Builder(MainTabActivity.this).setTitle("添加设备").setView(layout).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//允许Dialog关闭
					openClose(dialog);
				}

				
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The checks run in order: name empty, name characters, SN empty, SN digits.
					// The first failure shakes its field, shows a toast and keeps the dialog open.
					final String tnameValue=tname.getText().toString();
					snValue=sn.getText().toString();
					if ("".equals(tnameValue)) {
						tname.startAnimation(animation);
						Toast.makeText(MainTabActivity.this, "请输入设备名称", Toast.LENGTH_LONG).show();
						banClose(dialog);
					}else if(!tnameValue.matches("^[\\-A-Za-z0-9一-龥]+$")){
						tname.startAnimation(animation);
						Toast.makeText(MainTabActivity.this, "设备名称不能包含特殊字符", Toast.LENGTH_LONG).show();
						banClose(dialog);
					}
					else if("".equals(snValue)){
						sn.startAnimation(animation);
						Toast.makeText(MainTabActivity.this, "请输入sn号码", Toast.LENGTH_LONG).show();
						banClose(dialog);
					}else if(!snValue.matches("^\\d+$")){
						sn.startAnimation(animation);
						Toast.makeText(MainTabActivity.this, "输入sn号码有误,请重新输入", Toast.LENGTH_LONG).show();
						banClose(dialog);
					}
					else {
						openClose(dialog);
						final MainTabHandler mth=new MainTabHandler(MainTabActivity.this);
						 // The web-service call runs on a new thread, and its result reaches the
						 // UI only through message 4700 sent to mth.
						 new Thread(new Runnable() {
							
							@Override
							public void run() {
								 tnameV=tnameValue;
								if ("".equals(tnameV)) {
									tnameV="wlzx-"+snValue.substring(sn.length()-5, sn.length());
								}
							    so=WebService2.addTerminal(snValue,userId, tnameV, 11);
								mth.sendEmptyMessage(4700);
								
							}
						}).start();
					}
				}
			}).create();
			fenceDialog.show();
			fenceDialog.setCanceledOnTouchOutside(false);
			fenceDialog.setCancelable(false);
			// The scan result returns under request code 1, where onActivityResult fills the SN
			// and a default name.
			Button scanner=(Button)layout.findViewById(R.id.saoma);
			scanner.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//打开扫描界面扫描条形码或二维码
					Intent intent=new Intent();
					intent.setClass(MainTabActivity.this, CaptureActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
				}
			});
				
	}
	public void addTerminalResult(){
		// When so is null, for example before any add, nothing is shown. Otherwise the code is the
		// first property three levels deep. "2" means success and each of "1" and "3" to "7" shows
		// its own message. Any other value shows nothing; "4", for example, reports a duplicate
		// name.
		if(so!=null){
			SoapObject mySoapObject=(SoapObject) so.getProperty(0);
			SoapObject mySo=(SoapObject) mySoapObject.getProperty(0);
			String temp=mySo.getProperty(0).toString();
			if ("1".equals(temp)) {
				Toast mt=Toast.makeText(MainTabActivity.this, "设备名不支持特殊符号且长度为2-16", Toast.LENGTH_LONG);
				mt.setGravity(Gravity.CENTER, 0, 0);
				mt.show();
			}else if ("2".equals(temp)) {
				final String contents="android用户"+userId+"添加设备sn:"+snValue+"设备名称:"+tnameV;
				// The success note is sent from a background thread and its result is not checked.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						WebService2.addinfophone((userId), contents, 17);
					}
				}).start();
				Toast mt=Toast.makeText(MainTabActivity.this, "设备添加成功", Toast.LENGTH_LONG);
				mt.setGravity(Gravity.CENTER, 0, 0);
				mt.show();
				// The activity restarts itself, so the device list is rebuilt with the new device.
				Intent it=new Intent(MainTabActivity.this, MainTabActivity.class);
				startActivity(it);
				finish();
			}else if ("3".equals(temp)) {
				Toast mt=Toast.makeText(MainTabActivity.this, "添加出错，请联系售后人员", Toast.LENGTH_LONG);
				mt.setGravity(Gravity.CENTER, 0, 0);
				mt.show();
			}else if ("4".equals(temp)) {
				Toast mt=Toast.makeText(MainTabActivity.this, "您输入的设备名已存在，请重新添加", Toast.LENGTH_LONG);
				mt.setGravity(Gravity.CENTER, 0, 0);
				mt.show();
			}else if ("5".equals(temp)) {
				Toast mt=Toast.makeText(MainTabActivity.this, "此设备已被使用，请勿重复添加", Toast.LENGTH_LONG);
				mt.setGravity(Gravity.CENTER, 0, 0);
				mt.show();
			}else if ("6".equals(temp)) {
				Toast mt=Toast.makeText(MainTabActivity.this, "您输入的IMEI(SN)号不属于本平台，无法添加", Toast.LENGTH_LONG);
				mt.setGravity(Gravity.CENTER, 0, 0);
				mt.show();
			}else if ("7".equals(temp)) {
				Toast mt=Toast.makeText(MainTabActivity.this, "IMEI(SN)号必须为数字", Toast.LENGTH_LONG);
				mt.setGravity(Gravity.CENTER, 0, 0);
				mt.show();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode==RESULT_OK) {
				Bundle bundle = data.getExtras();
				// Requires addTerminalDialog to have run earlier, since fenceDialog and layout are
				// only set there.
				fenceDialog.show();
				EditText sn=(EditText)layout.findViewById(R.id.mysn);
				EditText tname=(EditText) layout.findViewById(R.id.tname);
				String snValue=bundle.getString("result");
				sn.setText(snValue);
				// sn.length() is the length of the text just set, so the default name is "wlzx-"
				// plus the last five SN characters. For example, 860123456789 gives "wlzx-56789".
				// A result shorter than 5 characters is used whole. The local snValue shadows the
				// field; the field is set only when OK is pressed.
				tname.setText("wlzx-"+snValue.substring(Math.max(0, sn.length()-5), sn.length()));
				Toast.makeText(MainTabActivity.this, bundle.getString("result"), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 通过反射禁止dialog的关闭的方法
	 */
	private void banClose(DialogInterface dialog){
		try {  
	        // getSuperclass reaches Dialog when the runtime class is AlertDialog, where mShowing
	        // is declared. With mShowing false, the dismiss that follows the button click treats
	        // the dialog as already hidden, so the window stays up. Any reflection failure is only
	        // logged, and the dialog then closes as usual.
	        Field field = dialog.getClass().getSuperclass()  
	                .getDeclaredField("mShowing");  
	        field.setAccessible(true);  
	        // 将mShowing变量设为false，表示对话框已关闭  
	         field.set(dialog, false);  
	       
	    } catch (Exception e) {  
	          
	        e.printStackTrace();  
	    }
	}
	/**
	 * 通过反射启用dialog关闭的方法
	 */
	private  void openClose(DialogInterface dialog){
		 try {  
		        // Setting mShowing back to true lets the following dismiss close the dialog.
		        // Cancel calls this too, because an earlier rejected OK press leaves the flag
		        // false.
		        Field field = dialog.getClass().getSuperclass()  
		                .getDeclaredField("mShowing");  
		        field.setAccessible(true);  
		        // 将mShowing变量设为true，表示对话框已显示  
		        field.set(dialog, true);   
		    } catch (Exception e) {  		          
		        e.printStackTrace();  
		    }
	}
	
	public void showAddTerminalDialog(){
		FragmentManager fm=getFragmentManager();
		// The looked-up toolbar fragment is only printed to standard output; the dialog opens
		// regardless.
		ToolbarFragment tf=(ToolbarFragment) fm.findFragmentById(toolbarFragmentId);
		System.out.println(tf);
		addTerminalDialog();
	}
}
