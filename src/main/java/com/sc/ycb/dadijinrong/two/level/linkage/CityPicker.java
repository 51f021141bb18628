/*
 * Province-city two-level picker built from two PickerView wheels, both filled from the local
 * DBHelper tables. The constructor loads all provinces and fills the city wheel for the first one,
 * then wires two listeners. A province change reloads the cities and reports the first of them; a
 * city change reports that city. The callback registered with setCity receives the province name,
 * city name and city code. currentP and cityList are shared by both listeners, and loadCitys must
 * run before selectCity so that the index refers to the right list.
 */
package com.sc.ycb.dadijinrong.two.level.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalrivia.dadijinrong.activity.R;
import com.sc.ycb.dadijinrong.db.DBHelper;
import com.sc.ycb.dadijinrong.model.CityBean;
import com.sc.ycb.dadijinrong.model.ProvinceBean;
import com.sc.ycb.dadijinrong.view.zidingyi.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市二级联动选择：左边选省，右边选该省的市，选择变化时回调省名、市名和市的地区码
 */
public class CityPicker extends LinearLayout {
	private PickerView provincePicker;
	private PickerView cityPicker;
	private DBHelper helper;
	private List<ProvinceBean> provinceList;
	private List<CityBean> cityList;
	/**
	 * Index in provinceList of the province whose cities are in cityList; only loadCitys sets it.
	 */
	private int currentP;
	private testCity city;

	public interface testCity {
		void cityAll(String sheng, String shi, String code);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.city_picker, this);
		provincePicker = (PickerView) findViewById(R.id.province_pv);
		cityPicker = (PickerView) findViewById(R.id.city_pv);
		helper = new DBHelper(context);
		provinceList = helper.querryAllProvinceFromTable();
		List<String> names = new ArrayList<String>();
		for (ProvinceBean bean : provinceList) {
			names.add(bean.getP_name());
		}
		provincePicker.setData(names);
		// The first province's cities are shown without reporting anything, because no callback
		// can be registered yet while the constructor runs. An empty province table makes
		// provinceList.get(0) throw here.
		loadCitys(0);

		provincePicker.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(int index, String text) {
				loadCitys(index);
				// The city wheel has just been refilled, so its first city is reported as the new
				// selection.
				selectCity(0);
			}
		});
		cityPicker.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(int index, String text) {
				selectCity(index);
			}
		});
	}

	private void loadCitys(int index) {
		currentP = index;
		cityList = helper.querryCitysWithProvinceFromTable(provinceList.get(index));
		List<String> names = new ArrayList<String>();
		for (CityBean bean : cityList) {
			names.add(bean.getC_name());
		}
		cityPicker.setData(names);
	}

	private void selectCity(int index) {
		// With no listener set, the selection is ignored; setCity can be called at any later time.
		if (city != null) {
			CityBean bean = cityList.get(index);
			city.cityAll(provinceList.get(currentP).getP_name(), bean.getC_name(), bean.getC_code());
		}
	}

	/**
	 * 当前选中的省名
	 */
	public String getCity_string() {
		return provinceList.get(currentP).getP_name();
	}

	public void setCity(testCity city) {
		this.city = city;
	}
}
