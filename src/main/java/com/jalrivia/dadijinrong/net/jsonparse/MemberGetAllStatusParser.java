/*
 * Parses the response string into one MemberGetAllStatusModel holding the nameauth, bindcard,
 * paypwd and turespwd values from data.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.MemberGetAllStatusModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberGetAllStatusParser {
	
	public static List<MemberGetAllStatusModel> getAllStatus(String result,List<MemberGetAllStatusModel> g_list){
		MemberGetAllStatusModel getAllStatusModel;
		try {
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			JSONObject jobj = jobject.getJSONObject("data");
			
	        getAllStatusModel = new MemberGetAllStatusModel();
	        
	        getAllStatusModel.setNameauth(jobj.getString("nameauth"));
	        getAllStatusModel.setBindcard(jobj.getString("bindcard"));
	        getAllStatusModel.setPaypwd(jobj.getString("paypwd"));
	        getAllStatusModel.setTurespwd(jobj.getString("turespwd"));
	        // The model is appended only when all four keys are present; otherwise the list is
	        // returned untouched after the stack trace is printed.
	        g_list.add(getAllStatusModel);
			
		} catch(JSONException e){
			e.printStackTrace();
		}
		return g_list;
		
	}
}
