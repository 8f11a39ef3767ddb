/*
 * Login screen. It collects a mobile number and password and posts them to the user_login action.
 * On a reply whose code is "1", it stores the returned user profile and token in the "SPP"
 * preferences, then opens MyVipInfo. onCreate inflates the layout and wires four clickable views
 * to onClick, which dispatches on the view id. The response listener first calls getJson to fill
 * the instance fields code, id, mobile and the rest, then reads those fields, so the parse must
 * come before the check. The search, comment and member screens read the same "SPP" keys, and the
 * settings screen removes them.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLoginClass extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView textView;
	private EditText mobileText;//输入手机号码栏
	private EditText password;//输入密码
	private TextView forgetpasswordTextView;//忘记密码
	private Button login;//登录
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * Refers to this activity so the anonymous response listener can open the preferences file
	 * through it.
	 */
	private Context context = this;
	private RequestQueue queue;
	/**
	 * Set by getJson from the latest login reply and read straight after by the response listener
	 * in onClick.
	 */
	String code;
	String id;
	String mobile;
	String user_name;
	String sex;
	String avatar;
	String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myloginclass_layout);
		getFindById();
	}
	private void getFindById(){
		back = (ImageView) findViewById(R.id.myloginback);
		textView =(TextView) findViewById(R.id.myregistertext);
		mobileText = (EditText)findViewById(R.id.userNameText);
		password = (EditText)findViewById(R.id.userPasswordText);
		forgetpasswordTextView = (TextView) findViewById(R.id.MyForgetPassword);
		login = (Button) findViewById(R.id.mylogin);
		
		back.setOnClickListener(this);
		textView.setOnClickListener(this);
		login.setOnClickListener(this);
		forgetpasswordTextView.setOnClickListener(this);
	}
	//得到json解析
	private void getJson(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			code = jsonObject.getString("code");
			String message = jsonObject.getString("message");
			
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			JSONObject object = jsonObject.getJSONObject("data");
			id = object.getString("id");
			mobile = object.getString("mobile");
			user_name = object.getString("user_name");
			sex = object.getString("sex");
			avatar = object.getString("avatar");
			token = object.getString("token");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myloginback:
			finish();
			break;
		case R.id.myregistertext:
			Intent intent = new Intent(this, MyRegisterClass.class);
			startActivity(intent);
			break;
		case R.id.MyForgetPassword://忘记密码
			Intent intent2 = new Intent(this,MyForgetActivity.class);
			startActivity(intent2);
			break;
		case R.id.mylogin:
			
			// A request is sent only when both fields are non-empty; input made only of spaces
			// counts as filled.
			if(!(mobileText.getText().toString()).equals("")&&!(password.getText().toString()).equals("")){
			// The queue is created on the first login tap and reused for later taps.
			if (queue == null) queue = Volley.newRequestQueue(this);
			
			StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=user_login", 
					new Response.Listener<String>() {

						public void onResponse(String response) {
							getJson(response);
							// Writing "1".equals(code) instead of code.equals avoids a
							// NullPointerException when no reply has set code yet.
							if("1".equals(code)){
								preferences = context.getSharedPreferences("SPP", Context.MODE_PRIVATE);
								editor =preferences.edit();
								editor.putString("id", id);
								editor.putString("mobile", mobile);
								editor.putString("user_name", user_name);
								editor.putString("sex", sex);
								editor.putString("avatar", avatar);
								editor.putString("token", token);
								Log.e("hahahhaha", "0000");
								// commit writes synchronously, so the values are stored before
								// MyVipInfo starts and reads avatar.
								editor.commit();
								
								Intent intent3 = new Intent(MyLoginClass.this, MyVipInfo.class);
								startActivity(intent3);
							}
						}
					}, new Response.ErrorListener() {

						public void onErrorResponse(VolleyError error) {
							Toast.makeText(MyLoginClass.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						}
					}){
				// Volley calls this when it builds the POST body, so the fields' current text
				// becomes the form parameters.
				protected java.util.Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String,String>();
					map.put("mobile", mobileText.getText().toString());
					map.put("password", password.getText().toString());
					return map;					
				};
			};
			queue.add(stringRequest);
			}else{
				Toast.makeText(this, "请输入完整的账号密码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
}
