/*
 * Shows a list of activities of class Parenting fetched from a server, then resizes a container
 * owned by Fragment_Kfw to fit it. Once the view exists and the fragment is visible, lazyLoad
 * collapses that container to zero height, binds a fresh list and adapter, and sends one encrypted
 * GET request. A successful reply fills the list and starts a thread that waits two seconds, then
 * posts a message to the Handler. The Handler then measures every row and sets the container's
 * height. Fragment_Kfw.llKfwParent is static and is also resized by Fragment_kfw_player, so the
 * last fragment to measure decides its height.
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

public class Fragment_kfw_parenting extends LazyFragment {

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

	public Fragment_kfw_parenting() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root params are not resolved against container.
		view = inflater.inflate(R.layout.fragment_kfw_parenting, null);
		init();
		// Set only after init has found the views that lazyLoad uses; the call below covers a
		// fragment that is already visible when its view is created.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Nothing loads until the views exist and the inherited isVisible flag is true.
		if (!isPrepared || !isVisible) {
			return;
		}
		// Collapses the shared container first, so it does not keep its old height while the new
		// data loads.
		SettingHeight();
		initList();
	}

	/**
	 * 设置高度
	 */
	protected void SettingHeight() {
		ViewGroup.LayoutParams para;
		para = Fragment_Kfw.llKfwParent.getLayoutParams();

		// Zero height hides the container until setListViewHeightBasedOnChildren writes the
		// measured value.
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
		// Builds a plain query string such as code-key=code&page-key=1&phone-key=<login
		// number>&class-key=Parenting&time=yyyy-MM-dd HH:mm:ss; the keys come from CommUrl and
		// Parenting is fixed for this fragment.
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
				.append("=Parenting&time=")
				.append(ToolUtil.GetCurrTime("yyyy-MM-dd HH:mm:ss")).toString();

		// The whole string is encrypted and sent as the one query parameter named by cu.commDate.
		params.addQueryStringParameter(cu.commDate, ct.getEncString(enStr));

		new HttpUtils().send(HttpRequest.HttpMethod.GET, cu.MaddenActiveUrl(), params,
				new RequestCallBack<String>() {

					// 请求成功后，执行的方法
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String json = responseInfo.result;

						// An empty body skips parsing but still falls through to dismiss the
						// dialog.
						if (!"".equals(json)) {
							try {
								JSONObject jsonObj = new JSONObject(json);

								// No code in this class changes pageIndex, so every reply takes
								// this branch: it stores the page count and empties the list, so a
								// reload replaces rows rather than appending.
								if (pageIndex == 1) {
									pageCount = jsonObj.getInt("pageCount");
									listMadden.clear();
								}

								String strArr = jsonObj.getString("MaddenList");

								// Gson needs the TypeToken to keep the element type
								// MaddenActiviMode; a bare List class would yield untyped maps.
								Type type = new TypeToken<LinkedList<MaddenActiviMode>>() {
								}.getType();
								Gson gson = new Gson();
								List<MaddenActiviMode> listTmp = gson.fromJson(
										strArr, type);
								// Rows go into the same list the adapter holds, so
								// notifyDataSetChanged below is enough to refresh the view.
								for (MaddenActiviMode tmp : listTmp) {
									listMadden.add(tmp);
								}

								adapter.notifyDataSetChanged();

								// Height is measured two seconds later through the timer thread
								// and Handler, not here.
								dz();

							} catch (JSONException e) {
								// A missing pageCount or MaddenList key ends parsing here, and the
								// list keeps what it had.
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
		// A new list and adapter on each lazyLoad, so earlier rows are dropped before the request.
		listMadden = new ArrayList<MaddenActiviMode>();
		adapter = new MaddenActivityAdapter(getActivity(), listMadden);
		prlvJbActivity.setAdapter(adapter);
		initDate();
	}

	public void setListViewHeightBasedOnChildren(ListView pListView) {
		if (pListView == null)
			return;// 判断pListView 是否为空，如果为空直接退出
		MaddenActivityAdapter listAdapter = (MaddenActivityAdapter) pListView
				.getAdapter();
		if (listAdapter == null)
			return;// 判断listAdapter 是否为空，同上
		int totalHeight = 0; // 定义totalHeight=0 做累加运算最后统计listview的总高度
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built afresh without a convertView and measured with an unspecified
			// spec, so its natural height is counted.
			View listItem = listAdapter.getView(i, null, pListView);
			listItem.measure(0, 0); // 计算子项view 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		android.view.ViewGroup.LayoutParams para;
		para = Fragment_Kfw.llKfwParent.getLayoutParams();
		// With no rows, the hint text is shown and its dimension replaces the summed height.
		if (listAdapter.getCount() <= 0) {
			tvRemark.setVisibility(View.VISIBLE);
			totalHeight = (int) getResources().getDimension(
					R.dimen.no_activit_toast_height);
		}

		// Example: 3 rows of 100 px with 2 px dividers give 300 + 2*2 + 30 = 334; with 0 rows the
		// divider term is negative, giving the dimension minus one divider plus 30.
		para.height = totalHeight
				+ (pListView.getDividerHeight() * (listAdapter.getCount() - 1))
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
			// Only message 1 is sent, and it is posted by dz.
			switch (msg.what) {
			case 1:
				// The list may have been left within the two seconds; a detached fragment has no
				// resources to measure with.
				if (isAdded()) {
					setListViewHeightBasedOnChildren(prlvJbActivity);
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// here.
			return false;
		}
	});

	/**
	 * 定时2秒执行
	 */
	public void dz() {
		// The sleep runs off the calling thread; the Handler, created with the fragment on its
		// thread, brings the measurement back there for view work.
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
		ToolUtil.UmStatisticActivity(getActivity(),"Fragment_kfw_parenting");
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("Fragment_kfw_parenting");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_kfw_parenting");
	}
}
