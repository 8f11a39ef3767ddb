/*
 * Comment form. It takes the item id from the launching intent and the token saved at login.
 * Tapping the submit text posts access_token, id and the typed content to submit_comment. getHttp
 * sends the request on a queue created once and then reused. getJSON toasts the reply's message
 * and stores the returned avatar, content and add_time as a map in data. The back image closes the
 * screen.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.hqectrip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySubmitclass extends Activity implements View.OnClickListener{

	private ImageView imageViewback;
	private EditText editText;
	private TextView textView;
	private String id;
	private List<Map<String, Object>>data = new ArrayList<Map<String,Object>>();
	private String token;
	private SharedPreferences preferences;
	private String message;
	private RequestQueue queue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubmitclass_layout);
		id = getIntent().getStringExtra("id");
		preferences = getSharedPreferences("SPP", Context.MODE_PRIVATE);
		// This is an empty string when nobody has logged in, and it is still sent as access_token.
		token = preferences.getString("token", "");
		getFindById();
	}
	private void getFindById(){
		imageViewback = (ImageView) findViewById(R.id.submitimageview);
		editText = (EditText) findViewById(R.id.submitText);
		textView = (TextView) findViewById(R.id.mycommitText);
		
		textView.setOnClickListener(this);
		imageViewback.setOnClickListener(this);
	}
	private void  getHttp(){

		// Created on the first submit and reused, so each later tap sends one more request through
		// the same queue.
		if (queue == null) queue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=submit_comment",
				new Response.Listener<String>() {

					public void onResponse(String response) {
						Log.e("pinglun",response.toString());
						getJSON(response);
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						Toast.makeText(MySubmitclass.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				}){
					protected java.util.Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<String,String>();
						map.put("access_token", token);
						map.put("id", id);
						// Content is sent as typed; onClick rejects only empty text, so text made
						// only of spaces is sent.
						map.put("content", editText.getText().toString());
						return map;					
					};
				};
				queue.add(stringRequest);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitimageview:
			finish();
			break;
		case R.id.mycommitText:
			// Empty comments are stopped here, before any network call.
			if(editText.getText().toString().equals("")){
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			}else {
				getHttp();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The message toast appears before data is read, so it shows even on replies without a data
	 * object. A missing key is printed, and the map is then not added.
	 */
	private void getJSON(String json){
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			Map<String, Object>maps = new HashMap<String, Object>();
			
			message = jsonObject.getString("message");
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			
			JSONObject myObject = jsonObject.getJSONObject("data");
			String avatar = myObject.getString("avatar");
			String content = myObject.getString("content");
			String add_time = myObject.getString("add_time");
			maps.put("avatar", avatar);
			maps.put("content", content);
			maps.put("add_time", add_time);
			data.add(maps);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
