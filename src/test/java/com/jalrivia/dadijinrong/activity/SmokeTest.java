package com.jalrivia.dadijinrong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.webkit.WebView;

import com.sc.ycb.dadijinrong.utils.ConstantsUrl;

public class SmokeTest extends AppTestBase {
	@Test
	public void agreementPageLoadsItsUrl() {
		Intent intent = new Intent().putExtra("url", ConstantsUrl.URL_xieyi_Register).setFlags(1);
		WebXieYiActivity a = Robolectric.buildActivity(WebXieYiActivity.class, intent).setup().get();
		WebView web = (WebView) a.findViewById(R.id.web_xieyi);
		assertEquals(server.url() + "api/Help/regament", shadowOf(web).getLastLoadedUrl());
	}
}
