/*
 * Loads the URL from the "url" extra inside this screen and finishes when the back image is
 * tapped.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.hqectrip.R;

/**
 * Shows the web page of the extra "url", such as a route's line_url.
 */
public class MyWebView extends Activity {
	private ImageView imageView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		imageView = (ImageView) findViewById(R.id.mywebviewback);
		webView = (WebView) findViewById(R.id.mywebview);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// A plain WebViewClient makes links the page follows load in this WebView instead of going
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
