/*
 * Builds and shows a dialog whose body stacks one full-width image for each entry in pics, each
 * loaded by Glide from ConstantsUrl.INDEX_IMG_URL followed by the entry's string form. Both button
 * handlers dismiss the dialog and then cast ctx, so ctx must be a MyEnjoySuccessActivity or the
 * click throws ClassCastException.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jalrivia.dadijinrong.activity.MyEnjoySuccessActivity;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;

/**
 * 邀请好友对话框：标题、活动规则图片和两个按钮，
 * 左按钮回调页面的 doSomething()，右按钮回调 doSomething2()
 */
public class AlertDialogs {

	public static void alertDialog(final Activity ctx, String title, String leftText,
			String rightText, String no, String resh, Object[] pics) {
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (pics != null) {
			for (Object pic : pics) {
				ImageView iv = new ImageView(ctx);
				// Lets the image height follow the loaded picture's aspect ratio at full width.
				iv.setAdjustViewBounds(true);
				layout.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				Glide.with(ctx).load(ConstantsUrl.INDEX_IMG_URL + pic).into(iv);
			}
		}
		// Back key and outside taps cannot close it; only the two buttons can.
		AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle(title).setView(layout)
				.setCancelable(false)
				.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						((MyEnjoySuccessActivity) ctx).doSomething();
					}
				}).setPositiveButton(rightText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						((MyEnjoySuccessActivity) ctx).doSomething2();
					}
				}).create();
		dialog.show();
	}
}
