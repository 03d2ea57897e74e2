/*
 * Shows a paged, pull-to-refresh list of magazines of two types, chosen by two radio buttons, and
 * loads each page from the server. CheckVipOrHealthRead sets MagazinTypeId and asks for page 1. On
 * success, initDeta appends the page to that type's WoReadDateBackage cache and refills the
 * adapter's list from the whole cache. Pulls ask for page 1 from the top or the next page from the
 * bottom. GetDataTask then ends the refresh and turns pull-up off once the last page is in.
 */
package com.Unicom.UnicomVipClub.WoRead;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Adapter.WoReadAdapter;
import com.Unicom.UnicomVipClub.Bean.WoReadModel;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

import org.json.JSONObject;

public class WoReadActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * These views are filled by ViewUtils.inject in onCreate and stay null until that call.
	 */
	@ViewInject(R.id.rdoVipRead)
	private RadioButton rdoVipRead;
	@ViewInject(R.id.rdoHealthRead)
	private RadioButton rdoHealthRead;
	@ViewInject(R.id.rdoGroupType)
	private RadioGroup rdoGroupType;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.ivload)
	private ImageView ivload;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pull_refresh_list;
	/**
	 * Each successful load clears this list and refills it from the cache of the type shown, so
	 * after a load it holds every loaded page of that one type.
	 */
	private List<WoReadModel> listWoRead;
	private WoReadAdapter adapter;
	/**
	 * Page state and loaded items for type 1 and type 2. Switching type reloads that type's page
	 * 1, which clears its cached items.
	 */
	private WoReadDateBackage vipWoRead;
	private WoReadDateBackage hkWoRead;
	private CommUrl cu;
	private CryptoTools ct;

	/**
	 * Sent as the type in each request and used to pick the cache. Only CheckVipOrHealthRead
	 * changes it.
	 */
	private int MagazinTypeId = 1; // 1 vip 2 健康
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_read);
		ViewUtils.inject(this);
		ct = new CryptoTools(WoReadActivity.this);
		cu = new CommUrl(WoReadActivity.this);
		initControl();
		initListener();
		initDeta(1);
	}

	protected void initControl() {
		// Pull-up only until the first page arrives. GetDataTask then sets BOTH or, when no later
		// page exists, PULL_FROM_START.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		vipWoRead = new WoReadDateBackage();
		hkWoRead = new WoReadDateBackage();
		// The boolean extra picks the starting type, type 1 when absent, and this call already
		// sends a page-1 request for it.
		CheckVipOrHealthRead(getIntent().getBooleanExtra("VipOrHeadRead", true));
	}

	protected void initListener() {
		tvCancel.setOnClickListener(this);
		rdoGroupType.setOnCheckedChangeListener(this);
		pull_refresh_list.setOnRefreshListener(WoReadListener);
		listWoRead = new ArrayList<WoReadModel>();
		adapter = new WoReadAdapter(this, listWoRead);
		pull_refresh_list.setAdapter(adapter);
	}

	/**
	 * Requests one page of the current type. Code, type and page go in as name=value pairs joined
	 * by &, for example ...=2&...=3 for type 2, page 3. That string is encrypted with CryptoTools
	 * and sent as the single query parameter named by cu.commDate.
	 */
	protected void initDeta(final int pageIndex) {
		// 我阅读
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		sb.append(cu.commCode).append("=").append(cu.WoRead_GetListMagazine_Code)
		.append("&").append(cu.WoRead_GetListMagazine_typeId).append("=")
		.append(MagazinTypeId).append("&").
		append(cu.WoRead_GetListMagazine_pageIndex).append("=").
		append(pageIndex);
			String back = ct.getEncString(sb.toString());
			params.addQueryStringParameter(cu.commDate, back);
		// Captured so the callbacks know which type the request was for, even if the user switches
		// type before the response comes.
		final int typeId = MagazinTypeId;
		final HttpUtils htu = new HttpUtils();
		htu.send(HttpRequest.HttpMethod.GET, cu.WoReadUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The page that did not come is asked for again by the next pull.
						if (pageIndex > 1) {
							// A failed pull-up for page 3 returns the index to 2. A failed page-1
							// load leaves the index as it is.
							if (typeId == 1) {
								vipWoRead.pageIndex--;
							} else {
								hkWoRead.pageIndex--;
							}
						}
						pull_refresh_list.onRefreshComplete();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// A response for a type that is no longer shown is dropped; switching
						// the type reloads its page 1.
						if (typeId != MagazinTypeId) {
							return;
						}
						String conetent = arg0.result;
						System.out.println(conetent + "我阅读");
						try {
							// An empty body leaves both lists unchanged. A parse error falls into
							// the empty catch below.
							if (!conetent.equals("")) {
								Gson gson = new Gson();
								JSONObject objbean = new JSONObject(conetent);
								listWoRead.clear();
								// Page 1 restarts the type: the index goes back to 1, the page
								// count is read from the response's pageCount field, and cached
								// items are dropped before the new page is added.
								if (pageIndex == 1) {
									if(MagazinTypeId == 1){
										vipWoRead.setPageIndex(1);
										vipWoRead.setPageCount(objbean.getInt("pageCount"));
										vipWoRead.getListWoReand().clear();
									}else if(MagazinTypeId == 2){
										hkWoRead.setPageIndex(1);
										hkWoRead.setPageCount(objbean.getInt("pageCount"));
										hkWoRead.getListWoReand().clear();
									}
								}
								// Gson builds the items from the ListMagazine array. They are
								// appended to the type's cache, and listWoRead is refilled from
								// the whole cache, so after two pages of 10 items it holds 20.
								Type type = new TypeToken<LinkedList<WoReadModel>>() {
								}.getType();
								List<WoReadModel> wr = gson.fromJson(objbean
										.getJSONArray("ListMagazine")
										.toString(), type);
								if(MagazinTypeId == 1){
									for(WoReadModel re : wr){
										vipWoRead.getListWoReand().add(re);
									}
									for(WoReadModel re : vipWoRead.getListWoReand()){
										listWoRead.add(re);
									}
								}else if(MagazinTypeId == 2){
									for(WoReadModel re : wr){
										hkWoRead.getListWoReand().add(re);
									}
									for(WoReadModel re : hkWoRead.getListWoReand()){
										listWoRead.add(re);
									}
								}
								
								// GetDataTask runs after the adapter is notified. It closes the
								// refresh indicator and sets the pull mode from the new index.
								adapter.notifyDataSetChanged();
								// 刷新完毕
								new GetDataTask().execute();
							}
						} catch (Exception e) {
						}
					}

				});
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.rdoVipRead:
			CheckVipOrHealthRead(true);
			break;
		case R.id.rdoHealthRead:
			CheckVipOrHealthRead(false);
			break;
		}
	}

	protected void CheckVipOrHealthRead(boolean IsVipRead) {
		if (IsVipRead) {
			rdoVipRead.setBackgroundResource(R.drawable.bg_left_radius_select);
			rdoHealthRead
					.setBackgroundResource(R.drawable.bg_right_radius_unselect);
			rdoVipRead.setTextColor(getResources().getColor(
					R.color.Unicom_wo_read_select_hong));
			rdoHealthRead.setTextColor(getResources().getColor(
					R.color.Unicom_white));
			MagazinTypeId = 1;
			initDeta(1);
		} else {
			rdoVipRead.setBackgroundResource(R.drawable.bg_left_radius_unselect);
			rdoHealthRead
					.setBackgroundResource(R.drawable.bg_right_radius_select);
			rdoVipRead.setTextColor(getResources()
					.getColor(R.color.Unicom_white));
			rdoHealthRead.setTextColor(getResources().getColor(
					R.color.Unicom_wo_read_select_hong));
			MagazinTypeId = 2;
			initDeta(1);
		}
	}

	/**
	 * 下拉刷新 上拉加载回显,
	 */
	PullToRefreshBase.OnRefreshListener<ListView> WoReadListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		// A pull from the top (header shown) stamps the last-update label with the current date
		// and time and reloads page 1. A pull from the bottom moves to the next page.
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (pull_refresh_list.isHeaderShown()) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(MagazinTypeId == 1){
				WoReadActivity.this.vipWoRead.setPageIndex(1);
				initDeta(1);
				}
				else if(MagazinTypeId == 2){
					WoReadActivity.this.hkWoRead.setPageIndex(1);
					initDeta(1);
				}
			} else {
					// The field is raised directly, not through getPageIndex, and onFailure lowers
					// it again if the request fails. For example, at page 2 of 3 a pull-up
					// requests page 3. Before any page has arrived the field is 0, so the first
					// pull-up asks for page 1.
					if(MagazinTypeId == 1){
						WoReadActivity.this.vipWoRead.pageIndex = vipWoRead.pageIndex + 1;
						System.out.println(vipWoRead.pageIndex + "=="
								+ vipWoRead.pageCount+" vip");
						initDeta(vipWoRead.pageIndex);
					}else if(MagazinTypeId == 2){
						WoReadActivity.this.hkWoRead.pageIndex = hkWoRead.pageIndex + 1;
						System.out.println(hkWoRead.pageIndex + "=="
								+ hkWoRead.pageCount+" 健康");
						initDeta(hkWoRead.pageIndex);
					}
			}
		}
	};

	/**
	 * Sleeps one second off the main thread, then on the main thread notifies the adapter, ends
	 * the refresh animation and sets the pull mode. As a result, the indicator stays up about a
	 * second after the data is applied.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			adapter.notifyDataSetChanged();
			pull_refresh_list.onRefreshComplete();
			if(MagazinTypeId == 1){
			System.out.println(vipWoRead.pageIndex + "=="
					+ vipWoRead.pageCount+"==vip");
			// Once the index reaches the count, for example 3 of 3, only pull-down remains.
			// Otherwise both directions are allowed. A pageCount of 0 also counts as the last
			// page.
			if (vipWoRead.pageIndex >= vipWoRead.pageCount) {
				pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				if (pull_refresh_list.getMode() != PullToRefreshBase.Mode.BOTH) {
					pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
		}else if(MagazinTypeId == 2){
			System.out.println(hkWoRead.pageIndex + "=="
					+ hkWoRead.pageCount+"==jk");
			if (hkWoRead.pageIndex >= hkWoRead.pageCount) {
				pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				if (pull_refresh_list.getMode() != PullToRefreshBase.Mode.BOTH) {
					pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
			
		}
			super.onPostExecute(result);
		}
	}
	/**
	 * Paging state and loaded items of one type. The outer class also reads and writes pageIndex
	 * directly, so the clamping below applies only to accessor calls.
	 */
	protected class WoReadDateBackage {
		private int pageCount = 0;
		private int pageIndex;
		private List<WoReadModel> listWoReand = new ArrayList<WoReadModel>();
		private boolean IsXyb;
		
		private boolean initFlag = true;
		public boolean isInitFlag() {
			return initFlag;
		}

		public void setInitFlag(boolean initFlag) {
			this.initFlag = initFlag;
		}

		public boolean isIsXyb() {
			if (pageIndex ++ > pageCount) {
			}
			return false;
		}

		public int getPageCount() {
			return pageCount;
		}

		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		/**
		 * A value of 0 or below is stored as 1 before returning, so a new instance reports page 1
		 * although its field starts at 0.
		 */
		public int getPageIndex() {
			if (pageIndex <= 0) {
				pageIndex = 1;
			}
			return pageIndex;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex <= 0 ? 1 : pageIndex;
		}

		public List<WoReadModel> getListWoReand() {
			return listWoReand;
		}

		public void setListWoReand(List<WoReadModel> listWoReand) {
			this.listWoReand = listWoReand;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the Umeng analytics page timing begun in onResume. The page name must match the one
		// given to onPageStart.
		MobclickAgent.onPageEnd("WoReadActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(WoReadActivity.this, "WoReadActivity");
		MobclickAgent.onPageStart("WoReadActivity");
		MobclickAgent.onResume(this);
	}
}
