/*
 * Shows an advertisement carousel above a grid of two fixed publication types. onCreateView finds
 * the views, asks the advertisement URL for ads of type 3, fills the grid and starts a timer
 * thread. When the request starts, listIvBanner is filled from the JSON cached in shared
 * preferences, or from one placeholder ad, and the pager is built. A successful response replaces
 * the list, is cached, and the pager is built again. The pager has one extra page at each end so
 * that scrolling past either end wraps around, and a handler moves it on one page every 10 s.
 */
package com.Unicom.UnicomVipClub.Fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.MainActivity;
import fendario.telecom.vipclub.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Fragment_Fx_LoveRead extends Fragment {
    private View view;
    private CommUrl cu;
    private CryptoTools ct;
    private List<AdvertisementMode> listIvBanner;

    private LinearLayout llbanerMove;//广告点播放

    /**
     * Cleared only in onDestroy; the timer thread loops while it is true.
     */
    private volatile boolean isLoop = true;//banner线程开关
    // Each setLoop starts a new round; a thread of an earlier round ends after its sleep.
    private volatile int loopRound = 0;
    private ViewPager mViewPager;
    /**
     * Number of real ads, which is also the number of dots and the pager index of the last real
     * ad.
     */
    private int POINT_LENGTH = 0;//点数量
    /**
     * Pager index of the first real ad; page 0 holds a copy of the last ad.
     */
    private int FIRST_ITEM_INDEX = 1;
    /**
     * Page to jump back to once scrolling settles; onPageSelected maps the wrap pages onto real
     * ones.
     */
    private int mCurrentPagePosition = FIRST_ITEM_INDEX;
    /**
     * Set when a page is selected and cleared when the scroll goes idle, so the silent jump
     * happens once per change.
     */
    private boolean mIsChanged = false;
    /**
     * Index of the highlighted dot; it starts at 0 to match addPoint, which draws dot 0 selected.
     */
    private int mCurrentIndex;
    private ArrayList<View> mViewPagerList;
    BannerViewPagerAdapter viewpageAdapter;
    private List<ImageView> listBanner, listBannerMove;//广告列表
    private BannerViewPagerAdapter pagerAdapter;

    private GridView gvBookRead;//会刊
    private BookReadAdapter bookReadAdapter;
    /**
     * The grid shows these two entries in this order; the code is what tells the two types apart.
     */
    private List<BookTypeReadModel> listBookType = new ArrayList<BookTypeReadModel>() {
        {
            //2： 沃VIP会刊  1：健康画刊
            add(new BookTypeReadModel(){
                {
                    setBookTypeImage(R.drawable.img_book_type_2);
                    setBookTypeName("《沃》VIP会刊");
                    setBookTypeCode(2);
                }
            });
            add(new BookTypeReadModel(){
                {
                    setBookTypeImage(R.drawable.img_book_type_1);
                    setBookTypeName("健康画刊");
                    setBookTypeCode(1);
                }
            });
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fx_loveread, null);
        cu = new CommUrl(getActivity());
        ct = new CryptoTools(getActivity());
        listIvBanner = new ArrayList<AdvertisementMode>();
        // initControl must run first, because the request callbacks use mViewPager and
        // llbanerMove.
        initControl();
        initViewpagerDate();
        initGridView();
        setLoop();

        return view;
    }

    /**
     * 请求广告数据
     */
    protected void initViewpagerDate() {
        RequestParams params = new RequestParams();
        // returnUrl is only printed; the request takes its query from params.
        String returnUrl = "?code=" + cu.Advertisement_GetAdvertise_code + "&"
                + cu.Advertisement_GetAdvertise_typeId + "=3";
        params.addQueryStringParameter(cu.commCode, cu.Advertisement_GetAdvertise_code);
        params.addQueryStringParameter(cu.Advertisement_GetAdvertise_typeId, String.valueOf(3));
        System.out.println(cu.AdvertisementUrl() + returnUrl);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                cu.AdvertisementUrl(), params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Fills the banner from the cache before any response arrives; if the
                        // request fails, this pager stays.
                        defaultAdv();//先加载默认图片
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
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A parse error or a null list leaves the pager from onStart in place.
                        try {
                            // TypeToken keeps the generic list type so Gson can build
                            // AdvertisementMode items.
                            Type listType = new TypeToken<LinkedList<AdvertisementMode>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<AdvertisementMode> test = gson.fromJson(responseInfo.result, listType);
                            listIvBanner.clear();
                            // Only a non-empty answer is cached, so an empty one does not
                            // overwrite the last good list.
                            if (test.size() > 0) {
                                SharePerferencesUtil.setSharePreferences(getActivity(), CommUtil.advwoReadJson, responseInfo.result);
                            }
                            for (AdvertisementMode b : test) {
                                listIvBanner.add(b);
                                //下载图片
                                ToolUtil.DowmImage(getActivity(), b.getImagePath());
                            }
                            // With an empty answer, defaultAdv reloads the previous cache or the
                            // placeholder.
                            if (listIvBanner.size() <= 0) defaultAdv();
                            CreateViewPager();
                            initUI();
                        } catch (Exception ex) {

                        }

                    }
                });
    }


    /**
     * 加载默认图片信息
     */
    protected void defaultAdv() {
        Type listType = new TypeToken<LinkedList<AdvertisementMode>>() {
        }.getType();
        // With nothing stored this returns an empty string, for which Gson gives null, hence the
        // null check below.
        String json = SharePerferencesUtil.getSharePreferences(getActivity(), CommUtil.advwoReadJson, "");

        Gson gson = new Gson();
        List<AdvertisementMode> test = gson.fromJson(json, listType);
        listIvBanner.clear();

        if (test != null) {
            for (AdvertisementMode b : test) {
                listIvBanner.add(b);
            }
        }
        //如果没有缓存，则使用默认广告
        if (listIvBanner.size() <= 0) {
            AdvertisementMode b = new AdvertisementMode();
            b.setClickPath("");
            b.setIsClick(false);
            b.setImagePath("http://baidu.com/image/1.jpg");
            listIvBanner.add(b);
        }

    }

    private void initControl() {
        mViewPager = (ViewPager) view.findViewById(R.id.vpLoveRead);


        llbanerMove = (LinearLayout) view.findViewById(R.id.llbanerMove);
        gvBookRead = (GridView) view.findViewById(R.id.gvBookRead);
    }

    /**
     * 创建轮播图片
     */
    private void CreateViewPager() {
        // On a rebuild the old pages and dots are removed first so they are not doubled.
        if (mViewPagerList == null) mViewPagerList = new ArrayList<>();
        else {
            mViewPagerList.clear();
            llbanerMove.removeAllViews();
        }
        // Example with 3 ads: the pages are ad2, ad0, ad1, ad2, ad0 (five pages) and there are
        // three dots.
        POINT_LENGTH = listIvBanner.size();
        addImageView(POINT_LENGTH - 1);
        for (int i = 0; i < POINT_LENGTH; i++) {
            addImageView(i);
            addPoint(i);
        }
        addImageView(0);
    }

    /**
     * 初始化广告
     */
    private void initUI() {
        // A new adapter is set on each build, so the pager shows the current list.
        pagerAdapter = new BannerViewPagerAdapter(mViewPagerList, getActivity(), listIvBanner, (MainActivity) getActivity());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int pState) {
                // State 0 is idle; the jump without animation hides the swap from a wrap page to
                // its real twin.
                if (pState == 0 && mIsChanged) {
                    mIsChanged = false;
                    mViewPager.setCurrentItem(mCurrentPagePosition, false);
                }
            }

            @Override
            public void onPageScrolled(int pPosition, float pPositionOffset,
                                       int pPositionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pPosition) {
                mIsChanged = true;
                // Example with 3 ads: selecting page 4 (copy of ad0) gives position 1, page 0
                // (copy of ad2) gives position 3, pages 1 to 3 stay as they are.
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
        // Shows the first real ad on the first build; on a rebuild the last position is kept.
        mViewPager.setCurrentItem(mCurrentPagePosition, false);

        // isLoop is false only after onDestroy, so a rebuild after that starts the timer again.
        if (!isLoop) {
            setLoop();
        }
    }

    /**
     * 添加一页轮播图片，优先使用本地缓存的图片
     */
    private void addImageView(int pIndex) {
        ImageView iv = new ImageView(getActivity());
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The local file name is the text after the last '/', e.g. ".../ads/b.jpg" gives "b.jpg";
        // with no '/' it is the whole path.
        String imgName = listIvBanner.get(pIndex).getImagePath().substring(listIvBanner.get(pIndex).getImagePath().lastIndexOf("/")+1,listIvBanner.get(pIndex).getImagePath().length());
        Bitmap map = ToolUtil.getDiskBitmap(getActivity(),CommUtil.imagefolderurl+imgName);
        // With no copy on disk the image is loaded from its URL, with a placeholder until it
        // arrives.
        if(map==null)
        { Picasso.with(getActivity()).load(listIvBanner.get(pIndex).getImagePath())
                .placeholder(R.drawable.ico_img_load).into(iv);}
        else iv.setImageBitmap(map);

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        mViewPagerList.add(iv);
    }

    private void addPoint(int pIndex) {
        ImageView iv = new ImageView(getActivity());
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins here are in pixels, so the 8 px gap between dots differs by screen density.
        lp.setMargins(8, 0, 0, 0);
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

        // Real pages 1..N map to dots 0..N-1; the early return skips redrawing when the dot is
        // unchanged.
        int index = position - 1;
        if (index < 0 || index > mViewPagerList.size() - 1
                || mCurrentIndex == index) {
            return;
        }
        // Every dot is redrawn, so exactly one shows as selected.
        for (int i = 0; i < llbanerMove.getChildCount(); i++) {
            if (i == index) {
                ((ImageView) llbanerMove.getChildAt(index))
                        .setImageResource(R.drawable.d_selected);
            } else {
                ((ImageView) llbanerMove.getChildAt(i))
                        .setImageResource(R.drawable.d_unselected);
            }
        }
        mCurrentIndex = index;
    }


    /**
     * 加载会刊
     */
    protected void initGridView() {
        // A transparent selector hides the grid's default press highlight.
        gvBookRead.setSelector(new ColorDrawable(Color.TRANSPARENT));
        bookReadAdapter = new BookReadAdapter(listBookType, getActivity());
        gvBookRead.setAdapter(bookReadAdapter);
    }

    /**
     * Every 10 s, posts a message that advances the banner one page. The thread runs until
     * onDestroy clears isLoop or a later setLoop starts another.
     */
    public void setLoop() {
        final int round = ++loopRound;
        //开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isLoop && round == loopRound) {
                    // The sleep comes before the post, so the first advance happens 10 s after
                    // start.
                    SystemClock.sleep(10000);
                    // The ViewPager is changed in the handler, which runs on the looper of the
                    // thread that created the fragment, not on this worker thread.
                    viewpagerLoopHandler.sendEmptyMessage(0);
                }
            }
        }).start();

    }

    private Handler viewpagerLoopHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int currentIndex = mViewPager.getCurrentItem();
            // Advances with animation; from the last real page it lands on the end copy, and the
            // page listener then snaps back, e.g. with 3 ads page 3 goes to 4, then to 1.
            mViewPager.setCurrentItem(currentIndex + 1);

        }

        ;
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer thread stops after its current sleep.
        isLoop = false;

    }

    @Override
    public void onResume() {

        super.onResume();
        // Page start is reported to analytics here and matched by onPageEnd in onPause.
        ToolUtil.UmStatisticActivity(getActivity(), "Fragment_Fx_LoveRead");
        MobclickAgent.onPageStart("Fragment_Fx_LoveRead");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment_Fx_LoveRead");
    }

}
