/*
 * Shows a pull-to-refresh list of past activities, loaded page by page from the server. onCreate
 * injects the views, sets up the helpers and adapter, requests page 1 and marks activity messages
 * as read in the local database. Each request puts the page index and the login phone number into
 * one encrypted query parameter. On success, page 1 replaces the shared list and later pages are
 * added to it. Pulling down resets pageIndex to 1 and pulling up adds one, and after each success
 * a one-second task ends the refresh and turns off pull-up on the last page.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Adapter.MaddenActivityAdapter;
import com.Unicom.UnicomVipClub.Bean.MaddenActiviMode;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.DBHelper;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往期活动列表
 *
 */
public class PastActivitiesActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.title_name)
	private TextView title_name;// 标题名称

	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;// 取消

	@ViewInject(R.id.tvWqhd)
	private TextView tvWqhd;// 往期活动

	@ViewInject(R.id.prlvJbActivity)
	private PullToRefreshListView prlvJbActivity;// 活动列表

	private LoadingDialog dialog;

	private CommUrl cu;
	private CryptoTools ct;

	private MaddenActivityAdapter adapter;
	/**
	 * The adapter shows this list; it is cleared only when page 1 arrives and otherwise only
	 * grows.
	 */
	private List<MaddenActiviMode> listMadden;// 活动集合
	/* 页数 */
	private int pageCount = 0;
	/* 当前页 */
	private int pageIndex = 1;

	DBHelper dbhelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.madden_activities);
		ViewUtils.inject(this);
		dbhelper = new DBHelper();
		// init must run before initList, because initList calls initDate, which needs cu and ct.
		init();
		initList();

		initListener();

		updateActivityMessageIsRead();
	}

	protected void init() {
		// The value 8 equals View.GONE, so the past-activities button is hidden on the screen that
		// already lists them.
		tvWqhd.setVisibility(8);
		title_name.setText(getResources().getString(R.string.title_pastActivity));
		cu = new CommUrl(this);
		ct = new CryptoTools(this);
	}

	protected void updateActivityMessageIsRead() {
		dbhelper.updateActivityMessageIsRead(this);
	}

	/**
	 * 往期活动列表
	 */
	protected void initDate() {

		RequestParams params = new RequestParams();
		// Builds key=value pairs with the key names from cu, encrypts the whole string, and sends
		// it as the single parameter cu.commDate; for example, a pull-up from page 1 sends
		// pageIndex=2.
		String extendParams = cu.commCode + "=" + cu.MaddenActive_PastActivity_code + "&"
				+ cu.MaddenActive_PastActivity_pageIndex + "=" + pageIndex + "&"
				+ cu.MaddenActive_GetMaddenActive_userPhone + "=" + ToolUtil.GetLoginMSISDN(this);
		params.addQueryStringParameter(cu.commDate, ct.getEncString(extendParams));

		System.out.println(cu.MaddenActiveUrl() + "?" + cu.commDate + "=" + ct.getEncString(extendParams) + "~~~wanj");

		HttpUtils client = new HttpUtils();

		client.send(HttpRequest.HttpMethod.GET, cu.MaddenActiveUrl(), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// pageIndex was raised before the request, so undoing it makes the next pull-up
				// ask for the same page again; for example, a failed page 3 leaves pageIndex at 2,
				// while page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}

				// The refresh is ended here because GetDataTask runs only after a success.
				prlvJbActivity.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				if (!"".equals(data)) {
					try {
						JSONObject js = new JSONObject(data);
						// Page 1 comes from a first load or a pull-down, so it reads pageCount and
						// clears the list to avoid duplicates; pageCount is left unchanged for
						// later pages.
						if (pageIndex == 1) {
							pageCount = js.getInt("pageCount");
							listMadden.clear();
						}
						String maddonList = js.getString("MaddenList");

						Type listType = new TypeToken<LinkedList<MaddenActiviMode>>() {
						}.getType();
						Gson gson = new Gson();
						// Gson turns the MaddenList JSON text into objects, which are then added
						// to the end of listMadden.
						List<MaddenActiviMode> maddenList = gson.fromJson(maddonList, listType);
						for (MaddenActiviMode List : maddenList) {
							listMadden.add(List);
						}

						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				// Runs after any success, even when the body is empty or JSON parsing failed, so
				// the refresh indicator always ends.
				new GetDataTask().execute();
			}

			@Override
			public void onStart() {
				super.onStart();
				// The same dialog is reused for later requests instead of being created each time.
				if (dialog == null) {
					dialog = new LoadingDialog(PastActivitiesActivity.this);
				}
				dialog.show();
			}
		});

	}

	protected void initList() {
		// BOTH allows pull-down to refresh and pull-up to load the next page.
		prlvJbActivity.setMode(Mode.BOTH);
		listMadden = new ArrayList<MaddenActiviMode>();

		prlvJbActivity.setOnRefreshListener(WoReadListener);
		adapter = new MaddenActivityAdapter(this, listMadden);
		prlvJbActivity.setAdapter(adapter);
		initDate();
	}

	protected void initListener() {
		tvCancel.setOnClickListener(this);
		tvWqhd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			// Result code 2 is set before finishing; the key event then still goes on to super.
			setResult(2);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Sleeps off the UI thread, then onPostExecute runs on the UI thread about one
				// second after the data arrives.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			prlvJbActivity.onRefreshComplete();
			// For example, with pageCount 3, reaching page 3 leaves only pull-down, while page 2
			// brings back pull-up; before any page-1 success, pageCount is 0.
			if (pageIndex >= pageCount) {
				prlvJbActivity.setMode(Mode.PULL_FROM_START);
			} else {
				if (prlvJbActivity.getMode() != Mode.BOTH) {
					prlvJbActivity.setMode(Mode.BOTH);
				}
			}
			super.onPostExecute(result);
		}
	}

	OnRefreshListener<ListView> WoReadListener = new OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A shown header means the user pulled down from the top, which reloads from page 1;
			// otherwise the footer was pulled and the next page loads.
			if (prlvJbActivity.isHeaderShown()) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				initDate();
			} else {
				pageIndex += 1;
				initDate();
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();// 友盟页面统计

		// Ends the analytics page that onResume started, using the same page name.
		MobclickAgent.onPageEnd("MaddenActivitiesActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟页面统计
		ToolUtil.UmStatisticActivity(this, "MaddenActivitiesActivity");
		MobclickAgent.onPageStart("MaddenActivitiesActivity");
		MobclickAgent.onResume(this);
	}
}
