/*
 * Shows one of three investment plans on the home page carousel, chosen by the Change field (1, 3
 * or 6). One GET request fetches all three plans, parses the "data" object into a ChuJiCategory,
 * and fills the wave progress and the available and minimum amount texts from the plan that Change
 * selects. The plan buttons set Change, restyle themselves and refetch, and the invest button
 * opens the product detail screen for the selected plan. onCreateView must run before getNetData
 * because initView creates the dialog and finds the views that getNetData uses. onResume and
 * pull-to-refresh both start a fetch.
 */
package com.sc.ycb.dadijinrong.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sc.ycb.dadijinrong.httpclient.AsyncHttpClient;
import com.sc.ycb.dadijinrong.httpclient.JsonHttpResponseHandler;
import com.sc.ycb.dadijinrong.httpclient.RequestParams;
import com.sc.ycb.dadijinrong.model.ChuJiCategory;
import com.sc.ycb.dadijinrong.model.ChuJiModle;
import com.sc.ycb.dadijinrong.model.LoginModel;
import com.sc.ycb.dadijinrong.utils.ConstantsUrl;
import com.sc.ycb.dadijinrong.utils.DeviceInfo;
import com.sc.ycb.dadijinrong.utils.GsonUtils;
import com.sc.ycb.dadijinrong.utils.MoneyUtils;
import com.sc.ycb.dadijinrong.utils.PreferenceManager;
import com.sc.ycb.dadijinrong.utils.ToastUtil;
import com.sc.ycb.dadijinrong.view.zidingyi.WaveView;
import com.jalrivia.dadijinrong.activity.New_ProductDetailNewActivity;
import com.jalrivia.dadijinrong.activity.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 首页下面的 轮播 Fragment
 *  一个月盈，季富盈，双季盈共用一个Fragment， 根据  Change  来改变 三个活动
 */
public class SixFragment  extends BaseFragment {

	/**
	 * Root layout inflated in onCreateView. initView finds every child view through it, so it must
	 * be set before initView runs.
	 */
	private View view;
	/**
	 * The one-argument constructor sets this. After the no-argument constructor onCreateView
	 * takes the host activity; the dialog, toasts, network check and intents all use it.
	 */
	private Context context;
    //一个月一计划   季富盈    双季盈
	private Button button1, button2, button3;

	/**
	 * Allows only pull-from-start. A pull goes through GetDataTask, which calls getNetData.
	 */
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ScrollView mScrollView;
	//kt  期投展示
	private TextView tv_ketou, tv_qitou;
	/**
	 * Header background; each plan button sets its own drawable (s04, s03 or s02).
	 */
	private ImageView tx_tonuming;
	// 当前选中的计划：1 月富盈，3 季富盈，6 双季盈
	private  int Change=6;
	/**
	 * Plan title. Only the click handlers set it, and only when a response has already been
	 * parsed, so until then it keeps the text from the layout.
	 */
	private TextView   tv;
	private     Button  bt_ketou;
	/**
	 * Created once in initView and reused for every request: shown before the GET, then dismissed
	 * in both onSuccess and onFailure.
	 */
	private  Dialog dialog;
	private WaveView wave_view;
    /**
     * The last parsed response, holding all three plans. It is null until the first successful
     * parse. A failed parse leaves the previous value in place, and the click handlers and
     * bt_ketou read it.
     */
    private  ChuJiCategory  chuJiCategory;

	public SixFragment(Context context) {
		this.context = context;

	}
	public SixFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.six, container, false);
		// Needed when the framework builds the fragment through the no-argument constructor, which
		// leaves context null.
		if (context == null) context = getActivity();
		initView();
		return view;
	}

	private void initView() {
		tv= (TextView) view.findViewById(R.id.tv_title);
		button1 = (Button) view.findViewById(R.id.bt_month1);
		button2 = (Button) view.findViewById(R.id.bt_month2);
		button3 = (Button) view.findViewById(R.id.bt_month3);
		bt_ketou= (Button) view.findViewById(R.id.bt_ketou);

	     wave_view = (WaveView) view.findViewById(R.id.wave_view);
		//可投金额
		tv_ketou = (TextView) view.findViewById(R.id.tv_ketou);
		// 期投
		tv_qitou = (TextView) view.findViewById(R.id.tv_qitou);
		//你的头背景图切换
		tx_tonuming= (ImageView) view.findViewById(R.id.tx_tonuming);
		mPullRefreshScrollView=(PullToRefreshScrollView)view.
				findViewById(R.id.pull_refresh_scrollview_lib);
		// Only a downward pull from the top starts a refresh.
		mPullRefreshScrollView.setMode(Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new GetDataTask().execute();
			}});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		// Change starts at 6, so the third button gets the selected (white) style to match it
		// before any click.
		button3.setTextColor(Color.WHITE);

		// getNetData depends on this dialog, so initView must finish before the first fetch in
		// onResume.
		dialog = ToastUtil.getDialog(context);
		ToastUtil.setDialogText(dialog, "加载中...");

		setOnClick();
	}
	@Override
	public void getNetData() {
            // With no network it only shows a toast. The dialog is never shown, so there is
            // nothing to dismiss.
            if (!DeviceInfo.isNetworkAvailable(context)) {
			    ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
            } else {
            dialog.show();
            // 第一步就是网络请求的参数 URL +  RequestParams

            final AsyncHttpClient client = new AsyncHttpClient();

            final RequestParams params = new RequestParams();
            // The device IMEI from DeviceInfo is the only query parameter.
            params.add("device", DeviceInfo.getIMEI(context));

            client.get(ConstantsUrl.ChuJi_JiHua, params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              final JSONObject response) {

                            dialog.dismiss();
                            Log.i("tag", String.valueOf(response));
                            if (null != response) {
                                try {
                                    // getInt throws if "error" is missing, and the catch below
                                    // handles that. Only 0 counts as success.
                                    int error = response.getInt("error");
                                    if (error == 0) {
                                        String json = response
                                                .getString("data");

                                        //Gson  解析    GsonUtils 具体用法看工具类

                                       chuJiCategory = GsonUtils.gson
                                                .fromJson(json,
                                                        ChuJiCategory.class);

                                        if (Change==1) {
                                        // The wave shows 100 when nothing is left to invest and 50
                                        // otherwise. For example, "0" parses to 0 and gives 100,
                                        // and "12000" gives 50. A non-numeric amount throws
                                        // NumberFormatException into the catch.
                                        wave_view.setProgress( Float.parseFloat(chuJiCategory.getCJ1().getAllamount()) == 0 ? 100 : 50);
                                        }else{
                                        // With Change 3 this reads CJ3; any other value reads CJ6.
                                        wave_view.setProgress( Float.parseFloat((Change == 3 ? chuJiCategory.getCJ3() : chuJiCategory.getCJ6()).getAllamount()) == 0 ? 100 : 50);
                                        }

                                        // The click handlers only ever set 1, 3 or 6, so exactly
                                        // one of these three branches runs.
                                        if (Change == 1) {
                                            setTextView(chuJiCategory.getCJ1());
                                        }
                                        if (Change== 6) {
                                              setTextView(chuJiCategory.getCJ6());
                                        }
                                        if (Change == 3) {
                                            setTextView(chuJiCategory.getCJ3());
                                        }

                                    } else {
                                        // The server reported an error, so its "message" text is
                                        // shown as it is.
                                        ToastUtil.showToast( context, response.optString("message"));
                                    }
                                } catch (Exception e) {
                                    // Covers JSON key errors, number parsing and null plan
                                    // entries. The dialog was already dismissed above, so only the
                                    // toast remains.
                                    e.printStackTrace();
                                    ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                                }
                            }
                            super.onSuccess(statusCode, headers, response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable, JSONObject errorResponse) {
                            // The dialog must be dismissed here as well, or it stays on screen
                            // after a failed request.
                            dialog.dismiss();
                            ToastUtil.showToast(context, "网络连接失败!请检查您的网络设置!");
                            super.onFailure(statusCode, headers, throwable,
                                    errorResponse);
                        }

                    });
        }
	}

	/**
	 *  数据处理展示
	 *                   @param management
	 */
	private void setTextView(ChuJiModle management) {
		// The user is read on every call, so a login or logout shows up on the next fetch.
		PreferenceManager preferenceManager = new PreferenceManager(context);
		LoginModel me = preferenceManager.getUser();
		// A user counts as logged in only when the model exists and its m_id is non-empty.
		// Otherwise the amount is hidden behind a prompt.
		if (me!=null && !TextUtils.isEmpty(me.getM_id())){
			tv_ketou.setText(Html.fromHtml("可投金额："+"<font color='#383838'>"
					+ MoneyUtils.addComma_no(management.getAllamount())+"元"+"</font>"));
			// This is a plain string comparison: only exactly "0" gives the plain "0 元" text. For
			// example, "0.00" takes the formatted branch and shows a comma-formatted amount.
			// Either branch replaces the text set just above.
			if (!management.getAllamount().equals("0")){
				tv_ketou.setText(Html.fromHtml("可投金额："+"<font color='#00000'>"
						+ MoneyUtils.addComma_no(management.getAllamount())+"元"+"</font>"));
			}else {
				tv_ketou.setText("可投金额：0 元");
			}

		}else {
			tv_ketou.setText(Html.fromHtml("可投金额：" +
					"<font color='#969696'>登录后查看"+"</font>"));
		}
		// The minimum investment is shown whether or not the user is logged in.
		tv_qitou.setText(Html.fromHtml("起投："+"<font color='#383838'>"
				+ management.getMininvest()+"元"+"</font>"));

	}

	/**
	 * 设置监听
	 *
	 *
	 */
	private void setOnClick() {
		// Text colour for the unselected buttons, loaded once and shared by all three handlers.
		final ColorStateList color = getResources().getColorStateList(R.color.shityellow);

		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			     // Change is set before getNetData so that the response, when it arrives, is
			     // rendered for the newly chosen plan.
			     Change=1;
	             getNetData();
				// Until the request returns, the minimum amount and title come from the previous
				// response. With no earlier response both stay unchanged.
				if (chuJiCategory!=null) {

					ChuJiModle chujie_cj1=chuJiCategory.getCJ1();
					tv_qitou.setText(Html.fromHtml("起投："+"<font color='#00000'>"
							+ chujie_cj1.getMininvest()+"元"+"</font>"));

                   tv.setText("月富盈");

				}

				// 设置 请背景图
				tx_tonuming.setBackgroundResource(R.drawable.s04);

				// The selected button gets j01_ye and white text; the other two get j02_ye and the
				// shared colour list.
				button1.setBackgroundResource(R.drawable.j01_ye);
				button1.setTextColor(Color.WHITE);

				button2.setBackgroundResource(R.drawable.j02_ye);
				button2.setTextColor(color);

				button3.setBackgroundResource(R.drawable.j02_ye);
				button3.setTextColor(color);
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

					// Same flow as the first button, for plan 3.
					Change=3;
			        getNetData();
				if (chuJiCategory!=null) {
					ChuJiModle chujie_cj03=chuJiCategory.getCJ3();
					tv_qitou.setText(Html.fromHtml("起投："+"<font color='#00000'>"
							+ chujie_cj03.getMininvest()+"元"+"</font>"));

				tv.setText("季富盈");
          }
				// 设置 请背景图
				tx_tonuming.setBackgroundResource(R.drawable.s03);

				button2.setBackgroundResource(R.drawable.j01_ye);
				button2.setTextColor(Color.WHITE);

				button1.setBackgroundResource(R.drawable.j02_ye);
				button1.setTextColor(color);

				button3.setBackgroundResource(R.drawable.j02_ye);
				button3.setTextColor(color);

			}
		});
		button3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same flow for plan 6, the initial selection.
				Change=6;
				getNetData();

				if (chuJiCategory != null) {

					ChuJiModle chuji_cj06 = chuJiCategory.getCJ6();
					tv_qitou.setText(Html.fromHtml("起投：" + "<font color='#00000'>"
							+ chuji_cj06.getMininvest() + "元" + "</font>"));
					tv.setText("双季盈");
				}
				// 设置 请背景图
				tx_tonuming.setBackgroundResource(R.drawable.s02);

				button3.setBackgroundResource(R.drawable.j01_ye);
				button3.setTextColor(Color.WHITE);

				button1.setBackgroundResource(R.drawable.j02_ye);
				button1.setTextColor(color);

				button2.setBackgroundResource(R.drawable.j02_ye);
				button2.setTextColor(color);

			}
		});

		bt_ketou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				// Without a parsed response there is no pc_id to pass, so the user is asked to
				// refresh.
				if (chuJiCategory!=null) {
					Intent it = new Intent();

					// Passes pc_id, pname and TYPE of the plan that Change selects.
					if (Change == 1) {
						it.putExtra("pc_id",chuJiCategory.getCJ1().getPc_id());
						it.putExtra("pname",chuJiCategory.getCJ1().getPname());
						it.putExtra("TYPE",chuJiCategory.getCJ1().getType());
					}
					if (Change== 6) {
						it.putExtra("pc_id",chuJiCategory.getCJ6().getPc_id());
						it.putExtra("pname",chuJiCategory.getCJ6().getPname());
						it.putExtra("TYPE",chuJiCategory.getCJ6().getType());
					}
					if (Change == 3) {
						it.putExtra("pc_id",chuJiCategory.getCJ3().getPc_id());
						it.putExtra("pname",chuJiCategory.getCJ3().getPname());
						it.putExtra("TYPE",chuJiCategory.getCJ3().getType());
					}
					// context is used here because a fragment built with the no-argument
					// constructor only gets it in onCreateView.
					it.setClass(context, New_ProductDetailNewActivity.class);
					startActivity(it);
				}else{
					ToastUtil.showToast(context,"请刷新!获取数据");
				}

			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first fetch happens here rather than in initView, and every later resume fetches
		// again.
		getNetData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onStart() {
		super.onStart();

	}
	/**
	 * onPostExecute calls getNetData on the main thread and then ends the refresh animation right
	 * away, without waiting for the response.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// No background work; the task only exists so that onPostExecute can run the fetch.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// 刷新网络数据
			getNetData();
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
