/*
 * Groups an image address, a Context and the resulting Bitmap in public fields.
 */
package com.Unicom.UnicomVipClub.Bean;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 用于异步加载图片的
 */
public class ImageClaModel {
	public String Url;// 图片地址
	public Context context;
	public Bitmap map;// 存储下载完成的图片

}
