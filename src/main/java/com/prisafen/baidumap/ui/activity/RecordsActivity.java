/*
 * Lists a terminal's voice recordings page by page and deletes them on request. initData reads the
 * sn, wires up the title and list, then starts loading at page 0. loadTapes adds each page to the
 * shared tapes list and then calls itself for the next page, so rows appear while later pages are
 * still loading. showCancel and deleteTape are public so the row adapter can call them, and both
 * change the same tapes list the adapter displays, so each change ends with notifyDataSetChanged.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.core.common.base.BaseActivity;
import app.core.common.util.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;
import com.prisafen.baidumap.adapter.TapeAdapter;
import com.prisafen.baidumap.model.Tape;
import com.prisafen.baidumap.model.TapeResult;
import com.prisafen.baidumap.ui.view.TitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 设备录音：命令界面的录音一栏带 sn 打开；行由 adapter.TapeAdapter 显示，点按播放，长按删除。
 */
public class RecordsActivity extends BaseActivity {
    private final List<Tape> tapes = new ArrayList<Tape>();
    private TapeAdapter adapter;
    private TitleView titleView;
    private String sn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // sn must be set before loadTapes runs, because every page request sends it and a value
        // derived from it.
        sn = intent.getStringExtra("sn");
        titleView = (TitleView) findViewById(R.id.records_title);
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View v) {
                finish();
            }
        });
        // The adapter is given the tapes list itself, so rows change only by adding to or removing
        // from tapes and then calling notifyDataSetChanged.
        adapter = new TapeAdapter(this, tapes);
        ((ListView) findViewById(R.id.lv_tape)).setAdapter(adapter);
        // The loading indicator stays up across all pages and is hidden only when a page's result
        // is not "1" or a request fails.
        showLoading(getResources().getString(R.string.loading));
        loadTapes(0);
    }

    /** Adds the page's recordings and asks for the next page until one comes back empty. */
    private void loadTapes(final int page) {
        OkHttpUtils.get().url("http://api.tracker.example/Command/selColSoundPage")
                .addParams("sn", sn)
                .addParams("page", String.valueOf(page))
                .addParams("jm", SystemUtils.secretStr(sn))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        showToast("无网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        TapeResult result = JSON.parseObject(response, TapeResult.class);
                        // Any result other than "1" ends the chain of page requests, and "暂无数据"
                        // appears only when no earlier page added a row. For example, if page 0
                        // brings 3 rows and page 1 answers "0", loading hides, no toast is shown
                        // and the 3 rows stay.
                        if (!"1".equals(result.getResult())) {
                            hideLoading();
                            if (tapes.isEmpty()) {
                                showToast("暂无数据");
                            }
                            return;
                        }
                        for (TapeResult.Datas datas : result.getDatas()) {
                            Tape tape = new Tape();
                            tape.setId(datas.getId());
                            tape.setAddTime(datas.getAddtime());
                            tape.setUrl(datas.getUrl());
                            // A recording counts as read only when its state is "1"; any other
                            // state, null included, leaves it unread.
                            tape.setRead("1".equals(datas.getState()));
                            tapes.add(tape);
                        }
                        adapter.notifyDataSetChanged();
                        // The next page is requested only after this one has been added, so pages
                        // arrive in order 0, 1, 2 and so on.
                        loadTapes(page + 1);
                    }
                });
    }

    /** After a long press: the title's "取消" hides the delete buttons again. */
    public void showCancel() {
        titleView.setRightText("取消");
        titleView.setRightBtnClickListener(new TitleView.RightClickListener() {
            @Override
            public void onClickListener(View v) {
                // Clearing every del flag and refreshing hides the delete buttons on all rows. The
                // right text then stays hidden until the next long press calls showCancel again.
                for (Tape tape : tapes) {
                    tape.setDel(false);
                }
                adapter.notifyDataSetChanged();
                titleView.hiddenRightText();
            }
        });
    }

    /** ids is {"datas":[{"id":…}]}, as /Command/delSound takes it. */
    public void deleteTape(String ids, final int position) {
        // The row is captured before the request and later removed by identity rather than by
        // position, so the removal still hits this recording if the list changes while the request
        // is out.
        final Tape target = tapes.get(position);
        JSONObject post = new JSONObject();
        post.put("id", ids);
        // jm is derived from the whole ids text, just as loadTapes derives it from sn.
        post.put("jm", SystemUtils.secretStr(ids));
        OkHttpUtils.postString().url("http://api.tracker.example/Command/delSound")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(post.toJSONString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("无网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When result is not "1" the row stays and nothing is shown; only a
                        // network failure produces a toast.
                        if ("1".equals(JSON.parseObject(response).getString("result"))) {
                            tapes.remove(target);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
