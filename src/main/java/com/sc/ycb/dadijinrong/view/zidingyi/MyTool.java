/*
 * Static helpers returning the screen width and height in pixels from an Activity's default
 * display, or fixed fallbacks.
 */
package com.sc.ycb.dadijinrong.view.zidingyi;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

public class MyTool{
	private static Display display;
	public static int getWidth(Context baseActivity){
		// The fallback is returned for null, for a Context that is not an Activity (the cast
		// throws and is swallowed), or any other failure.
		int  width=480;
		if(baseActivity!=null){
			try{
				display=((Activity) baseActivity).getWindowManager().getDefaultDisplay();
				width=display.getWidth();
			}catch (Exception e) {}
		}
		return width;
	}
	public static int getHight(Context baseActivity){
		int  hight=850;
		if(baseActivity!=null){
			try{
				display=((Activity) baseActivity).getWindowManager().getDefaultDisplay(); 
				hight=display.getHeight();
			}catch (Exception e) {}
		}
		return hight;
	}

}
