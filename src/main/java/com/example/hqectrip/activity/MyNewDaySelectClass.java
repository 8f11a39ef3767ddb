/*
 * Detail screen for one item. It takes an id from the launching intent, posts it to the
 * get_video_info action, and shows the returned fields in a list through
 * MyNewDaySelectClassAdapter. onCreate binds the header views first. getHttp then sends the
 * request and attaches the adapter to the shared data list. When the reply arrives, getJson turns
 * its data object into one map and appends it to data, then notifies the adapter. In the header,
 * the left image opens the login screen, the back image closes this one, and the title text is
 * hidden.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.example.hqectrip.adapter.MyNewDaySelectClassAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewDaySelectClass extends Activity {
	private ImageView imageView;
	private ImageView imageView2;
	private TextView textViewtitle;
	private MyNewDaySelectClassAdapter classAdapter;
	private ListView listView;
	/**
	 * Backing list shared with the adapter; getJson appends to it in place, so the adapter must be
	 * given this same instance.
	 */
	private List<Map<String, Object>>data = new ArrayList<Map<String,Object>>();
	private RequestQueue queue;
	/**
	 * onCreate overwrites this with the intent's "id" extra, which is null if the extra is absent.
	 */
	private String id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynewdayselectclass);
		id= getIntent().getStringExtra("id");
		findGetById();
		getHttp();
	}
	private void findGetById(){
		 listView = (ListView) findViewById(R.id.mynewdayselectclasslistview);
		 textViewtitle = (TextView) findViewById(R.id.myheadtext);
		 imageView = (ImageView) findViewById(R.id.myheadimg);
		 imageView2 = (ImageView) findViewById(R.id.imageView1);
		 imageView.setImageResource(R.drawable.back);
		 imageView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
			}
		});
		 imageView2.setImageResource(R.drawable.left);
		 textViewtitle.setVisibility(View.GONE);
		 imageView2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(MyNewDaySelectClass.this, MyLoginClass.class);
				startActivity(intent);
				
			}
		});
	}
	private void  getHttp(){

		 // A new queue is created on each call; getHttp runs once per onCreate.
		 queue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=get_video_info",
				new Response.Listener<String>() {

					public void onResponse(String response) {
						Log.e("rrrrrrrrrrrr",response.toString());
						getJson(response);
					
					
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						Toast.makeText(MyNewDaySelectClass.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				}){
					protected java.util.Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<String,String>();
						
						map.put("id", id);
						return map;					
					};
				};
				queue.add(stringRequest);	
		
		
		// Assigning the adapter after queueing is still in time. Volley delivers the reply on the
		// main thread, which stays busy in onCreate until this method returns, so getJson always
		// finds the adapter set.
		classAdapter= new MyNewDaySelectClassAdapter(this, data);
		listView.setAdapter(classAdapter);
	}
		/**
		 * Expects data to be a single object, not an array, and reads seventeen string keys from
		 * it. Each call adds exactly one row, so a second reply would add a second row. If any key
		 * is missing, getString throws, no row is added, and the exception is only printed.
		 */
		private void getJson(String json){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				Log.e("aaaaaaa", "aaaaa");
				
				Map<String, Object>maps = new HashMap<String, Object>();
				JSONObject myobject = jsonObject.getJSONObject("data");
				
				String user_name = myobject.getString("user_name");
				String user_avatar = myobject.getString("user_avatar");
				// This local id shadows the field holding the request's id; the row gets the id
				// from the reply.
				String id = myobject.getString("id");
				String title = myobject.getString("title");
				String category_name = myobject.getString("category_name");
				String country = myobject.getString("country");
				String distination = myobject.getString("distination");
				String img_url = myobject.getString("img_url");
				String video_time = myobject.getString("video_time");
				String pano_url = myobject.getString("pano_url");
				String video_url = myobject.getString("video_url");
				String line_url = myobject.getString("line_url");
				String description = myobject.getString("description");
				String favorite_count = myobject.getString("favorite_count");
				String share_count = myobject.getString("share_count");
				String comment_count = myobject.getString("comment_count");
				String is_fav = myobject.getString("is_fav");
				

				
				// Map keys match the JSON keys one for one, including the spelling distination, so
				// code reading a row must use these names.
				maps.put("user_name", user_name);
				maps.put("user_avatar", user_avatar);
				maps.put("id", id);
				maps.put("title", title);
				maps.put("category_name", category_name);
				maps.put("country", country);
				maps.put("distination", distination);
				maps.put("img_url", img_url);
				maps.put("video_time", video_time);
				maps.put("pano_url", pano_url);
				maps.put("video_url", video_url);
				maps.put("line_url", line_url);
				maps.put("description", description);
				maps.put("favorite_count", favorite_count);
				maps.put("share_count", share_count);
				maps.put("comment_count", comment_count);
				maps.put("is_fav", is_fav);
				
				data.add(maps);
				// Without this call the ListView would not redraw to show the new row.
				classAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
}

}
