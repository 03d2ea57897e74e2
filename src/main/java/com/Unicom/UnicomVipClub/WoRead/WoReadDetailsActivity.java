/*
 * Shows the pages of one magazine in a swipeable pager. initControl reads the magazine id and
 * title from the intent and sends an encrypted request for that magazine's pages. On success, Gson
 * turns the JSON array into models, and initDate inflates one view per model and hands the views
 * to the pager adapter. Until the response arrives the pager has no adapter.
 */
package com.Unicom.UnicomVipClub.WoRead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Adapter.WoReadDetailsAdapter;
import com.Unicom.UnicomVipClub.Bean.WoReadDetailsModel;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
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
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WoReadDetailsActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.vpWoReadDetails)
	private ViewPager vpWoReadDetails;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.woreadtitle)
	private TextView woreadtitle;
	private List<View> listWoReadDetails;
	private List<WoReadDetailsModel> listWoReadDetailsModel;
	private CommUrl cu;
	private CryptoTools ct;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_read_detail);
		ViewUtils.inject(this);
		initControl();
		initListener();
	}

	protected void initControl() {
		Intent intent = getIntent();
		// Magazine id, 1 when the extra is absent. It goes into the request string as a name=value
		// pair after the code pair, joined by &, and the whole string is encrypted into the
		// cu.commDate parameter.
		int woreadId = intent.getIntExtra("woreadId", 1);
		RequestParams params = new RequestParams();
		woreadtitle.setText(intent.getStringExtra("woreadTitle"));
		cu= new CommUrl(WoReadDetailsActivity.this);
		ct=new CryptoTools(WoReadDetailsActivity.this);
		StringBuilder sb = new StringBuilder();
		sb.append(cu.commCode).append("=").append(cu.WoRead_GetMagazineDetails_Code)
		.append("&").append(cu.WoRead_GetMagazineDetails_MagazineImgId).append("=").append(woreadId);
			String back = ct.getEncString(sb.toString());
			params.addQueryStringParameter(cu.commDate, back);
		HttpUtils httpUtils = new HttpUtils();
		// A failed request only prints a message, leaving the pager empty.
		httpUtils.send(HttpRequest.HttpMethod.GET,cu.WoReadUrl() ,params , new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String content = arg0.result;
				try {
					// The body must be a JSON array. It is parsed with JSONArray, and its text is
					// then given to Gson to build the model list. Only JSONException is caught
					// here.
					JSONArray jsArray = new JSONArray(content);
					listWoReadDetailsModel = new ArrayList<WoReadDetailsModel>();
					Type type = new TypeToken<LinkedList<WoReadDetailsModel>>() {
					}.getType();
					Gson gson = new Gson();
					listWoReadDetailsModel = gson.fromJson(jsArray.toString(), type);
					// Pages are built only now, because initDate walks the list just filled.
					initDate();
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("解析失败");
				}
			}
		});
	}
	/**
	 * 初始化数据
	 */
	protected void initDate() {
		// 加载布局对象器
		LayoutInflater inflater;
		// One page view per model, in list order. An empty array gives a pager with no pages.
		listWoReadDetails = new ArrayList<View>();
		for (WoReadDetailsModel woRead : listWoReadDetailsModel) {
			inflater = LayoutInflater.from(this);
			View v = inflater.inflate(R.layout.wo_read_detail_row, null);
			TextView title = (TextView) v.findViewById(R.id.tvMagazImgTitle);
			TextView content = (TextView) v.findViewById(R.id.tvMagazImgContent);
			ImageView ivImage = (ImageView) v.findViewById(R.id.ivImage);
			TextView tvMagaZImgId = (TextView) v.findViewById(R.id.tvMagaZImgId);
			title.setText(woRead.getMagazImgTitle());
			content.setText(woRead.getMagazImgIssue());
			// Picasso loads the image in the background and shows the woreaddetail drawable until
			// it arrives.
			Picasso.with(this).load(woRead.getMagazImgPath()).placeholder(R.drawable.woreaddetail).into(ivImage);
			tvMagaZImgId.setText(woRead.getId()+"");
			LinearLayout llBgRemark = (LinearLayout) v.findViewById(R.id.llBgRemark);
			// Alpha 100 of 255 makes the text panel's background about 39 percent opaque, so the
			// image shows through.
			llBgRemark.getBackground().setAlpha(100);
			listWoReadDetails.add(v);
		}
		vpWoReadDetails.setAdapter(new WoReadDetailsAdapter(this,listWoReadDetails));
		vpWoReadDetails.setCurrentItem(0);
	}

	protected void initListener() {
		tvCancel.setOnClickListener(this);
       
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
	public void onResume() {
		super.onResume();
		// Starts Umeng page timing, which onPause ends with onPageEnd under the same page name.
		MobclickAgent.onPageStart("WoReadDetailsActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WoReadDetailsActivity");
		MobclickAgent.onPause(this);
	}
}
