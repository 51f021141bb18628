/*
 * Parses the raw login response string into a LoginModel filled from the fields of its data
 * object.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.LoginModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser {
	public static LoginModel getLogin(String result){
		LoginModel lm = new LoginModel();
		try {
			JSONObject jobject = new JSONObject(result);
			// The error and message values are discarded; these calls only make parsing fail when
			// either key is absent.
			jobject.getString("error");
			jobject.getString("message");
			JSONObject jobj = jobject.getJSONObject("data");
			
			lm.setM_id(jobj.getString("m_id"));
			lm.setF_id(jobj.getString("f_id"));
			lm.setMobile(jobj.getString("mobile"));
			lm.setNickname(jobj.getString("nickname"));
			lm.setStatus(jobj.getString("status"));
			lm.setM_number(jobj.getString("m_number"));
			lm.setIs_auth(jobj.getString("is_auth"));
			lm.setIs_binding(jobj.getString("is_binding"));
			lm.setLock_time(jobj.getString("lock_time"));
			lm.setDateline(jobj.getString("dateline"));
			lm.setTurespwd(jobj.getString("turespwd"));
			
		} catch (JSONException e) {
			// Clearing lm means the caller gets null, never a half-filled model, when any key is
			// missing or the text is not JSON.
			lm = null;
			e.printStackTrace();
		}
		return lm;
	}
	
}
