/*
 * Builds ProductListModel entries from the data.productlist array of a product list response
 * string, each with ids, amounts, rate, term, names, dates, amount limits and percent. The
 * caller's list is extended in array order and returned, so a list that already holds items keeps
 * them ahead of the new ones.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import android.util.Log;

import com.sc.ycb.dadijinrong.model.ProductListModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表页面的解析类，找出产品的名字、简介等
 *
 */
public class ProductCategoryProductlistParser {

	public static List<ProductListModel> getCategoryProductlistParse(String result,List<ProductListModel> pcpl_list){
		ProductListModel pcplModle;
		try{
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			JSONObject jobj = jobject.getJSONObject("data");
            // productlist is read from inside data, not from the top level; if either key is
            // absent, nothing is added.
            JSONArray jobbject = jobj.getJSONArray("productlist");
            
			for (int i = 0; i < jobbject.length(); i++) {
				JSONObject neirong = jobbject.getJSONObject(i);

				pcplModle = new ProductListModel();

				pcplModle.setP_id(neirong.getString("p_id"));
				pcplModle.setPc_id(neirong.getString("pc_id"));
				pcplModle.setAllamount(neirong.getString("allamount"));
				pcplModle.setAnnualised(neirong.getString("annualised"));
				pcplModle.setInvestlimit(neirong.getString("investlimit"));
				pcplModle.setPname(neirong.getString("pname"));
				pcplModle.setPtitle(neirong.getString("ptitle"));
				pcplModle.setDateline(neirong.getString("dateline"));
				pcplModle.setOnlinetime(neirong.getString("onlinetime"));
				pcplModle.setSubscribebegin(neirong.getString("subscribebegin"));
				pcplModle.setPc_name(neirong.getString("pc_name"));
				pcplModle.setMinimum_amount(neirong.getString("minimum_amount"));
				pcplModle.setMaximum_amount(neirong.getString("maximum_amount"));
				pcplModle.setPercent(neirong.getString("percent"));
				Log.i("\u037c\u01acpath", pcplModle.getP_id());
				
				// All fourteen keys must be present; the first element lacking one stops the loop
				// and leaves earlier entries appended.
				pcpl_list.add(pcplModle);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return pcpl_list;
		
	}
	
}
