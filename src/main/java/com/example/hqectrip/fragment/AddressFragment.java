/*
 * Shows two grids filled from one POST request: a list of categories in the first grid and a list
 * of destinations in the second. onCreateView inflates the layout and binds both grids, then
 * getHttp queues the request, attaches adapters over the data and data2 lists, and sets click
 * listeners that open a detail screen for the tapped item. When the response arrives, getJson
 * parses both arrays, refills the two lists in place and notifies the adapters.
 */
package com.example.hqectrip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.hqectrip.R;
import com.example.hqectrip.activity.MyGridView2Class;
import com.example.hqectrip.activity.MyGridViewClass;
import com.example.hqectrip.adapter.MyGridView2Adapter;
import com.example.hqectrip.adapter.MyGridViewAdapter;
import com.example.hqectrip.util.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressFragment extends Fragment{
	private View view;
	private MyGridView gridView,gridView2;
	private MyGridViewAdapter adapter;
	private MyGridView2Adapter adapter2;
	private RequestQueue requestQueue;
	/**
	 * The adapters keep these list objects, so they are only ever refilled and never
	 * reassigned.
	 */
	private List<Map<String,Object>>data=new ArrayList<Map<String,Object>>();
	/**
	 * Destination rows, each map holding id, title, title_en, img_url, country and category as
	 * Strings; data holds the first four keys only.
	 */
	private List<Map<String,Object>>data2=new ArrayList<Map<String,Object>>();
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view=inflater.inflate(R.layout.addressfragmentlayout,container,false);
		//绑定id
		getFindById(view);
		//数据的获取
        getHttp(view);
		return view;
	}

	private void getFindById(View view) {
		// The layout must contain both ids; the casts require those views to be MyGridView.
		gridView = (MyGridView) view.findViewById(R.id.myfirstgridview);
		gridView2 = (MyGridView) view.findViewById(R.id.mysecondgridview);
	}
	//数据的获取
	private void getHttp(View view) {
		// This runs on each onCreateView; the queue made the first time serves every later call.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
		//url访问网络
		StringRequest request=new StringRequest(
				Request.Method.POST, "http://service.etoptrip.com/service/api.ashx?action=get_video_category_list", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
                 Log.e("成功","成功");
				Log.e("result", response.toString());
				getJson(response);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the lists keep what they held, so on a first load both grids stay
				// empty.
				Toast.makeText(view.getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
		// The request is queued before the adapters are set, but Volley delivers the response
		// later on the main thread, so adapter is assigned before getJson uses it.
		requestQueue.add(request);
		//适配器
		adapter =new MyGridViewAdapter(getActivity(),data);
		// Each adapter wraps its list directly, so refilling the list and notifying is enough to
		// redraw the grid.
		adapter2 =new MyGridView2Adapter(getActivity(),data2);
		//为GridView装载数据
		gridView.setAdapter(adapter);
		gridView2.setAdapter(adapter2);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//页面跳转
				Intent intent=new Intent(getActivity(), MyGridViewClass.class);
				// The position indexes data directly; the String casts hold because getJson stores
				// only Strings.
				intent.putExtra("id",(String) data.get(position).get("id"));
				intent.putExtra("title",(String) data.get(position).get("title"));
				startActivity(intent);
			}
		});
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//页面跳转
				Intent intent=new Intent(getActivity(), MyGridView2Class.class);
				// Only the id is passed for a destination, unlike the first grid, which also
				// passes the title.
				intent.putExtra("id",(String) data2.get(position).get("id"));
				startActivity(intent);
			}
		});
	}
	//json解析
	private void getJson(String json) {
		// Rows are parsed into fresh lists first, so an exception partway through leaves the shown
		// lists untouched.
		List<Map<String,Object>>data1=new ArrayList<Map<String,Object>>();
		List<Map<String,Object>>newData2=new ArrayList<Map<String,Object>>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray category_list= jsonObject.getJSONArray("category_list");
			for (int i = 0; i < category_list.length(); i++) {
				Map<String,Object>map=new HashMap<>();
				JSONObject jsonObject1 = category_list.getJSONObject(i);
				// getString throws if a key is absent, so one incomplete item drops the whole
				// response.
				String id = jsonObject1.getString("id");
				String title = jsonObject1.getString("title");
				String title_en = jsonObject1.getString("title_en");
				String img_url = jsonObject1.getString("img_url");
				map.put("id",id);
				map.put("title",title);
				map.put("title_en",title_en);
				map.put("img_url",img_url);
				data1.add(map);
			}
			// The second array is read the same way, with country and category added to each row.
			JSONArray distination_list = jsonObject.getJSONArray("distination_list");
			for (int j = 0; j <distination_list.length();j++) {
				Map<String,Object>map2=new HashMap<>();
				JSONObject jsonObject1 = distination_list.getJSONObject(j);
				String id = jsonObject1.getString("id");
				String title = jsonObject1.getString("title");
				String title_en = jsonObject1.getString("title_en");
				String img_url = jsonObject1.getString("img_url");
				String country = jsonObject1.getString("country");
				String category = jsonObject1.getString("category");
				map2.put("id",id);
				map2.put("title",title);
				map2.put("title_en",title_en);
				map2.put("img_url",img_url);
				map2.put("country",country);
				map2.put("category",category);
				newData2.add(map2);
			}
			// Each response takes the place of what the lists held, as a view made again fetches anew.
			data.clear();
			data2.clear();
			data.addAll(data1);
			data2.addAll(newData2);
			adapter.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
		} catch (JSONException e) {
			// A malformed response is only printed; both grids keep their earlier contents and no
			// message is shown.
			e.printStackTrace();
		}

	}
}
