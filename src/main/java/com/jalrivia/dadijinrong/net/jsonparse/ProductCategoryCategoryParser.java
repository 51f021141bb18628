/*
 * Reads the product categories from data.category in a product list response string. It creates
 * one ProductCategoryModle per element with its id, name, minimum and maximum amount and tag.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import android.util.Log;

import com.sc.ycb.dadijinrong.model.ProductCategoryModle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表页面的解析类、找出产品的类别
 *
 */
public class ProductCategoryCategoryParser {
	
	public static List<ProductCategoryModle> getCategoryParse(String result,List<ProductCategoryModle> pcc_list){
		ProductCategoryModle pccModle ;
		try{
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			JSONObject jobj = jobject.getJSONObject("data");
            // category must be an array under data; a missing data or category throws before any
            // model is created.
            JSONArray jobbject = jobj.getJSONArray("category");
            
			for (int i = 0; i < jobbject.length(); i++) {
				JSONObject neirong = jobbject.getJSONObject(i);

				pccModle = new ProductCategoryModle();

				pccModle.setPc_id(neirong.getString("pc_id"));
				pccModle.setPc_name(neirong.getString("pc_name"));
				pccModle.setMinimum_amount(neirong.getString("minimum_amount"));
				pccModle.setMaximum_amount(neirong.getString("maximum_amount"));
				pccModle.setTag(neirong.getString("tag"));
				Log.i("\u037c\u01acpath", pccModle.getTag());
				
				// Models are appended in array order to the caller's list; a failing element keeps
				// the earlier models.
				pcc_list.add(pccModle);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return pcc_list;
		
	}
}
