/*
 * Handles push SDK broadcasts by their integer action code. Action 10001 carries a payload: a
 * feedback receipt is sent, and if the payload parses as JSON into a GetuiModle, WebGeTuiActivity
 * is opened with its URL and title. Action 10002 carries the client ID, which is stored in a
 * static field other code can read. Any other action is ignored.
 */
package com.sc.ycb.dadijinrong.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gexin.rp.sdk.template.TransmissionTemplate;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.sc.ycb.dadijinrong.model.GetuiModle;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.jalrivia.dadijinrong.activity.R;
import com.jalrivia.dadijinrong.activity.WebGeTuiActivity;

/**
 * 接收个推广播: 透传消息 (10001) 打开网页界面, 客户端 ID (10002) 保存到 CURRENT_CID
 */
public class PushDemoReceiver extends BroadcastReceiver {

	public static StringBuilder payloadData = new StringBuilder();
	/**
	 * Stays empty until the first 10002 broadcast arrives, and is overwritten by each later one.
	 */
	public static String CURRENT_CID = "";
	
	/**
	 * Holds the model parsed from the most recent JSON payload.
	 */
	private GetuiModle getuiModle ;

	
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// Bundle.getInt returns 0 when "action" is absent, so such intents fall to default.
		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			new TransmissionTemplate().setTransmissionType(2);

			// The task and message IDs identify the pushed message for the feedback call below.
			// That call runs before the payload is checked, so it is sent even for a null or
			// non-JSON payload.
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

				// 第三方回执调用接口
				boolean result = PushManager.getInstance().sendFeedbackMessage(
						context, taskid, messageid, 90001);

				// The result is only logged; a failed receipt does not stop the page from opening.
				System.out.println("第三方回执接口调用"
						+ (result ? "成功" : "失败"));

			if (payload != null) {
				// Bytes are decoded with the platform default charset.
				String data = new String(payload);
				try {
					getuiModle = GsonUtils.gson.fromJson(data, GetuiModle.class);
				} catch (JsonSyntaxException e) {
					// 不是 JSON 的透传内容不打开网页
					break;
				}
				Intent startIntent = new Intent();
				startIntent.setClass(context.getApplicationContext(), WebGeTuiActivity.class);
				// The application context is not an Activity, so starting an activity from it
				// needs FLAG_ACTIVITY_NEW_TASK.
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startIntent.putExtra("URL", getuiModle.getUrl());
				startIntent.putExtra("TITLE" , getuiModle.getTitle());
				context.getApplicationContext().startActivity(startIntent);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			 String cid = bundle.getString("clientid");
			 // Set to null if the broadcast lacks a "clientid" extra.
			 CURRENT_CID = cid;
			break;

		 default:
		 break;
	    }
	}
	
	private void showNotification(Context context){
		Intent contentIntent = new Intent(context, WebGeTuiActivity.class);
		contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		contentIntent.putExtra("URL", getuiModle.getUrl());
		contentIntent.putExtra("TITLE", getuiModle.getTitle());
		PendingIntent pendContentIntent = PendingIntent.getActivity(context, 0, contentIntent, 0);
		
		Notification mNotification = new Notification();
		// 设置图标
		mNotification.icon = R.drawable.icon;
		
		mNotification.when = System.currentTimeMillis();
		
		// 設置狀態欄文字
		String msgString = "接收到了一条通知";
		mNotification.tickerText = msgString;
		
		// 点击后自动清除
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.setLatestEventInfo(context, "新消息", "点击查看详细内容",
				pendContentIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 发送状态通知
		mNotificationManager.notify(0, mNotification);
	}
	
}
