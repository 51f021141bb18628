/*
 * Reads the order number created by an invest request from the data object of the response string.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.ProductInvestModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资的页面解析
 *
 */
public class ProductInvestParser {
	
	/**
	 * Parses the invest response and appends one model holding only ordernum.
	 */
	public static List<ProductInvestModel> getProductInvest(String result,List<ProductInvestModel> pi_list){
		
		ProductInvestModel pim;
		try {
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			// A missing data object or ordernum key leaves the list unchanged, and the error is
			// only printed, so callers detect failure by the list not growing.
			JSONObject jobj = jobject.getJSONObject("data");
			
	        pim = new ProductInvestModel();
	        
	        pim.setOrdernum(jobj.getString("ordernum"));
	        
	        pi_list.add(pim);
			
		} catch(JSONException e){
			e.printStackTrace();
		}
		return pi_list;
		
	}
	
	

}
