/*
 * Settings screen. Its clear button logs the user out by removing the six profile keys the login
 * screen stores in "SPP", then opens MainActivity. The back image also opens MainActivity instead
 * of finishing this activity.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.hqectrip.MainActivity;
import com.example.hqectrip.R;

public class MySheZhiClass extends Activity implements View.OnClickListener{
	private ImageView back;
	private SharedPreferences preferences = null;
	private Button button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshezhiclasslayout);
		getFindById();
	}
	private void getFindById(){
		preferences = getSharedPreferences("SPP", Context.MODE_PRIVATE);
		back = (ImageView) findViewById(R.id.myshezhiinfoback);
		button =(Button) findViewById(R.id.myclearbutton);
		
		back.setOnClickListener(this);
		button.setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myshezhiinfoback:
			Intent intent = new Intent(MySheZhiClass.this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.myclearbutton:
			// Only the keys written at login are removed; any other entries in "SPP" stay. commit
			// writes synchronously, so MainActivity sees the keys already gone.
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("id");
			editor.remove("mobile");
			editor.remove("user_name");
			editor.remove("sex");
			editor.remove("avatar");
			editor.remove("token");
			
			editor.commit();
			Intent intent2 = new Intent(MySheZhiClass.this, MainActivity.class);
			startActivity(intent2);
			break;
			
		default:
			break;
		}
	}
	
}
