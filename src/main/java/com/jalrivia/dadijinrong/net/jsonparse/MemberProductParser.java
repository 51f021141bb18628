/*
 * Turns the member center home response string into MemberProductModel entries, one per element of
 * its data array. Each entry carries the product titles, category name, invested and earned
 * totals, rate, term, date, i_id and gain.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import android.util.Log;

import com.sc.ycb.dadijinrong.model.MemberProductModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员中心首页的数据解析
 *
 */
public class MemberProductParser {
	public static List<MemberProductModel> getMemberProductParse(String result,List<MemberProductModel> mp_list){
		MemberProductModel mpModle ;
		try{
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			
			
			
			// data must be an array; if it is missing or not an array, the list is returned as
			// passed in.
			JSONArray jobj = jobject.getJSONArray("data");
            
			for (int i = 0; i < jobj.length(); i++) {
				JSONObject neirong = jobj.getJSONObject(i);

				mpModle = new MemberProductModel();

				mpModle.setDateline(neirong.getString("dateline"));
				mpModle.setPtitle(neirong.getString("ptitle"));
				mpModle.setPname(neirong.getString("pname"));
				mpModle.setPc_name(neirong.getString("pc_name"));
				mpModle.setTotal_invest(neirong.getString("total_invest"));
				mpModle.setTotal_income(neirong.getString("total_income"));
				mpModle.setAnnualised(neirong.getString("annualised"));
				mpModle.setInvestlimit(neirong.getString("investlimit"));
				mpModle.setDateline(neirong.getString("dateline"));
				mpModle.setI_id(neirong.getString("i_id"));
				mpModle.setGain(neirong.getString("gain"));
				
				
				
				Log.i("\u037c\u01acpath", mpModle.getPc_name());
				
				// Entries are appended in array order; an element missing any key ends the loop
				// and keeps the earlier entries.
				mp_list.add(mpModle);
			}
			
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mp_list;
		
	}
}
