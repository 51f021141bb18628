package com.sc.ycb.dadijinrong.view.zidingyi;

/**
 *  进度监听事件
 */
public interface OnProgressListener {
	/**
	 *进度变化事件
	 */
	public void onProgress(int progress);
	/**
	 *  进度结束事件
	 */
	public void onComplete(int i);
}
