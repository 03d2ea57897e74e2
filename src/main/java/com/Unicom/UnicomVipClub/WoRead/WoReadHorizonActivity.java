/*
 * Shows a reading screen with an auto-rotating ad banner at the top, a grid of two fixed book
 * categories, a pull-to-refresh scroll view and a cancel button that closes the activity. onCreate
 * injects the views and then requests ads of type 3. Before the answer arrives, the banner is
 * built from the ads cached in shared preferences, or from one placeholder ad if none are cached.
 * A successful non-empty answer is cached, its images are downloaded and the pages are rebuilt.
 * The page list wraps the real ads with a copy of the last ad in front and a copy of the first at
 * the end, and the page listener jumps off those copies so scrolling seems endless. A background
 * thread advances the banner every ten seconds until onDestroy clears its loop flag.
 */
package com.Unicom.UnicomVipClub.WoRead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Adapter.BannerViewPagerAdapter;
import com.Unicom.UnicomVipClub.Adapter.BookReadAdapter;
import com.Unicom.UnicomVipClub.Bean.AdvertisementMode;
import com.Unicom.UnicomVipClub.Bean.BookTypeReadModel;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
 * Title: 联通VIP俱乐部
 * Description: 沃阅读页面
 */

public class WoReadHorizonActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.sxScr)
    private PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;
    /**
     * Fixed categories, shown in the grid in this order; each carries a drawable, a title and a
     * code (2, then 1).
     */
    private List<BookTypeReadModel> listBookType = new ArrayList<BookTypeReadModel>() {{
        add(new BookTypeReadModel() {{
            setBookTypeImage(R.drawable.img_book_type_2);
            setBookTypeName("《沃》VIP会刊");
            setBookTypeCode(2);
        }});
        add(new BookTypeReadModel() {{
            setBookTypeImage(R.drawable.img_book_type_1);
            setBookTypeName("健康画刊");
            setBookTypeCode(1);
        }});
    }};
    private CommUrl cu;
    private CryptoTools ct;

    @ViewInject(R.id.vpLoveRead)
    private ViewPager mViewPager;
    /* 圆点容器*/
    @ViewInject(R.id.llbanerMove)
    private LinearLayout llbanerMove;
    /**
     * Holds POINT_LENGTH + 2 pages: a copy of the last ad, every real ad, then a copy of the first
     * ad.
     */
    private ArrayList<View> mViewPagerList;
    /**
     * Number of real ads, which is also the pager index of the last real page.
     */
    private int POINT_LENGTH = 0;
    /**
     * Index 0 holds the copy of the last ad, so the first real page sits at index 1.
     */
    private int FIRST_ITEM_INDEX = 1;
    /**
     * The real page, from 1 to POINT_LENGTH, that the pager jumps to once scrolling stops.
     */
    private int mCurrentPagePosition = FIRST_ITEM_INDEX;
    /* 轮询顺序指针*/
    private int mCurrentIndex;
    /**
     * Set by each page selection and cleared after the idle-state jump, so that jump happens once
     * per selection.
     */
    private boolean mIsChanged = false;
    private List<ImageView> listBanner;
    private List<ImageView> listBannerMove;
    /**
     * Ads backing the banner; defaultAdv and onSuccess empty it and refill it in place.
     */
    private List<AdvertisementMode> listIvBanner;

    private BookReadAdapter bookReadAdapter;
    @ViewInject(R.id.gvBookRead)
    private GridView gvBookRead;
    private BannerViewPagerAdapter pagerAdapter;
    BannerViewPagerAdapter viewpageAdapter;
    private Context context;
    @ViewInject(R.id.tvCancel)
    private TextView tvCancel;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_read_horizon);
        cu = new CommUrl(this);
        ct = new CryptoTools(this);
        listIvBanner = new ArrayList<>();
        // Must run after setContentView and before the init methods, since they use the injected
        // views.
        ViewUtils.inject(this);
        context = this;
        initControl();
        initViewpagerDate();
        initGridView();

    }

    /**
     * 初始化控件
     */
    private void initControl() {
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // A refresh only waits four seconds and then ends the indicator; no data
                        // is reloaded.
                        new GetDataTask().execute();
                    }
                });
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView = mPullRefreshScrollView.getRefreshableView();
    }

    /**
     * 初始化Viewpager
     */
    protected void initViewpagerDate() {

        RequestParams params = new RequestParams();
        // The request carries a common code and ad type id 3.
        params.addQueryStringParameter(cu.commCode, cu.Advertisement_GetAdvertise_code);
        params.addQueryStringParameter(cu.Advertisement_GetAdvertise_typeId, String.valueOf(3));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, cu.AdvertisementUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The pager is built from cached or default ads before the request answers, so a
                // banner shows at once. initUI runs only here; onSuccess rebuilds the pages and
                // sets the same adapter again, so the pager shows the new pages.
                defaultAdv();
                CreateViewPager();
                initUI();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    Type listtype = new TypeToken<LinkedList<AdvertisementMode>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<AdvertisementMode> list = gson.fromJson(stringResponseInfo.result, listtype);
                    // An empty body parses to null and counts as an empty answer.
                    if (list == null) {
                        list = new LinkedList<AdvertisementMode>();
                    }
                    // The old ads are dropped before the answer's ads are added, so the banner
                    // never mixes the two sets.
                    listIvBanner.clear();
                    // Only a non-empty answer is cached, so an empty one never wipes the ads saved
                    // earlier.
                    if (list.size() > 0) {
                        SharePerferencesUtil.setSharePreferences(WoReadHorizonActivity.this, CommUtil.advwoReadJson, stringResponseInfo.result);
                    }

                    for (AdvertisementMode x : list) {
                        listIvBanner.add(x);
                        // Saves each image to disk so that addImageView can find it there instead
                        // of loading it from the network.
                        ToolUtil.DowmImage(WoReadHorizonActivity.this, x.getImagePath());
                    }
                    // An empty answer falls back to the cached ads or the placeholder.
                    if (listIvBanner.size() <= 0) {
                        defaultAdv();
                    }
                    CreateViewPager();

                    mViewPager.setAdapter(pagerAdapter);
                    // Returns without animation to the remembered real page in the rebuilt pager.
                    mViewPager.setCurrentItem(mCurrentPagePosition, false);

                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 加载缓存的广告，没有时使用默认广告。
     */
    protected void defaultAdv() {

        Type listtype = new TypeToken<LinkedList<AdvertisementMode>>() {
        }.getType();
        // When nothing is cached, the default "" makes Gson return null, which the null check
        // below covers.
        String json = SharePerferencesUtil.getSharePreferences(WoReadHorizonActivity.this, CommUtil.advwoReadJson, "");
        Gson gson = new Gson();
        List<AdvertisementMode> list = gson.fromJson(json, listtype);
        listIvBanner.clear();
        if (list != null) {
            for (AdvertisementMode x : list) {
                listIvBanner.add(x);
            }
        }

        // After this step the list always holds at least one ad, so CreateViewPager always has a
        // page to build.
        if (listIvBanner.size() <= 0) {
            AdvertisementMode x = new AdvertisementMode();
            x.setClickPath("");
            x.setIsClick(false);
            x.setImagePath("http://baidu.com/image/1.jpg");
            listIvBanner.add(x);
        }
    }

    private boolean isLoop = true;

    public void setLoop() {
        // The sleep runs off the main thread; the Handler below does the page change on the main
        // thread where it was created.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is read only after each ten-second sleep, so the thread ends on the
                // first check after onDestroy clears it.
                while (isLoop) {
                    // viewpager的自动轮播间隔
                    SystemClock.sleep(1000 * 10);
                    viewpagerLoopHandler.sendEmptyMessage(0);
                }

            }
        }).start();
    }

    private Handler viewpagerLoopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // From the last real page N this moves to N + 1, the copy of the first ad, which
            // onPageSelected maps back to page 1.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);

        }
    };

    // 创建viewpager图片
    private void CreateViewPager() {
        // A later call empties both the pages and the dot container, so a rebuild doesn't
        // duplicate them.
        if (mViewPagerList == null) {
            mViewPagerList = new ArrayList<View>();
        } else {
            mViewPagerList.clear();
            llbanerMove.removeAllViews();
        }

        // With three ads (a0, a1, a2), the pages become a2, a0, a1, a2, a0, with three dots.
        POINT_LENGTH = listIvBanner.size();
        addImageView(POINT_LENGTH - 1);
        for (int i = 0; i < POINT_LENGTH; i++) {
            addImageView(i);
            addPoint(i);
        }
        addImageView(0);
    }

    private void initUI() {
        pagerAdapter = new BannerViewPagerAdapter(mViewPagerList, this,
                listIvBanner, this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int pState) {
                        // Waiting for the idle state lets the scroll onto a copy finish before the
                        // pager swaps to the matching real page without animation.
                        if (pState == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE
                                && mIsChanged) {
                            mIsChanged = false;
                            mViewPager.setCurrentItem(mCurrentPagePosition,
                                    false);
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int pPosition) {
                        mIsChanged = true;

                        // With three ads, position 4 (the copy of a0) maps to 1, position 0 (the
                        // copy of a2) maps to 3, and positions 1 to 3 stay as they are.
                        if (pPosition > POINT_LENGTH) {
                            mCurrentPagePosition = FIRST_ITEM_INDEX;
                        } else if (pPosition < FIRST_ITEM_INDEX) {
                            mCurrentPagePosition = POINT_LENGTH;
                        } else {
                            mCurrentPagePosition = pPosition;
                        }
                        setCurrentDot(mCurrentPagePosition);
                    }
                });
        // Starts on the first real page, not on the copy at index 0.
        mViewPager.setCurrentItem(mCurrentPagePosition, false);
        // initUI runs only from the request's onStart, so one rotation thread is started per
        // request.
        setLoop();
    }

    /**
     * 添加图片
     *
     * @param pIndex 图片的索引
     */
    private void addImageView(int pIndex) {
        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(lp);
        // Takes the part of the image path after the last '/', so "a/b/c.jpg" gives "c.jpg", and
        // looks that file up in the image folder.
        String imgName = listIvBanner.get(pIndex).getImagePath().substring(listIvBanner.get(pIndex).getImagePath().lastIndexOf("/") + 1, listIvBanner.get(pIndex).getImagePath().length());
        Bitmap bm = ToolUtil.getDiskBitmap(this, CommUtil.imagefolderurl + imgName);
        // With no copy on disk, Picasso loads the image from its path and shows a loading drawable
        // until it arrives.
        if (bm == null) {
            Picasso.with(this).load(listIvBanner.get(pIndex).getImagePath()).placeholder(R.drawable.ico_img_load).into(iv);
        } else {
            iv.setImageBitmap(bm);
        }
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The order of the calls decides each page's index in the pager.
        mViewPagerList.add(iv);
    }


    /**
     * 添加点
     *
     * @param pIndex 图片的索引
     */
    private void addPoint(int pIndex) {
        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 3-pixel left margin spaces the dots apart.
        lp.setMargins(3, 0, 0, 0);
        iv.setLayoutParams(lp);
        if (pIndex == 0) {
            iv.setImageResource(R.drawable.d_selected);
        } else {
            iv.setImageResource(R.drawable.d_unselected);
        }
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        llbanerMove.addView(iv);
    }

    private void setCurrentDot(int position) {
        // Real pages start at pager index 1 and dots start at 0, so page 2 highlights dot 1.
        position = position - 1;
        // Skips positions out of range and a dot that is already highlighted.
        if (position < 0 || position > mViewPagerList.size() - 1 || mCurrentIndex == position) {
            return;
        }
        for (int i = 0; i < llbanerMove.getChildCount(); i++) {
            if (i == position) {
                ((ImageView) llbanerMove.getChildAt(position)).setImageResource(R.drawable.d_selected);
            } else {
                ((ImageView) llbanerMove.getChildAt(i)).setImageResource(R.drawable.d_unselected);
            }
        }
        mCurrentIndex = position;
    }

    /**
     * Stands in for a refresh load: it sleeps four seconds in the background and returns null,
     * then onPostExecute ends the refresh indicator on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            mPullRefreshScrollView.onRefreshComplete();
            super.onPostExecute(result);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the rotation thread exit after its current sleep.
        isLoop = false;
    }

    /**
     * 初始化gridview
     */
    protected void initGridView() {
        // A transparent selector hides the grid's default press highlight.
        gvBookRead.setSelector(new ColorDrawable(Color.TRANSPARENT));
        bookReadAdapter = new BookReadAdapter(listBookType, context);
        gvBookRead.setAdapter(bookReadAdapter);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cancel text closes this screen.
            case R.id.tvCancel:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // For request code 1 with result 2, this sends a broadcast with the syReceiver
                // action and extra "code" set to 4.
                if (resultCode == 2) {
                    Intent in = new Intent(CommUtil.syReceiver);
                    in.putExtra("code", 4);
                    sendBroadcast(in);
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one in onResume so that Umeng pairs the start and end of
        // the page visit.
        MobclickAgent.onPageEnd("WoReadHorizonActivity");
        MobclickAgent.onPause(WoReadHorizonActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WoReadHorizonActivity");
        MobclickAgent.onResume(WoReadHorizonActivity.this);
    }
}
