/*
 * Parses a product's extra detail response string into one ProductdetailMoreModle holding the
 * introduce and case texts from data.
 */
package com.jalrivia.dadijinrong.net.jsonparse;

import com.sc.ycb.dadijinrong.model.ProductdetailMoreModle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailMoreParseer {
    public static List<ProductdetailMoreModle> getProductDetailMore(String result,List<ProductdetailMoreModle> ppdm_list) {
    	ProductdetailMoreModle ppdmm;
		try {
			JSONObject jobject = new JSONObject(result);
			jobject.getString("error");
			jobject.getString("message");
			JSONObject jobj = jobject.getJSONObject("data");
			
	        ppdmm = new ProductdetailMoreModle();
	        
	        ppdmm.setIntrpoduce(jobj.getString("introduce"));
	        // The JSON key is case, and its value goes into setCases; both keys must be present or
	        // nothing is appended.
	        ppdmm.setCases(jobj.getString("case"));
	        
	        ppdm_list.add(ppdmm);
			
			
			
		} catch(JSONException e){
			e.printStackTrace();
		}
		return ppdm_list;		
    }
	
}
