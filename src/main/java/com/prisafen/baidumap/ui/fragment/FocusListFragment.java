/*
 * Lists the terminals marked as focused, loaded into dataList and rendered by a
 * TerminalListAdapter. Load-more is switched off in initData, so loads come from onResume and
 * pull-to-refresh, each asking for page 0 with 50 rows. After each load that returns rows, the
 * list size is written to the host TerList2Activity's focusTag, which AllListFragment reads when
 * it picks a tertag. Tapping a row's focus control unfollows that terminal on the server, removes
 * the row here and has the host reload the all-terminals list.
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

public class FocusListFragment extends BaseFragment {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private PreferenceHelper prefs;
    /**
     * Backing list shared with the adapter by reference; its size becomes the host's focusTag.
     */
    private ArrayList<TerminalResultDatas> dataList = new ArrayList();
    private TerminalListAdapter adapter;
    /**
     * Sent as "page" with a count of 50; onResume and onRefresh set it back to 0.
     */
    private int pageIndex = 0;
    private String mapType;
    private TerList2Activity parentActivity;

    @Override
    protected View initView() {
        View view = View.inflate(context, R.layout.fragment_focuelist, null);
        ButterKnife.bind(this, view);
        prefs = new PreferenceHelper(context, "CarGps");

        mapType=prefs.getString("maptype");

        // Cast requires the host to be TerList2Activity, which receives focusTag and the refresh
        // requests.
        parentActivity=(TerList2Activity) getActivity();


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dataList.clear();
        // With adapter null, a list response arriving after destroy returns early in onResponse.
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("hehexxC");
        showLoading("数据加载中");

        // Each resume starts over at page 0 with an empty list, so the response is appended onto
        // nothing.
        pageIndex = 0;
        if (dataList != null) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadFocusList();
    }

    @Override
    protected void initData() {
        super.initData();
        // Load-more stays disabled here, so onLoadmore is not reached unless something else
        // enables it.
        smartRefreshLayout.setEnableLoadmore(false);//全程不可加载更多
        adapter = new TerminalListAdapter(context, dataList);
        listView.setAdapter(adapter);

        setListeners();
    }

    /**
     * 加载终端列表
     */
    private void loadFocusList() {
        String vid = prefs.getString("vid");
        String isvir = prefs.getString("isvar");
        String secretStr = SystemUtils.secretStr(vid);
        HashMap<String, String> paramsF = new HashMap<String, String>();
        paramsF.put("vid", vid);
        // Asks for up to 50 rows in one request.
        paramsF.put("count", 50+"");
        paramsF.put("page", pageIndex+"");
        paramsF.put("sn","");
        paramsF.put("order","tname");
        paramsF.put("isvir", isvir);
        paramsF.put("search","");
        paramsF.put("jm", secretStr);
        OkHttpUtils.get().//
                url("http://api.tracking-service.example/Terminal/selTerFocusList")//
                .params(paramsF)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every failure gets a toast: the data-error one while the network is up,
                        // the no-network one otherwise.
                        boolean netAvailable = NetworkUtils.isNetAvailable(context);
                        dismissLoading();
                        showToast(netAvailable ? "数据异常" : "无网络连接");
                        if (smartRefreshLayout != null && smartRefreshLayout.isLoading()) {
                            smartRefreshLayout.finishLoadmore(false);
                        }
                        if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("focus:"+response);
                        dismissLoading();
                        // Skips parsing once onDestroy has cleared the adapter.
                        if (adapter == null) {
                            return;
                        }
                        TerminalListResponse terminalListResponse = JSON.parseObject(response, TerminalListResponse.class);
                        String result = terminalListResponse.getResult();
                        // On result "1" the new rows replace the list during a refresh or are
                        // appended otherwise; focusTag then becomes the size, so with 7 rows it is
                        // 7 and AllListFragment gives unfocused rows tertag 2.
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
                            adapter.notifyDataSetChanged();
                            parentActivity.focusTag = dataList.size();
                        } else if ("0".equals(result)) {
                            if (smartRefreshLayout != null && smartRefreshLayout.isLoading()) {
                                smartRefreshLayout.finishLoadmore();
                                showToast("已经拉到底了");
                            }else if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                                smartRefreshLayout.finishRefresh();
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
                // Advances to the next page before loading; only reached while load-more is
                // enabled.
                pageIndex++;
                loadFocusList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                loadFocusList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked in order: standby toast, then the host's payment dialog for an expired
                // terminal, then the voltage toast, and only the remaining rows open a map screen.
                TerminalResultDatas terminalResultDatas = dataList.get(position);
                if ("待机未上线".equals(terminalResultDatas.getCommstate())) {
                    showToast("设备待机未上线");
                } else if ("设备已过期".equals(terminalResultDatas.getCarstate())) {
                    parentActivity.payPlatformDialog(terminalResultDatas);

                }else if ("电压不符".equals(terminalResultDatas.getCarstate())) {
                    showToast("设备安装电压不符。请确保安装电压在30V-90V之间");
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    // maptype "AMap" keeps MainActivity; any other value switches to
                    // MainBaiDuActivity.
                    if ("AMap".equals(mapType)) {
                        intent.setClass(context, MainActivity.class);
                    } else {
                        intent.setClass(context, MainBaiDuActivity.class);
                    }
                    intent.putExtra("sn", terminalResultDatas.getSn());
                    intent.putExtra("model", terminalResultDatas.getModel());
                    // tertag is always 1 here because every row in this list is focused.
                    intent.putExtra("tertag",1);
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
                unfollow(position);
            }
        });
    }


    /**
     * Always sends focus "0" for the tapped row. The row object is captured now and removed by
     * equality in the callback, so nothing is removed if the list was reloaded without an equal
     * element.
     */
    private void unfollow(int position) {
        final int i = position;
        final TerminalResultDatas terminalResultDatas = dataList.get(i);
        String vid = prefs.getString("vid");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("vip_id", vid);
        jsonObject.put("sn",terminalResultDatas.getSn());
        jsonObject.put("focus","0");
        jsonObject.put("jm", SystemUtils.secretStr(vid));

        OkHttpUtils.postString()//
                .url("http://api.tracking-service.example/Terminal/upTerFocus")//
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the offline case clears the loading dialog and shows a toast.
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
                            // After removal, focusTag takes the new size, for example 3 rows
                            // become 2, and the host is flagged and told to reload the
                            // all-terminals list so its focus flags match.
                            dataList.remove(terminalResultDatas);
                            adapter.notifyDataSetChanged();
                            parentActivity.focusTag = dataList.size();
                            parentActivity.isChanged=true;
                            parentActivity.refreshAllData();
                        } else if ("3".equals(result)) {
                            // Result "3" gets the 50-terminal focus-limit toast; result "1" is the
                            // only one that changes the list.
                            showToast("关注数量已达50台上限");
                        } else {
                            showToast("设置失败");
                        }

                    }
                });
    }

    /**
     * Lets the host start the same path as a pull-down: autoRefresh fires onRefresh, which reloads
     * page 0.
     */
    public void refreshData() {
        smartRefreshLayout.autoRefresh();

    }
}
