/*
 * Entry screen for complaint services. init builds three fixed complaint categories with codes 2,
 * 3 and 4, marks the one named by the "currentTq" extra as current, shows its title and puts the
 * other two on the two link buttons. initDate then requests the service list for currentTq with an
 * encrypted GET, parses it with Gson and binds it through TqServerAdapter. The call order in
 * onCreate matters: initDate reads currentTq only after SettingTqDateSelect has turned 0 into 2.
 * Rows open TqServerDetailsActivity, the links open TqServerOtherActivity, and tvJjbz opens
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

import com.Unicom.UnicomVipClub.Bean.TqDefaultModel;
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
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能：客服服务》投诉服务入口
 */
public class TqServerActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;// 取消
	@ViewInject(R.id.tvJjbz)
	private TextView tvJjbz;// 紧急保障
	@ViewInject(R.id.tvTqTitle)
	private TextView tvTqTitle;// 投诉主要标题
	@ViewInject(R.id.lvTqServer)
	private ListView lvTqServer;// 投诉服务主菜单连接
	@ViewInject(R.id.tvOtherTqFirst)
	private TextView tvOtherTqFirst;// 其他投诉服务第一个连接
	@ViewInject(R.id.tvOtherTqSecond)
	private TextView tvOtherTqSecond;// 其他投诉服务第二个连接

	/**
	 * Holds the category code sent to the server; it becomes 2 when the intent passes 0 or
	 * nothing.
	 */
	private int currentTq;// 当前投诉信息code
	private List<TqDefaultModel> listTqOther;// 其他投诉类型
	private TqServerAdapter adater;
	private List<UITqServerModel> listTqServerDate;
	private CommUrl commUrl;
	private CryptoTools ct;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tq_server);
		ViewUtils.inject(this);
		initLinstener();
		init();
		initDate();
	}

	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
		tvJjbz.setOnClickListener(this);
		tvOtherTqFirst.setOnClickListener(this);
		tvOtherTqSecond.setOnClickListener(this);

	}

	/**
	 * Each category stores string resource ids rather than text, so titles are resolved when they
	 * are shown.
	 */
	protected void init() {
		// 初始化
		listTqOther = new ArrayList<TqDefaultModel>() {
			{
				add(new TqDefaultModel() {
					{
						this.setTqTitleText(R.string.tq_title_1);// 投诉服务主菜单
						this.setTqButText(R.string.tq_but_1);// 其他投诉1
						this.setTqCode(2);
					}
				});
				add(new TqDefaultModel() {
					{
						this.setTqTitleText(R.string.tq_title_2);// 投诉服务主菜单
						this.setTqButText(R.string.tq_but_2);// 其他投诉2
						this.setTqCode(3);
					}
				});
				add(new TqDefaultModel() {
					{
						this.setTqTitleText(R.string.tq_title_3);// 投诉服务主菜单
						this.setTqButText(R.string.tq_but_3);// 其他投诉3
						this.setTqCode(4);
					}
				});
			}
		};
		// A missing extra gives 0, which selects the default category below.
		currentTq = this.getIntent().getIntExtra("currentTq", 0);// 获取当前传进来值
		SettingTqDateSelect(currentTq);
		SettingTqDate();
	}

	/**
	 * 设置投诉数据类型选择
	 */
	protected void SettingTqDateSelect(int current) {
		for (TqDefaultModel tqModel : listTqOther) {
			if (tqModel.getTqCode() == current) {
				tqModel.setCurrentFlag(true);
			}
			if (current == 0) {// 默认显示第一条
				currentTq = 2;
				if (tqModel.getTqCode() == 2) {
					tqModel.setCurrentFlag(true);
				}
			}
		}
	}

	/**
	 * 设置投诉数据信息
	 */
	protected void SettingTqDate() {
		int index = 0;
		for (TqDefaultModel tqModel : listTqOther) {
			if (tqModel.isCurrentFlag()) {
				tvTqTitle.setText(this.getResources().getString(
						tqModel.getTqTitleText()));
			}

			if (!tqModel.isCurrentFlag()) {// 处理非当前数据
				++index;
				if (index == 1) {
					tvOtherTqFirst.setText(this.getResources().getString(
							tqModel.getTqButText()));
					// The model stored as the tag is what onClick later reads back to decide where
					// to go.
					tvOtherTqFirst.setTag(tqModel);// 设置tag值判断选
				} else if (index == 2) {
					tvOtherTqSecond.setText(this.getResources().getString(
							tqModel.getTqButText()));
					tvOtherTqSecond.setTag(tqModel);// 设置tag值判断选择
				}
			}
		}

	}

	protected void initDate() {
		new UITqServerModel();
		commUrl = new CommUrl(this);
		ct = new CryptoTools(this);
		// Produces, for example, code=X&typeId=2 before encryption, using currentTq after it has
		// been set to its default.
		String url = String.format("%s=%s&%s=%s", commUrl.commCode,
				commUrl.TqServer_GetListTqServer_Code,
				commUrl.TqServer_GetListTqServer_tqServerTypeId, currentTq);// 处理加密字符串

		RequestParams params = new RequestParams();
		params.addQueryStringParameter(commUrl.commDate, ct.getEncString(url));// 对参数进行连接

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, commUrl.TqServerUrl(), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result + "fdsa");
						try {
							// The TypeToken keeps the generic type LinkedList<UITqServerModel>,
							// which Gson needs because generics are erased at runtime.
							Type listType = new TypeToken<LinkedList<UITqServerModel>>() {// 具体类型说明
							}.getType();
							Gson gson = new Gson();
							listTqServerDate = gson.fromJson(
									responseInfo.result, listType);
							// Gson returns null for an empty body. A parse exception is swallowed,
							// and in both cases no adapter is set.
							if (listTqServerDate != null) {
								fwDate();
							}
						} catch (Exception ex) {
						}

						// The dialog is dismissed whether or not the parse succeeded.
						if (dialog != null) {
							dialog.dismiss();
						}

					}

					@Override
					public void onStart() {
						if (dialog == null) {
							dialog = new LoadingDialog(TqServerActivity.this);
						}
						dialog.show();
					}
				});

	}

	/**
	 * 处理填充数据
	 */
	public void fwDate() {
		// The adapter reads listTqServerDate directly, so a new adapter is attached after each
		// successful load.
		adater = new TqServerAdapter();
		lvTqServer.setAdapter(adater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvJjbz:// 紧急保障服务
			Intent jumpJjbz = new Intent(this,
					TqServerJjbzActivity.class);
			this.startActivity(jumpJjbz);
			break;
		case R.id.tvCancel:
			this.finish();
			break;
		case R.id.tvOtherTqFirst:// 其他投诉第一个
			JopTqOther((TqDefaultModel) tvOtherTqFirst.getTag());
			break;
		case R.id.tvOtherTqSecond:// 其他投诉第二个连接
			JopTqOther((TqDefaultModel) tvOtherTqSecond.getTag());
			break;
		}
	}

	/**
	 * 其他投诉的跳转
	 */
	protected void JopTqOther(TqDefaultModel tdm) {
		Intent jumpTq = new Intent(this, TqServerOtherActivity.class);
		jumpTq.putExtra("tqTitleText",// 当前子标题
				this.getResources().getString(tdm.getTqTitleText()));
		// The code is passed as a String, for example "3", under the tqCodeText key.
		jumpTq.putExtra("tqCodeText", tdm.getTqCode() + "");
		this.startActivity(jumpTq);
	}

	/**
	 * 适配器
	 */
	protected class TqServerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Safe to call only because the adapter is set after a non-null list.
			return listTqServerDate.size();
		}

		@Override
		public Object getItem(int position) {
			return listTqServerDate.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TqServerControl form = null;
			// Inflates a row once, injects the TqServerControl fields into it and stores that
			// holder as the tag; recycled rows reuse the holder.
			if (convertView == null) {
				form = new TqServerControl();
				convertView = LayoutInflater.from(TqServerActivity.this)
						.inflate(R.layout.tq_server_item, null);
				ViewUtils.inject(form, convertView);
				convertView.setTag(form);
			} else {
				form = (TqServerControl) convertView.getTag();
			}

			// 给控件赋值
			Picasso.with(TqServerActivity.this)
					.load(listTqServerDate.get(position).getServerImage())
					.into(form.ivServerImage);
			form.tvServerText.setText(listTqServerDate.get(position)
					.getServerText());
			// 按钮的操作
			form.llTq_server_item_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TqServerActivity.this,
							TqServerDetailsActivity.class);
					// Passes the item's id, open flag and URL under the keys serverTypeId, jopOpen
					// and jopUrl.
					intent.putExtra("serverTypeId",
									listTqServerDate.get(position).getId());
					intent.putExtra("jopOpen",
									listTqServerDate.get(position).isJobOpen());
					intent.putExtra("jopUrl",
									listTqServerDate.get(position).getJobUrl());
					TqServerActivity.this.startActivity(intent);
				}

			});
			return convertView;
		}

	}

	/**
	 * View holder whose fields are filled by ViewUtils.inject from the inflated row layout.
	 */
	protected class TqServerControl {
		@ViewInject(R.id.ivServerImage)
		public ImageView ivServerImage;
		@ViewInject(R.id.tvServerText)
		private TextView tvServerText;
		@ViewInject(R.id.llTq_server_item_right)
		private LinearLayout llTq_server_item_right;
	}

	/** 暂停时统计activity */
	@Override
	protected void onPause() {
		// Ends the analytics page record that onResume starts under the same name.
		super.onPause();
		MobclickAgent.onPageEnd("TqServerActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this, "TqServerActivity");
		MobclickAgent.onPageStart("TqServerActivity");
		MobclickAgent.onResume(this);
	}
}
