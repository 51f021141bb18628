/*
 * Converts the data array of a bonus response string into MemberGetBonusModel entries, one per
 * element. The entries are appended in array order to the caller's list, which is then returned.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import android.util.Log;

import com.sc.ycb.dadijinrong.model.MemberGetBonusModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberGetBonusParser {
	public static List<MemberGetBonusModel> GetBonusParse(String result,List<MemberGetBonusModel> gb_list){
		MemberGetBonusModel GBModle;
		try {
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			// data must be an array here; an object or a missing key throws before any entry is
			// added.
			JSONArray jobj = jobject.getJSONArray("data");
			
			for (int i = 0; i < jobj.length(); i++) {
				JSONObject neirong = jobj.getJSONObject(i);

				GBModle = new MemberGetBonusModel();

				GBModle.setUb_id(neirong.getString("ub_id"));
				GBModle.setM_id(neirong.getString("m_id"));
				GBModle.setBt_name(neirong.getString("bt_name"));
				GBModle.setBt_money(neirong.getString("bt_money"));
				GBModle.setPercent(neirong.getString("percent"));
				GBModle.setIs_use(neirong.getString("is_use"));
				GBModle.setBonususe(neirong.getString("bonususe"));
				GBModle.setBonusfrom(neirong.getString("bonusfrom"));
				GBModle.setTxt(neirong.getString("txt"));
				
				Log.i("\u037c\u01acpath", GBModle.getTxt());
				
				// If a later element lacks a key, entries already appended stay in the list and
				// the remaining elements are skipped.
				gb_list.add(GBModle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gb_list;
		
	}

}
