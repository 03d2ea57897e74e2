/*
 * Shows the member's messages page inside a WebView and keeps its own list of visited URLs, so
 * Back and the cancel button step back through pages before leaving. onCreate injects the views
 * and builds the URL and crypto helpers. initDate then sets up the WebView and loads the first
 * page, recording it in wvHistory just as shouldOverrideUrlLoading records each later in-view
 * link. cancel reads from that history, and when it yields no URL the activity finishes with
 * result code 2. A second path through initList, initData, GetDataTask and prMessageAdapter pages
 * message rows from the local database into the pull-to-refresh list and groups them by day.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.MessageModel;
import com.Unicom.UnicomVipClub.UI.ProgressWebView;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.DBHelper;
import com.Unicom.UnicomVipClub.Util.HistoryUrl;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.Util.WebviewHistory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面
 * 
 */
public class MessageActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.tvTitleName)
	private TextView tvTitleName;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;	
	@ViewInject(R.id.prMessage)
	private PullToRefreshListView prMessage;	
	@ViewInject(R.id.wvCommon)
	private ProgressWebView wvCommon;
	/**
	 * Rows shown by prMessageAdapter. A refresh from the top clears it, and a pull from the bottom
	 * appends the next page.
	 */
	private List<MessageModel> listMessage;
	private prMessageAdapter adapter;
	/**
	 * One-based page that initData reads next. Page 1 also makes initData recount pageCount.
	 */
	private int pageIndex = 1;
	/**
	 * Total number of pages, derived from the database row count and rounded up. GetDataTask
	 * compares pageIndex with it to decide whether pulling up stays enabled.
	 */
	private int pageCount = 0;
	
	DBHelper dbhelper;
	private Context context;
	private CommUrl cu;
	/**
	 * Visited URLs, filled by addUrl and read by cancel.
	 */
	private WebviewHistory wvHistory;
	private CryptoTools ct;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview);
		ViewUtils.inject(this);
		context = this;		
		cu = new CommUrl(context);
		ct = new CryptoTools(context);
		wvHistory = new WebviewHistory();
		tvTitleName.setText(getResources().getString(R.string.title_message));
		initListener();
		initDate();
	}

    @SuppressLint("SetJavaScriptEnabled")
	protected void initDate() {
		wvCommon.setPageTitle(tvTitleName);
    	wvCommon.getSettings().setJavaScriptEnabled(true);
        wvCommon.addJavascriptInterface(new address(), "contact"); 
    	wvCommon.setWebViewClient(new WebViewClient() {
    @Override
    /**
     * 在这里面我们可以对网页进行跳转的动作控制，如果不加下面的代码，则会出现如果网页中出现有邮箱，手机号和地址链接的
     * 时候，则打开不了后面的网页，必须使用第三方浏览器   这个方法是在页面加载的时候系统自动调用的
     */
      
    	public boolean shouldOverrideUrlLoading(WebView view, String url) 
    	{  
    		//如果返回true，则需要自己来处理
    		//如果想网页还在该webview中，则返回false
    		        if(url.startsWith("mailto:")||url.startsWith("geo:") ||url.startsWith("tel:") )
    					{
    		            	// Links starting with mailto:, geo: or tel: go to an outside app
    		            	// through an ACTION_VIEW intent and are not recorded in the history.
    		            	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
    		                ToolUtil.startOutside(MessageActivity.this, intent);
    		    	    } else 
    		    	    	{
    		                  // Every other link stays in this WebView and is recorded, so cancel
    		                  // can return to the page before it.
    		                  view.loadUrl(url);
    		                  addUrl(url);
    		                  System.out.println(url+"链接地址"+wvHistory.getCount());
    		                }					
    		                
    		            // Returns true because the load was already started here or handed to
    		            // another app.
    		            return true;  
    		    }
    		    @Override    
    		    public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
    		        //webview开始加载页面时触发   网页打开的时调用
    		    }    
    		    @Override    
    		    public void onPageFinished(WebView view, String url) {    
    		        //这点事件在加载网页结束后时触发   当webview 加载完毕后就会调用
    		    }    
    		    // On a load error the page is replaced with the HTML held in
    		    // CommUtil.webview_nonetwork_remark.
    		    @Override    
    		    public void onReceivedError(WebView view, int errorCode,    
    		            String description, String failingUrl)    
    		    {    
    		                    //这点事件在webview加载失败后时触发  当webview 加载失败后就会调用
    		    	view.loadData(CommUtil.webview_nonetwork_remark, "text/html", "UTF-8"); 
    		    }     
    		});   
        // The first address is cu.webMessage() with a query key CommUtil.webUrlkey, whose value is
        // the result of ToolUtil.GetWebUrl encrypted by CryptoTools.
        String url = ToolUtil.GetWebUrl(context);
		String firstUrl = cu.webMessage()+"?"+CommUtil.webUrlkey+"="+ct.getEncString(url);
        wvCommon.loadUrl(firstUrl);
		// The first page enters the history too, like every link followed later.
		addUrl(firstUrl);		
	}

	private void initListener() {		
		tvCancel.setOnClickListener(this);
	}
	
	/**
	 * Shared by the cancel button and the Back key. It loads the URL the history returns; when
	 * that is null it reports result code 2 to the caller and closes.
	 */
	private void cancel()
	{
		String cancelUrl = wvHistory.cancelUrl();
		System.out.println(cancelUrl+"返回地址"+wvHistory.getCount()+"====");
		if(cancelUrl != null)
		{
			wvCommon.loadUrl(cancelUrl);
		}else{	 
			setResult(2);		
			finish();	
		}	
	}
	/**
	 * Wraps a URL in a HistoryUrl and appends it to wvHistory. It is called for the first page and
	 * for each in-view link.
	 */
	private void addUrl(String loadUrl)
	{
		HistoryUrl wvhistoryModel = new HistoryUrl();
		wvhistoryModel.setHistUrl(loadUrl);
		wvHistory.add(wvhistoryModel);
	}
	/**
	 * Keys other than Back get default handling. Repeats of a held Back key are swallowed so one
	 * press moves back only one step, and Back itself goes to cancel instead of closing at once.
	 */
	@Override
	/**
	 * 按键响应，在WebView中查看网页时，按返回键的时候按浏览历史退回,如果不做此项处理则整个WebView返回退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (event.getRepeatCount() > 0) {
			return true;
		}
		cancel();
		return false;
	    }
	
	/**
	 * Sets the same click listener as initListener.
	 */
	protected void initLinstener() {
		tvCancel.setOnClickListener(this);
	}
	
	/**
	 * Both pull directions start enabled, and the list stays empty until initData fills it from
	 * page 1.
	 */
	protected void initList() {
		prMessage.setMode(Mode.BOTH);
		listMessage = new ArrayList<MessageModel>();
		prMessage.setOnRefreshListener(WoReadListener);
		adapter = new prMessageAdapter();
		prMessage.setAdapter(adapter);
		initData();
	}

	/**
	 * Pulling from the top stamps the current date and time as the last update, resets to page 1
	 * and reloads. Pulling from the bottom asks for the next page, which initData appends.
	 */
	OnRefreshListener<ListView> WoReadListener = new OnRefreshListener<ListView>() {
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (prMessage.isHeaderShown()) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				pageIndex = 1;
				initData();

			} else {
				pageIndex++;
				initData();
			}

		}

	};

	protected void updateIsRead() {
		dbhelper.updateIsRead(this);
	}


	/**
	 * Page 1 clears the list and recomputes pageCount from the number read in the cursor's first
	 * column. For example, 23 rows gives 23 % 10 = 3, so pageCount is 23 / 10 + 1 = 3; 20 rows
	 * gives exactly 2, and 0 rows gives 0.
	 */
	protected void initData() {
		if (pageIndex == 1) {
			Cursor messageCount = dbhelper.GetMessageAll(this);
			listMessage.clear();

			messageCount.moveToFirst();			
			Long count = messageCount.getLong(0);
			try{
			if (count % 10 != 0) {
				pageCount = (int) (count / 10 + 1);
			} else {
				pageCount = (int) (count / 10);
			}
			}catch(Exception ex)
			{
				
			}
			messageCount.close();
		}
		// Rows of the requested page are appended. A null content or addTime is stored as an empty
		// string, so the adapter never sees null text.
		Cursor messageDate = dbhelper.GetMessageByPageIndex(this, pageIndex);
		while(messageDate.moveToNext())
		{
			MessageModel messageModel = new MessageModel();
			messageModel.setContent(messageDate.getString(messageDate.getColumnIndex("content"))==null?"":messageDate.getString(messageDate.getColumnIndex("content")));
			messageModel.setTime(messageDate.getString(messageDate.getColumnIndex("addTime"))==null?"":messageDate.getString(messageDate.getColumnIndex("addTime")));
			listMessage.add(messageModel);		
		}
		messageDate.close();
		
		// The list is redrawn at once. GetDataTask only ends the refresh animation and sets the
		// pull mode after its delay.
		new GetDataTask().execute();
		adapter.notifyDataSetChanged();
	}
    /**
     * Holds the refresh indicator for about one second off the main thread. Then, on the main
     * thread, it ends the refresh and sets the pull mode.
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
			prMessage.onRefreshComplete();
			// Once the last page is loaded, only pull-from-start remains; for example, pageIndex 3
			// with pageCount 3. With 0 rows pageCount is 0, so page 1 already turns off pulling
			// up. Otherwise both directions are restored.
			if (pageIndex >= pageCount) {
				prMessage.setMode(Mode.PULL_FROM_START);
			} else {
				if (prMessage.getMode() != Mode.BOTH) {
					prMessage.setMode(Mode.BOTH);
				}
			}
			super.onPostExecute(result);

		}
	}

	
    /**
     * Row view holder whose fields ViewUtils.inject fills from the message_row layout.
     */
    protected class MessageControl {
    	@ViewInject(R.id.tvTimeFirst)
		public TextView tvTimeFirst;
    	@ViewInject(R.id.tvTimeSecond)
		public TextView tvTimeSecond;
		@ViewInject(R.id.tvContent)
		public TextView tvContent;		
			
	}
	
	private class prMessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return listMessage.size();
		}

		@Override
		public Object getItem(int position) {
			
			return listMessage.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled row reuses the holder stored in its view tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageControl messageCon;
			if (convertView == null) {
				convertView = LayoutInflater.from(MessageActivity.this).inflate(
						R.layout.message_row, null);
				messageCon = new MessageControl();
				ViewUtils.inject(messageCon, convertView);
				convertView.setTag(messageCon);
			} else {
				messageCon = (MessageControl) convertView.getTag();
			}
			
			// Each branch sets the visibility of tvTimeFirst, because a recycled row may still
			// carry the state of the row it showed before.
			if(position == 0)
			{
				//第一条的时候直接显示
				messageCon.tvTimeFirst.setText(ToolUtil.SimpleFormatZdy(listMessage.get(position).getTime(),"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd"));
				messageCon.tvTimeSecond.setText(ToolUtil.SimpleFormatZdy(listMessage.get(position).getTime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));				
				messageCon.tvTimeFirst.setVisibility(View.VISIBLE);
				messageCon.tvContent.setText(listMessage.get(position).getContent()+"");					
				}else{

			// Both times are expected as yyyy-MM-dd HH:mm:ss and are reduced to yyyy-MM-dd before
			// ToolUtil.ComparisonTimeDay compares this row with the one above. A negative result
			// shows this row's date header; any other result hides it, so the row shows only its
			// time.
			int timeC = ToolUtil.ComparisonTimeDay(ToolUtil.SimpleFormatZdy(listMessage.get(position).getTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"),ToolUtil.SimpleFormatZdy(listMessage.get(position-1).getTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"),"yyyy-MM-dd");
					
					if(timeC < 0)
					{
						messageCon.tvTimeFirst.setText(ToolUtil.SimpleFormatZdy(listMessage.get(position).getTime(),"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd"));
						messageCon.tvTimeSecond.setText(ToolUtil.SimpleFormatZdy(listMessage.get(position).getTime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));	
						messageCon.tvTimeFirst.setVisibility(View.VISIBLE);
						messageCon.tvContent.setText(listMessage.get(position).getContent()+"");	
					}else {
						messageCon.tvTimeSecond.setText(ToolUtil.SimpleFormatZdy(listMessage.get(position).getTime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));								
						messageCon.tvTimeSecond.setText(ToolUtil.SimpleFormatZdy(listMessage.get(position).getTime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));						
						messageCon.tvTimeFirst.setVisibility(View.GONE);
						messageCon.tvContent.setText(listMessage.get(position).getContent()+"");	
					}
				
				}
			
			
			return convertView;
		}

	}
	
	
    private final class address {  
    	 @JavascriptInterface  
        public void exchangesuccess() {  
    }  
      
    @JavascriptInterface  
    public void cancel() {  
    	MessageActivity.this.finish();
    }  
    } 	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:			
			cancel();			
			break;
		}
	}	
	

	/**
	 * Page start and end are reported under the same name in onResume and onPause, so the
	 * analytics can pair them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ToolUtil.UmStatisticActivity(this, "MessageActivity");
		MobclickAgent.onPageStart("MessageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageActivity");
		MobclickAgent.onPause(this);
	}
	
}
