/*
 * Robolectric flows through the account screens, checked against the server state that the tests
 * read with Await.server(). Each test clicks through the screens, using StartLoginTest.next to get
 * the activity the previous click started, and types into the fields. The outcome is checked by
 * logging in with StartLoginTest.logIn, which returns null on failure, as the last test shows.
 * Verification codes are never guessed: the code helper reads the one the server state recorded
 * for the phone number.
 */
package com.prisafen.baidumap;

import static com.prisafen.baidumap.StartLoginTest.logIn;
import static com.prisafen.baidumap.StartLoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.ui.activity.FindPwdActivity;
import com.prisafen.baidumap.ui.activity.FindPwdFirstActivity;
import com.prisafen.baidumap.ui.activity.FindPwdSecondActivity;
import com.prisafen.baidumap.ui.activity.FindPwdTelActivity;
import com.prisafen.baidumap.ui.activity.LoginActivity;
import com.prisafen.baidumap.ui.activity.RegisterActivity;
import com.prisafen.baidumap.ui.activity.RegisterNextActivity;
import com.prisafen.baidumap.ui.activity.RegisterNormalActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register with a code, register a user name, find password: each ends in a log-in with the new account or password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void seed() {
        // Resets StandIn before each test, because the tests add users, send codes and change
        // passwords, and checks such as reading the last user depend on the state each test starts
        // from.
        StandIn.reset();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks get_code and reads the code the stand-in sent to tel. */
    private static String code(Activity screen, String tel) throws Exception {
        // The toast is cleared first so the wait below sees only the toast caused by this click.
        ShadowToast.reset();
        screen.findViewById(R.id.get_code).performClick();
        Await.until("code sent", 10, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // The code is looked up under "codes", then the phone number, then "code", so tel must
        // match the number typed on the screen.
        return Await.server().getJSONObject("codes").getJSONObject(tel).getString("code");
    }

    @Test
    public void registerByPhoneWithCodeThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.vip_tel, "13900000009");
        // The code is fetched before et_code is typed, because code() clicks get_code on this same
        // screen.
        type(register, R.id.et_code, code(register, "13900000009"));
        ((CheckBox) register.findViewById(R.id.privacy_box_reg)).setChecked(true);
        register.findViewById(R.id.register_next_step).performClick();

        RegisterNextActivity password = next(register, RegisterNextActivity.class);
        type(password, R.id.et_pwd, "abc.12");
        type(password, R.id.et_repwd, "abc.12");
        password.findViewById(R.id.register_next_step).performClick();
        // After the password is set, the flow returns to LoginActivity with the new phone number
        // already filled in as the account.
        LoginActivity again = next(password, LoginActivity.class);
        assertEquals("13900000009", ((TextView) again.findViewById(R.id.et_account)).getText().toString());

        Intent home = logIn("13900000009", "abc.12");
        // Logging in with a phone-registered account yields a home intent whose type extra is "2".
        assertEquals("2", home.getStringExtra("type"));
        JSONArray users = Await.server().getJSONArray("users");
        // The newest user is the last entry, which is the one just registered, and its vip_id must
        // match what the login saved as "vid".
        JSONObject user = users.getJSONObject(users.size() - 1);
        assertEquals(user.getString("vip_id"), StartLoginTest.prefs().getString("vid", ""));
    }

    @Test
    public void takenNameOffersOthersAndTheChosenOneRegisters() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.register_normal).performClick();
        RegisterNormalActivity normal = next(register, RegisterNormalActivity.class);
        type(normal, R.id.vip_name, "demo");
        // The main looper is advanced 600 ms before the wait, so any work posted with a delay
        // after typing gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Await.until("names offered", 10, () -> normal.findViewById(R.id.ll_name_list).getVisibility() == View.VISIBLE);
        // name_first is the first of the names offered in place of the taken "demo"; the later
        // check expects it to be "demo1".
        normal.findViewById(R.id.name_first).performClick();
        type(normal, R.id.vip_tel, "13900000008");
        type(normal, R.id.vip_pwd, "abc.12");
        type(normal, R.id.vip_repwd, "abc.12");
        ((CheckBox) normal.findViewById(R.id.privacy_box_normal)).setChecked(true);
        normal.findViewById(R.id.bt_register).performClick();
        next(normal, LoginActivity.class);
        // The registered name is saved as "Scarid" in the preferences that StartLoginTest.prefs
        // reads.
        assertEquals("demo1", StartLoginTest.prefs().getString("Scarid", ""));
        assertNotNull(logIn("demo1", "abc.12"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.vip_tel, "13900000009");
        code(register, "13900000009");
        // Six zeros replace the code that was sent, so the check must fail with "验证码无效".
        type(register, R.id.et_code, "000000");
        ((CheckBox) register.findViewById(R.id.privacy_box_reg)).setChecked(true);
        // The toast is cleared again so the toast from sending the code is not mistaken for the
        // result.
        ShadowToast.reset();
        register.findViewById(R.id.register_next_step).performClick();
        Await.until("code checked", 10, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findPasswordByAccountAndPhoneThenLogInWithTheNewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_find_pwd).performClick();
        FindPwdFirstActivity first = next(login, FindPwdFirstActivity.class);
        type(first, R.id.usr_tel, "demo");
        first.findViewById(R.id.find_pwd_first).performClick();
        FindPwdTelActivity tel = next(first, FindPwdTelActivity.class);
        type(tel, R.id.usr_tel, "13800000001");
        // Password recovery takes the account on one screen and the phone number on the next; the
        // second screen then shows that number.
        tel.findViewById(R.id.find_pwd_next).performClick();

        FindPwdSecondActivity second = next(tel, FindPwdSecondActivity.class);
        assertEquals("13800000001", ((TextView) second.findViewById(R.id.vip_tel)).getText().toString());
        type(second, R.id.et_code, code(second, "13800000001"));
        second.findViewById(R.id.find_pwd_second).performClick();
        FindPwdActivity reset = next(second, FindPwdActivity.class);
        type(reset, R.id.vip_pwd, "new.99");
        type(reset, R.id.vip_repwd, "new.99");
        reset.findViewById(R.id.iv_confirm).performClick();
        next(reset, LoginActivity.class);

        // After the reset, the old password 123456 must fail with "密码错误" and the new password must
        // succeed.
        assertNull(logIn("demo", "123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(logIn("demo", "new.99"));
    }
}
