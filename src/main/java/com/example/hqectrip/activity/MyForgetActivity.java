/*
 * Resets a forgotten password. The get-code button asks the service to text a code to the typed
 * mobile, and the submit button sends the mobile, code and new password. Both go through post,
 * which posts a form to the service's action URL and toasts the "message" field of the JSON reply.
 * Before a request is sent, the client only checks that the fields are not empty.
 */
package com.example.hqectrip.activity;

import android.app.Activity;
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

public class MyForgetActivity extends Activity implements View.OnClickListener{
	private ImageView back;//返回
	private EditText mobileText;//手机号码
	private TextView getCode;//获取验证码
	private EditText yanzhengma;//验证码
	private EditText passwordText;//新密码
	private Button submitButton;//提交
	/**
	 * Created by the first post and reused by later ones, so repeated taps share one request
	 * queue.
	 */
	private RequestQueue queue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myforgetlayout);
		findByID();
	}
	private void findByID(){
		back = (ImageView) findViewById(R.id.myforgetback);
		mobileText = (EditText) findViewById(R.id.myforgetmobile);
		getCode = (TextView) findViewById(R.id.myforgetgetcode);
		yanzhengma = (EditText) findViewById(R.id.myforgetcode);
		passwordText = (EditText) findViewById(R.id.myforgetpassword);
		submitButton = (Button) findViewById(R.id.myforgetbutton);

		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	public void onClick(View v) {
		// Read before the switch on every click, including back, which does not use it.
		final String mobile = mobileText.getText().toString();
		switch (v.getId()) {
		case R.id.myforgetback://返回
			finish();
			break;
		case R.id.myforgetgetcode://获取验证码
			if(mobile.equals("")){
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else {
				Map<String, String> map = new HashMap<String,String>();
				map.put("mobile", mobile);
				// Here the code key names the purpose of the SMS for send_sms_code; in the submit
				// request the same key carries the typed verification code.
				map.put("code", "forget_password");
				post("send_sms_code", map);
			}
			break;
		case R.id.myforgetbutton://提交
			// All three fields must be non-empty. The text is not trimmed, so a single space
			// counts as filled.
			if(!mobile.equals("")&&!yanzhengma.getText().toString().equals("")&&!passwordText.getText().toString().equals("")){
				Map<String, String> map = new HashMap<String,String>();
				map.put("mobile", mobile);
				map.put("password", passwordText.getText().toString());
				map.put("code", yanzhengma.getText().toString());
				post("user_forget_password", map);
			}else {
				Toast.makeText(this, "请填写完整的资料", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	//向服务器发送请求，并显示返回的信息
	private void post(String action, final Map<String, String> params){
		if (queue == null) queue = Volley.newRequestQueue(this);
		// The action name goes in the query string, while the params travel as the POST form body
		// through getParams.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=" + action,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.e("forget", response);
						try {
							// The reply must be a JSON object with a message field; otherwise the
							// JSONException is printed and no toast appears.
							String message = new JSONObject(response).getString("message");
							Toast.makeText(MyForgetActivity.this, message, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {

					}
				}){
			// Volley calls this when it builds the body, and gets back the caller's map as given.
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		queue.add(stringRequest);
	}
}
