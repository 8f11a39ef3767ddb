/*
 * Screen that lists hot keywords. onCreate reads the stored token from "SPP", binds the views, and
 * posts an empty parameter map to get_hot_keyword_list. The reply's data array becomes a list of
 * keyword strings, shown in the ListView with a one-line-per-item adapter. The top image closes
 * the screen.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySearchClass extends Activity {
	private SharedPreferences preferences;
	private String token;
	private ImageView imageView;
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysearchclass);
		preferences = getSharedPreferences("SPP", Context.MODE_PRIVATE);
		token = preferences.getString("token", "");
		findById();
		getHttp();
	}
	private void findById(){
		imageView= (ImageView) findViewById(R.id.mysearchimg);
		listView = (ListView) findViewById(R.id.myhotkeywordlist);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	private void  getHttp(){
		// A local queue is enough here, since this screen makes one request per onCreate.
		RequestQueue queue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=get_hot_keyword_list",
				new Response.Listener<String>() {

					public void onResponse(String response) {
						Log.e("sssssssssssssssss",response.toString());
						getJSON(response);
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						
					}
				}){
					// The action is named in the URL, so the POST body carries no parameters.
					protected java.util.Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<String,String>();
						
						return map;					
					};
				};
				queue.add(stringRequest);
	}
	
		
	//热门关键词显示在列表里
	private void getJSON(String json){
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data");
			List<String> keywords = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				keywords.add(array.getJSONObject(i).getString("keyword"));
			}
			listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, keywords));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
