/*
 * Reads province and city rows from the database that DBManager opens, and turns each row into a
 * ProvinceBean or CityBean. Each query opens the database, walks its cursor to the end, then
 * closes both the cursor and the database before returning, so nothing stays open between calls.
 * The city query filters by the p_id of a province, which is how the two lists connect.
 */
package com.sc.ycb.dadijinrong.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sc.ycb.dadijinrong.model.CityBean;
import com.sc.ycb.dadijinrong.model.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

	/**
	 * Handle from the latest query; it is already closed when a method returns.
	 */
	private SQLiteDatabase db;

	private Context context;

	DBManager manager;

	public static final String TABLE_PROVINCE = "TABLE_PROVINCE";
	public static final String TABLE_CITY = "TABLE_CITY";

	public DBHelper(Context context) {
		this.context = context;
		manager = new DBManager(context);
	}

	// 从省市表中，查询所有的省的信息
	public List<ProvinceBean> querryAllProvinceFromTable() {
		db = manager.openDatabase();
		// 查询省表的全部记录
		Cursor c = db.query(TABLE_PROVINCE, null, null, null, null, null, null);
		// An empty table gives an empty list, never null.
		List<ProvinceBean> list = new ArrayList<ProvinceBean>();
		while (c.moveToNext()) {
			int p_id = c.getInt(c.getColumnIndex("p_id"));
			String p_name = c.getString(c.getColumnIndex("p_name"));
			String p_code = c.getString(c.getColumnIndex("p_code"));

			ProvinceBean bean = new ProvinceBean(p_id, p_name, p_code);
			list.add(bean);
		}
		c.close();
		db.close();
		return list;
	}

	// 从省市表中，根据省的信息，查询城市的数据
	public List<CityBean> querryCitysWithProvinceFromTable(ProvinceBean province) {
		db = manager.openDatabase();

		// Selection built from the id, e.g. id 3 gives p_id=3.
		Cursor c = db.query(TABLE_CITY, null, "p_id=" + province.getP_id(),
				null, null, null, null);
		List<CityBean> list = new ArrayList<CityBean>();
		while (c.moveToNext()) {
			int c_id = c.getInt(c.getColumnIndex("c_id"));
			String p_name = c.getString(c.getColumnIndex("p_name"));
			String p_id = c.getString(c.getColumnIndex("p_id"));
			String c_name = c.getString(c.getColumnIndex("c_name"));
			String c_code = c.getString(c.getColumnIndex("c_code"));
			CityBean bean = new CityBean(c_id, p_id, p_name, c_name, c_code);
			list.add(bean);
		}
		c.close();
		db.close();
		return list;
	}

}
