/*
 * Shows a paged list of activities fetched over HTTP in a pull-to-refresh list, and marks activity
 * messages as read in the local database when the screen opens. initList binds an empty list to
 * the adapter and asks for page 1. Pulling from the start reloads page 1, and pulling from the end
 * asks for the next page. Each response fills listMadden in place, then GetDataTask closes the
 * refresh indicator and sets the pull mode from pageIndex and pageCount. Those three fields are
 * shared by the HTTP callback, the refresh listener and the task.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Adapter.MaddenActivityAdapter;
import com.Unicom.UnicomVipClub.Bean.MaddenActiviMode;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.DBHelper;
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
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaddenActivitiesActivity extends Activity implements View.OnClickListener{

    /**
     * Created lazily in onStart and reused for every later request; dismissed on both success and
     * failure.
     */
    private LoadingDialog dialog;
    @ViewInject(R.id.tvWqhd)
    private TextView tvWqhd;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;
    DBHelper dbhelper;
    @ViewInject(R.id.prlvJbActivity)
    private PullToRefreshListView prlvJbActivity;
    private CommUrl cu;
    private CryptoTools ct;
    /**
     * The same list instance is handed to the adapter in initList, so responses must change it in
     * place and call notifyDataSetChanged rather than assign a new list.
     */
    private List<MaddenActiviMode> listMadden;
    private MaddenActivityAdapter adapter;
    /**
     * pageCount is only read from a page-1 response and stays 0 until one is parsed; pageIndex is
     * 1-based and holds the page last asked for.
     */
    private int pageCount=0;
    private int pageIndex=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madden_activities);
        ViewUtils.inject(this);
        dbhelper=new DBHelper();
        // init must run before initList, because initList calls initDate, which reads cu and ct.
        init();
        initList();
        initListener();
        updateActivityMessageIsRead();
    }

    protected void init(){
        cu=new CommUrl(this);
        ct=new CryptoTools(this);
    }

    /**
     * @return void 返回类型
     * @Title: updateActivityMessageIsRead
     * @Description: 更新信息状态已读
     */
    protected void updateActivityMessageIsRead() {
        dbhelper.updateActivityMessageIsRead(this);
    }

    protected void initDate() {
        RequestParams  params = new RequestParams();
        // The parameters are joined as key=value pairs separated by &, for example code, then
        // pageIndex=2, then the login MSISDN. The whole string goes through getEncString and is
        // sent as the single query parameter named by cu.commDate.
        StringBuilder sb = new StringBuilder();
        sb.append(cu.commCode).append("=").append(cu.MaddenActive_GetMaddenActive_code)
        .append("&").append(cu.MaddenActive_GetMaddenActive_pageIndex).append("=").append(pageIndex)
        .append("&").append(cu.MaddenActive_GetMaddenActive_userPhone).append("=").append(ToolUtil.GetLoginMSISDN(this));
        params.addQueryStringParameter(cu.commDate, ct.getEncString(sb.toString()));
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, cu.MaddenActiveUrl(), params,
                new RequestCallBack<String>() {
                    // On failure the refresh indicator is closed and a page that did not come
                    // is asked for again by the next pull; the pull mode is left unchanged.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        prlvJbActivity.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json=responseInfo.result;
                        System.out.println(json+"劲爆活动");
                        // An empty body skips parsing, but the dialog is still dismissed and
                        // GetDataTask still runs, so the refresh indicator is closed either way.
                        if (!"".equals(json)) {
                            try {
                                JSONObject jo=new JSONObject(json);
                                // A page-1 response replaces everything shown, while later pages
                                // append. A refresh from the top after three pages were loaded
                                // therefore leaves only page 1.
                                if (pageIndex==1) {
                                    pageCount=jo.getInt("pageCount");
                                    listMadden.clear();
                                }
                                String MaddenList=jo.getString("MaddenList");
                                // A TypeToken is needed because the element type of a generic list
                                // is erased at runtime, and Gson would not know to build
                                // MaddenActiviMode objects without it.
                                Type listType = new TypeToken<LinkedList<MaddenActiviMode>>() {}.getType();
                                Gson gson=new Gson();
                                List<MaddenActiviMode> list1 = gson.fromJson(MaddenList, listType);
                                for (MaddenActiviMode ma : list1) {
                                    listMadden.add(ma);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Closing the indicator and updating the mode are left to GetDataTask,
                        // which runs them about one second later on the UI thread.
                        new GetDataTask().execute();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (dialog == null) {
                            dialog = new LoadingDialog(MaddenActivitiesActivity.this);
                        }
                        dialog.show();
                    }
                }
        );
    }

    protected void initList() {
        // BOTH enables the pull from the start (refresh) and the pull from the end (next page);
        // GetDataTask narrows it when the last page is reached.
        prlvJbActivity.setMode(PullToRefreshBase.Mode.BOTH);
        listMadden = new ArrayList<MaddenActiviMode>();
        prlvJbActivity.setOnRefreshListener(WoReadListener);
        adapter=new MaddenActivityAdapter(MaddenActivitiesActivity.this, listMadden);
        prlvJbActivity.setAdapter(adapter);
        // Issues the first request for page 1 once the adapter is attached.
        initDate();
    }

    protected void initListener() {
        tvCancel.setOnClickListener(this);
        tvWqhd.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tvWqhd:
            this.startActivity(new Intent(MaddenActivitiesActivity.this, PastActivitiesActivity.class));
            break;
        case R.id.tvCancel:
            // Result code 2 is returned to the caller both here and on the back key.
            this.setResult(2);
            MaddenActivitiesActivity.this.finish();
            break;
        default:
            break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finishing, the key event still goes to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(2);
            MaddenActivitiesActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sleeps about one second on a background thread and returns null; the result is unused, and
     * only onPostExecute, which runs on the UI thread, does work.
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
            prlvJbActivity.onRefreshComplete();
            // Example: with pageCount 3, once page 3 has loaded, pageIndex is 3, which is at least
            // 3, so only the pull from the start stays. If page 1 never parsed, pageCount is 0 and
            // pulling for more is also turned off.
            if (pageIndex>=pageCount) {
                prlvJbActivity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else if (prlvJbActivity.getMode()!=PullToRefreshBase.Mode.BOTH) {
                prlvJbActivity.setMode(PullToRefreshBase.Mode.BOTH);
            }
            super.onPostExecute(result);
        }
    }
    /** 当什么时候刷新 */
    PullToRefreshBase.OnRefreshListener<ListView> WoReadListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A visible header means the pull came from the start of the list; otherwise it came
            // from the end.
            if (prlvJbActivity.isHeaderShown()) {
                // The last-updated label shows the current abbreviated date and time.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageIndex=1;
                initDate();
            } else {
                pageIndex++;
                initDate();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page session that onResume started, under the same page name.
        MobclickAgent.onPageEnd("MaddenActivitiesActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToolUtil.UmStatisticActivity(this,"MaddenActivitiesActivity");
        MobclickAgent.onPageStart("MaddenActivitiesActivity");
        MobclickAgent.onResume(this);
    }
}
