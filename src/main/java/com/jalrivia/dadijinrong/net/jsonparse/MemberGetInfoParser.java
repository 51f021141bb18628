/*
 * Extracts one deal type's name and mark from the response string into a
 * MemberGetInfoDealtypeModel appended to the caller's list.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.MemberGetInfoDealtypeModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于交易类型的解析
 *
 */
public class MemberGetInfoParser {
	public static List<MemberGetInfoDealtypeModel> getInforDealtype(String result,List<MemberGetInfoDealtypeModel> g_list){
		
		try {
			
			
			
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			JSONObject jobj = jobject.getJSONObject("data");
			
	        MemberGetInfoDealtypeModel getInforDealtypemodel = new MemberGetInfoDealtypeModel();
	        
	        JSONObject neirong = jobj.getJSONObject("dealtype");
	        // Only the entry keyed 1 under dealtype is read, so with entries 1 and 2 the second is
	        // ignored; a missing 1 leaves the list unchanged.
	        JSONObject neirong1 = neirong.getJSONObject("1");
	        
	        getInforDealtypemodel.setTname(neirong1.getString("tname"));
	        getInforDealtypemodel.setMark(neirong1.getString("mark"));
			
	        
	        g_list.add(getInforDealtypemodel);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return g_list;
		
	}
}
