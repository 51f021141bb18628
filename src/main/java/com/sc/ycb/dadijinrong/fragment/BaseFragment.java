/*
 * Fragment base whose subclasses each implement getNetData to load their own data.
 */
package com.sc.ycb.dadijinrong.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	/**
	 * 子类加载数据
	 */
	public abstract void getNetData();

}
