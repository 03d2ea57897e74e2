/*
 * Compound view that inflates a layout holding an icon image and a small dot image into this
 * RelativeLayout. It finds both images once at construction and then offers setters for the icon
 * and for the dot's visibility.
 */
package com.Unicom.UnicomVipClub.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fendario.telecom.vipclub.R;

/**
 * @category 图标带有一个小圆点
 */
public class RoundDotImageView extends RelativeLayout {
	private ImageView ivCommonIco;
	private ImageView ivCommonRoundDot;

	/**
	 * This form does not inflate the layout or look up either image. Only the two-argument
	 * constructor does that.
	 */
	public RoundDotImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundDotImageView(Context context) {
		// Passes a null AttributeSet so the inflating constructor still runs.
		this(context, null);
	}

	public RoundDotImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取布局加载器
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children directly, so the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.common_textview_image_round_dot, this);
		// 初始化控件
		ivCommonIco= (ImageView) findViewById(R.id.ivCommonIco);
		ivCommonRoundDot= (ImageView) findViewById(R.id.ivCommonRoundDot);
	
	}

	/**
	 * @category 设置图片
	 * @param resId
	 */
	public void setImageResource(int resId) {
		ivCommonIco.setImageResource(resId);
	}

	/**
	 * @category 设置是否显示小圆点
	 * @param flag
	 */
	public void setShowRoundDot(boolean flag) {
		if (flag) {
			ivCommonRoundDot.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the dot but keeps its space in the layout, so nearby views do not
			// move.
			ivCommonRoundDot.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @category 设置是否显示小圆点
	 * @param flag
	 */
	public void setShowRoundDot_gone(boolean flag) {
		if (flag) {
			ivCommonRoundDot.setVisibility(View.VISIBLE);
		} else {
			// GONE drops the dot's space as well, so sibling views can shift when the dot is
			// hidden.
			ivCommonRoundDot.setVisibility(View.GONE);
		}
	}
	/**
	 * @category 返回图标控件
	 * @return
	 */
	public ImageView getImageView(){
		// Returns the icon view itself, so callers can change it beyond setting the image
		// resource.
		return ivCommonIco;
	}
}
