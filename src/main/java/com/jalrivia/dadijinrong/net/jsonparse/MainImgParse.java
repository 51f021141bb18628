/*
 * Builds the home page carousel and product lists from a response object whose data holds an img
 * array and a pro array. Both methods append to the list the caller passes in and return that same
 * list, so calling one twice with one list duplicates entries. A JSON error stops the loop and is
 * only printed, and items parsed before it stay in the list.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.MainImgModle;
import com.sc.ycb.dadijinrong.model.MainProductModle;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于首页图片解析用
 *
 */
public class MainImgParse {
	/**
	 * 返回首页的轮播图
	 */
	public static List<MainImgModle> getMainImageParse(JSONObject jobject,List<MainImgModle> image_list){
		MainImgModle mImgModle ;
		try{
			
			JSONObject jsonObject = jobject.getJSONObject("data");
			
			JSONArray imgArr = jsonObject.getJSONArray("img");
			for(int i = 0;i <imgArr.length();i++){
				JSONObject jobbject = imgArr.getJSONObject(i);
				mImgModle = new MainImgModle();
				// Only the image path gets the INDEX_IMG_URL prefix, so path a.jpg becomes
				// INDEX_IMG_URL followed by a.jpg; the click url is stored as sent.
				mImgModle.setImgPth(ConstantsUrl.INDEX_IMG_URL+jobbject.getString("path"));
				mImgModle.setUrl(jobbject.getString("url"));
				image_list.add(mImgModle);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return image_list;
	}
	
	/**
	 * 返回 产品列表的解析类
	 */
	public static List<MainProductModle> getMainProductParse(JSONObject jobject,List<MainProductModle> product_list){
		
		try{
			
			JSONObject jsonObject = jobject.getJSONObject("data");
			
			JSONArray proArr = jsonObject.getJSONArray("pro");
			for(int i = 0;i <proArr.length();i++){
				
				JSONObject jobbject = proArr.getJSONObject(i);
				
				String p_id         =jobbject.getString("p_id");
				String months       =jobbject.getString("months");
				String pc_name      =jobbject.getString("pc_name");
				String annualised   =jobbject.getString("annualised");
				String remainamount =jobbject.getString("remainamount");
				String allamount    =jobbject.getString("allamount");
				String ptitle       =jobbject.getString("ptitle");
				String tag          =jobbject.getString("tag");              
				String maximum_amount=jobbject.getString("maximum_amount");
				String pname        =jobbject.getString("pname");            
				String minimum_amount=jobbject.getString("minimum_amount");
				String percent      =jobbject.getString("percent");  
				String hot      =jobbject.getString("hot");   
				
				// Arguments follow the constructor's order, which differs from the read order:
				// pc_name comes before months, and percent comes before allamount.
				MainProductModle products = new MainProductModle(p_id, pc_name, months, annualised,
						remainamount, percent, allamount, ptitle, tag, maximum_amount, pname, minimum_amount,hot);
				
				product_list.add(products);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return product_list;
	}
}
