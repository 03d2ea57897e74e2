/*
 * Runs a keyword help chat: typed text or a picked common question is appended to listCustomChat
 * as a user bubble, then an encrypted GET to the custom-service URL adds either a list of
 * candidate questions or a single answer. RobotChatAdapter draws the shared listCustomChat by
 * chart type (1 user question, 2 answer or plain text, 3 candidate list), and each type-3 row
 * embeds an AnswerListControl whose taps fetch a full answer by id. A slide-out panel, filled once
 * at start, lists common questions. Links in answer rows either close the screen or open a human
 * customer-service chat when the user is logged in.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Unicom.UnicomVipClub.Bean.CustomChatModel;
import com.Unicom.UnicomVipClub.Bean.QuestionDatabaseModel;
import com.Unicom.UnicomVipClub.UI.FitHeightListView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the cancel, send and more controls, and every adapter
 * here reads the chat state straight from listCustomChat.
 */
public class RobotActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.listViewChat)
	private ListView listViewChat;
	@ViewInject(R.id.etSear)
	private EditText etSear;
	@ViewInject(R.id.tvSend)
	private TextView tvSend;
	@ViewInject(R.id.ivMore)
	private ImageView ivMore;
	@ViewInject(R.id.llSettingChrt)
	private LinearLayout llSettingChrt;
	@ViewInject(R.id.lvSettingChrt)
	private ListView lvSettingChrt;

	/**
	 * Ordered chat transcript whose index is the row position in listViewChat; nested adapters and
	 * click listeners capture these indexes, and the shown code only appends to it.
	 */
	private List<CustomChatModel> listCustomChat;
	/**
	 * Common questions from initCommUserDate; it stays null until that request parses, and only
	 * then is the panel adapter set.
	 */
	private List<RobotSettingChartModel> listSettingChart;
	private RobotChatAdapter adapter;
	/**
	 * Created lazily by whichever request method runs first, since each one checks it for null.
	 */
	private CommUrl cu;
	private CryptoTools ct;
	/**
	 * Loading dialog used only by initCommUserDate, created on that request's first start.
	 */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.robot);
		// Injection must come before initControl and initListener, which use the injected views;
		// ct is built before initControl because initCommUserDate encrypts with it.
		ViewUtils.inject(this);
		ct = new CryptoTools(this);
		initControl();
		initListener();
		loginRy();
	}

	protected void loginRy() {
		// Connects to the RongIM service only when the stored login flag is set; the flag defaults
		// to false when absent.
		boolean flagLogin = SharePerferencesUtil.getSharePreferences(this,
				CommUtil.IsLoginKey, false);
		if (flagLogin) {
			ToolUtil.LoginRongyun(this);
		}
	}

	protected void initControl() {
		listCustomChat = new ArrayList<CustomChatModel>();
		adapter = new RobotChatAdapter(this);
		// The adapter must be attached before initData runs, because initData calls
		// notifyDataSetChanged on it.
		listViewChat.setAdapter(adapter);
		// 开场白
		initData("尊敬的客户，您好！<br />沃妹为您提供贴心服务，输入要询问的关键字，快速回答您的问题。<br />建议问题简化，例如：<br />1、联通积分<br />2、手机上网资费<br />3、听音乐<br />4、服务密码<br />5、掌上视频<br /><br />常见问题请点击下方⊕按钮");
		// 通用问题
		initCommUserDate();
	}

	protected void initListener() {
		tvCancel.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		ivMore.setOnClickListener(this);
		// 事件获取焦点隐藏设置框
		etSear.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 8 is View.GONE, so focusing the input hides the common-question panel.
					llSettingChrt.setVisibility(8);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			// 取消
			finish();
			break;
		case R.id.ivMore:
			// Any state other than GONE, including INVISIBLE, counts as shown and is hidden by
			// this toggle.
			if (llSettingChrt.getVisibility() == View.GONE) {
				llSettingChrt.setVisibility(View.VISIBLE);
			} else {
				llSettingChrt.setVisibility(View.GONE);
			}
			break;
		case R.id.tvSend:
			// 发送
			String sear = etSear.getText().toString().trim();
			// Blank or whitespace-only input sends nothing; otherwise the user bubble is added
			// before the request, so it appears above the reply.
			if (!sear.equals("")) {
				initMy(sear);
				initDate(sear);
				etSear.setText("");
			}
			break;
		}
	}

	/**
	 * Adds a type-2 entry flagged normal, so getView shows its text alone as HTML and hides the
	 * resolve and human-help links; used for the greeting and for server toast remarks.
	 */
	protected void initData(String str) {
		CustomChatModel c = new CustomChatModel();
		c.setChartType(2);
		c.setFlagNormal(true);//普通版的
		c.setQuestion(str);
		c.setCurrTime(ToolUtil.GetCurrTime());
		listCustomChat.add(c);
		adapter.notifyDataSetChanged();
	}

	protected void initMy(String sear) {
		CustomChatModel c = new CustomChatModel();
		// Type 1 is the user's own bubble, drawn with the question layout.
		c.setChartType(1);
		c.setCurrTime(ToolUtil.GetCurrTime());
		c.setQuestion(sear);
		listCustomChat.add(c);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Holds the most recently parsed candidate list; each response replaces it with the list Gson
	 * builds before it is handed to the new entry.
	 */
	List<QuestionDatabaseModel> list;

	/**
	 * Asks for candidate questions. The whole plain query, code name and value then search-text
	 * name and value joined with "&", is encrypted and sent as one parameter named cu.commDate.
	 */
	protected void initDate(String searText) {
		if (cu == null) {
			cu = new CommUrl(this);
		}
		RequestParams p = new RequestParams();
		String date = cu.commCode + "="
				+ cu.CustomServer_GetListQuestion_Code
				+ "&"
				+ cu.CustomServer_GetListQuestion_seartext
				+ "="
				+ searText;
		p.addQueryStringParameter(cu.commDate, ct.getEncString(date));
		System.out.println(cu.CustomServerUrl() + "?date="
				+ ct.getEncString(date));
		new HttpUtils().send(HttpMethod.GET, cu.CustomServerUrl(), p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(RobotActivity.this, "连接失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						System.out.println(result);
						// An empty body adds nothing and shows no message.
						if (result != null && !"".equals(result)) {
							try {
								JSONObject obj = new JSONObject(result);
								Gson gson = new Gson();
								CustomChatModel c = new CustomChatModel();
								c.setChartType(3);
								c.setCurrTime(ToolUtil.GetCurrTime());
								Type listType = new TypeToken<LinkedList<QuestionDatabaseModel>>() {
								}.getType();
								// answerList becomes a type-3 entry; if answerList is missing the
								// JSONException shows the parse-failure toast and nothing is
								// added, but if only isToast is missing the type-3 entry is
								// already added before the toast.
								list = gson
										.fromJson(obj.getJSONArray("answerList")
												.toString(), listType);
								c.setListQuestion(list);
								listCustomChat.add(c);
								adapter.notifyDataSetChanged();
								//弹出提示
								if(obj.getBoolean("isToast")){
									initData(obj.getString("toastRemark"));
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(RobotActivity.this, "解析失败",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}

	/**
	 * Overload fetching one answer by question id, used by candidate-list taps and the
	 * common-question panel; the reply's Question and Answer fill a type-2 entry that getView
	 * shows as similar question plus answer with the resolve and human-help links unless
	 * flagNormal is set.
	 */
	protected void initDate(int questionId) {
		if (cu == null) {
			cu = new CommUrl(this);
		}
		RequestParams p = new RequestParams();
		String date = cu.commCode + "="
				+ cu.CustomServer_GetQuestion_Code
				+ "&"
				+ cu.CustomServer_GetQuestion_questionId
				+ "="
				+ questionId;
		p.addQueryStringParameter(cu.commDate, ct.getEncString(date));
		new HttpUtils().send(HttpMethod.GET, cu.CustomServerUrl(), p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(RobotActivity.this, "连接失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (result != null && !"".equals(result)) {
							try {
								JSONObject obj = new JSONObject(result);
								Gson gson = new Gson();
								CustomChatModel c = new CustomChatModel();
								c.setChartType(2);
								c.setCurrTime(ToolUtil.GetCurrTime());
								c.setQuestion(obj.getString("Question"));
								c.setAnswer(obj.getString("Answer"));
								listCustomChat.add(c);
								adapter.notifyDataSetChanged();

							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(RobotActivity.this, "解析失败",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}

	public class RobotChatAdapter extends BaseAdapter {

		public Context context;

		public RobotChatAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return listCustomChat.size();
		}

		@Override
		public Object getItem(int position) {
			return listCustomChat.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Maps chart type to view type: 1 to 0, 2 to 1, 3 to 2 and any other value to 0; for
		 * example a type-3 entry gets view type 2. The list only recycles a convertView of the
		 * same view type, so the ChatControl tag matches the layout.
		 */
		@Override
		public int getItemViewType(int position) {
			return listCustomChat.get(position).getChartType() == 1 ? 0
					: listCustomChat.get(position).getChartType() == 2 ? 1
							: listCustomChat.get(position).getChartType() == 3 ? 2
									: 0;
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns.
			return 3;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChatControl c = null;
			// One ChatControl class holds the views of all three layouts; each branch below
			// touches only the fields whose ids belong to its own layout.
			if (convertView == null) {
				if (listCustomChat.get(position).getChartType() == 1) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.robot_row_question, null);
					c = new ChatControl();
					ViewUtils.inject(c, convertView);
					convertView.setTag(c);
				} else if (listCustomChat.get(position).getChartType() == 2) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.robot_row_answer_result, null);
					c = new ChatControl();
					ViewUtils.inject(c, convertView);
					convertView.setTag(c);
				} else if (listCustomChat.get(position).getChartType() == 3) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.robot_row_answer_list, null);
					c = new ChatControl();
					ViewUtils.inject(c, convertView);
					convertView.setTag(c);
				}
			} else {
				c = (ChatControl) convertView.getTag();
			}
			if (listCustomChat.get(position).getChartType() == 1) {
				// 问答
				c.tvQuestionTime.setText(listCustomChat.get(position).getCurrTime());
				c.first_tvQuestion.setText(listCustomChat.get(position)
						.getQuestion());
			} else if (listCustomChat.get(position).getChartType() == 2) {
				// 回答
				c.comm_tvName.setText(getResources().getString(
						R.string.robot_name)
						+ "  " + listCustomChat.get(position).getCurrTime());
				// Default text is the similar question and answer with the resolve and human-help
				// links; for normal entries it is overwritten below with the plain text.
				c.second_tvResult.setText(Html.fromHtml("相近问题:"
						+ listCustomChat.get(position).getQuestion()
						+ "<br />答案:&nbsp;"
						+ listCustomChat.get(position).getAnswer()));
				c.second_tvRgCustom.setText(Html
						.fromHtml("<a href='#' style='color:#008ab1'>解决</a> | "));
				c.second_tvRgCustomRg.setText(Html
						.fromHtml("请求<a href='#' style='color:#008ab1'> 【人工帮助】</a>"));
				// Visibility is set in both branches because a recycled view keeps the previous
				// row's state.
				if (listCustomChat.get(position).isFlagNormal()) {
					c.second_tvRgCustom.setVisibility(View.GONE);
					c.second_tvRgCustomRg.setVisibility(View.GONE);
					c.second_tvResult.setText(Html.fromHtml(listCustomChat
							.get(position).getQuestion()));
				} else {
					c.second_tvRgCustom.setVisibility(View.VISIBLE);
					c.second_tvRgCustomRg.setVisibility(View.VISIBLE);
				}
				c.second_tvRgCustom.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The resolved link simply closes the screen.
						finish();
					}
				});
				c.second_tvRgCustomRg.setOnClickListener(rgfwListener);
			} else if (listCustomChat.get(position).getChartType() == 3) {
				// 回答列表
				c.comm_tvName.setText(getResources().getString(
						R.string.robot_name)
						+ "   "
						+ listCustomChat.get(position).getCurrTime());
				// A new inner adapter is built on every bind, tied to this row's index in
				// listCustomChat.
				AnswerListControl adapter = new AnswerListControl(position,
						context);
				c.lvAnswerList.setAdapter(adapter);
				// In the type-3 layout the tvRgCustom view carries the rephrase-or-ask-a-human
				// prompt and opens the human chat.
				c.second_tvRgCustom
						.setText(Html
								.fromHtml("你可以修改问题重新提问,或通过<a href='#' style='color:#008ab1'> 【人工帮助】</a> 进行咨询"));
				// 请求人工服务
				c.second_tvRgCustom.setOnClickListener(rgfwListener);
			}
			return convertView;
		}

	}

	public class ChatControl {
		@ViewInject(R.id.tvName)
		public TextView comm_tvName;
		@ViewInject(R.id.tvQuestionTime)
		public TextView tvQuestionTime;
		@ViewInject(R.id.tvQuestion)
		public TextView first_tvQuestion;

		@ViewInject(R.id.tvResult)
		public TextView second_tvResult;
		@ViewInject(R.id.tvRgCustom)
		private TextView second_tvRgCustom;
		@ViewInject(R.id.tvRgCustomRg)
		private TextView second_tvRgCustomRg;

		@ViewInject(R.id.lvAnswerList)
		private FitHeightListView lvAnswerList;

	}

	public class ChatListAnswerControl {

		@ViewInject(R.id.tvResult)
		public TextView tvResult;
	}

	/**
	 * Lists the candidate questions stored in one type-3 chat entry, chosen by the outer position
	 * given at construction.
	 */
	public class AnswerListControl extends BaseAdapter {
		private int position;
		private Context context;

		public AnswerListControl(int position, Context context) {
			this.position = position;
			this.context = context;
		}

		@Override
		public int getCount() {
			System.out.println(position + "==" + listCustomChat.size());
			return listCustomChat.get(position).getListQuestion().size();
		}

		@Override
		public Object getItem(int i) {
			return listCustomChat.get(position).getListQuestion().get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			ChatListAnswerControl c;
			if (view == null) {
				c = new ChatListAnswerControl();
				view = LayoutInflater.from(context).inflate(
						R.layout.robot_row_answer_list_row, null);
				ViewUtils.inject(c, view);
				view.setTag(c);
			} else {
				c = (ChatListAnswerControl) view.getTag();
			}
			// Each row shows its 1-based number in grey, then the question as link text; for
			// example the third candidate shows 3.
			String html = "<span style='color:#999'>"
					+ (i + 1)
					+ "</span>&nbsp;&nbsp;<a href='#' style='color:#008ab1'>"
					+ listCustomChat.get(position).getListQuestion().get(i)
							.getQuestion() + "</a>";
			c.tvResult.setText(Html.fromHtml(html));
			// The listener keeps both indexes, so the question id is resolved when the row is
			// tapped.
			c.tvResult.setOnClickListener(new listAnswerItem(context, position, i));
			return view;
		}

	}

	/**
	 * Panel adapter over listSettingChart; it is only created after that list is parsed, so
	 * getCount does not see a null list.
	 */
	public class RobotSettingChartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listSettingChart.size();
		}

		@Override
		public Object getItem(int i) {
			return listSettingChart.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			RobotSettingChartControl r;
			if (view == null) {
				r = new RobotSettingChartControl();
				view = LayoutInflater.from(RobotActivity.this).inflate(
						R.layout.robot_setting_chart_item, null);
				ViewUtils.inject(r, view);
				view.setTag(r);
			} else {
				r = (RobotSettingChartControl) view.getTag();
			}
			r.tvSettingText.setText(listSettingChart.get(position).Question);
			r.tvSettingText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same flow as typing: echo the question, fetch its answer by id, then close
					// the panel.
					initMy(listSettingChart.get(position).Question);
					initDate(listSettingChart.get(position).Id);
					llSettingChrt.setVisibility(View.GONE);
				}
			});
			return view;
		}

	}

	/** 请求人工服务 */
	OnClickListener rgfwListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			String customerServiceId = "YOUR_CUSTOMER_SERVICE_ID";
			// The human chat opens only when the stored login flag is set; if starting it throws,
			// the RongIM login is retried instead, and the user must tap again.
			boolean flagLogin = SharePerferencesUtil.getSharePreferences(
					RobotActivity.this, CommUtil.IsLoginKey, false);
			if (flagLogin) {
				try {
					RongIM.getInstance().startCustomerServiceChat(
							RobotActivity.this, customerServiceId, "在线客服");
				} catch (Exception e) {
					ToolUtil.LoginRongyun(RobotActivity.this);
				}
			} else {
				ToastTools.ToastShow(RobotActivity.this, "未登录,不可用!");
			}

		}
	};

	/** 初始化默认问题 */
	protected void initCommUserDate() {
		// Fetches the common-question list once at screen creation; the body is a plain JSON array
		// of objects.
		if (cu == null) {
			cu = new CommUrl(this);
		}
		RequestParams p = new RequestParams();
		String date = cu.commCode + "="
				+ cu.CustomServer_GetQustionOftenUse_Code;
		p.addQueryStringParameter(cu.commDate, ct.getEncString(date));
		System.out.println(cu.CustomServerUrl() + "?date="
				+ ct.getEncString(date));
		new HttpUtils().send(HttpMethod.GET, cu.CustomServerUrl(), p,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failure only dismisses the dialog and shows no message.
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						System.out.println(result);
						if (result != null && !"".equals(result)) {
							try {
								JSONArray obj = new JSONArray(result);
								Gson gson = new Gson();
								// Gson maps JSON keys onto the field names Id and Question, so the
								// server's keys must match them exactly, including case.
								Type listType = new TypeToken<LinkedList<RobotSettingChartModel>>() {
								}.getType();
								listSettingChart = gson.fromJson(
										obj.toString(), listType);
								lvSettingChrt
										.setAdapter(new RobotSettingChartAdapter());
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(RobotActivity.this, "解析失败",
										Toast.LENGTH_LONG).show();
							}
						}
						// The dialog is dismissed after any success callback, including empty or
						// unparsable bodies.
						if (dialog != null) {
							dialog.dismiss();
						}

					}

					@Override
					public void onStart() {
						// onStart runs before the request is sent, so the dialog shows while the
						// list loads.
						if (dialog == null) {
							dialog = new LoadingDialog(RobotActivity.this);
						}
						dialog.show();
					}
				});
	}

	public class RobotSettingChartControl {

		@ViewInject(R.id.tvSettingText)
		public TextView tvSettingText;
	}

	/**
	 * Gson target for one common question; its Id goes to initDate(int).
	 */
	public class RobotSettingChartModel {
		public int Id;
		public String Question;
	}

	public class listAnswerItem implements OnClickListener {

		private int firstPosition;
		private int secondPosition;
		private Context context;

		public listAnswerItem(Context context, int firstPosition,
				int secondPosition) {
			this.firstPosition = firstPosition;
			this.secondPosition = secondPosition;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// The id is read at click time from the outer chat entry and the candidate index.
			int questionId = listCustomChat.get(firstPosition).getListQuestion()
					.get(secondPosition).getId();
			initDate(questionId);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics page end and pause pair with the page start and resume in onResume under the
		// same page name.
		MobclickAgent.onPageEnd("RobotActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this, "RobotActivity");
		MobclickAgent.onPageStart("RobotActivity");
		MobclickAgent.onResume(this);
	}
}
