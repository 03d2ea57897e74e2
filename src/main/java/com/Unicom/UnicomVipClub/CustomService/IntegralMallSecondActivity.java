/*
 * Shows a paged, filterable list of points-mall goods fetched over HTTP, with drop-down popups for
 * category, sort order and tags. onCreate wires the views and builds the fixed sort options. It
 * then starts two asynchronous GET requests: one fills the category, area and tag lists, and the
 * other fetches the first page of goods using whatever selections exist at that moment. Each
 * selection change resets pageIndex to 1 and calls initGoodsDate again, which reads the shared
 * selection indexes and lists to build an encrypted query. Pull-down reloads page 1, and pull-up
 * fetches the next page. After each successful goods response, a short background task ends the
 * refresh animation and turns off pull-up once pageIndex reaches pageCount.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.GoodsModel;
import com.Unicom.UnicomVipClub.Bean.PopGoodsAearModel;
import com.Unicom.UnicomVipClub.Bean.PopGoodsSortingModel;
import com.Unicom.UnicomVipClub.Bean.PopGoodsSxModel;
import com.Unicom.UnicomVipClub.Bean.PopGoodsTypeModel;
import com.Unicom.UnicomVipClub.Pop.PopGoodsArea;
import com.Unicom.UnicomVipClub.Pop.PopGoodsSort;
import com.Unicom.UnicomVipClub.Pop.PopGoodsSx;
import com.Unicom.UnicomVipClub.Pop.PopGoodsType;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallSecondActivity extends Activity implements
		OnClickListener {

	@ViewInject(R.id.tvGoodsLb)
	private TextView tvGoodsLb;
	@ViewInject(R.id.tvGoodSorting)
	private TextView tvGoodSorting;
	@ViewInject(R.id.tvGoodSx)
	private TextView tvGoodSx;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.ivSorting)
	private ImageView ivSorting;
	@ViewInject(R.id.ivLb)
	private ImageView ivLb;
	@ViewInject(R.id.tvSx)
	private ImageView ivSx;
	@ViewInject(R.id.listGoods)
	private PullToRefreshListView listGoods;

	private CommUrl cu;
	private CryptoTools ct;
	private LoadingDialog dialog;
	private List<PopGoodsAearModel> listPopGoodsAear;
	private List<PopGoodsSxModel> listGoodsSx;
	private List<PopGoodsTypeModel> listGoodsType;
	private List<GoodsModel> listDateGoods;
	private List<PopGoodsSortingModel> listGoodsSort;
	private PopGoodsSort popSort;
	private PopGoodsArea popAear;
	private PopGoodsType popType;
	private PopGoodsSx popSx;
	private GoodsAdapte adapter;

	private int pop_area_selectIndex = -1;
	/**
	 * Index into listGoodsSort; starting at 0 means the first goods request sorts by code 1.
	 */
	private int pop_sort_selectIndex = 0;

	/**
	 * initGoodsDate sends real category ids only when both this and the small-type index are above
	 * -1; otherwise it sends "0" for both. The small index is a position within the chosen big
	 * type's small-type list.
	 */
	private int pop_big_type_selectIndex = -1;
	private int pop_smoll_type_selectIndex = -1;

	/**
	 * True while the tag popup has been opened but not confirmed with OK; popSxDissListener reads
	 * it to choose between reverting the ticks and reloading.
	 */
	private boolean flag = false;
	/**
	 * One-based page number sent with each goods request; pull-up increments it before requesting,
	 * and a failed request rolls it back.
	 */
	private int pageIndex = 1;
	/**
	 * Total page count from the server, read only when page 1 is loaded; GetDataTask compares
	 * pageIndex against it.
	 */
	private int pageCount = 0;
	boolean isTypeFlag = false;
	boolean isAearFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_mall_goods);
		// Views must be injected before initListener attaches listeners to them.
		ViewUtils.inject(this);
		cu = new CommUrl(this);
		ct = new CryptoTools(this);
		initListener();
		// initSortDate has to run before initGoodsDate, which reads
		// listGoodsSort.get(pop_sort_selectIndex). initNvaDate creates its lists synchronously, so
		// initGoodsDate iterates empty lists rather than null while that response is still
		// pending.
		initSortDate();
		initNvaDate();
		initGoodsDate();
	}

	protected void initListener() {
		tvGoodsLb.setOnClickListener(this);
		tvGoodSorting.setOnClickListener(this);
		tvGoodSx.setOnClickListener(this);
		tvCancel.setOnClickListener(this);

		// BOTH enables pull-down and pull-up; GetDataTask narrows this to PULL_FROM_START on the
		// last page.
		listGoods.setMode(Mode.BOTH);
		// The list must exist before the adapter is attached, because getCount reads it.
		listDateGoods = new ArrayList<GoodsModel>();
		listGoods.setOnRefreshListener(GoodsListener);
		adapter = new GoodsAdapte();
		listGoods.setAdapter(adapter);
	}

	protected void initSortDate() {
		// The position in this list is pop_sort_selectIndex, and the code is sent as the order id,
		// so index 0 sends 1 and index 1 sends 2.
		listGoodsSort = new ArrayList<PopGoodsSortingModel>() {
			{
				add(new PopGoodsSortingModel() {
					{
						setSortingName("智能排序");
						setSortingCode(1);
					}
				});
				add(new PopGoodsSortingModel() {
					{
						setSortingName("销量排序");
						setSortingCode(2);
					}
				});
			}
		};
	}

	/**
	 * 商品类别，专区与商品筛选
	 */
	protected void initNvaDate() {
		RequestParams params = new RequestParams();
		// The request payload is a "code=value" string that CryptoTools encrypts and sends as a
		// single query parameter named by cu.commDate.
		String url = cu.commCode + "=" + cu.Integralmall_ProductSearDate_code;
		params.addQueryStringParameter(cu.commDate, ct.getEncString(url));

		listPopGoodsAear = new ArrayList<PopGoodsAearModel>();
		listGoodsSx = new ArrayList<PopGoodsSxModel>();
		listGoodsType = new ArrayList<PopGoodsTypeModel>();
		System.out.println(cu.IntegralmallUrl() + "?date="
				+ ct.getEncString(url));
		/* 1.商品条件筛选初始化 */
		new HttpUtils().send(HttpRequest.HttpMethod.GET, cu.IntegralmallUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// The dialog is null here only if onStart never ran.
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						if (json != null) {
							try {
								Gson gson = new Gson();
								/* 1.获取专区类别 */
								Type listPopAear = new TypeToken<LinkedList<PopGoodsAearModel>>() {
								}.getType();
								// The response must be an object holding three arrays parsed in
								// turn. A missing array throws JSONException, which is printed,
								// and the lists filled before it stay filled.
								JSONObject obj = new JSONObject(json);
								List<PopGoodsAearModel> list = gson.fromJson(
										obj.getJSONArray("AddresstList")
												.toString(), listPopAear);
								// Items are appended to the existing lists instead of replacing
								// them, so the fields keep the same list objects that the popups
								// are given on click.
								for (PopGoodsAearModel model : list) {
									listPopGoodsAear.add(model);
								}
								/* 2.标签类别 */
								Type listPopSx = new TypeToken<LinkedList<PopGoodsSxModel>>() {
								}.getType();
								List<PopGoodsSxModel> listSx = gson.fromJson(
										obj.getJSONArray("TagList").toString(),
										listPopSx);
								for (PopGoodsSxModel model : listSx) {
									listGoodsSx.add(model);
								}
								/* 3.商品类别 */
								Type listPopType = new TypeToken<LinkedList<PopGoodsTypeModel>>() {
								}.getType();
								List<PopGoodsTypeModel> listType = gson
										.fromJson(obj.getJSONArray(
												"ProductTypeList").toString(),
												listPopType);
								for (PopGoodsTypeModel model : listType) {
									listGoodsType.add(model);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Both requests share one dialog, so whichever finishes first dismisses
						// it.
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is created lazily on the first request and reused by later
						// ones.
						if (dialog == null) {
							dialog = new LoadingDialog(
									IntegralMallSecondActivity.this);
						}
						dialog.show();
						dialog.setText("加载中...");
					}
				});

	}

	/**
	 * 商品数据筛选搜索
	 */
	protected void initGoodsDate() {
		RequestParams params = new RequestParams();
		/* 标签ID */
		String TagId = "";
		/* 商品大类ID */
		String ProductBigTypeId = "0";
		/* 商品小类ID */
		String ProductTypeId = "0";

		/* 排序 */
		String sort = listGoodsSort.get(pop_sort_selectIndex).getSortingCode()
				+ "";
		String areaId = "";
		if (listPopGoodsAear.size() > 0 && pop_area_selectIndex > -1) {
			areaId = listPopGoodsAear.get(pop_area_selectIndex).Id + "";
		}
		// Joins the ids of tags whose applied flag is set. For example, ids 3 and 7 give "3,7,"
		// and the trim below leaves "3,7"; with no tags set, the value stays empty.
		for (PopGoodsSxModel model : listGoodsSx) {
			if (model.isFlag()) {
				TagId = TagId + model.getId() + ",";
			}
		}
		if (TagId.length() > 0) {
			TagId = TagId.substring(0, TagId.length() - 1);
		}
		// The small-type id is looked up inside the chosen big type's small list. For example, big
		// index 2 and small index 0 give the first small type under the third big type.
		if (listGoodsType.size() > 0 && pop_big_type_selectIndex > -1
				&& pop_smoll_type_selectIndex > -1) {
			ProductBigTypeId = listGoodsType.get(pop_big_type_selectIndex)
					.getId() + "";
			ProductTypeId = listGoodsType.get(pop_big_type_selectIndex)
					.getProductTypeSmallList()
					.get(pop_smoll_type_selectIndex).getId()
					+ "";
		}

		// Province, city and borough are fixed values. Every parameter is joined as key=value with
		// '&', and the whole string is encrypted.
		String url = cu.commCode + "=" + cu.Integralmall_ConditionSeaProList_code + "&"
				+ cu.Integralmall_ConditionSeaProList_Province +"=32&"
				+ cu.Integralmall_ConditionSeaProList_City +"=394&"
				+ cu.Integralmall_ConditionSeaProList_Borough +"=3330"
				+"&"
				+ cu.Integralmall_ConditionSeaProList_TagId + "=" + TagId +"&"
				+ cu.Integralmall_ConditionSeaProList_pageIndex + "=" + pageIndex+"&"
				+ cu.Integralmall_ConditionSeaProList_OrderId + "=" + sort +"&"
				+ cu.Integralmall_ConditionSeaProList_ProductBigTypeId + "="+ ProductBigTypeId +"&"
				+ cu.Integralmall_ConditionSeaProList_ProductTypeId + "="+ ProductTypeId;
		// Unlike initNvaDate, the parameter key here is the literal "date".
		params.addQueryStringParameter("date", ct.getEncString(url));
		System.out.println(url + "===" + cu.IntegralmallUrl() + "?date="
				+ ct.getEncString(url)+"商品地址");
		new HttpUtils().send(HttpRequest.HttpMethod.GET, cu.IntegralmallUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Undoes the pull-up increment so a retry asks for the same page again;
						// page 1 stays at 1.
						if (pageIndex > 1) {
							pageIndex--;
						}
						// The refresh has to be ended here because GetDataTask is started only on
						// success.
						listGoods.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						if (json != null) {
							try {
								Gson gson = new Gson();
								Type listPopAear = new TypeToken<LinkedList<GoodsModel>>() {
								}.getType();
								JSONObject obj = new JSONObject(json);
								// Page 1 replaces the list and refreshes pageCount, while later
								// pages append to it.
								if (pageIndex == 1) {
									pageCount = obj.getInt("pageCount");
									listDateGoods.clear();
								}
								List<GoodsModel> list = gson.fromJson(obj
										.getJSONArray("IntegralList").toString(), listPopAear);
								for (GoodsModel model : list) {
									listDateGoods.add(model);
								}
								// Notifying after the append keeps the adapter's count in step
								// with listDateGoods.
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (dialog != null) {
							dialog.dismiss();
						}
						// Runs even when parsing failed, so the refresh animation always ends
						// after a success callback.
						new GetDataTask().execute();
					}

					@Override
					public void onStart() {
						super.onStart();
						if (dialog == null) {
							dialog = new LoadingDialog(
									IntegralMallSecondActivity.this);
						}
						dialog.show();
						dialog.setText("商品数据加载中....");
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGoodsLb:
			if (popType == null) {
				popType = new PopGoodsType(this, listGoodsType);
			}
			// The popup is reused, and the stored selection is pushed to it on each open so it
			// shows the last applied choice.
			popType.setSelectBigTypeItem(pop_big_type_selectIndex);
			popType.setSelectSmollTypeItem(pop_smoll_type_selectIndex);
			popType.setOnDismissListener(popTypeDissListener);
			popType.setSmollTypeOnItemClickListener(popGoodsSmollTypeListener);
			popType.showAsDropDown(v);
			// The arrow points up while a popup is open; each dismiss listener points it back
			// down.
			ivLb.setImageResource(R.drawable.ico_jt_up_white);
			break;
		case R.id.tvGoodSorting:
			if (popSort == null) {
				popSort = new PopGoodsSort(this, listGoodsSort);
			}
			popSort.setSelectItem(pop_sort_selectIndex);
			popSort.setOnItemClickListener(popGoodsSortListener);
			popSort.setOnDismissListener(popSortDissListener);
			popSort.showAsDropDown(v);
			ivSorting.setImageResource(R.drawable.ico_jt_up_white);
			break;
		case R.id.tvGoodSx:
			if (popSx == null) {
				popSx = new PopGoodsSx(this);
			}
			// The tag list is handed to the popup on every open; the popup edits each row's
			// showFlag, not the applied flag.
			popSx.SetDate(listGoodsSx);
			popSx.setOkClickListener(popGoodsSxOkListener);
			popSx.setOnDismissListener(popSxDissListener);
			popSx.showAsDropDown(v);
			ivSx.setImageResource(R.drawable.ico_jt_up_white);
			// Marks an unconfirmed session; popGoodsSxOkListener clears this before dismissing.
			flag = true;
			break;
		case R.id.tvCancel:
			finish();
			break;
		default:
			break;
		}
	}

	/** 商品类别弹窗关闭事件 **/
	PopupWindow.OnDismissListener popTypeDissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			ivLb.setImageResource(R.drawable.ico_jt_xia_white);
		}
	};

	/** 专区弹窗关闭事件 **/
	PopupWindow.OnDismissListener popAearDissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
		}
	};
	/** 排序弹窗关闭事件 **/
	PopupWindow.OnDismissListener popSortDissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			ivSorting.setImageResource(R.drawable.ico_jt_xia_white);
		}
	};
	/** 筛选弹窗关闭事件：未确认时还原选择，确认后重新加载 **/
	PopupWindow.OnDismissListener popSxDissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			ivSx.setImageResource(R.drawable.ico_jt_xia_white);
			// Copies each row's applied flag back into its pending showFlag. For example, a row
			// ticked in the popup but not confirmed has flag false and showFlag true, and it ends
			// with both false.
			if (flag) {
				for (PopGoodsSxModel row : listGoodsSx) {
					if (row.isFlag() != row.isShowFlag()) {
						row.setShowFlag(!row.isShowFlag());
					}
				}
			} else {
				pageIndex = 1;
				initGoodsDate();
			}

		}
	};

	/** 专区选择事件 **/
	AdapterView.OnItemClickListener popGoodsAreaListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			pop_area_selectIndex = position;
			if (popAear != null) {
				popAear.dismiss();
			}
			pageIndex = 1;
			initGoodsDate();
		}
	};

	/** 排序筛选事件 **/
	AdapterView.OnItemClickListener popGoodsSortListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			pop_sort_selectIndex = position;
			if (popSort != null) {
				popSort.dismiss();
			}
			// Any new sort choice restarts paging from page 1.
			pageIndex = 1;
			initGoodsDate();
		}
	};
	/** 筛选确认事件 **/
	View.OnClickListener popGoodsSxOkListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// HandleDate must apply the ticks, and flag must be false, before dismiss(), because
			// the dismiss listener checks flag to decide whether to reload or revert.
			HandleDate();
			flag = false;
			popSx.dismiss();
		}
	};

	/** 商品类别小类事件 **/
	AdapterView.OnItemClickListener popGoodsSmollTypeListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int positon,
				long id) {
			// The click only supplies the small-type position, so the big-type index is read from
			// the popup's current selection.
			pop_big_type_selectIndex = popType.GetBigSelectIndex();
			pop_smoll_type_selectIndex = positon;
			popType.dismiss();
			pageIndex = 1;
			initGoodsDate();
		}
	};

	/** 商品数据集合处理 **/
	protected void HandleDate() {
		// Matches popup rows to listGoodsSx by id and copies showFlag into both flag and showFlag,
		// so initGoodsDate reads the confirmed choice.
		for (PopGoodsSxModel selectRow : popSx.GetDate()) {
			for (PopGoodsSxModel row : listGoodsSx) {
				if (selectRow.getId() == row.getId()) {
					row.setFlag(selectRow.isShowFlag());
					row.setShowFlag(selectRow.isShowFlag());
				}
			}
		}
	}

	/**
	 * Reads listDateGoods directly, so each change to that list needs notifyDataSetChanged.
	 */
	public class GoodsAdapte extends BaseAdapter {

		@Override
		public int getCount() {
			return listDateGoods.size();
		}

		@Override
		public Object getItem(int position) {
			return listDateGoods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			GoodsControl control;
			// Inflates a row and injects its holder only once; recycled views fetch the holder
			// from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						IntegralMallSecondActivity.this).inflate(
						R.layout.integral_mall_goods_row, null);
				control = new GoodsControl();
				ViewUtils.inject(control, convertView);
				convertView.setTag(control);

			} else {
				control = (GoodsControl) convertView.getTag();
			}
			control.tvGoodsName.setText(listDateGoods.get(position)
					.getProductName());
			control.tvPrice.setText(listDateGoods.get(position)
					.getGradeNumber() + "");
			control.tvSyNumberOrXsNumber.setText("剩余数量:"
					+ listDateGoods.get(position).getProductNum() + "   已兑换:"
					+ listDateGoods.get(position).getSalesvolume());

			// The loading placeholder shows until the image is loaded into the row.
			Picasso.with(IntegralMallSecondActivity.this)
					.load(listDateGoods.get(position).getProductImagePath1())
					.placeholder(R.drawable.ico_loading_1)
					.into(control.ivGoodsImage);
			// Listeners are set again on every bind so they capture the current row's position.
			// Both the image and tvGoum open the details screen with the product id, as a string,
			// under "proId".
			control.ivGoodsImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("proId", listDateGoods.get(position)
							.getId() + "");
					intent.setClass(IntegralMallSecondActivity.this,
							IntegralMallGoodsDetailsActivity.class);
					startActivity(intent);
				}
			});
			control.tvGoum.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("proId", listDateGoods.get(position)
							.getId() + "");
					intent.setClass(IntegralMallSecondActivity.this,
							IntegralMallGoodsDetailsActivity.class);
					startActivity(intent);
				}
			});
			return convertView;
		}

		public class GoodsControl {
			@ViewInject(R.id.ivGoodsImage)
			public ImageView ivGoodsImage;
			@ViewInject(R.id.tvGoodsName)
			public TextView tvGoodsName;
			@ViewInject(R.id.tvPrice)
			public TextView tvPrice;
			@ViewInject(R.id.tvGoum)
			private TextView tvGoum;
			@ViewInject(R.id.tvSyNumberOrXsNumber)
			public TextView tvSyNumberOrXsNumber;
		}
	}

	PullToRefreshBase.OnRefreshListener<ListView> GoodsListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A visible header means a pull-down: the label is set to the current time and page 1
			// is reloaded. Otherwise the pull-up fetches the next page.
			if (listGoods.isHeaderShown()) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				initGoodsDate();
			} else {
				pageIndex++;
				initGoodsDate();
			}
		}
	};

	/**
	 * Sleeps about one second on a background thread, then finishes the refresh on the UI thread.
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
			listGoods.onRefreshComplete();
			System.out.println(pageIndex + "==" + pageCount);
			// With pageCount 3, loading page 3 gives 3 >= 3, so pull-up is turned off until a
			// reload of page 1 restores BOTH. A pageCount of 0 also turns pull-up off.
			if (pageIndex >= pageCount) {
				listGoods.setMode(Mode.PULL_FROM_START);

			} else {
				if (listGoods.getMode() != Mode.BOTH) {
					listGoods.setMode(Mode.BOTH);
				}
			}

			super.onPostExecute(result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this, "IntegralMallSecondActivity");
		// Page start and resume are reported here, and onPause reports the matching page end and
		// pause.
		MobclickAgent.onPageStart("IntegralMallSecondActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IntegralMallSecondActivity");
		MobclickAgent.onPause(this);
	}
}
