/*
 * Reads the account totals, nickname and avatar from the data object of an already parsed response
 * into a MemberGetAllInfoModel.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.MemberGetAllInfoModel;

import org.json.JSONObject;

public class MemberGetAllInfoParser {
	/**
	 * Unlike the other parsers it catches nothing: a missing required key throws JSONException to
	 * the caller instead of returning a partial result.
	 */
	public static MemberGetAllInfoModel getAllInfo(JSONObject jobject)throws Exception{
			
			jobject.getString("error");
			jobject.getString("message");
			JSONObject jobj = jobject.getJSONObject("data");
			
			
	        MemberGetAllInfoModel getallinformodel = new MemberGetAllInfoModel();
	        
	        getallinformodel.setBalance(jobj.getString("balance"));
	        getallinformodel.setFreezes_amount(jobj.getString("freezes_amount"));
	        getallinformodel.setAllincome(jobj.getString("allincome"));
	        getallinformodel.setDueincome(jobj.getString("dueincome"));
	        getallinformodel.setPrincipal(jobj.getString("principal"));
	        getallinformodel.setTotal(jobj.getString("total"));
	        getallinformodel.setNickname(jobj.getString("nickname"));
	        getallinformodel.setHeadpic(jobj.getString("headpic"));
	        // optString lets identity be absent without failing the whole parse, unlike the
	        // getString calls above.
	        getallinformodel.setIdentity(jobj.optString("identity"));
		
	        return getallinformodel;
	}
	
}
