/*
 * Runs on a service timer, one instance per command, and on each tick counts the poll and fetches
 * the device's command feedback using sn, cname and a jm value derived from sn. Each reply goes to
 * a new FeedbackCallback, which reads and updates this task's count, state and timer.
 */
package com.prisafen.baidumap.ui.service;

import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

 class  FeedbackPollTask extends TimerTask {

	 final OrderService service;
	 final String sn;
	 final String cname;
	 final Timer timer;
	 final String tname;
	 final String order;
	 final String model;
	 // each command follows its own polls and state, so a second command does not disturb the first
	 int pollCount = 0;
	 String orderState;

	FeedbackPollTask(OrderService service, String sn, String cname, Timer timer, String tname, String order, String model) {
		this.service = service;
		this.sn = sn;
		this.cname = cname;
		this.timer = timer;
		this.tname = tname;
		this.order = order;
		this.model = model;
		// Copied here because the service field is overwritten by the next start command.
		this.orderState = service.orderState;
	}

	@Override
	public void run() {
		// Counted before sending, so the callback sees 1 for the first poll.
		pollCount++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sn", sn);
		map.put("cname", cname);
		String jm = SystemUtils.secretStr(sn);
		map.put("jm", jm);
		System.out.println("param:" + map);
		System.out.println("paramstate:" + orderState);
		OkHttpUtils.get().url("http://tracker.example/Command/selFeedback").params(map).build().execute(new FeedbackCallback(this));
	}
}
