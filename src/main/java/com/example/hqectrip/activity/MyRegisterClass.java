/*
 * Registration screen that makes two server calls through one Volley queue, created on first use.
 * The get-code button checks the mobile number, first for emptiness and then with isPhoneNumber,
 * and posts it to send_sms_code with code "register"; the reply is only logged. The register
 * button requires user name, password and mobile to be non-empty. It posts those plus the typed
 * verification code to user_register, toasts the reply's message, and closes the screen when the
 * reply's code is "1".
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRegisterClass extends Activity implements View.OnClickListener{
	private ImageView back;//返回
	private TextView getCode;//获取验证码
	private EditText mobileText;//输入手机号码栏
	private Button registerButton;//注册按钮
	private EditText usernameText;//用户名
	private EditText passwordText;//密码
	private EditText yanzhengma;//验证码
	private RequestQueue queue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myregisterlayout);
		findByID();
	}
	//找控件ID的方法
	private void findByID(){
		back = (ImageView) findViewById(R.id.myregisterback);
		getCode = (TextView) findViewById(R.id.myregistergetcode);
		mobileText = (EditText) findViewById(R.id.MyRegisterusermoblie);
		registerButton = (Button) findViewById(R.id.myregisterbutton);
		usernameText = (EditText) findViewById(R.id.MyRegisteruserNameText);
		passwordText = (EditText) findViewById(R.id.MyRegisteruserPasswordText);
		yanzhengma = (EditText) findViewById(R.id.useryanzhengmaText);
		
		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}
		/*
		 * 手机号码有效性判断：13、15、18开头的11位号码
		 */
		public boolean isPhoneNumber(String mobile){
			// The pattern accepts eleven digits: a three-digit prefix followed by \d{8}. The
			// prefix is 13 plus any digit; 15 plus any digit except 4 (the class [^4,\D] also
			// excludes the comma and non-digits); or 18 plus 0 or 5–9. Example: 13812345678
			// matches, while 15412345678 and 18112345678 fail on the third digit, and a
			// twelve-digit number fails at $.
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
			Matcher m = p.matcher(mobile);
			return m.matches();
		}
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myregisterback://返回
				finish();
				break;
			case R.id.myregistergetcode://获取验证码
				// The empty check comes first so a blank field gets its own message instead of the
				// invalid-number one.
				if(mobileText.getText().toString().equals("")){
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else if (!isPhoneNumber(mobileText.getText().toString())){
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else {
					// The same queue serves the register button, so both requests share it.
					if (queue == null) queue = Volley.newRequestQueue(this);
					StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=send_sms_code",
							new Response.Listener<String>() {
								public void onResponse(String response) {
									Log.e("yanzhengma", response.toString());
								}
							}, new Response.ErrorListener() {
								public void onErrorResponse(VolleyError error) {
									
								}
							}){
						protected java.util.Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String,String>();
							map.put("mobile", mobileText.getText().toString());
							// Here the literal "register" fills the code parameter, while the
							// registration request uses code for the user's typed verification
							// code.
							map.put("code", "register");
							return map;					
						};
					};
					queue.add(stringRequest);
				}
				break;
			case R.id.myregisterbutton://注册
				// Only these three fields must be non-empty; the verification code is sent as
				// typed, even if blank.
				if(!(usernameText.getText().toString()).equals("")&&!(passwordText.getText().toString()).equals("")&&!(mobileText.getText().toString()).equals("")){
					if (queue == null) queue = Volley.newRequestQueue(this);
					StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.tourservice.example/service/api.ashx?action=user_register",new Response.Listener<String>() {
						public void onResponse(String response) {
							Log.e("zhucechengg", response.toString());
							try {
								JSONObject jsonObject = new JSONObject(response);
								Toast.makeText(MyRegisterClass.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
								// Every JSON reply shows its message, but only code "1" closes the
								// screen; otherwise the form stays filled. A reply that is not
								// JSON or lacks a message is printed and otherwise ignored.
								if ("1".equals(jsonObject.getString("code"))) finish();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							
						}
					}){
						protected java.util.Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String,String>();
							map.put("mobile", mobileText.getText().toString());
							map.put("user_name", usernameText.getText().toString());
							map.put("password", passwordText.getText().toString());
							map.put("code", yanzhengma.getText().toString());
							return map;					
						};
					};
				queue.add(stringRequest);
				}else {
					Toast.makeText(this, "请填写完整的资源，嘻嘻", Toast.LENGTH_SHORT).show();
				}
			default:
				break;
			}
		}

}
