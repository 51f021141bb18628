package com.jalrivia.dadijinrong.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.jalrivia.dadijinrong.server.Member;
import com.jalrivia.dadijinrong.server.StubServer;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;

/** Shared test base: starts the stand-in server once and points the app at it before ConstantsUrl loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String DEVICE = "device-test-1";
	protected static final StubServer server;

	static {
		try {
			server = new StubServer().start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("dadijinrong.server", server.url());
	}

	@Before
	public void setDevice() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				DEVICE);
	}

	/** Runs the main looper until the condition holds (server replies arrive on it), else fails. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("condition not reached");
	}

	/** Sends the action without its extra: the screens stay open. */
	public static void bareBroadcastKeepsOpen(String action, Activity... screens) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity a : screens) {
			assertFalse(a.isFinishing());
		}
	}

	/** A new member on the server, logged in on this device as the login screen stores it. */
	public static Member loggedIn() {
		try {
			Member m;
			synchronized (server.state) {
				m = server.state.addMember("139" + (10000000 + server.state.members.size()), "secret1");
				m.device = DEVICE;
			}
			new PreferenceManager(RuntimeEnvironment.getApplication())
					.setUser(StubServer.ok(m.loginData()).toString());
			return m;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
