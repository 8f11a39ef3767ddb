/*
 * Member page. It loads the avatar URL that the login screen saved in "SPP" into the header image
 * and handles navigation. The settings image opens MySheZhiClass, while both the back image and
 * the hardware back key open MainActivity.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.hqectrip.MainActivity;
import com.example.hqectrip.R;
import com.example.hqectrip.util.GlobalApplication;

public class MyVipInfo extends Activity implements View.OnClickListener{
	private ImageView Vipinfoback;//返回
	private ImageView InfoImage;//用户信息头像
	private ImageView shezhiImage;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myvipinfo);
		getFindById();
	}
	private void getFindById(){
		Vipinfoback = (ImageView) findViewById(R.id.myvipinfoback);
		InfoImage = (ImageView) findViewById(R.id.myinforimage);
		shezhiImage = (ImageView) findViewById(R.id.myvipinfosetting);
		
		Vipinfoback.setOnClickListener(this);
		shezhiImage.setOnClickListener(this);
		preferences = getSharedPreferences("SPP", Context.MODE_PRIVATE);
		// This is an empty string when no avatar was stored, and it is passed to the loader as is.
		String imgurl = preferences.getString("avatar", "");
		 GlobalApplication.imageLoader.displayImage(imgurl, InfoImage,GlobalApplication.options, null); 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MainActivity is started, and the key is still passed to super, so the default back
		// handling also runs for this activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){//监控返回键
			Intent intent = new Intent(MyVipInfo.this, MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myvipinfosetting:
			//设置点击按钮
			Intent intent2 = new Intent(MyVipInfo.this,MySheZhiClass.class);
			startActivity(intent2);
			
			break;
		case R.id.myvipinfoback:
			//返回主界面
			Intent intent = new Intent(MyVipInfo.this, MainActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}
	
}
