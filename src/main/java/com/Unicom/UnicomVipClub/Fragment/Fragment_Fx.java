/*
 * Builds a five-tab screen: a horizontally scrolling row of radio buttons sits above a ViewPager
 * that holds five child fragments, and an indicator bar is resized to the checked tab and slid
 * under it. onCreateView runs initControl, initViewPager and initListener in that order. The tab
 * widths measured in initControl feed every later offset calculation. Checking a tab moves the
 * pager, the indicator and the scroll view, and swiping the pager checks the matching tab, which
 * runs the same path. The indicator's start and end offsets are kept in fields so each slide
 * begins where the last one ended.
 */
package com.Unicom.UnicomVipClub.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.Unicom.UnicomVipClub.Adapter.FxFragmentPagerAdapter;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import java.util.ArrayList;

public class Fragment_Fx extends Fragment {
		
    private DisplayMetrics dm; 
    
	private View mainContent;
	private RadioGroup rdoGroupFx;
	private ImageView ivMoveLeft;
	private ImageView ivMoveRight;
	private LinearLayout tvMoveDx;
	private HorizontalScrollView hScrollView;
	private RadioButton rdoLoveRead,rdoWidthOfService,rdoWoTraffic,rdoCityLife,rdoWoAssistant;
	private int rdoLoveReadWidth=0,rdoWidthOfServiceWidth=0,rdoWoTrafficWidth=0,rdoCityLifeWidth=0,rdoWoAssistantWidth=0;
	/**
	 * Pixel offset used to scroll the tab row; it is seeded from getCurrentCheckedRadioLeft, then
	 * replaced with each newly checked tab's left offset.
	 */
	private float mCurrentCheckedRadioLeft;
	
	private Animation animation;
	private AnimationSet _AnimationSet;
	private ViewPager vpFx;
	private int viewpageCurrIndex=0;
	private Fragment Fragment_Fx_LoveRead;
	private Fragment Fragment_Fx_WidthOfService;
	private Fragment Fragment_Fx_WoTraffic;
	private Fragment Fragment_Fx_CityLife;
	private Fragment Fragment_Fx_WoAssistant;
	
	/**
	 * Indicator offsets in pixels from its laid-out position: dxMoveEnd is the current tab's left
	 * edge and dxMoveStart is the previous tab's left edge.
	 */
	private int dxMoveStart=0,dxMoveEnd=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mainContent = inflater.inflate(R.layout.fragment_main_jx, null);
		// initControl checks the first tab before initListener attaches the check listener, so
		// that first check neither moves the pager nor animates the indicator.
		initControl();
		initViewPager();
		initListener();
		return mainContent;
	}
	
	protected void initControl() { 
		rdoGroupFx=(RadioGroup)mainContent.findViewById(R.id.rdoGroupFx);
		ivMoveLeft=(ImageView)mainContent.findViewById(R.id.ivMoveLeft);
		ivMoveRight=(ImageView)mainContent.findViewById(R.id.ivMoveRight);
		tvMoveDx=(LinearLayout)mainContent.findViewById(R.id.tvMoveDx);
		hScrollView=(HorizontalScrollView)mainContent.findViewById(R.id.hScrollView);
		
		rdoLoveRead=(RadioButton)mainContent.findViewById(R.id.rdoLoveRead);
		rdoWidthOfService=(RadioButton)mainContent.findViewById(R.id.rdoWidthOfService);
		rdoWoTraffic=(RadioButton)mainContent.findViewById(R.id.rdoWoTraffic);
		rdoCityLife=(RadioButton)mainContent.findViewById(R.id.rdoCityLife);
		rdoWoAssistant=(RadioButton)mainContent.findViewById(R.id.rdoWoAssistant);
		
		vpFx=(ViewPager)mainContent.findViewById(R.id.vpFx);
		
        
        // Widths must be measured first, because the indicator width and the starting offset below
        // are both derived from them.
        setRadNavWidth();
        rdoLoveRead.setChecked(true);
        setMoveDxWidth(R.id.rdoLoveRead);
        mCurrentCheckedRadioLeft=getCurrentCheckedRadioLeft();
	}
	
	protected void initViewPager() {	
	  ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
	  Fragment_Fx_LoveRead=new Fragment_Fx_LoveRead();
	  Fragment_Fx_WidthOfService=new Fragment_Fx_WidthOfService();
	  Fragment_Fx_WoTraffic=new Fragment_Fx_WoTraffic();
	  Fragment_Fx_CityLife=new Fragment_Fx_CityLife();
	  Fragment_Fx_WoAssistant=new Fragment_Fx_WoAssistant();
	  fragmentsList.add(Fragment_Fx_LoveRead);
	  fragmentsList.add(Fragment_Fx_WidthOfService);
	  fragmentsList.add(Fragment_Fx_WoTraffic);
	  fragmentsList.add(Fragment_Fx_CityLife);
	  fragmentsList.add(Fragment_Fx_WoAssistant);
	  // Page order in this list must match the indices used by both listeners, from 0 for LoveRead
	  // to 4 for WoAssistant.
	  FxFragmentPagerAdapter adapter = new FxFragmentPagerAdapter(getChildFragmentManager(), fragmentsList);
	  vpFx.setOnPageChangeListener(fxOnPageChangeListener);
	  vpFx.setAdapter(adapter);
	  vpFx.setCurrentItem(viewpageCurrIndex);
	}
	
	protected void initListener() {
		rdoGroupFx.setOnCheckedChangeListener(rdoGroupFxLestener);
	}
	
	// Right edge of the checked tab, as the sum of the tab widths up to and including it
	private float getCurrentCheckedRadioLeft(){
		if (rdoLoveRead.isChecked()){
			return rdoLoveReadWidth;
		}
		else if (rdoWidthOfService.isChecked()){
			return rdoLoveReadWidth+rdoWidthOfServiceWidth;
		}
		else if (rdoWoTraffic.isChecked()){
			return rdoLoveReadWidth+rdoWidthOfServiceWidth+rdoWoTrafficWidth;
		}
		
		else if (rdoCityLife.isChecked()){
			return rdoLoveReadWidth+rdoWidthOfServiceWidth+rdoWoTrafficWidth+rdoCityLifeWidth;
		}
		else if (rdoWoAssistant.isChecked()){
			return rdoLoveReadWidth+rdoWidthOfServiceWidth+rdoWoTrafficWidth+rdoCityLifeWidth+rdoWoAssistantWidth;
		}	 
		else{
			// Reached only when no tab is checked.
			return 0;
		}			
	}
	
	RadioGroup.OnCheckedChangeListener rdoGroupFxLestener=new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup arg0, int checkedId) {
			_AnimationSet = new AnimationSet(true);
			int hwidth=0;
			// The last target becomes the new start, so each slide begins where the previous one
			// stopped.
			dxMoveStart=dxMoveEnd;
			// Each branch sets the target to the summed widths of the tabs left of the checked
			// one; with widths 100, 120 and 90, checking the third tab gives dxMoveEnd 220 and
			// hwidth 90.
			if (checkedId==R.id.rdoLoveRead){
				 hwidth=rdoLoveReadWidth;
				dxMoveEnd=0;			    
				setMoveDxWidth(checkedId);
			    // If the page changes, onPageSelected re-checks this same button; it is already
			    // checked, so no second change event follows.
			    vpFx.setCurrentItem(0);
			    dxMove();
			}
			else if (checkedId==R.id.rdoWidthOfService){
				 hwidth=rdoWidthOfServiceWidth;
				dxMoveEnd=rdoLoveReadWidth;
				setMoveDxWidth(checkedId);
				vpFx.setCurrentItem(1);
				dxMove();
			}
			else if (checkedId==R.id.rdoWoTraffic){
				dxMoveEnd=rdoLoveReadWidth+rdoWidthOfServiceWidth;
				 hwidth=rdoWoTrafficWidth;
				setMoveDxWidth(checkedId);
				vpFx.setCurrentItem(2);
				dxMove();
			}
			
			else if (checkedId==R.id.rdoCityLife){
				dxMoveEnd=rdoLoveReadWidth+rdoWidthOfServiceWidth+rdoWoTrafficWidth;
				 hwidth=rdoCityLifeWidth;
				setMoveDxWidth(checkedId);
				vpFx.setCurrentItem(3);
				dxMove();
			}
			else if (checkedId==R.id.rdoWoAssistant){
				dxMoveEnd=rdoLoveReadWidth+rdoWidthOfServiceWidth+rdoWoTrafficWidth+rdoCityLifeWidth;
				setMoveDxWidth(checkedId);
				vpFx.setCurrentItem(4);
				 hwidth=rdoWoAssistantWidth;
				dxMove();
			}
			System.out.println(dxMoveStart+"==="+dxMoveEnd);
			
			mCurrentCheckedRadioLeft = dxMoveEnd;
			// Scrolls so the row starts one checked-tab width before the new tab's left edge; in
			// the example above that is 220 - 90 = 130 px.
			hScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft-hwidth, 0);
		}
	};
	
	// Slides the tab indicator from the previous tab to the newly checked one
	public void dxMove(){
		// Offsets are relative to the indicator's layout position, which this code never moves;
		// only its drawn position is animated.
		animation = new TranslateAnimation( dxMoveStart,
				dxMoveEnd, 0, 0);
		// Without fill-after the bar would snap back to its layout position once the 300 ms slide
		// ends.
		animation.setFillAfter(true);
		animation.setDuration(300);
	    tvMoveDx.startAnimation(animation);		
	}
	
	protected void setMoveDxWidth(int rdoId){
		RelativeLayout.LayoutParams tvMoveDxParams;
		// The cast requires the indicator's parent to be a RelativeLayout; an id matched by no
		// case leaves the width unchanged.
		tvMoveDxParams=(RelativeLayout.LayoutParams) tvMoveDx.getLayoutParams();
		switch(rdoId){
		case R.id.rdoLoveRead:
			tvMoveDxParams.width=rdoLoveReadWidth;
			tvMoveDx.setLayoutParams(tvMoveDxParams);
			break;
		case R.id.rdoWidthOfService:
			tvMoveDxParams.width=rdoWidthOfServiceWidth;
			tvMoveDx.setLayoutParams(tvMoveDxParams);
			break;
		case R.id.rdoWoTraffic:
			tvMoveDxParams.width=rdoWoTrafficWidth;
			tvMoveDx.setLayoutParams(tvMoveDxParams);
			break;
		case R.id.rdoCityLife:
			tvMoveDxParams.width=rdoCityLifeWidth;
			tvMoveDx.setLayoutParams(tvMoveDxParams);
			break;
		case R.id.rdoWoAssistant:
			tvMoveDxParams.width=rdoWoAssistantWidth;
			tvMoveDx.setLayoutParams(tvMoveDxParams);
			break;
		}
	}
	
	// Measures the tabs before layout so their widths are known up front
	protected void setRadNavWidth(){
		// UNSPECIFIED lets each button report its natural width, so widths are available here
		// before any layout pass has run.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec =View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		
		rdoLoveRead.measure(widthMeasureSpec, heightMeasureSpec);
		rdoLoveReadWidth=rdoLoveRead.getMeasuredWidth();
		rdoWidthOfService.measure(widthMeasureSpec, heightMeasureSpec);
		rdoWidthOfServiceWidth=rdoWidthOfService.getMeasuredWidth();
		rdoWoTraffic.measure(widthMeasureSpec, heightMeasureSpec);
		rdoWoTrafficWidth=rdoWoTraffic.getMeasuredWidth();
		rdoCityLife.measure(widthMeasureSpec, heightMeasureSpec);
		rdoCityLifeWidth=rdoCityLife.getMeasuredWidth();
		rdoWoAssistant.measure(widthMeasureSpec, heightMeasureSpec);
		rdoWoAssistantWidth=rdoWoAssistant.getMeasuredWidth();
	}
	
	ViewPager.OnPageChangeListener fxOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// Maps a swiped-to page index to its tab; checking it fires the check listener, which
			// slides the indicator and scrolls the row. Indices outside 0 to 4 are ignored.
			if (arg0==0)
				rdoLoveRead.setChecked(true);
			else if (arg0==1)
				rdoWidthOfService.setChecked(true);
			else if (arg0==2)
				rdoWoTraffic.setChecked(true);
			else if (arg0==3)
				rdoCityLife.setChecked(true);
			else if (arg0==4)
				rdoWoAssistant.setChecked(true);
			}

		@Override
		public void onPageScrolled(int arg0, float arg1,int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	 @Override
	 public void setMenuVisibility(boolean menuVisible) {
	  super.setMenuVisibility(menuVisible);
	  // Hides the whole screen while the fragment is not menu-visible; getView is null before
	  // onCreateView has run, so an early call has nothing to hide.
	  if (this.getView() != null)
	  this.getView().setVisibility(menuVisible? View.VISIBLE : View.GONE);
	 }
	 
	 @Override
		public void onResume() {
			super.onResume();
			// The analytics page start here and the end in onPause use the same name, so the
			// page's visible time is recorded between them.
			ToolUtil.UmStatisticActivity(getActivity(),"Fragment_Fx");
			MobclickAgent.onPageStart("Fragment_Fx");
		}
		
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("Fragment_Fx");
		}
}
