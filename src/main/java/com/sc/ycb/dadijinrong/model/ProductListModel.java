/*
 * Holds one product list entry as sixteen String fields and makes it Parcelable so it can travel
 * between Android components in an Intent or Bundle. writeToParcel flattens the fields in a fixed
 * order, the static CREATOR hands the parcel to the Parcel constructor, and that constructor reads
 * them back in the same order, so the two sequences form one shared contract. The public no-arg
 * constructor plus setters is the other way to build an entry.
 */
package com.sc.ycb.dadijinrong.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductListModel implements Parcelable {
	private String p_id;
	private String pc_id;
	private String allamount;
	private String annualised;
	private String investlimit;
	private String pname;
	private String ptitle;
	private String dateline;
	private String onlinetime;
	private String subscribebegin;
	private String pc_name;
	private String minimum_amount;
	private String maximum_amount;
	private String percent;
	private String remainamount;
    private String hot;
    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }
    public String getRemainamount() {
        return remainamount;
    }

    public void setRemainamount(String remainamount) {
        this.remainamount = remainamount;
    }

	public String getP_id() {
		return p_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getPc_id() {
		return pc_id;
	}

	public void setPc_id(String pc_id) {
		this.pc_id = pc_id;
	}

	public String getAllamount() {
		return allamount;
	}

	public void setAllamount(String allamount) {
		this.allamount = allamount;
	}

	public String getAnnualised() {
		return annualised;
	}

	public void setAnnualised(String annualised) {
		this.annualised = annualised;
	}

	public String getInvestlimit() {
		return investlimit;
	}

	public void setInvestlimit(String investlimit) {
		this.investlimit = investlimit;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPtitle() {
		return ptitle;
	}

	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getOnlinetime() {
		return onlinetime;
	}

	public void setOnlinetime(String onlinetime) {
		this.onlinetime = onlinetime;
	}

	public String getSubscribebegin() {
		return subscribebegin;
	}

	public void setSubscribebegin(String subscribebegin) {
		this.subscribebegin = subscribebegin;
	}

	public String getPc_name() {
		return pc_name;
	}

	public void setPc_name(String pc_name) {
		this.pc_name = pc_name;
	}

	public String getMinimum_amount() {
		return minimum_amount;
	}

	public void setMinimum_amount(String minimum_amount) {
		this.minimum_amount = minimum_amount;
	}

	public String getMaximum_amount() {
		return maximum_amount;
	}

	public void setMaximum_amount(String maximum_amount) {
		this.maximum_amount = maximum_amount;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	/**
	 * Returning 0 reports that the parcel holds no file descriptors, which fits since every field
	 * is a String.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeString(p_id);
		parcel.writeString(pc_id);
		parcel.writeString(allamount);
		parcel.writeString(annualised);
		parcel.writeString(investlimit);
		parcel.writeString(pname);
		parcel.writeString(ptitle);
		parcel.writeString(dateline);
		parcel.writeString(onlinetime);
		parcel.writeString(subscribebegin);
		parcel.writeString(pc_name);
		parcel.writeString(minimum_amount);
		parcel.writeString(maximum_amount);
		parcel.writeString(percent);
		// remainamount and hot are written last; a new field belongs after them here and at the
		// same position in the Parcel constructor.
		parcel.writeString(remainamount);
		parcel.writeString(hot);
	}
	
	/**
	 * Android looks up this public static field by the name CREATOR to rebuild instances, so
	 * renaming it or making it non-static makes unparceling fail at runtime.
	 */
	public static final Parcelable.Creator<ProductListModel> CREATOR = new Parcelable.Creator<ProductListModel>() {

		@Override
		public ProductListModel createFromParcel(Parcel parcel) {
			return new ProductListModel(parcel);
		}

		@Override
		public ProductListModel[] newArray(int size) {
			// Returns an array of the requested length holding only nulls, used when a whole array
			// of entries is read from a parcel.
			return new ProductListModel[size];
		}
	};

	/**
	 * Declaring the Parcel constructor removes Java's implicit default one, so this explicit empty
	 * constructor is what lets callers create an entry and fill it through setters.
	 */
	public ProductListModel() {
	}

	/**
	 * Must mirror writeToParcel one for one; 16 writes there, 16 reads here.
	 */
	public ProductListModel(Parcel parcel) {
		// Reads pair with writes strictly by position: if a write were inserted after pc_id
		// without a matching read here, allamount would receive the new value, annualised would
		// receive allamount's, and every later field would shift by one.
		p_id = parcel.readString();
		pc_id = parcel.readString();
		allamount = parcel.readString();
		annualised = parcel.readString();
		investlimit = parcel.readString();
		pname = parcel.readString();
		ptitle = parcel.readString();
		dateline = parcel.readString();
		onlinetime = parcel.readString();
		subscribebegin = parcel.readString();
		pc_name = parcel.readString();
		minimum_amount = parcel.readString();
		maximum_amount = parcel.readString();
		percent = parcel.readString();
		remainamount = parcel.readString();
		hot = parcel.readString();
	}
	
	@Override
	public String toString() {
		return "ProductListModel [p_id=" + p_id + ", pc_id=" + pc_id
				+ ", allamount=" + allamount + ", annualised=" + annualised
				+ ", investlimit=" + investlimit + ", pname=" + pname
				+ ", ptitle=" + ptitle + ", dateline=" + dateline
				+ ", onlinetime=" + onlinetime + ", subscribebegin="
				+ subscribebegin + ", pc_name=" + pc_name + ", minimum_amount="
				+ minimum_amount + ", maximum_amount=" + maximum_amount
				+ ", percent=" + percent + ", remainamount=" + remainamount
                + ", hot=" + hot + "]";
	}

}
