/*
 * Holds two text values, intrpoduce and cases, each set and read only through its plain accessor.
 */
package com.sc.ycb.dadijinrong.model;

public class ProductdetailMoreModle {
	private String intrpoduce;
	private String cases;

	public String getIntrpoduce() {
		return intrpoduce;
	}

	public void setIntrpoduce(String intrpoduce) {
		this.intrpoduce = intrpoduce;
	}

	public String getCases() {
		return cases;
	}

	public void setCases(String cases) {
		this.cases = cases;
	}
}
