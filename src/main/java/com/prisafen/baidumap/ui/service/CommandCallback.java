/*
 * Receives the reply to a command resent by the feedback poll; replies and errors pass without any
 * action.
 */
package com.prisafen.baidumap.ui.service;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class  CommandCallback extends StringCallback {
	CommandCallback(FeedbackCallback feedbackCallback) {
	}

	@Override
	public void onError(Call call, Exception e, int id) {

	}

	@Override
	public void onResponse(String response, int id) {

	}
}
