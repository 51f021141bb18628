/*
 * Wraps a single GestureDrawline and keeps it square. onMeasure takes the offered width as both
 * sides and measures the child exactly to that size, and onLayout gives the child the whole
 * bounds. The constructor passes the verify flag, the hashed password and the callback through
 * unchanged, and clearDrawlineState forwards to the child.
 */
package com.nornevel.fund.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 手势密码容器：放在页面的容器里，保持正方形，内含 3×3 点阵的连线层
 */
public class GestureContentView extends ViewGroup {
	private GestureDrawline gestureDrawline;

	/**
	 * @param isVerify 是否为校验模式，是则把所画密码的散列与 passWord 比对
	 * @param passWord 校验模式下正确密码的散列（PreferenceManager.hashPassWord）
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
		addView(gestureDrawline);
	}

	/**
	 * 把手势区加到指定的父布局中
	 */
	public void setParentView(ViewGroup parent) {
		// The height is WRAP_CONTENT, but onMeasure still sets it equal to the width.
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is ignored. For example, a width of 900px gives a 900×900 view, so the child's
		// dots each get a 300px cell.
		int size = MeasureSpec.getSize(widthMeasureSpec);
		int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		gestureDrawline.measure(spec, spec);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The child fills this view's own bounds, converted to local coordinates.
		gestureDrawline.layout(0, 0, r - l, b - t);
	}

	/**
	 * 延时清除手势连线，delayTime 毫秒内保留（错误的）连线
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}
}
