/*
 * Shows a list of activities of class GamePlayer loaded from a server, then fits a container owned
 * by Fragment_Kfw to the list's height. When the view is ready and the fragment visible, lazyLoad
 * sets that container's height to zero, binds a new list and adapter, and sends one encrypted GET
 * request. On success, the parsed rows fill the list. A background thread waits two seconds, then
 * messages the Handler, which measures the rows and writes the total height to the container. The
 * same static Fragment_Kfw.llKfwParent is resized by Fragment_kfw_parenting, so whichever measures
 * last wins.
 */
package com.Unicom.UnicomVipClub.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Adapter.MaddenActivityAdapter;
import com.Unicom.UnicomVipClub.Bean.MaddenActiviMode;
import com.Unicom.UnicomVipClub.UI.LazyFragment;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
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

public class Fragment_kfw_player extends LazyFragment {

	private View view;

	@ViewInject(R.id.prlvJbActivity)
	private ListView prlvJbActivity;

	private TextView tvRemark;// 暂无数据内容提示

	/** URL */
	private CommUrl cu;

	/** 加解密 */
	private CryptoTools ct;

	/** dialog */
	private LoadingDialog dialog;

	/** 集合 */
	private List<MaddenActiviMode> listMadden;

	/** 适配器 */
	private MaddenActivityAdapter adapter;


	/** 总页数 */
	private int pageCount = 0;

	/** 当前页索引 */
	private int pageIndex = 1;

	/** 是否初始化结束 */
	private boolean isPrepared;

	public Fragment_kfw_player() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No parent is passed, so the root's layout params are not resolved against container.
		view = inflater.inflate(R.layout.fragment_kfw_player, null);
		init();
		// Raised only after init has looked up the views; the following lazyLoad call handles a
		// fragment already visible at creation.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Loading waits for both the views and the inherited isVisible flag.
		if (!isPrepared || !isVisible) {
			return;
		}
		// Zeroing the shared container first keeps its old height from showing while data loads.
		SettingHeight();
		initList();
	}

	/**
	 * 设置高度
	 */
	protected void SettingHeight() {
		ViewGroup.LayoutParams para;
		para = Fragment_Kfw.llKfwParent.getLayoutParams();

		// The container stays hidden until setListViewHeightBasedOnChildren writes the measured
		// height.
		para.height = 0;
		Fragment_Kfw.llKfwParent.setLayoutParams(para);

	}

	/**
	 * 初始化
	 */
	protected void init() {
		prlvJbActivity = (ListView) view.findViewById(R.id.prlvJbActivity);
		tvRemark = (TextView) view.findViewById(R.id.tvRemark);
		cu = new CommUrl(getActivity());
		ct = new CryptoTools(getActivity());
	}

	/**
	 * 初始化数据
	 */
	protected void initDate() {
		RequestParams params = new RequestParams();

		final StringBuilder builder = new StringBuilder();
		// Query string of the form code-key=code&page-key=1&phone-key=<login
		// number>&class-key=GamePlayer&time=yyyy-MM-dd HH:mm:ss, with the keys taken from CommUrl.
		String enStr = builder
				.append(cu.commCode)
				.append("=")
				.append(cu.MaddenActive_GetActMessage_code)
				.append("&")
				.append(cu.MaddenActive_GetActMessage_pageIndex)
				.append("=")
				.append(pageIndex)
				.append("&")
				.append(cu.MaddenActive_GetActMessage_userPhone)
				.append("=")
				.append(ToolUtil.GetLoginMSISDN(getActivity()))
				.append("&")
				.append(cu.MaddenActive_GetActMessage_ActivityClassId)
				.append("=GamePlayer&time=")
				.append(ToolUtil.GetCurrTime("yyyy-MM-dd HH:mm:ss")).toString();
		
		// Prints the request URL with the encrypted parameter to standard output.
		System.out.println(cu.MaddenActiveUrl()+"?"+ct.getEncString(enStr));
		// The encrypted string is the one query parameter, named by cu.commDate.
		params.addQueryStringParameter(cu.commDate, ct.getEncString(enStr));

		new HttpUtils().send(HttpRequest.HttpMethod.GET, cu.MaddenActiveUrl(), params,
				new RequestCallBack<String>() {

					// 请求成功后，执行的方法
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String json = responseInfo.result;
						
						// Prints the raw response body to standard output.
						System.out.println(json);
						
						// An empty body skips parsing; the dialog is still dismissed below.
						if (!"".equals(json)) {
							try {
								JSONObject jsonObj = new JSONObject(json);

								// pageIndex stays 1 in this class, so each reply stores the page
								// count and clears the list before adding rows.
								if (pageIndex == 1) {
									pageCount = jsonObj.getInt("pageCount");
									listMadden.clear();
								}

								String strArr = jsonObj.getString("MaddenList");

								// The TypeToken keeps the element type for Gson; without it, the
								// elements would not be MaddenActiviMode.
								Type type = new TypeToken<LinkedList<MaddenActiviMode>>() {
								}.getType();
								Gson gson = new Gson();
								List<MaddenActiviMode> listTmp = gson.fromJson(
										strArr, type);
								// Appending to the adapter's own list means notifyDataSetChanged
								// refreshes the view.
								for (MaddenActiviMode tmp : listTmp) {
									listMadden.add(tmp);
								}

								adapter.notifyDataSetChanged();

								// Starts the delayed measurement instead of measuring right away.
								dz();

							} catch (JSONException e) {
								// A missing pageCount or MaddenList key ends parsing here, leaving
								// the list as it was.
								e.printStackTrace();
							}
						}

						if (dialog != null) {
							dialog.dismiss();
						}
					}

					// 在请求前执行的方法
					public void onStart() {
						super.onStart();
					}

					// 在请求失败后，执行的方法
					public void onFailure(HttpException error, String msg) {

						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * 初始化列表
	 */
	protected void initList() {
		// Fresh list and adapter per lazyLoad, so earlier rows vanish before the request.
		listMadden = new ArrayList<MaddenActiviMode>();
		adapter = new MaddenActivityAdapter(getActivity(), listMadden);
		prlvJbActivity.setAdapter(adapter);
		initDate();
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null)
			return;
		MaddenActivityAdapter listAdapter = (MaddenActivityAdapter) listView
				.getAdapter();
		if (listAdapter == null)
			return;// 判断listAdapter 是否为空
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// No convertView is passed, so each row is inflated anew for measuring.
			View listItem = listAdapter.getView(i, null, listView);

			// An unspecified spec of size 0 lets the row report its natural height.
			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight();
		}

		android.view.ViewGroup.LayoutParams para;
		para = Fragment_Kfw.llKfwParent.getLayoutParams();
		// No rows: the hint text is shown and its dimension stands in for the row total.
		if (listAdapter.getCount() <= 0) {
			tvRemark.setVisibility(View.VISIBLE);
			totalHeight = (int) getResources().getDimension(
					R.dimen.no_activit_toast_height);
		}

		// Example: 2 rows of 120 px with 1 px dividers give 240 + 1*1 + 30 = 271; with 0 rows the
		// count minus 1 is -1, subtracting one divider from dimension plus 30.
		para.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ 30; // listView.getDividerHeight()
						// 获取子项间分隔符高度;listAdapter.getCount()-1 内部元素间的间隔
		Fragment_Kfw.llKfwParent.setLayoutParams(para);
	}

	/**
	 * 定时器
	 */
	Handler hand = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message 1, posted by dz, is the only one handled.
			switch (msg.what) {
			case 1:
				// The list may have been left within the two seconds; a detached fragment has no
				// resources to measure with.
				if (isAdded()) {
					setListViewHeightBasedOnChildren(prlvJbActivity);
				}
				break;
			}
			// With false returned, the Handler's own handleMessage also runs and does nothing.
			return false;
		}
	});

	/**
	 * 定时2秒执行
	 */
	public void dz() {
		// Sleeps on a separate thread; the Handler runs the measurement on the thread that created
		// the fragment.
		new Thread(new Runnable() {
			public void run() {
				SystemClock.sleep(2000);
				hand.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(getActivity(),"Fragment_kfw_player");
		// Matches onPageEnd in onPause with the same page name.
		MobclickAgent.onPageStart("Fragment_kfw_player");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_kfw_player");
	}
}
