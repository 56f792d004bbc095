package com.prisafen.baidumap.ui.service;

import b.g.a.a.c.b_2;

import okhttp3.Call;

class  CommandCallback extends b_2 {
	CommandCallback(FeedbackCallback feedbackCallback) {
	}

	@Override
	public void onError(Call call, Exception e, int id) {

	}

	@Override
	public void onResponse(String response, int id) {

	}
}
