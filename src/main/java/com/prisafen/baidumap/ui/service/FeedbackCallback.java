/*
 * Handles each reply to a feedback poll and decides whether polling for that command ends. A
 * result of 1 or 4 stops the poll's timer, posts a message to the service handler, broadcasts a
 * refresh and records the new device state through the service. Results 2 or 0 resend the command
 * on the third poll and give up with a failure broadcast on the sixth. Any other result ends
 * quietly on the sixth. The count, timer and command details come from the poll task that created
 * it.
 */
package com.prisafen.baidumap.ui.service;

import android.content.Intent;
import android.os.Message;

import app.core.common.util.SystemUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.R;

import okhttp3.Call;
import okhttp3.MediaType;

class FeedbackCallback extends StringCallback {
	final FeedbackPollTask pollTask;

	FeedbackCallback(FeedbackPollTask pollTask) {
		this.pollTask = pollTask;
	}

	@Override
	public void onError(Call call, Exception e, int id) {
		// An error ends polling only when it arrives at count 6, so errors on earlier polls leave
		// the timer running.
		if (pollTask.pollCount == 6) {
			pollTask.timer.cancel();
		}
	}

	@Override
	public void onResponse(String response, int id) {
		System.out.println("feedback:" + response);
		JSONObject json = JSON.parseObject(response);
		String result = json.getString("result");
		String content = "";
		// datas is optional: content stays empty when it is absent, and only the last branch uses
		// it.
		JSONObject obj = json.getJSONObject("datas");
		if (obj != null) {
			content = obj.getString("content");
		}

		// Success ends polling at once, whatever the count.
		if ("1".equals(result) || "4".equals(result)) {
			pollTask.timer.cancel();
			Message msg = pollTask.service.handler.obtainMessage();
			msg.what = 60300;
			String.format(pollTask.service.getResources().getString(R.string.gpsorder), pollTask.tname, pollTask.order);
			msg.obj = "设备[" + pollTask.tname + "]" + "成功执行" + pollTask.order + "命令";
			pollTask.service.handler.sendMessage(msg);
			Intent intent = new Intent();
			intent.setAction("com.gps.refresh");
			intent.putExtra("token", pollTask.order);
			intent.putExtra("result", "命令设置成功!");
			pollTask.service.sendBroadcast(intent);
			// orderState is this task's own copy, so the recorded state belongs to this command
			// even if the service has since started another.
			pollTask.service.changeState(pollTask.model, pollTask.order, pollTask.sn,pollTask.orderState);
		} else if ("2".equals(result) || "0".equals(result)) {
			// still not executed on the third poll: send the command again
			if (pollTask.pollCount == 3) {
				// Each recognised order picks an endpoint and a type code; for example, an order
				// equal to 恢复油路 posts to /Command/commYL with type HF.
				StringBuffer reqPath = new StringBuffer("https://tracker.example");
				String type = null;
				//断油
				if ("断油".equals(pollTask.order)) {
					reqPath.append("/Command/commYL");
					type = "DY";
				} else if ("恢复油路".equals(pollTask.order)) {
					reqPath.append("/Command/commYL");
					type = "HF";
				} else if ("断电报警".equals(pollTask.order)) {
					reqPath.append("/Command/commDD");
					type = "KQ";
				} else if ("断电报警关闭".equals(pollTask.order)) {
					reqPath.append("/Command/commDD");
					type = "GB";
				} else if ("震动报警设置".equals(pollTask.order)) {
					reqPath.append("/Command/commZD");
					type = "KQ";
				} else if ("震动报警关闭".equals(pollTask.order)) {
					reqPath.append("/Command/commZD");
					type = "GB";
				} else if ("重启".equals(pollTask.order)) {
					reqPath.append("/Command/commCQ");
					type = "CQ";
				} else if ("休眠省电".equals(pollTask.order) && "GT03Axm".equals(pollTask.cname)) {
					reqPath.append("/Command/commXM");
					type = "SZ";
				} else if ("省电休眠".equals(pollTask.order) && "gt02cxm".equals(pollTask.cname)) {
					reqPath.append("/Command/commXM");
					// The saved state becomes the type and orderState is cleared, so par below is
					// sent empty and a later success passes an empty state to changeState.
					type = pollTask.orderState;
					pollTask.orderState = "";
				} else if ("监听模式".equals(pollTask.order)) {
					reqPath.append("/Command/commJT");
					type = pollTask.orderState;
				} else {
					// no command path for this order: nothing to send again
					return;
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("sn", pollTask.sn);
				jsonObject.put("type", type);
				jsonObject.put("issend", "0");
				jsonObject.put("par", pollTask.orderState);
				String jm = SystemUtils.secretStr(pollTask.sn);
				jsonObject.put("jm", jm);
				// Nothing waits for the resend; CommandCallback gets its reply while the same
				// timer keeps polling.
				OkHttpUtils.postString().url(reqPath.toString()).mediaType(MediaType.parse("application/json;charset=utf-8")).
						content(jsonObject.toJSONString()).build().execute(new CommandCallback(this));
			}
			// Still pending on the sixth poll, about 36 seconds in at 6000 ms per tick: the timer
			// is cancelled, code 60400 is posted and a failure text is broadcast.
			if (pollTask.pollCount == 6) {
				pollTask.timer.cancel();
				Message msg = pollTask.service.handler.obtainMessage();
				msg.what = 60400;
				msg.obj = "设备[" + pollTask.tname + "]未成功执行" + pollTask.order + "命令";
				pollTask.service.handler.sendMessage(msg);
				Intent intent = new Intent();
				intent.setAction("com.gps.refresh");
				intent.putExtra("token", pollTask.order);
				intent.putExtra("result", "发送指令失败，请稍后再试，或检查终端是否正常");
				pollTask.service.sendBroadcast(intent);
			}
		} else {
			// Other results wait for the sixth reply, then broadcast the server's content text; no
			// handler message is sent.
			if (pollTask.pollCount == 6) {
				pollTask.timer.cancel();
				Intent intent = new Intent();
				intent.setAction("com.gps.refresh");
				intent.putExtra("result", content);
				intent.putExtra("token", pollTask.order);
				pollTask.service.sendBroadcast(intent);
			}
		}
	}
}
