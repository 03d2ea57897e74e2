/*
 * Sets up push and chat at application start and turns incoming custom push messages into stored
 * records, in-app broadcasts, notifications and launcher badge counts. onCreate installs a message
 * handler that reads pushType from each message's extras and branches: several types save a row
 * through DBHelper, and some then call ModuleMessage. ModuleMessage, only when the login flag is
 * set, fetches per-module counts from the server, saves the body and passes the total to
 * moduleMessageHandler. That handler broadcasts a refresh and gives the total to sendBadgeNumber,
 * which clamps it to 0..99 and routes by device maker to a vendor-specific badge path.
 */
package fendario.telecom.vipclub;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.Unicom.UnicomVipClub.Bean.ModuleMessageModel;
import com.Unicom.UnicomVipClub.CustomService.ActivitiesDetailsActivity;
import com.Unicom.UnicomVipClub.CustomService.AdvertisementActivity;
import com.Unicom.UnicomVipClub.CustomService.MessageActivity;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.DBHelper;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.rong.imkit.RongIM;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomAppliction extends Application {

	private static final String TAG = Application.class.getName();
	/**
	 * Shared by the push callback and ShowNotification to store and count messages.
	 */
	DBHelper dbHelper = new DBHelper();
	/**
	 * Fully qualified launcher class, sent as the target component in the badge broadcasts below.
	 */
	private static final String lancherActivityClassName = MainActivity.class
			.getName();

	private PushAgent mPushAgent;

	@Override
	public void onCreate() {
		// Kept as a field so the handlers below stay registered on the same agent instance.
		mPushAgent = PushAgent.getInstance(this);

		// 以下是umeng推送需要的设置
		// 开启调试模式
		mPushAgent.setDebugMode(true);

		// Chat initialisation is wrapped so that a failure there only prints a line and the push
		// handlers are still registered.
		try {
			// 初始化融云
			RongIM.init(this);
			System.out.println("初始化融云");
		} catch (Exception e) {
			System.out.println("初始化融云异常");
		}

		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			// Called for custom (non-display) push messages; the work is posted to the main looper
			// so the database writes, broadcasts and notifications run on the UI thread.
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// 统计自定义消息的点击
						UTrack.getInstance(getApplicationContext())
								.trackMsgClick(msg);

						// Both fields stay "" when msg.custom is not valid JSON; if "title" parses
						// but "content" is missing, title keeps its value and content stays "".
						String title = "";
						String content = "";
						try {
							JSONObject obj = new JSONObject(msg.custom);
							title = obj.getString("title");
							content = obj.getString("content");
						} catch (Exception e) {
						}

						// The loop is a key lookup; a message without a "pushType" extra leaves
						// this "" and matches no branch, so only the click tracking above happens.
						String pushType = "";
						Map<String, String> extraMap = msg.extra;
						Set<String> extraMapKeySet = extraMap.keySet();
						for (String pushTypeKey : extraMapKeySet) {
							if (pushTypeKey.equals("pushType")) {
								pushType = extraMap.get(pushTypeKey);
								break;
							}
						}

						if (pushType.equals("Push_Order")) {
							// Saved with type code 1 before the unread broadcast and the
							// module-count refresh.
							dbHelper.AddMessage(title, content,
									1, 0,
									getApplicationContext());
							Intent in = new Intent(CommUtil.syReceiver);
							in.putExtra("messageBoolean", true);
							context.sendBroadcast(in);
							Intent myIntent = new Intent();
							myIntent.setClass(context, MessageActivity.class);
							ModuleMessage(context, title, content);

						} else if (pushType.equals("Push_System")) {
							// Unlike the order branch, the broadcast goes out before the row is
							// stored with type code 2.
							Intent in = new Intent(CommUtil.syReceiver);
							in.putExtra("messageBoolean", true);
							context.sendBroadcast(in);
							dbHelper.AddMessage(title, content,
									2, 0,
									getApplicationContext());
							Intent contextIntent = new Intent();
							Intent myIntent = new Intent(context,
									MessageActivity.class);
							myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ModuleMessage(context, title, content);

						} else if (pushType.equals("App_ShareRemark")) {
							// Stores the pushed text as the share remark; no record, broadcast or
							// notification follows.
							SharePerferencesUtil.setSharePreferences(
									getApplicationContext(),
									CommUtil.ShareRemarkKey, content);
						} else if (pushType.equals("Push_Activity")) {
							String activityId = "";
							Set<String> extraMapKeySets = extraMap.keySet();
							for (String pushTypeKey : extraMapKeySets) {
								if (pushTypeKey.equals("ActivityId")) {
									activityId = extraMap.get(pushTypeKey);
									break;
								}
							}
							// Falls back to 0 when ActivityId is absent or not an integer, e.g.
							// "12a" stores 0, while the intent below still carries the raw string.
							int actiId = 0;
							try {
								actiId = Integer.parseInt(activityId);
							} catch (Exception e) {
							}
							dbHelper.AddMessage(title, content,
									3, actiId,
									getApplicationContext());
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("actId", String.valueOf(activityId));
							intent.setClass(context,
									ActivitiesDetailsActivity.class);
							ModuleMessage(context, title, content);

						} else if (pushType.equals("Push_Advertisement")) {
							String advUrl = "";
							Set<String> extraMapKeyS = extraMap.keySet();
							for (String pushTypeKey : extraMapKeyS) {
								if (pushTypeKey.equals("advUrl")) {
									advUrl = extraMap.get(pushTypeKey);
									break;
								}
							}
							// Advertisements skip the server count and show a fixed badge of "1"
							// whose notification opens the advertised URL.
							dbHelper.AddMessage(title, content,
									4, 0,
									getApplicationContext());
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setClass(context,
									AdvertisementActivity.class);
							intent.putExtra("advUrl", advUrl);
							sendBadgeNumber("1", title, content, intent);
						} else if (pushType.equals("Push_ModuleMessage")) {
							ModuleMessage(context, title, content);
						} else if (pushType.equals("Push_UpdateVersion")) {
							// Version updates only signal the in-app receiver with code 6; nothing
							// is stored.
							Intent in = new Intent(CommUtil.syReceiver);
							in.putExtra("code", 6);
							context.sendBroadcast(in);
						}
					}
				});
			}

			// A builder_id of 1 returns null so the push library shows no notification for that
			// message; every other id uses the library default.
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				switch (msg.builder_id) {
				case 1:
					// builder_id 为1时不显示通知
					return null;
				default:
					// 其余使用默认通知
					return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			// Only custom actions are overridden, with an empty body, so such clicks do nothing
			// here while other click types keep their default handling.
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

		// 以上是umeng推送需要的设置
	}

	// 消息通知红点
	public void ShowNotification(String title, String content, Intent intent) {
		// Badge total is the stored count for type 1 plus type 2, e.g. 3 and 4 give a badge of
		// "7".
		if (dbHelper == null) {
			dbHelper = new DBHelper();
		}
		Long count1 = dbHelper.GetCountBy1and2Or3(getApplicationContext(),
				1);
		Long count2 = dbHelper.GetCountBy1and2Or3(getApplicationContext(),
				2);
		sendBadgeNumber(String.valueOf(count1 + count2), title, content, intent);
	}

	// 推送消息方法1
	public void showNotification(Context context, String title, String content,
			Intent intent) {
		// 1，获取NotificationManger对象
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 创建一个Notification
		@SuppressWarnings("deprecation")
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		// Built with a custom RemoteViews layout that shows the icon, title and content; the fixed
		// id 103 means each new call replaces the previous notification.
		builder.setAutoCancel(true);
		Notification mNotification = builder.build();
		mNotification.icon = R.drawable.ic_launcher;
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		// 自定义消息界面
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notification);
		contentView.setImageViewResource(R.id.ivMessageIco, R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.tvMessageText, title);
		contentView.setTextViewText(R.id.tvmessageContent, content);
		mNotification.contentView = contentView;
		// 3，创建一个延迟的Intent对象
		// 在Activity里面使用getIntent()获取该intent
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 4,设置通知清除模式
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;

		mNotification.contentIntent = contentIntent;
		// 5,发送通知
		mNotificationManager.notify(103, mNotification);
	}

	// 推送消息方法2
	private void sendBadgeNumber(String number, String title, String content,
			Intent intent) {
		// Empty input becomes "0", otherwise the value is clamped to 0..99, e.g. "150" gives "99"
		// and "-3" gives "0"; a non-numeric string throws NumberFormatException from
		// Integer.valueOf.
		number = TextUtils.isEmpty(number) ? "0" : String.valueOf(Math.max(0,
				Math.min(Integer.valueOf(number), 99)));
		// Only the first maker gets a badge here; the other two matches just print a line.
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			sendToXiaoMi(number, title, content, intent);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			System.out.println("三星手机");
		} else if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
			System.out.println("索尼手机");
		}
	}

	// 小米手机推送
	private void sendToXiaoMi(String number, String title, String content,
			Intent intent) {
		// Posts a normal notification carrying the count through reflection on a vendor
		// notification class; if any reflective step fails, a badge-update broadcast is sent
		// instead and no notification is posted.
		NotificationManager nm = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mNotification = null;
		// Cleared in the catch so the finally block posts only when the reflective count was
		// attached.
		boolean isMiUIV6 = true;
		try {
			@SuppressWarnings("deprecation")
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentTitle(title);
			builder.setTicker(title);
			builder.setContentText(content);
			builder.setAutoCancel(true);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setDefaults(Notification.DEFAULT_LIGHTS);

			mNotification = builder.build();
			mNotification.defaults |= Notification.DEFAULT_SOUND;
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
			// 设置通知清除模式
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.contentIntent = contentIntent;
			// The class is loaded by name and its private messageCount field is set, then the
			// object is stored in the notification's public extraNotification field.
			Class<?> miuiNotificationClass = Class
					.forName("android.app.MiuiNotification");

			Object miuiNotification = miuiNotificationClass.newInstance();

			Field field = miuiNotification.getClass().getDeclaredField(
					"messageCount");
			field.setAccessible(true);
			field.set(miuiNotification, Integer.parseInt(number)); // 设置信息数-----这种方式设置小数字。
			field = mNotification.getClass().getField("extraNotification");

			field.setAccessible(true);
			field.set(mNotification, miuiNotification);
		} catch (Exception e) {
			e.printStackTrace();
			isMiUIV6 = false;
			Intent localIntent = new Intent(
					"android.intent.action.APPLICATION_MESSAGE_UPDATE");
			// Value is "package/launcher class", the component the launcher should badge.
			localIntent
					.putExtra(
							"android.intent.extra.update_application_component_name",
							getPackageName() + "/" + lancherActivityClassName); // ComponetName
			localIntent.putExtra(
					"android.intent.extra.update_application_message_text",
					number); // 这种方式设置小数字。
			sendBroadcast(localIntent);
		} finally {
			if (mNotification != null && isMiUIV6) {
				// Fixed id 101010 makes each post replace the previous badge notification.
				nm.notify(101010, mNotification);
			}
		}

	}

	// 索尼手机推送
	private void sendToSony(String number, String title, String content,
			Intent intent) {
		// A number of "0" sets SHOW_MESSAGE false so the launcher hides the badge rather than
		// showing zero.
		boolean isShow = true;
		if ("0".equals(number)) {
			isShow = false;
		}
		Intent localIntent = new Intent();
		localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",
				isShow);// 否是显示
		localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
		localIntent
				.putExtra(
						"com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
						lancherActivityClassName);
		// 启动页
		localIntent.putExtra(
				"com.sonyericsson.home.intent.extra.badge.MESSAGE", number);
		localIntent
				.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
						getPackageName());// 包名
		sendBroadcast(localIntent);
	}

	// 三星手机推送
	private void sendToSamsumg(String number) {
		// Sends the count with the package and launcher class so the launcher can locate the icon
		// to badge.
		Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		localIntent.putExtra("badge_count", number);// 数量
		localIntent.putExtra("badge_count_package_name", getPackageName());// 包名
		localIntent.putExtra("badge_count_class_name", lancherActivityClassName);// 入口类
		System.out.println("三星手机" + number);
		sendBroadcast(localIntent);
	}

	// 已登录时获取模块消息数并更新角标
		public void ModuleMessage(final Context context, final String title,
				final String content) {
			 
			// Nothing is requested unless the stored login flag is true.
			boolean isLogin = SharePerferencesUtil.getSharePreferences(context,
					CommUtil.IsLoginKey, false);
			if (isLogin != true) {
				return;
			}

			RequestParams params = new RequestParams();
			CommUrl cu = new CommUrl(context);

			// The plain query "code=...&app params" is encrypted by CryptoTools and sent as the
			// single query parameter named cu.commDate.
			String json = cu.commCode
					+ "="
					+ cu.ModuleMessageHandler_GetMessage_code
					+ "&"
					+ ToolUtil.GetAppPara(context);
			System.out.println(json);
			CryptoTools ct = new CryptoTools(context);
			params.addQueryStringParameter(cu.commDate, ct.getEncString(json));

			System.out.println(json + "===" + cu.ModuleMessageHandlerUrl() + "?"
					+ cu.commDate + "=" + ct.getEncString(json));

			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, cu.ModuleMessageHandlerUrl(), params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							System.out.println("失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							String result = arg0.result;

							System.out.println(result);
							try {
								JSONObject obj = new JSONObject(result);

								Gson gson = new Gson();
								// Only a true head.resultCode leads to parsing the body; a false
								// one, or JSONException from missing fields, ends the callback
								// without a badge change.
								boolean headobj = obj.getJSONObject("head")
										.getBoolean("resultCode");
								if (headobj == true) {
									ModuleMessageModel u = gson.fromJson(obj
											.getJSONObject("body").toString(),
											ModuleMessageModel.class);
									if (u != null) {

										// Raw body JSON is cached so other screens can read the
										// per-module counts without a request.
										SharePerferencesUtil
												.setSharePreferences(
														context,
														CommUtil.ModuleMessageKey,
														obj.getJSONObject("body")
																.toString());
										// The badge is the sum of all fifteen module counts, e.g.
										// module1 = 2, module5 = 3, rest 0 gives 5.
										int numcount =u.module1 + u.module2 + u.module3
												+ u.module4 + u.module5
												+ u.module6 + u.module7
												+ u.module8 + u.module9
												+ u.module10 + u.module11
												+ u.module12 + u.module13
												+ u.module14 + u.module15;
										// The count rides in arg1 and the notification text in
										// obj, because a Message has one object slot.
										android.os.Message msg = android.os.Message.obtain();
										
										 IntentMessage inM=new IntentMessage();
										 inM.context=context;
										 inM.title=title;
										 inM.content=content;
										 msg.obj=inM;
										 msg.arg1=numcount;
										moduleMessageHandler.sendMessage(msg);
										
										
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

		}

		/**
		 * Created by the no-argument constructor, so it binds to the looper of the thread that
		 * constructs the application object and runs its work there.
		 */
		public Handler moduleMessageHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				 IntentMessage inm=(IntentMessage)msg.obj;
				Intent in = new Intent(CommUtil.syReceiver);
				// Code 5 tells the in-app receiver that module counts changed before the badge is
				// updated.
				in.putExtra("code", 5);
				inm.context.sendBroadcast(in);

				// 更新角标----快捷方式角标
				Intent intent=new Intent();
				// NEW_TASK lets the main screen start from the notification's pending intent
				// outside an existing activity task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 intent.setClass(inm.context,
				 MainActivity.class);
				sendBadgeNumber(String.valueOf(msg.arg1),
						inm.title, inm.content, intent);
			}
		};

		/**
		 * Carries the context, title and content from the network callback to moduleMessageHandler
		 * in one Message object.
		 */
		public class IntentMessage {
			 public Context context;
			 public String title; 
			 public String content;
			 
		}
}
