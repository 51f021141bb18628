/*
 * Turns already parsed JSON objects into the AuthInfo and BankInfo models used for real-name
 * verification and bound bank card data. Each method reads fixed keys with getString and builds
 * the model only after every key has been read. If any key is missing, the method prints the stack
 * trace and returns null, so callers must check for null.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.AuthInfo;
import com.sc.ycb.dadijinrong.model.BankInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于实名认证信息和银行卡信息的解析
 *
 */
public class AuthInfoParser {
	public static AuthInfo getAuth(JSONObject jobj){
		
		AuthInfo auth = null;
		try {
			String real_name = jobj.getString("real_name");
			String real_id = jobj.getString("real_id");
			String balance = jobj.getString("balance");
			auth = new AuthInfo(real_name, real_id, balance);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return auth;
	}

	public static BankInfo getBankInfo(JSONObject jobj) {
		
		BankInfo bank = null;
		try{
			String account 		= jobj.getString("account");
			String bankname 	= jobj.getString("bankname");
			String bank_code 	= jobj.getString("bank_code");
			String no_agree 	= jobj.getString("no_agree");
			String content 		= jobj.getString("content");
			String daypay		= jobj.getString("daypay");
			String monthpay 	= jobj.getString("monthpay");
			String singopay 	= jobj.getString("singopay");
			
			// BankInfo takes no_agree as its last argument, not in the order the keys are read
			// above.
			bank = new BankInfo(account, bankname,bank_code, content, daypay, monthpay, singopay, no_agree);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return bank;
	}
}
