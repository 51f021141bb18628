/*
 * Parses the response string for one holding record into a MemberProductRecordModel. The model
 * covers order number, invested and earned totals, rate, product and category names, interest
 * start and end, finish flag, ratio, pay time, agreement and loan.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import android.util.Log;

import com.sc.ycb.dadijinrong.model.MemberProductRecordModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemeberProductRecordParser {
	public static List<MemberProductRecordModel> getMemberProductRecordParse(String result,List<MemberProductRecordModel> mpr_list){
		MemberProductRecordModel mprModle ;
		try{
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			// Here data is a single object, not an array, so at most one model is appended even
			// though a list is returned.
			JSONObject neirong = jobject.getJSONObject("data");
            
				mprModle = new MemberProductRecordModel();

				mprModle.setM_id(neirong.getString("m_id"));
				mprModle.setOrdernum(neirong.getString("ordernum"));
				mprModle.setTotal_income(neirong.getString("total_income"));
				mprModle.setTotal_invest(neirong.getString("total_invest"));
				mprModle.setAnnualised(neirong.getString("annualised"));
				mprModle.setPname(neirong.getString("pname"));
				mprModle.setPtitle(neirong.getString("ptitle"));
				mprModle.setDateline(neirong.getString("dateline"));
				mprModle.setInterestbegin(neirong.getString("interestbegin"));
				mprModle.setInterestend(neirong.getString("interestend"));
				mprModle.setIs_finish(neirong.getString("is_finish"));
				mprModle.setPc_id(neirong.getString("pc_id"));
				mprModle.setPc_name(neirong.getString("pc_name"));
				mprModle.setRatio(neirong.getString("ratio"));
				mprModle.setPaytime(neirong.getString("paytime"));
				mprModle.setAgreement(neirong.getString("agreement"));
				mprModle.setLoan(neirong.getString("loan"));
				
				
				Log.i("\u037c\u01acpath", mprModle.getAgreement());
				
				// The model is added only after all seventeen keys parse; any missing key leaves
				// the list unchanged.
				mpr_list.add(mprModle);
			
			
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mpr_list;
		
	}
}
