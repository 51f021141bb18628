/*
 * Wraps a list of MyEnjoyModel entries; the getter returns the same list object it holds, not a
 * copy.
 */
package com.sc.ycb.dadijinrong.model;

import java.util.ArrayList;

public class MyEnjoyListModel {
	private ArrayList<MyEnjoyModel> data;

	public ArrayList<MyEnjoyModel> getData() {
		return data;
	}

	public void setData(ArrayList<MyEnjoyModel> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MyEnjoyListModel [data=" + data + "]";
	}

}
