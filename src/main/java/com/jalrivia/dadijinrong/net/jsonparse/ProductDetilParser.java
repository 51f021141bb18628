/*
 * Parses one product's detail response string into a ProductDetailModel and appends it to the
 * caller's list. The model holds the product's ids, total and remaining amounts, rate, term,
 * names, monthly value, amount limits, tag and percent.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.ProductDetailModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetilParser {
   public static List<ProductDetailModel> getProductDetail(String result,List<ProductDetailModel> ppd_list) {
	   ProductDetailModel ppdm;
		try {
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			// data is a single object, so at most one model is added per call.
			JSONObject jobj = jobject.getJSONObject("data");
			
	        ppdm = new ProductDetailModel();
	        
	        ppdm.setP_id(jobj.getString("p_id"));
	        ppdm.setPc_id(jobj.getString("pc_id"));
	        ppdm.setAllamount(jobj.getString("allamount"));
	        ppdm.setAnnualised(jobj.getString("annualised"));
	        ppdm.setInvestlimit(jobj.getString("investlimit"));
	        ppdm.setPname(jobj.getString("pname"));
	        ppdm.setPtitle(jobj.getString("ptitle"));
	        ppdm.setMonthly(jobj.getString("monthly"));
	        ppdm.setPc_name(jobj.getString("pc_name"));
	        ppdm.setMinimum_amount(jobj.getString("minimum_amount"));
	        ppdm.setMaximum_amount(jobj.getString("maximum_amount"));
	        ppdm.setTag(jobj.getString("tag"));
	        ppdm.setPercent(jobj.getString("percent"));
	        ppdm.setRemain_amount(jobj.getString("remain_amount"));
	        
	        // This line is reached only when all fourteen keys parse; remain_amount here has an
	        // underscore, unlike remainamount in the home page product list.
	        ppd_list.add(ppdm);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return ppd_list;
	}
}
