/*
 * Fetches the service entries for one type code from the server and shows them in a ListView,
 * where each row opens TqServerDetailsActivity. initDate builds a query, encrypts it into the
 * commDate parameter and sends a GET request with xUtils HttpUtils. onStart shows a loading
 * dialog. onSuccess parses the JSON with Gson into listTqServerDate, attaches the adapter, then
 * dismisses the dialog, and onFailure dismisses it as well. The adapter reads listTqServerDate
 * directly, so it is only attached after a non-null list has been parsed. tvJjbz opens
 * TqServerJjbzActivity.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.UITqServerModel;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.LinkedList;
import java.util.List;

public class TqServerOtherActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.lvTqServer) private ListView lvTqServer;
	@ViewInject(R.id.tvCancel) private TextView tvCancel;
	@ViewInject(R.id.tvJjbz) private TextView tvJjbz;
	@ViewInject(R.id.tvTqTitle) private TextView tvTqTitle; 
	@ViewInject(R.id.ll_other) private LinearLayout ll_other;
	/**
	 * Assigned only in onSuccess. The adapter reads this field live rather than keeping a copy.
	 */
	private List<UITqServerModel> listTqServerDate;
	private CryptoTools ct;
	private CommUrl commUrl;
	private LoadingDialog dialog;
	private TqServerAdapter adater;
	private String tqTitleText;
	private String tqCodeText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tq_server);
		ViewUtils.inject(this);
		initLintener();
		initDate();
	}
	
	protected void initLintener(){
		// Hides ll_other before the rest of the setup.
		ll_other.setVisibility(View.GONE);
		tvCancel.setOnClickListener(this);
		tvJjbz.setOnClickListener(this);
	}
	
	@SuppressWarnings("static-access")  
	protected void initDate(){
		new UITqServerModel(); 
		commUrl  = new CommUrl(this);
		ct = new CryptoTools(this);
		Intent it=this.getIntent();
		tqTitleText = it.getStringExtra("tqTitleText");
		tqCodeText = it.getStringExtra("tqCodeText");
		// The title comes straight from the starting Intent. The type code read beside it selects
		// which entries the server returns.
		tvTqTitle.setText(tqTitleText);
	    // The query has the form commCode=<list code>&<type-id key>=tqCodeText. It is encrypted as
	    // one string and sent as the value of commDate.
	    String url = String.format(commUrl.commCode+"="+commUrl.TqServer_GetListTqServer_Code+"&"+commUrl.TqServer_GetListTqServer_tqServerTypeId+"="+tqCodeText);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(commUrl.commDate,ct.getEncString(url)); 
		HttpUtils http = new HttpUtils();
		// xUtils calls onStart before the request and then either onSuccess or onFailure, so the
		// dialog exists by the time either of them runs.
		http.send(HttpRequest.HttpMethod.GET, commUrl.TqServerUrl(),params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					dialog.dismiss();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try{
						// The TypeToken keeps the generic element type, so Gson builds
						// UITqServerModel objects and not untyped maps.
						Type listType = new TypeToken<LinkedList<UITqServerModel>>(){}.getType();
						Gson gson =new Gson();
						listTqServerDate =(List<UITqServerModel>) gson.fromJson(responseInfo.result, listType);
						// Gson returns null for an empty body. In that case no adapter is attached
						// and the list stays empty.
						if (listTqServerDate != null) {
							fwDate();
						}
					}catch(Exception ee)
					{
						
					}
					// Runs whether parsing succeeded or the exception was caught, so the dialog is
					// always closed after a successful response.
					if(dialog!=null){
						dialog.dismiss();
					}
				}
				@Override
				public void onStart() {
					if(dialog==null){
						dialog =new LoadingDialog(TqServerOtherActivity.this); 
					}
					dialog.show();
				}
		});
	}
	
	public void fwDate(){
		// A new adapter is made on each successful response and reads the current
		// listTqServerDate.
		adater = new TqServerAdapter();
		lvTqServer.setAdapter(adater);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvJjbz :
			Intent intent = new Intent(this,TqServerJjbzActivity.class);
			startActivity(intent);
			break;
		case R.id.tvCancel:
			this.finish();
			break;
		}
		
	}
	
	protected class TqServerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Row count follows the list's current size, read on each call.
			return listTqServerDate.size();
		}

		@Override
		public Object getItem(int position) {
			return listTqServerDate.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position in the list.
			return position;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		TqServerControl tqServerControl =null;
			// For a new row, the layout is inflated and its views injected once, and the holder is
			// stored as the tag. A recycled row gets its holder back from that tag.
			if(convertView==null){
				tqServerControl = new TqServerControl();
				convertView = LayoutInflater.from(TqServerOtherActivity.this).inflate(R.layout.tq_server_item, null);
				ViewUtils.inject(tqServerControl, convertView);
				convertView.setTag(tqServerControl);
			}else{
				tqServerControl=(TqServerControl )convertView.getTag();
			}
			// Picasso loads the image by the model's URL into the row's image view. It is rebound
			// every time, so a recycled row shows the current item's image.
			Picasso.with(TqServerOtherActivity.this).load(listTqServerDate.get(position).getServerImage()).into(tqServerControl.ivServerImage);
			tqServerControl.tvServerText.setText(listTqServerDate.get(position).getServerText());
			// A new listener is set on each bind, capturing the final position. A recycled row
			// therefore opens the item it currently shows.
			tqServerControl.llTq_server_item_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TqServerOtherActivity.this, TqServerDetailsActivity.class);
					// The extra names serverTypeId, jopOpen and jopUrl match the ones
					// TqServerDetailsActivity reads in initDate. It uses jopUrl as the base URL
					// when jopOpen is true.
					intent.putExtra("serverTypeId", listTqServerDate.get(position).getId());
					intent.putExtra("jopOpen", listTqServerDate.get(position).isJobOpen());
					intent.putExtra("jopUrl", listTqServerDate.get(position).getJobUrl());
					startActivity(intent);
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * View holder for one row. Its fields are filled by ViewUtils.inject from the row layout in
	 * getView.
	 */
	protected class TqServerControl {
		@ViewInject(R.id.ivServerImage) public ImageView ivServerImage;
		@ViewInject(R.id.llTq_server_item_right) private 	LinearLayout llTq_server_item_right;
		@ViewInject(R.id.tvServerText) private  TextView tvServerText;
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page started under the same name in onResume.
		MobclickAgent.onPageEnd("TqServerOtherActivity"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this,"TqServerOtherActivity");
		MobclickAgent.onPageStart("TqServerOtherActivity");
		MobclickAgent.onResume(this);
	}
	
	
}
