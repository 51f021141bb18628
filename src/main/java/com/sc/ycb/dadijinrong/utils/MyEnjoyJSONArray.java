/*
 * Turns a JSONArray into lists of app models: setMyEnjoyModel builds one MyEnjoyModel per object,
 * setGtypeArray one GtypeModel per object, and setPics one String per element. Each method appends
 * to its own list field, which is created with the instance and never cleared. Calling the same
 * method twice on one instance therefore returns the same list with every entry in it twice. An
 * element that lacks a required key throws JSONException inside the loop, has its stack trace
 * printed and is skipped, so a result can be shorter than the array.
 */
package com.sc.ycb.dadijinrong.utils;

import com.sc.ycb.dadijinrong.model.GtypeModel;
import com.sc.ycb.dadijinrong.model.MyEnjoyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEnjoyJSONArray {
	ArrayList<MyEnjoyModel> list=new ArrayList<MyEnjoyModel>();
	ArrayList<GtypeModel> gtypeList=new ArrayList<GtypeModel>();
	ArrayList<String> picsList=new ArrayList<String>();
	/**
	 * All three methods read this array as it was given; a null array fails on the first length()
	 * call.
	 */
	JSONArray jsonArray;
	public MyEnjoyJSONArray(JSONArray jsonArray) {
		super();
		this.jsonArray=jsonArray;
	}
	/**
	 * stype picks the record shape: "YJS" also reads "returned" and uses the constructor that
	 * takes it, and any other value leaves it out. stype must not be null, because equals is
	 * called on it.
	 */
	public List<MyEnjoyModel> setMyEnjoyModel(String stype){
		for (int i = 0; i < jsonArray.length(); i++) {

			// Every key is read before the model is built, so one missing key drops the whole
			// record instead of adding a partly filled one.
			try {
				JSONObject jsonOb = jsonArray.getJSONObject(i);
				String  income = jsonOb.getString("Income");//累计收益
				String 	cangetMoney = jsonOb.getString("cangetMoney");
				String 	caninviteNum = jsonOb.getString("caninviteNum");
				String  endtime = jsonOb.getString("endtime");//还款时间
				String 	g_id = jsonOb.getString("g_id");
				String  getMoney = jsonOb.getString("getMoney");//再赚多少
				String  iid = jsonOb.getString("iid");
				String  interestbegin = jsonOb.getString("interestbegin");//开始计息时间
				String  interestend = jsonOb.getString("interestend");    //结束计息时间
				String  invest = jsonOb.getString("invest");//投资金额

				String invitedNum = jsonOb.getString("invitedNum");//已成功邀请数
				String is_finish = jsonOb.getString("is_finish");
				String ngetMoney = jsonOb.getString("ngetMoney");//继续邀请再赚
				String ninviteNum = jsonOb.getString("ninviteNum");//继续邀请
				String p_id = jsonOb.getString("p_id");
				String  starttime = jsonOb.getString("starttime");//投资时间
				String  thumbnail = jsonOb.getString("thumbnail");//投资产品缩略图
				String  title = jsonOb.getString("title");//投资产品标题
				String  total_income = jsonOb.getString("total_income");//可赚金额

				String inviteLimit = jsonOb.getString("inviteLimit");//每月累计限制邀请次数
				String ptitle=jsonOb.getString("ptitle");

				String subscribebegin=jsonOb.getString("subscribebegin");
				String inviteUrl = jsonOb.getString("inviteUrl");
				String paytime = jsonOb.getString("paytime");

				String invitePic = jsonOb.getString("invitePic");
				String inviteDesc = jsonOb.getString("inviteDesc");
				String inviteTitle = jsonOb.getString("inviteTitle");



				MyEnjoyModel model;
				if(stype.equals("YJS")){
					// Only "YJS" records need to carry this key.
					String returned=jsonOb.getString("returned");

					model = new MyEnjoyModel(  income,  cangetMoney,
							 caninviteNum,  endtime,
							 g_id,  getMoney,
							 iid,  interestbegin,
							 interestend,  invest,
							 invitedNum,  is_finish,
							 ngetMoney,  ninviteNum,
							 p_id,  starttime,
							 thumbnail,  title,
							 total_income,inviteLimit,ptitle,
							subscribebegin,inviteUrl,paytime,
							invitePic,inviteDesc,inviteTitle,returned);
				}else{
					 model= new MyEnjoyModel(  income,  cangetMoney,
							caninviteNum,  endtime,
							g_id,  getMoney,
							iid,  interestbegin,
							interestend,  invest,
							invitedNum,  is_finish,
							ngetMoney,  ninviteNum,
							p_id,  starttime,
							thumbnail,  title,
							total_income,inviteLimit,ptitle,
							subscribebegin,inviteUrl,paytime,
							invitePic,inviteDesc,inviteTitle);
				}



				list.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public List<GtypeModel> setGtypeArray() {
		for (int i = 0; i < jsonArray.length(); i++) {

			try {
				JSONObject jsonOb = jsonArray.getJSONObject(i);

				String color = jsonOb.getString("color");

				String ghnum = jsonOb.getString("ghnum");

				String iamount = jsonOb.getString("iamount");

				String id = jsonOb.getString("id");

				String income = jsonOb.getString("income");

				String name = jsonOb.getString("name");

				// The arguments are not in read order: name is passed before income.
				GtypeModel gtypeModel=new GtypeModel(color,ghnum,iamount,id,name,income);

				gtypeList.add(gtypeModel);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return gtypeList;
	}

	public List<String> setPics()
	{
		for (int i = 0; i < jsonArray.length(); i++) {

			try {
				// Elements are plain values read with getString, not objects.
				String pic = jsonArray.getString(i);
				picsList.add(pic);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return picsList;
	}
}
