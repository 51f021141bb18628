package com.jalrivia.dadijinrong.server.push;

import java.util.Arrays;

import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.AppMessage;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.Message;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;
import com.gexin.rp.sdk.http.IGtPush;
import com.gexin.rp.sdk.template.TransmissionTemplate;

/**
 * Example of a caller of the push server SDK copy (com.gexin.rp.sdk), run against the stand-in PushServer:
 * sends the app's push payload (a web page to open) to one client, to a list and to the whole app, asks a
 * client's status, stops a task, cancels a content id, and prints each result.
 */
public class PushExample {
	static final String APP_ID = "demoAppId", APP_KEY = "demoAppKey", MASTER_SECRET = "demoMasterSecret";

	public static void main(String[] args) throws Exception {
		PushServer server = new PushServer(APP_KEY, MASTER_SECRET).start();
		IGtPush push = new IGtPush(server.url(), APP_KEY, MASTER_SECRET);
		System.out.println("connect: " + push.connect());

		IPushResult single = push.pushMessageToSingle(message(new SingleMessage()), target("cid-1"));
		System.out.println("push to cid-1: " + single.getResponse());

		String contentId = push.getContentId(message(new ListMessage()));
		System.out.println("content id: " + contentId);
		IPushResult list = push.pushMessageToList(contentId, Arrays.asList(target("cid-1"), target("cid-2")));
		System.out.println("push to list: " + list.getResponse());

		AppMessage appMessage = message(new AppMessage());
		appMessage.setAppIdList(Arrays.asList(APP_ID));
		IPushResult app = push.pushMessageToApp(appMessage);
		System.out.println("push to app: " + app.getResponse());

		System.out.println("cid-1 status: " + push.getClientIdStatus(APP_ID, "cid-1").getResponse());
		System.out.println("stop app task " + app.getTaskId() + ": " + push.stop(app.getTaskId()));
		System.out.println("cancel content id " + contentId + ": " + push.cancelContentId(contentId));
		System.out.println("cid-1 status: " + push.getClientIdStatus(APP_ID, "cid-1").getResponse());
		push.close();
		server.stop();
	}

	/** A pass-through message carrying the page the app opens (action 10001 on the phone), kept a day offline. */
	public static <M extends Message> M message(M message) {
		TransmissionTemplate template = new TransmissionTemplate();
		template.setAppId(APP_ID);
		template.setAppkey(APP_KEY);
		template.setTransmissionType(2);
		template.setTransmissionContent("{\"url\":\"https://www.lendco.example/Special/firstAnniversary\",\"title\":\"一周年\"}");
		message.setData(template);
		message.setOffline(true);
		message.setOfflineExpireTime(24 * 3600 * 1000L);
		return message;
	}

	public static Target target(String clientId) {
		Target target = new Target();
		target.setAppId(APP_ID);
		target.setClientId(clientId);
		return target;
	}
}
