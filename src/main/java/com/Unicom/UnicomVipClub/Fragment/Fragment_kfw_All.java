/*
 * Loads the "All" class of activities into a list, one request per load, and sizes the list by
 * setting the height of the static container Fragment_Kfw.llKfwParent. onCreateView finds the
 * views, marks the fragment prepared and calls lazyLoad, which does work only while the fragment
 * is also visible. A load collapses the container to zero, binds a new adapter, and sends an
 * encrypted GET request. The response is appended to listMadden, the list the adapter holds. dz
 * then waits two seconds on a worker thread before the handler measures every row and writes the
 * container height.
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

/**
 * @Description:全部活动
 */

public class Fragment_kfw_All extends LazyFragment {
	private View view;
	/**
	 * Set in onCreateView after init has filled prlvJbActivity, tvRemark, cu and ct, so lazyLoad
	 * never touches null views or helpers.
	 */
	private boolean isPrepared; 
	@ViewInject(R.id.prlvJbActivity)
	private ListView prlvJbActivity;// 全部活动
	private List<MaddenActiviMode> listMadden;// 活动记录
	private LoadingDialog dialog;
	private CommUrl cu;
	private CryptoTools ct;
	private MaddenActivityAdapter adapter;
	private boolean isFirstRow = false;
	private int pageCount = 0;
	private int pageIndex = 1;// 页数
	private TextView tvRemark;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_kfw_all, null);
		init();
		isPrepared=true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// isVisible comes from LazyFragment; each call that passes this guard rebuilds the adapter
		// and sends a new request.
		if (!isPrepared || !isVisible) {
			return;
		} else {
		SettingHeight();
		initList();
		}

	}

	/**
	 * 初始高度
	 */
	protected void SettingHeight() {
		// llKfwParent is static on Fragment_Kfw and shared with the sibling tab fragments, so it
		// starts at height 0 until this tab's rows are measured.
		ViewGroup.LayoutParams lp = Fragment_Kfw.llKfwParent.getLayoutParams();
		lp.height = 0;
		Fragment_Kfw.llKfwParent.setLayoutParams(lp);
	}

	/**
	 * 加载视图
	 */
	protected void init() {
		prlvJbActivity = (ListView) view.findViewById(R.id.prlvJbActivity);
		tvRemark = (TextView) view.findViewById(R.id.tvRemark);
		cu = new CommUrl(getActivity());
		ct = new CryptoTools(getActivity());
	}

	/**
	 * 活动请求数据
	 */
	protected void initDate() {
		RequestParams params = new RequestParams();
		StringBuilder urlparams = new StringBuilder();
		// The plain query holds code, page index, login phone number, class id All and the current
		// time; the whole string is encrypted and sent as one parameter named by cu.commDate.
		urlparams.append(cu.commCode).append("=")
				.append(cu.MaddenActive_GetActMessage_code).append("&")
				.append(cu.MaddenActive_GetActMessage_pageIndex).append("=")
				.append(pageIndex).append("&")
				.append(cu.MaddenActive_GetActMessage_userPhone).append("=")
				.append(ToolUtil.GetLoginMSISDN(getActivity())).append("&")
				.append(cu.MaddenActive_GetActMessage_ActivityClassId)
				.append("=All&time=")
				.append(ToolUtil.GetCurrTime("yyyy-MM-dd HH:mm:ss"));
		params.addQueryStringParameter(cu.commDate,
				ct.getEncString(urlparams.toString()));
		System.out.println(cu.MaddenActiveUrl()+"?date="+ct.getEncString(urlparams.toString()));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, cu.MaddenActiveUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException err, String msg) {

						if (dialog != null) {
							dialog.dismiss();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						String result = resp.result;
						System.out.println(result);
						if (!"".equals(result)) {
							try {
								JSONObject jobject = new JSONObject(result);
								// Only page 1 reads pageCount and clears old rows; any other page
								// appends to what is already shown.
								if (pageIndex == 1) {
									pageCount = jobject.getInt("pageCount");
									listMadden.clear();
								}
								String MaddenList = jobject
										.getString("MaddenList");
								// The anonymous TypeToken subclass keeps the generic element type
								// at runtime, so Gson builds MaddenActiviMode objects rather than
								// maps.
								Type type = new TypeToken<LinkedList<MaddenActiviMode>>() {
								}.getType();
								Gson gson = new Gson();
								List<MaddenActiviMode> list = gson.fromJson(
										MaddenList, type);
								for (MaddenActiviMode la : list) {
									listMadden.add(la);
								}
								adapter.notifyDataSetChanged();
								dz();
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						}
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

				});

	}

	/**
	 * list控件高度自适应setListViewHeightBasedOnChildren
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null)
			return;
		MaddenActivityAdapter listAdapter = (MaddenActivityAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is inflated anew and measured with spec 0, which is UNSPECIFIED mode, so it
			// reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = Fragment_Kfw.llKfwParent.getLayoutParams();
			if (listAdapter.getCount()<=0) {
				tvRemark.setVisibility(View.VISIBLE);
				totalHeight =	(int)this.getResources().getDimension(
						R.dimen.no_activit_toast_height);	
			}
			// Example: three rows of 100 px with a 2 px divider give 300 + 2*2 + 30 = 334; with no
			// rows the count minus one is -1, giving the dimension minus one divider plus 30.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
					+ 30;

			Fragment_Kfw.llKfwParent.setLayoutParams(params);

	}

	/**
	 * Created during field initialisation with no Looper argument, so it delivers on the thread
	 * that constructs the fragment; returning false lets Handler.handleMessage run too.
	 */
	Handler hand = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The list may have been left within the two seconds; a detached fragment has no
				// resources to measure with.
				if (isAdded()) {
					setListViewHeightBasedOnChildren(prlvJbActivity);
				}
				break;
			}
			return false;
		}
	});

	/**
	 * Each call starts its own thread, which sleeps two seconds and then posts message 1, so
	 * measuring happens after notifyDataSetChanged and off the worker thread.
	 */
	public void dz() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				SystemClock.sleep(2000);
				hand.sendEmptyMessage(1);
			}
		}).start();
	}

	protected void initList() {
		listMadden = new ArrayList<MaddenActiviMode>();
		adapter = new MaddenActivityAdapter(getActivity(), listMadden);
		prlvJbActivity.setAdapter(adapter);
		initDate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng
		ToolUtil.UmStatisticActivity(getActivity(), "Fragment_kfw_All");
		MobclickAgent.onPageStart("Fragment_kfw_All");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fragment_kfw_All");
	}
}
