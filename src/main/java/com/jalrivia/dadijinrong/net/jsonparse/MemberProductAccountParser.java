/*
 * Parses the held-contract response string, whose data is an array, into
 * MemberProductAccountsModel entries with pay time, principal, accrual, finish flag and total
 * gain.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import android.util.Log;

import com.sc.ycb.dadijinrong.model.MemberProductAccountsModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberProductAccountParser {
	/**
	 * 会员中心持有合约页面的解析类
	 */
	public static List<MemberProductAccountsModel> getProductAccountParse(String result,List<MemberProductAccountsModel> mpa_list){
		MemberProductAccountsModel mpaModle ;
		try{
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			// getJSONArray fails if data is an object, so such a response adds nothing.
			JSONArray jobj = jobject.getJSONArray("data");
            
			// Each element yields one model, appended in order; a JSON error mid-array keeps the
			// models added so far and drops the rest.
			for (int i = 0; i < jobj.length(); i++) {
				JSONObject neirong = jobj.getJSONObject(i);

				mpaModle = new MemberProductAccountsModel();

				mpaModle.setPaytime(neirong.getString("paytime"));
				mpaModle.setPrincipal(neirong.getString("principal"));
				mpaModle.setAccrual(neirong.getString("accrual"));
				mpaModle.setIs_finish(neirong.getString("is_finish"));
				mpaModle.setAllgain(neirong.getString("allgain"));
				Log.i("\u037c\u01acpath", mpaModle.getIs_finish());
				mpa_list.add(mpaModle);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mpa_list;
		
	}
}
