/*
 * Activity whose onCreate only calls the superclass and sets no layout or views.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.app.Activity;
import android.os.Bundle;

/**
 * 更多界面
 *
 */
public class MoreActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
