/*
 * Shows every terminal on the account as a paged list, fetched with GET requests into dataList,
 * which a TerminalListAdapter renders. initView reads stored settings and the hosting
 * TerList2Activity, initData wires the adapter and listeners, and each onResume resets to page 0
 * and starts a load. Pull-to-refresh reloads page 0 and replaces the rows, while load-more appends
 * the next page. Tapping a row either shows a state message, hands the row to the host's payment
 * dialog, or opens a map screen. Tapping a row's focus control posts the flipped flag to the
 * server and has the host refresh its focus list.
 */
package com.prisafen.baidumap.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.core.common.base.BaseFragment;
import app.core.common.ui.adapter.TerminalListAdapter;
import app.core.common.util.NetworkUtils;
import app.core.common.util.PreferenceHelper;
import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.model.TerminalListResponse;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.activity.MainActivity;
import com.prisafen.baidumap.ui.activity.MainBaiDuActivity;
import com.prisafen.baidumap.ui.activity.TerList2Activity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class AllListFragment extends BaseFragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;


    /**
     * Settings store "CarGps", which supplies vid, isvar, maptype and ternumber.
     */
    private PreferenceHelper prefs;
    /**
     * Backing list shared with the adapter by reference, so every clear or addAll here only needs
     * a notifyDataSetChanged to show.
     */
    private ArrayList<TerminalResultDatas> dataList = new ArrayList();
    private TerminalListAdapter adapter;
    /**
     * Zero-based page number sent as "page" with a count of 20, so page 2 asks for rows 40 to 59
     * in tname order.
     */
    private int pageIndex = 0;
    private String mapType;
    private TerList2Activity parentActivity;
    /**
     * Terminal count from settings; it only affects tertag when the tapped row is unfocused and
     * the host reports no focused terminals.
     */
    private int terNumber;

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.fragment_alllist, null);
        ButterKnife.bind(this, view);
        prefs = new PreferenceHelper(context, "CarGps");

        mapType=prefs.getString("maptype");
        terNumber=prefs.getInt("ternumber");
        // Cast requires the host to be TerList2Activity, since clicks and focus changes call into
        // it.
        parentActivity=(TerList2Activity) getActivity();


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dataList.clear();
        // With adapter and smartRefreshLayout null, the null checks in the request callbacks skip
        // their UI work for responses that arrive after destroy.
        adapter = null;
        smartRefreshLayout = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("hehexxC");
        showLoading("数据加载中");

        // Each resume starts over at page 0 with an empty list; since no refresh is in progress,
        // the response is simply appended, leaving just the first page of up to 20 rows.
        pageIndex = 0;
        if (dataList != null) {
            dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        loadTerminalList();
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is built on the dataList instance itself, not a copy of its rows.
        adapter = new TerminalListAdapter(context, dataList);
        listView.setAdapter(adapter);

        setListeners();
    }

    /**
     * 加载终端列表
     */
    private void loadTerminalList() {
        String vid = prefs.getString("vid");
        String isvir = prefs.getString("isvar");
        // The vid is passed through SystemUtils.secretStr and the result is sent as "jm" next to
        // vid itself.
        String secretStr = SystemUtils.secretStr(vid);
        HashMap<String, String> paramsA = new HashMap<String, String>();
        paramsA.put("vid", vid);
        paramsA.put("isvir", isvir);
        paramsA.put("count", "20");
        paramsA.put("page", pageIndex+"");
        paramsA.put("sn","");
        paramsA.put("order","tname");
        paramsA.put("search","");
        paramsA.put("jm", secretStr);
        OkHttpUtils.get().//
                url("http://api.tracking-service.example/Terminal/bcx_selTerList")//
                .params(paramsA)//
                .build()//
                .execute(new StringCallback() {
                    // Dismisses the loading dialog and ends whichever gesture is running as
                    // failed; the no-network toast appears only when the network check fails.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        boolean netAvailable = NetworkUtils.isNetAvailable(context);
                        dismissLoading();
                        if (!netAvailable) {
                            showToast("无网络连接");
                        }
                        if (smartRefreshLayout != null && smartRefreshLayout.isLoading()) {
                            smartRefreshLayout.finishLoadmore(false);
                        }
                        if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        TerminalListResponse terminalListResponse = JSON.parseObject(response, TerminalListResponse.class);
                        String result = terminalListResponse.getResult();
                        // Result "1" carries rows: a refresh in progress clears the list first so
                        // the page replaces it, a load-more keeps it and appends, and a load from
                        // onResume matches neither check and appends to the already empty list.
                        if ("1".equals(result)) {
                            if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                                smartRefreshLayout.finishRefresh();
                                dataList.clear();
                            }
                            if (smartRefreshLayout != null && smartRefreshLayout.isLoading()) {
                                smartRefreshLayout.finishLoadmore();
                            }
                            List<TerminalResultDatas> resultDatas = terminalListResponse.getDatas();
                            dataList.addAll(resultDatas);
                            if (adapter!=null){
                                adapter.notifyDataSetChanged();
                            }

                        } else if ("0".equals(result)) {
                            if (smartRefreshLayout != null && smartRefreshLayout.isLoading()) {
                                smartRefreshLayout.finishLoadmore();
                                showToast("已经拉到底了");
                                smartRefreshLayout.setEnableLoadmore(false);//加载过所有以后，设置不可加载更多
                            }else {
                                if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                                    smartRefreshLayout.finishRefresh();
                                }
                                showToast("暂无数据");
                            }

                        } else {
                            showToast("数据异常");
                        }
                    }
                });

    }

    private void setListeners() {
        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances before loading, so after the first 20 rows the request asks for page 1.
                pageIndex++;
                loadTerminalList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Turns load-more back on, since an earlier "0" may have disabled it, and restarts
                // at page 0; the success handler then clears the list because the layout is
                // refreshing.
                smartRefreshLayout.setEnableLoadmore(true);
                pageIndex = 0;
                loadTerminalList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TerminalResultDatas terminalResultDatas = dataList.get(position);
                // Checked in order: a standby terminal only gets a toast, an expired one goes to
                // the host's payment dialog, a voltage mismatch gets a toast, and only the
                // remaining rows open a map screen.
                if ("待机未上线".equals(terminalResultDatas.getCommstate())) {
                    showToast("设备待机未上线");
                } else if ("设备已过期".equals(terminalResultDatas.getCarstate())) {
                    parentActivity.payPlatformDialog(terminalResultDatas);

                } else if ("电压不符".equals(terminalResultDatas.getCarstate())) {
                    showToast("设备安装电压不符。请确保安装电压在30V-90V之间");
                } else {
                    Intent intent = new Intent();
                    // maptype "AMap" opens MainActivity; any other value opens MainBaiDuActivity.
                    if ("AMap".equals(mapType)) {
                        intent.setClass(context, MainActivity.class);
                    } else {
                        intent.setClass(context, MainBaiDuActivity.class);
                    }
                    intent.putExtra("sn", terminalResultDatas.getSn());
                    intent.putExtra("model", terminalResultDatas.getModel());
                    // tertag is 1 for a focused row, else 2 if the host's focusTag is above 0,
                    // else 3 if terNumber exceeds 50, else 4; for example an unfocused row with
                    // focusTag 0 and terNumber 60 gets 3.
                    intent.putExtra("tertag",
                            "1".equals(terminalResultDatas.getFocus()) ? 1:
                                    (parentActivity.focusTag > 0?2:
                                            (terNumber>50?3:
                                                    4)));
                    startActivity(intent);
                    // Finishes the host activity so the map screen replaces the list.
                    getActivity().finish();
                }


            }
        });

        // The adapter passes the row position of a focus tap.
        adapter.setFocusClickListener(new TerminalListAdapter.OnFocusClickListener() {
            @Override
            public void onDoClick(int position) {
                toggleFocus(position);
            }
        });
    }


    /**
     * Requests the opposite of the row's focus flag ("1" becomes "0", any other value becomes
     * "1"). The row object is captured now and found again by indexOf in the callback, because
     * dataList can be cleared or reloaded while the request is pending.
     */
    private void toggleFocus(int position) {
        final int i = position;
        final TerminalResultDatas terminalResultDatas = dataList.get(i);
        String focus=terminalResultDatas.getFocus();//UI
        final String requestFocusStatus=focus.equals("1")?"0":"1";//网络请求
        String vid = prefs.getString("vid");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("vip_id", vid);
        jsonObject.put("sn", terminalResultDatas.getSn());
        jsonObject.put("focus", requestFocusStatus);
        // Same "jm" derivation from vid as the list request.
        jsonObject.put("jm", SystemUtils.secretStr(vid));

        OkHttpUtils.postString()//
                .url("http://api.tracking-service.example/Terminal/upTerFocus")//
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())//
                .build()//
                .execute(new StringCallback() {
                    // Only the offline case clears the loading dialog and shows a toast; other
                    // errors leave the row unchanged.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        boolean netAvailable = NetworkUtils.isNetAvailable(context);
                        if (!netAvailable) {
                            dismissLoading();
                            showToast("无网络连接");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        String result = jsonObject.getString("result");
                        if ("1".equals(result)) {
                            // If the row is still listed it is removed and put back at the same
                            // index around the flag change; with index -1 the object's flag is
                            // still updated but the list is untouched.
                            int index = dataList.indexOf(terminalResultDatas);
                            if (index >= 0) {
                                dataList.remove(index);
                            }
                            terminalResultDatas.setFocus("1".equals(requestFocusStatus)?"1":"0");
                            // Flags the host as changed and has it refresh the focus list so that
                            // tab shows the new flag.
                            parentActivity.isChanged=true;
                            parentActivity.refreshFocusData();
                            if (index >= 0) {
                                dataList.add(index, terminalResultDatas);
                            }
                            adapter.notifyDataSetChanged();


                        } else if ("3".equals(result)) {
                            showToast("关注数量已达50台上限");
                        } else {
                            showToast("设置失败");
                        }

                    }
                });
    }


    /**
     * Lets the host start the same path as a pull-down: autoRefresh shows the header and fires
     * onRefresh, which reloads page 0.
     */
    public void refreshData() {
        smartRefreshLayout.autoRefresh();

    }
}
