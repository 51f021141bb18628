package com.jalrivia.dadijinrong.server;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrivia.dadijinrong.activity.R;

/**
 * The start command (not a test; left out of the normal test run): starts the stand-in server, points the app at it,
 * launches the manifest's launcher activity, lets the splash pass, taps through the guide on a first run and prints
 * each screen with the texts it shows, the home tab included. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer().start();
		System.setProperty("dadijinrong.server", server.url());
		System.out.println("stand-in server at " + server.url());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = open(launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		screen = open(shadowOf(screen).getNextStartedActivity());
		if (screen.getClass().getSimpleName().equals("WelcomeActivity")) {
			ViewPager guide = (ViewPager) screen.findViewById(R.id.viewpager);
			for (int i = 1; i < guide.getAdapter().getCount(); i++) {
				guide.setCurrentItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("  guide page " + (i + 1));
			}
			View tiyan = screen.findViewById(R.id.now_tiyan);
			System.out.println("tap \"" + ((TextView) tiyan).getText() + "\"");
			tiyan.performClick();
			screen = open(shadowOf(screen).getNextStartedActivity());
		}
		if (screen instanceof TabActivity) {
			Intent tab = shadowOf(shadowOf(((TabActivity) screen).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
			System.out.println("current tab: " + ((TabActivity) screen).getTabHost().getCurrentTabTag());
			Activity home = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab)
					.setup().get();
			for (int i = 0; i < 40; i++) { // let the server's replies arrive
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			print(home);
		}
		server.stop();
	}

	private static Activity open(Intent intent) throws Exception {
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print(a);
		return a;
	}

	private static void print(Activity a) {
		System.out.println("== screen: " + a.getClass().getSimpleName());
		texts(a.getWindow().getDecorView());
	}

	private static void texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
