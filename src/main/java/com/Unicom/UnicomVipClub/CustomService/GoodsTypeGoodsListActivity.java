/*
 * Shows one goods category as a paged list that can be pulled down to reload and pulled up to load
 * more. The category id and title arrive as Intent extras. initGoodsDate requests the page in
 * pageIndex and appends or replaces rows in listDateGoods, which GoodsAdapte renders. After each
 * successful response, GetDataTask ends the refresh animation and turns pull-up on or off by
 * comparing pageIndex with pageCount. Tapping a row's image or its tvGoum view opens
 * IntegralMallGoodsDetailsActivity with the product id.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.GoodsModel;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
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
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsTypeGoodsListActivity extends Activity implements  View.OnClickListener
{
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.title_name)
	private TextView title_name;
	@ViewInject(R.id.listGoods)
	private PullToRefreshListView listGoods;
	private LoadingDialog dialog;
	/**
	 * Backing list shared by the network callback and the adapter; it is cleared only when a
	 * page-1 response arrives, so a pull-down replaces the rows and a pull-up appends to them.
	 */
	private List<GoodsModel> listDateGoods;
    private CommUrl cu;
    private CryptoTools ct;
	// 当前加载页码
    private int pageIndex = 1;
    // 总页数
    private int pageCount = 0;
    private GoodsAdapte adapter;
    /**
     * Stays false until the first page has been parsed; while it is false, onStart shows the
     * loading dialog, and later requests rely only on the list's own pull indicator.
     */
    private boolean firstFlag = false;
    
    private String goodsTypeId;
    private String goodsTypeName;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.goods_type_goods_list);
		ViewUtils.inject( this);
		cu = new CommUrl(this);
		ct = new CryptoTools(this);
		this.init();
		initLinstener();
		initGoodsDate();
	}

	protected void initLinstener()
	{
		this.tvCancel.setOnClickListener(this);
	}
	protected void init()
	{
		Intent intent=getIntent();
		this.goodsTypeId=intent.getStringExtra("goodsTypeId");
		this.goodsTypeName=intent.getStringExtra("goodsTypeName");
		this.title_name.setText(goodsTypeName);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page); GetDataTask narrows
		// this to PULL_FROM_START once the last page is reached.
		listGoods.setMode(PullToRefreshBase.Mode.BOTH);
		listGoods.setOnRefreshListener(GoodsListener);
		listDateGoods=new ArrayList<GoodsModel>();
		adapter=new GoodsAdapte();
		listGoods.setAdapter(adapter);
		initGoodsDate();
	}
	protected void initGoodsDate()
	{
		RequestParams params = new RequestParams();
		// The query names come from CommUrl and the values are the category id and the current
		// pageIndex; the whole string goes through CryptoTools and is sent as the single "date"
		// parameter.
		String str = cu.commCode + "=" + cu.Integralmall_GetGoodsListByTypeId_code
				+ "&" + cu.Integralmall_GetGoodsListByTypeId_smollTypeId+"="+goodsTypeId
				+ "&" + cu.Integralmall_GetGoodsListByTypeId_pageIndex+"="+pageIndex;
		params.addQueryStringParameter("date", ct.getEncString(str));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, cu.IntegralmallUrl(), params,
				new RequestCallBack<String>()
				{
					@Override
					public void onFailure(HttpException error, String msg)
					{

						if (dialog != null)
						{
							dialog.dismiss();
						}
						// A failed load-more rolls the page back, so the next pull-up asks for the
						// same page again; for example, a pull-up from 2 to 3 that fails leaves
						// pageIndex at 2. onRefreshComplete is called here because GetDataTask
						// runs only on success.
						if (pageIndex > 1)
						{
							pageIndex--;
						}
						listGoods.onRefreshComplete();
					}
					@Override
					public void onStart()
					{
						super.onStart();
						if (!firstFlag)
						{
							if (dialog == null)
							{
								dialog = new LoadingDialog(
										GoodsTypeGoodsListActivity.this);
							}
							dialog.show();
							dialog.setText("商品数据加载中....");
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0)
					{
						String result = arg0.result;
						if (result != null)
						{
							try
							{
								Gson gson=new Gson();
								Type listPopAear = new TypeToken<LinkedList<GoodsModel>>()
								{
								}.getType();
								JSONObject obj=new JSONObject(result);
								// pageCount is read only from the page-1 response, and later pages
								// keep that value; clearing the list here, after the reply
								// arrives, keeps the old rows visible while a reload is in flight.
								if (pageIndex == 1)
								{
								pageCount = obj.getInt("pageCount");
								listDateGoods.clear();
								}
								// The IntegralList array is mapped to GoodsModel objects by Gson;
								// on a JSONException the list stays as it was, but the dialog is
								// still dismissed and GetDataTask still runs.
								List<GoodsModel> list = gson.fromJson(obj.getJSONArray("IntegralList").toString(), listPopAear);
								for (GoodsModel goodsTypeListModel : list)
								{
									listDateGoods.add(goodsTypeListModel);
								}
								adapter.notifyDataSetChanged();
								firstFlag = true;
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						if (dialog != null)
						{
							dialog.dismiss();
						}
						// Runs after every success, including a null result, so the refresh state
						// and the pull mode are always reset after a reply.
						new GetDataTask().execute();
					}
				});
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tvCancel:
				this.finish();
				break;
			default:
				break;
		}
	}
	@Override  
    public void onResume() {  
        super.onResume();
        ToolUtil.UmStatisticActivity(this,"GoodsTypeGoodsListActivity");
	    MobclickAgent.onPageStart("GoodsTypeGoodsListActivity");
        MobclickAgent.onResume(this);          
    }  
    @Override  
    public void onPause() {  
        super.onPause();  
	    MobclickAgent.onPageEnd("GoodsTypeGoodsListActivity");
        MobclickAgent.onPause(this);  
    } 
	/**
	 * 商品列表刷新监听
	 */
	PullToRefreshBase.OnRefreshListener<ListView> GoodsListener = new PullToRefreshBase.OnRefreshListener<ListView>()
	{
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// A shown header means the user pulled down, so the list restarts at page 1 and the
			// last-updated label is stamped with the current date and time.
			if (listGoods.isHeaderShown())
			{
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				initGoodsDate();
			} else
			{
				// Pull-up advances the page before the request is sent; onFailure undoes this step
				// if the request fails.
				pageIndex = pageIndex + 1;
				initGoodsDate();
			}
		}
	};
	/**
	 * 刷新完毕以后恢复刷新状态信息
	 * 
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]>
	{
		@Override
		protected String[] doInBackground(Void... params)
		{
			try
			{
				// Waits one second on a background thread, then onPostExecute finishes the refresh
				// on the UI thread.
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result)
		{
			listGoods.onRefreshComplete();
			System.out.println(pageIndex+"=="+pageCount);
			// For example, with pageCount 3, loading page 3 gives 3 >= 3 and pull-up is disabled;
			// if page 1 never parsed, pageCount stays 0 and pull-up is disabled as well. A later
			// reload that finds more pages restores BOTH.
			if (pageIndex >= pageCount)
			{
				listGoods.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else
			{
				if(listGoods.getMode()!=PullToRefreshBase.Mode.BOTH){
					listGoods.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}
			super.onPostExecute(result);
		}
	}

	public class GoodsAdapte extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return listDateGoods.size();
		}
		@Override
		public Object getItem(int arg0)
		{
			return listDateGoods.get(arg0);
		}
		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			GoodsControl g = null;
			// Row views are bound once through ViewUtils into a GoodsControl and stored as the
			// view's tag, so recycled rows skip the inflate and the lookup.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(GoodsTypeGoodsListActivity.this).inflate(R.layout.integral_mall_goods_row, null);
				g = new GoodsControl();
				ViewUtils.inject(g, convertView);
				convertView.setTag(g);
			} else
			{
				g = (GoodsControl) convertView.getTag();
			}
			g.tvGoodsName.setText(listDateGoods.get(position).getProductName());
			g.tvPrice.setText(listDateGoods.get(position).getGradeNumber()+"");
			g.tvSyNumberOrXsNumber.setText("剩余数量:"+listDateGoods.get(position).getProductNum()+"   已兑换:"+listDateGoods.get(position).getSalesvolume());
			Picasso.with(GoodsTypeGoodsListActivity.this).load(listDateGoods.get(position).getProductImagePath1()).placeholder(R.drawable.ico_loading_1).into(g.ivGoodsImage);
			// The click listeners are reassigned on every call, so a recycled row uses its current
			// position; the image and tvGoum both pass the product id to the details screen as the
			// string extra "proId".
			g.ivGoodsImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent=new Intent();
					intent.putExtra("proId", listDateGoods.get(position).getId()+"");
					intent.setClass(GoodsTypeGoodsListActivity.this, IntegralMallGoodsDetailsActivity.class);
					GoodsTypeGoodsListActivity.this.startActivity(intent);
				}
			});
			g.tvGoum.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent=new Intent();
					intent.putExtra("proId", listDateGoods.get(position).getId()+"");
					intent.setClass(GoodsTypeGoodsListActivity.this, IntegralMallGoodsDetailsActivity.class);
					GoodsTypeGoodsListActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}
		
		/**
		 * Holds the injected child views of one integral_mall_goods_row.
		 */
		public class GoodsControl
		{
			@ViewInject(R.id.ivGoodsImage)
			public ImageView ivGoodsImage;
			@ViewInject(R.id.tvGoodsName)
			public TextView tvGoodsName;
			@ViewInject(R.id.tvSyNumberOrXsNumber)
			public TextView tvSyNumberOrXsNumber;
			@ViewInject(R.id.tvGoum)
			public TextView tvGoum;
			@ViewInject(R.id.tvPrice)
			public TextView tvPrice;
		}
	}
}
