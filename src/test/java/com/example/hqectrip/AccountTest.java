/*
 * Drives the account screens end to end against the service that ServiceTest provides. The tests
 * click views by id and check toasts, the preferences read through spp(), and the activity each
 * screen starts. Order within a test matters: codes are read from service.lastCode only after a
 * get-code click, and the password test logs in again to show that the old password is refused.
 */
package com.example.hqectrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.hqectrip.activity.MyForgetActivity;
import com.example.hqectrip.activity.MyLoginClass;
import com.example.hqectrip.activity.MyNewDaySelectClass;
import com.example.hqectrip.activity.MyRegisterClass;
import com.example.hqectrip.activity.MySheZhiClass;
import com.example.hqectrip.activity.MySubmitclass;
import com.example.hqectrip.activity.MyVipInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Login, register, forgotten password, member page, settings and comment. */
public class AccountTest extends ServiceTest {

	/**
	 * Sets a field's text directly; the screens read EditText contents only when a button is
	 * clicked.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void loginStoresTheProfileAndOpensTheMemberPage() throws Exception {
		MyLoginClass login = logIn(MOBILE, PASSWORD);
		// The login reply comes back asynchronously, so the test waits for a stored token before
		// reading the other stored fields.
		waitFor(() -> !spp().getString("token", "").isEmpty());
		assertEquals(MOBILE, spp().getString("mobile", ""));
		assertEquals("旅行者", spp().getString("user_name", ""));
		assertEquals(MyVipInfo.class.getName(), startedClass(login));
	}

	@Test
	public void loginRefusalsLinksAndBack() throws Exception {
		MyLoginClass login = logIn(MOBILE, "wrong");
		waitFor(() -> "手机号码或密码不对".equals(toast()));
		// A refused login must leave no mobile stored, which is also what makes MainActivity's
		// member button open the login screen.
		assertFalse(spp().contains("mobile"));
		// Clearing only the password is enough to trip the screen's own check, which the test
		// expects to show at once, without waiting.
		type(login, R.id.userPasswordText, "");
		login.findViewById(R.id.mylogin).performClick();
		assertEquals("请输入完整的账号密码", toast());
		login.findViewById(R.id.myregistertext).performClick();
		assertEquals(MyRegisterClass.class.getName(), startedClass(login));
		login.findViewById(R.id.MyForgetPassword).performClick();
		assertEquals(MyForgetActivity.class.getName(), startedClass(login));
		login.findViewById(R.id.myloginback).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void registeredUserCanLogIn() throws Exception {
		MyRegisterClass register = Robolectric.setupActivity(MyRegisterClass.class);
		register.findViewById(R.id.myregisterbutton).performClick();
		assertEquals("请填写完整的资源，嘻嘻", toast());
		// Ten digits, one short of the eleven used next, so the get-code click must be refused
		// with a toast.
		type(register, R.id.MyRegisterusermoblie, "1390000000");
		register.findViewById(R.id.myregistergetcode).performClick();
		assertEquals("请输入正确的手机号码", toast());
		type(register, R.id.MyRegisterusermoblie, "13900000002");
		register.findViewById(R.id.myregistergetcode).performClick();
		waitFor(() -> service.lastCode != null);
		type(register, R.id.MyRegisteruserNameText, "新用户");
		type(register, R.id.MyRegisteruserPasswordText, "secret9");
		// A wrong code comes first: the register screen must stay open, and only the code the
		// service last sent completes the registration.
		type(register, R.id.useryanzhengmaText, "x");
		register.findViewById(R.id.myregisterbutton).performClick();
		waitFor(() -> "验证码不对".equals(toast()));
		assertFalse(register.isFinishing());
		type(register, R.id.useryanzhengmaText, service.lastCode);
		register.findViewById(R.id.myregisterbutton).performClick();
		waitFor(() -> "注册成功".equals(toast()));
		assertTrue(register.isFinishing());
		// Logging in with the new account shows that the service kept the registered name.
		logIn("13900000002", "secret9");
		waitFor(() -> "新用户".equals(spp().getString("user_name", "")));
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		MyForgetActivity forget = Robolectric.setupActivity(MyForgetActivity.class);
		type(forget, R.id.myforgetmobile, MOBILE);
		// Only the mobile is filled in, so MyForgetActivity's three-field check fails and shows
		// its toast without sending a request.
		forget.findViewById(R.id.myforgetbutton).performClick();
		assertEquals("请填写完整的资料", toast());
		forget.findViewById(R.id.myforgetgetcode).performClick();
		waitFor(() -> service.lastCode != null);
		type(forget, R.id.myforgetcode, service.lastCode);
		type(forget, R.id.myforgetpassword, "newpass1");
		forget.findViewById(R.id.myforgetbutton).performClick();
		waitFor(() -> "密码已修改".equals(toast()));
		// After the reset, the old password must be refused and the new one must give a token.
		logIn(MOBILE, PASSWORD);
		waitFor(() -> "手机号码或密码不对".equals(toast()));
		logIn(MOBILE, "newpass1");
		waitFor(() -> spp().contains("token"));
		forget.findViewById(R.id.myforgetback).performClick();
		assertTrue(forget.isFinishing());
	}

	@Test
	public void memberPageShowsAvatarAndLeadsToSettingsAndHome() throws Exception {
		signIn();
		MyVipInfo member = Robolectric.setupActivity(MyVipInfo.class);
		waitFor(() -> ((ImageView) member.findViewById(R.id.myinforimage)).getDrawable() != null);
		member.findViewById(R.id.myvipinfosetting).performClick();
		assertEquals(MySheZhiClass.class.getName(), startedClass(member));
		member.findViewById(R.id.myvipinfoback).performClick();
		assertEquals(MainActivity.class.getName(), startedClass(member));
	}

	@Test
	public void settingsClearTheProfile() throws Exception {
		signIn();
		MySheZhiClass settings = Robolectric.setupActivity(MySheZhiClass.class);
		settings.findViewById(R.id.myclearbutton).performClick();
		assertFalse(spp().contains("mobile") || spp().contains("token"));
		assertEquals(MainActivity.class.getName(), startedClass(settings));
	}

	@Test
	public void commentIsStoredAndCounted() throws Exception {
		signIn();
		MyNewDaySelectClass detail = openDetail();
		detail.findViewById(R.id.mybottomlin3).performClick();
		// The comment screen is built from the intent the detail screen started, so it gets
		// whatever extras that screen passed.
		MySubmitclass submit = Robolectric.buildActivity(MySubmitclass.class, started(detail)).setup().get();
		submit.findViewById(R.id.mycommitText).performClick();
		assertEquals("评论内容不能为空", toast());
		type(submit, R.id.submitText, "很美的日落");
		submit.findViewById(R.id.mycommitText).performClick();
		waitFor(() -> "评论成功".equals(toast()));
		// Exactly one log line under the pinglun tag is expected for the one successful submit.
		assertEquals(1, ShadowLog.getLogsForTag("pinglun").size());
		// Reopening the detail loads the card again, and its comment count must now read 6.
		assertEquals("6", text(VideoTest.card(openDetail()), R.id.comment_count));
	}
}
