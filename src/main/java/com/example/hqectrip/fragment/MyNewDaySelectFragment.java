/*
 * Shows a paged list of items in a list that refreshes on pull-down and loads more at the bottom.
 * getHttp creates the queue, requests page 1, binds the list and its pull and bottom handlers,
 * then sets the adapter and click listener. Every response goes through getJSON, which flattens
 * the grouped reply into rows, clears data when page is 1, appends the rest and notifies the
 * adapter. The page field is shared: set to 1 by loadFirstPage, raised by each bottom load,
 * lowered on its failure, and read by getJSON.
 */
package com.example.hqectrip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.hqectrip.R;
import com.example.hqectrip.activity.MyNewDaySelectClass;
import com.example.hqectrip.adapter.ListViewAdapter;
import com.example.hqectrip.util.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//listview的实现以及下拉刷新与获取更多的实现
public class MyNewDaySelectFragment extends Fragment{
	private View view;
	private RequestQueue requestQueue;
	/**
	 * Scratch fields for getJSON, left holding the values of the last parsed row.
	 */
	private String title,country,distination,img_url,Title,category_name;
	private Map<String,Object> map=null;
	private DropDownListView listView;
	/**
	 * Number of the last page requested; starts at 1.
	 */
	private int page =1;
	/**
	 * Snapshot of page taken when a bottom load starts, so the request sends that value even if
	 * page changes before Volley builds the body.
	 */
	private String bottomPage="";
	private List<Map<String,Object>>data=new ArrayList<Map<String,Object>>();
	private ListViewAdapter adapter;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.mynewdayselectfragmentlayout,container,false);
		//绑定id
		getFindById();
		//数据的获取
		getHttp();
		return view;
	}

	private void getFindById() {

	}
	//数据的获取
	private void  getHttp(){
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
		// This runs before initListViewPull binds listView; its listeners only touch listView once
		// a response is delivered later on the main thread.
		loadFirstPage();

        //数据的更新和listView下拉刷新以及加载更多的实现  该方法的具体实现在后面
		initListViewPull();

		//适配器
		adapter =new ListViewAdapter(getActivity(),data);
		listView.setAdapter(adapter);
		//页面跳转
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),MyNewDaySelectClass.class);
				intent.putExtra("id",(String) data.get(position-1).get("id"));
				startActivity(intent);
			}
		});
	}
	//第一页的请求：首次加载和下拉刷新都用它
	private void loadFirstPage(){
		// Resetting to 1 makes getParams send page 1 and makes getJSON replace the rows instead of
		// appending.
		page = 1;
		StringRequest request=new StringRequest(Request.Method.POST, "http://service.etoptrip.com/service/api.ashx?action=get_index_video_list", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("chengg","11111111111111");
				Log.e("result", response.toString());
				getJSON(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure only the pull-down indicator is cleared; the rows shown stay.
				listView.onDropDownComplete();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				// page is read when Volley builds the request body, not when the request is
				// created.
				map.put("page", String.valueOf(page));
				map.put("size", "");
				map.put("uid", "");
				return map;
			}
		};
		//请求队列
		requestQueue.add(request);
	}
    //listView的加载更多的实现代码
	private void initListViewPull() {
		// The list is bound here rather than in getFindById, and this must run before setAdapter
		// below.
		listView = (DropDownListView)view.findViewById(R.id.mylistview);
		//下拉刷新
		listView.setDropDownStyle(true);
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Pulling down reloads page 1 in place of the rows shown; getJSON clears the
				// refresh indicator, and the next bottom load asks for page 2 again.
				loadFirstPage();
			}
		});
		//加载更多
		listView.setOnBottomStyle(true);
		// Reaching the bottom starts the next load without a tap.
		listView.setAutoLoadOnBottom(true);
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首页已在getHttp中加载，这里请求下一页
				bottomPage= String.valueOf(++page);
				StringRequest request = new StringRequest(Request.Method.POST, "http://service.etoptrip.com/service/api.ashx?action=get_index_video_list", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// page is above 1 here, so getJSON appends these rows after the existing
						// ones.
						getJSON(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The page failed: the next bottom load asks for it again.
						page--;
						listView.onBottomComplete();
					}
				}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map = new HashMap<>();
						map.put("page", bottomPage);
						map.put("size", "");
						map.put("uid", "");
						return map;
					}

				};
				requestQueue.add(request);

			}
		});

	}
	//json 数据的解析
	private  List<Map<String,Object>> getJSON(String jsonData){
		// Rows are built in a separate list so a malformed reply leaves data unchanged.
		List<Map<String,Object>>datanew=new ArrayList<Map<String,Object>>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The reply holds groups, each with a title and its own data array; each inner item
			// becomes one row carrying its group's title under "Title". Example: two groups with 3
			// and 4 items give 7 rows.
			JSONArray groups = jsonObject.getJSONArray("data");
			for(int i=0;i<groups.length();i++){
				JSONObject dataobject = groups.getJSONObject(i);
				Title = dataobject.getString("title");
				JSONArray jsonArray = dataobject.getJSONArray("data");
				for(int j=0;j<jsonArray.length();j++){
					// A new map for each row, so earlier rows keep their own values even though
					// the field is reused.
					map =new HashMap<>();
					JSONObject data = jsonArray.getJSONObject(j);
					title = data.getString("title");
					String id = data.getString("id");
					category_name = data.getString("category_name");
					country = data.getString("country");
					distination = data.getString("distination");
					img_url = data.getString("img_url");
					map.put("Title",Title);
					map.put("title",title);
					map.put("category_name",category_name);
					map.put("country",country);
					map.put("distination",distination);
					map.put("img_url",img_url);
					map.put("id",id);
					datanew.add(map);
					Log.e("wwwwwwwwwwwww",datanew.toString());

				}

			}
			// Pages accumulate in order, and this keeps row position minus one equal to the index
			// in data. Page 1, loaded again by a pull-down, takes the place of the rows shown.
			if (page == 1) data.clear();
			data.addAll(datanew);
			Log.e("ddddddddddd",data.toString());
			adapter.notifyDataSetChanged();
			// Both indicators are completed whichever request produced this reply.
			listView.onDropDownComplete();
			// The Thread is only used as a Runnable: the Handler runs it on the thread that made
			// the Handler (the main thread here), 2000 ms later.
			new Handler().postDelayed(new Thread(){
				@Override
				public void run() {
					super.run();
					listView.onBottomComplete();
				}
			},2000);
		} catch (JSONException e) {
			// On malformed JSON, data and the list are left unchanged.
			e.printStackTrace();
		}
		// The callers shown ignore the returned list.
		return data;
	}

}
