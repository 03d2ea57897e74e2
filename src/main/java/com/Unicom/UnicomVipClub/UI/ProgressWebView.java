package com.Unicom.UnicomVipClub.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A WebView with a thin progress bar along its top edge. Its own WebChromeClient moves the bar
 * while a page loads and puts the page title into the TextView given to setPageTitle.
 */
public class ProgressWebView extends WebView {

	private final ProgressBar progressBar;
	private TextView pageTitle;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
		addView(progressBar);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (pageTitle != null) {
					pageTitle.setText(title);
				}
				super.onReceivedTitle(view, title);
			}
		});
	}

	public void setPageTitle(TextView pageTitle) {
		this.pageTitle = pageTitle;
	}
}
