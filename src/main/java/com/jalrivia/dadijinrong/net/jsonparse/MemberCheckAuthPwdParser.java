/*
 * Parses the response string into one MemberCheckAuthPwd that combines the real name and ID from
 * data.authinfo with the account, bank name and bank code from data.bankinfo.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.MemberCheckAuthPwd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCheckAuthPwdParser {

	public static List<MemberCheckAuthPwd> getCheckAuthPwd(String result,List<MemberCheckAuthPwd> list_pwd){
		MemberCheckAuthPwd pwdmodel ;
		try {
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			JSONObject jobj = jobject.getJSONObject("data");
			
            JSONObject neirong_1 = jobj.getJSONObject("authinfo");
			
			pwdmodel = new MemberCheckAuthPwd();
			
			pwdmodel.setReal_name(neirong_1.getString("real_name"));
			pwdmodel.setReal_id(neirong_1.getString("real_id"));

 	
			JSONObject neirong_2 = jobj.getJSONObject("bankinfo");
			pwdmodel.setAccount(neirong_2.getString("account"));
			pwdmodel.setBankname(neirong_2.getString("bankname"));
			pwdmodel.setBank_code(neirong_2.getString("bank_code"));
			// The model is appended only after both sub-objects parse, so on any JSON error the
			// caller's list comes back unchanged.
			list_pwd.add(pwdmodel);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list_pwd;
		
	}
	
	
}
