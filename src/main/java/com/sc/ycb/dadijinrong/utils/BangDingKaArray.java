/*
 * Turns a JSON object whose every value is a nested bank record into a list of
 * Bank_InformationModel objects. The constructor only stores the JSON, and setBangDingKa then
 * walks its keys, reading nine string fields from each nested object into one model.
 */
package com.sc.ycb.dadijinrong.utils;

import com.sc.ycb.dadijinrong.model.Bank_InformationModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BangDingKaArray {
    JSONObject jsonObject;
    public BangDingKaArray(JSONObject jsonObject){
        this.jsonObject = jsonObject;
    }

    /**
     * Held on the instance and never cleared, so a second call to setBangDingKa appends the same
     * records again.
     */
    ArrayList<Bank_InformationModel> list = new ArrayList<>();
    public  ArrayList<Bank_InformationModel> setBangDingKa(){
        try {
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                // A missing nested object or field throws JSONException, which ends the loop and
                // returns only the records added before it.
                JSONObject jsonOb = jsonObject.getJSONObject(key);
                String banklogo = jsonOb.getString("banklogo");
                String bankname = jsonOb.getString("bankname");
                String content = jsonOb.getString("content");
                String daypay = jsonOb.getString("daypay");
                String istop = jsonOb.getString("istop");
                String level = jsonOb.getString("level");
                String monthpay = jsonOb.getString("monthpay");
                String singopay = jsonOb.getString("singopay");
                String sort = jsonOb.getString("sort");
                Bank_InformationModel model = new Bank_InformationModel(banklogo, bankname, content, daypay, istop, level, monthpay, singopay,sort);
                list.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
}
