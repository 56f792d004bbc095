/*
 * Shows a device list as two swipeable pages, all devices and focused devices, kept in step with a
 * radio group of tabs. The title bar's left button and the back key return a result of 1 that
 * carries `isChanged`, unless `firstTag` is 1, which keeps the user on this screen. The search row
 * opens SearchActivity for a result, and the `isChanged` value it returns is stored and handed
 * back on exit. `payPlatformDialog` shows an expiry dialog for one device; depending on a stored
 * preference it either only informs or loads the device's info and opens PayPlatformActivity.
 * `refreshAllData` and `refreshFocusData` let other code reload either page.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.common.base.BaseActivity;
import app.core.common.base.BaseFragment;
import app.core.common.util.NetworkUtils;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerInfo;
import com.prisafen.baidumap.model.TerInfoResponse;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.fragment.AllListFragment;
import com.prisafen.baidumap.ui.fragment.FocusListFragment;
import com.prisafen.baidumap.ui.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 设备列表页面
 */
public class TerList2Activity extends BaseActivity {
    /****head title****/
    @BindView(R.id.titleView)
    TitleView titleView;
    /****tabs****/
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.lin_search)
    LinearLayout linSearch;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Order matters: index 0 is the all-devices page and index 1 is the focus page, matching the
     * indices used by the tab listener and the page-scroll listener.
     */
    private ArrayList<BaseFragment> fragments;
    private AllListFragment allListFragment;
    private FocusListFragment focusListFragment;

    /**
     * Opened in `init` on the "CarGps" store and read later by `payPlatformDialog`, so that dialog
     * must not be shown before `init` has run.
     */
    private PreferenceHelper preferences;
    //为1时须先选择要跟踪的设备，不能直接返回
    private int firstTag;
    //传给搜索页面的关注标记
    public int focusTag;
    //数据是否改变
    public boolean isChanged = false;
    //requestcode
    public int requestCode = 101;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ter_list2;
    }


    @Override
    protected void init(Bundle savedInstanceState, Intent intent) {
        super.init(savedInstanceState, intent);
        preferences = new PreferenceHelper(this, "CarGps");
        // Defaults to 0 when the extra is absent, so leaving is allowed unless the caller passed 1
        // explicitly.
        firstTag = intent.getIntExtra("firsttag", 0);
        titleView.setRightImage(R.drawable.add_white);
        // The pager is set up before the listeners, so the initial `radio_all` check fires no tab
        // listener; the pager already starts on page 0.
        initViewPager();
        initListeners();
    }


    private void initViewPager() {
        fragments = new ArrayList<>();
        allListFragment = new AllListFragment();
        focusListFragment = new FocusListFragment();

        fragments.add(allListFragment);
        fragments.add(focusListFragment);
        // `getItem` returns the same instances kept in the fields, so `refreshAllData` and
        // `refreshFocusData` reach the fragments the adapter hands out.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        radioGroup.check(R.id.radio_all);
    }

    private void initListeners() {

        /******head title part*******/

        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View view) {
                // With `firstTag` 1 only a prompt appears and the activity stays open; the
                // back-key handler in `onKeyDown` applies the same rule.
                if (firstTag == 1) {
                    showMessage("请选择要跟踪的设备");
                } else {
                    Intent intent = new Intent();
                    // Result code 1 together with `isChanged` is the contract this screen keeps on
                    // both exit paths: this button and the back key.
                    intent.putExtra("isChanged", isChanged);
                    setResult(1, intent);
                    finish();
                }
            }
        });

        titleView.setRightBtnClickListener(new TitleView.RightClickListener() {
            @Override
            public void onClickListener(View view) {
                // The load type is forwarded from this activity's own launching intent and is null
                // if the caller did not set it.
                String loadtype = getIntent().getStringExtra("loadType");
                Intent intent = new Intent(TerList2Activity.this, AddTerActivity.class);
                intent.putExtra("loadType", loadtype);
                startActivity(intent);
            }
        });

        //点击查询按钮
        linSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TerList2Activity.this, SearchActivity.class);
                intent.putExtra("focustag", focusTag);
                // `requestCode` (101) is matched again in `onActivityResult` to pick out the
                // search screen's answer.
                startActivityForResult(intent, requestCode);
            }
        });

        /*****radio tabs*******/
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id is ignored and the page stays as it is.
                switch (checkedId) {
                    case R.id.radio_all:
                        // Passing false jumps to the page without the smooth-scroll animation.
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.radio_focus:
                        viewPager.setCurrentItem(1, false);
                        break;
                }

            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {//state 为 2 时按当前页同步选中的标签
                // State 2 is the settling state after a swipe; at that point `getCurrentItem`
                // already gives the target page, so the matching tab is checked. The tab listener
                // then points the pager at that same page.
                if (state == 2) {
                    if (viewPager.getCurrentItem() == 0) {
                        radioGroup.check(R.id.radio_all);

                    } else if (viewPager.getCurrentItem() == 1) {
                        radioGroup.check(R.id.radio_focus);

                    }
                }
            }
        });

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the search request counts. The stored flag is overwritten, so a
        // search that returns false clears an earlier true.
        if (resultCode == 1 && requestCode == this.requestCode) {
            isChanged = data.getBooleanExtra("isChanged", false);
            if (isChanged) {
                System.out.println("hehexxA");
            }
        }
    }

    //监听物理按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back press, so with `firstTag` 1 the activity stays.
        // Otherwise the result is set first and the default handling then closes the screen.
        if (firstTag == 1) {
            showMessage("请选择要跟踪的设备");
        } else {
            Intent intent = new Intent();
            intent.putExtra("isChanged", isChanged);
            setResult(1, intent);
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    //设备过期对话框
    public void payPlatformDialog(TerminalResultDatas data) {
        // Inflated with no parent; the dialog supplies the container through `setView`.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_base, null);

        // The dialog is shown at once, so its window exists and can be resized, and the content
        // views can be found through it below.
        final AlertDialog dialog = new AlertDialog.Builder(this).
                setView(contentView).show();
        //设置宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        Window dialogWindow = dialog.getWindow();
        // A transparent colour (0) removes the default window background so only the layout's own
        // drawing is visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Leaves 200 px across both sides; for example, a 1080 px wide screen gives an 880 px
        // dialog.
        lp.width = width - 200; // 窗口的宽度
        dialog.getWindow().setAttributes(lp);

        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        ImageButton tv_cancel = (ImageButton) dialog.findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_title.setText("平台续费提醒");
        tv_sure.setText("续费");
        tv_content.setGravity(Gravity.NO_GRAVITY);
        View.OnClickListener listener = null;
        // When the stored "terxf" value is "1", the dialog only informs and its button just closes
        // it. Any other value, including absent, leads to the renewal request.
        if ("1".equals(preferences.getString("terxf"))) {
            tv_content.setText("当前设备（" + data.getTname() + "）平台已经过期，暂时无法查询定位信息，请联系产品提供商续费。");
            tv_sure.setText("确定");
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
        } else {
            tv_content.setText("当前设备（" + data.getTname() + "）平台已经过期,暂无法查询定位信息，请您及时续费。");
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The loading indicator is hidden again in both `onError` and `onResponse`.
                    showLoading("加载中···");
                    String vid = preferences.getString("vid");
                    Map<String, String> params = new HashMap<>();
                    String sn = data.getSn();
                    params.put("sn", sn);
                    params.put("vip_id", vid);
                    // `jm` is computed from the serial number with `SystemUtils.secretStr` and
                    // sent along with it.
                    params.put("jm", SystemUtils.secretStr(sn));
                    OkHttpUtils.get().url("http://api.tracker.example/Terminal/bcx_selTerInfo")
                            .params(params)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    hideLoading();
                                    if (!NetworkUtils.isNetAvailable(TerList2Activity.this))
                                        showMessage("无网络连接");
                                    else
                                        showMessage("加载失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    hideLoading();
                                    // A `result` of "1" counts as success; anything else shows the
                                    // load-failure message.
                                    TerInfoResponse terInfoResponse = JSON.parseObject(response, TerInfoResponse.class);
                                    if ("1".equals(terInfoResponse.getResult())) {
                                        TerInfo terInfo = terInfoResponse.getDatas();
                                        // The fetched info is attached to `data` first, so
                                        // `data.getSimInfo()` below returns it for the price log
                                        // and the "sim_info" extra.
                                        data.setSimInfo(terInfo);
                                        Intent intent1 = new Intent();
                                        intent1.setClass(TerList2Activity.this, PayPlatformActivity.class);
                                        intent1.putExtra("sn", data.getSn());
                                        intent1.putExtra("sim", data.getSim());
                                        intent1.putExtra("name", data.getTname());
                                        intent1.putExtra("tid", data.getT_id());
                                        System.out.println("price:" + data.getSimInfo().getPtoneyear());
                                        intent1.putExtra("flag", true);
                                        intent1.putExtra("sim_info", data.getSimInfo());
                                        intent1.putExtra("endtime", data.getEndtime());
                                        intent1.putExtra("wlkendtime", data.getAutotime());
                                        intent1.putExtra("sendtimes", terInfo.getSendtimes());
                                        startActivity(intent1);
                                    } else {
                                        showMessage("加载失败");
                                    }
                                }
                            });

                }
            };
        }
        // Exactly one of the two branches has assigned `listener`, so the confirm button always
        // gets a handler.
        tv_sure.setOnClickListener(listener);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Delegates to the all-devices fragment created in `initViewPager`, so it is only usable after
     * `init`.
     */
    public void refreshAllData() {
        allListFragment.refreshData();
    }

    public void refreshFocusData() {
        focusListFragment.refreshData();
    }
}
