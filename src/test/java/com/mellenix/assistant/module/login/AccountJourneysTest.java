/*
 * Drives the account screens under Robolectric through login, registration with an SMS code, the
 * forgotten-password reset and the password change from settings. Each test works on a number from
 * newPhone. Each one checks what the user sees (toasts, which activity starts next, whether a
 * screen finishes) and also what the server then accepts. Logging in is judged by the stored
 * access_token turning non-empty. A password change is judged by logsIn succeeding with the new
 * password over the app's HttpClient. setUp calls server() before every test.
 */
package com.mellenix.assistant.module.login;

import static com.mellenix.assistant.Journeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mellenix.assistant.R;
import com.mellenix.assistant.module.CertificTeacherActivity;
import com.mellenix.assistant.module.TeacherActivity;
import com.quavilio.network.HttpClient;
import com.quavilio.util.SharedPrefs;

import java.time.Duration;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 账号：登录、注册、忘记密码、修改密码，都经由应用自己的界面。 */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneysTest {

    @Before
    public void setUp() {
        server();
    }

    /**
     * Starts LoginActivity from an explicit intent on the Robolectric application, through the
     * shared start helper.
     */
    private static Activity login() {
        return start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * The tests read an empty access_token as logged out and any other value as logged in.
     */
    private static String token() {
        return SharedPrefs.getString2("access_token");
    }

    /** Logs in through the app's HttpClient; a wrong password throws. */
    private static void logsIn(String phone, String password) throws Exception {
        // A LinkedHashMap keeps the form fields in the order they are put, mobile then passWord.
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        p.put("mobile", phone);
        p.put("passWord", password);
        // If the reply has no token key, org.json's getString throws JSONException, so a missing
        // token fails the test just as an empty one does.
        assertFalse(new JSONObject(HttpClient.getInstance().post(ACCOUNTS + "login", p)).getString("token").isEmpty());
    }

    /**
     * Clicks the view with that id, then returns the activity that click led to, as next reports
     * it for a.
     */
    private static Activity go(Activity a, int id) {
        click(a, id);
        return next(a);
    }

    /** Clicks the row at that position of the screen's list. */
    private static void row(Activity a, int i) {
        // The list's first child is taken as the group holding the rows, and the first child of a
        // row is what gets clicked, so i = 1 means the second row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.recyclerView)).getChildAt(0);
        ((ViewGroup) rows.getChildAt(i)).getChildAt(0).performClick();
    }

    @Test
    public void loginRefusesEmptyAndWrongThenOpensHome() throws Exception {
        String phone = newPhone();
        signUp(phone, "right1");
        // Blanking whatever token signUp left makes the later non-empty check prove that this
        // screen's login stored it.
        SharedPrefs.putString2("access_token", "");
        Activity a = login();
        // With both fields empty, the missing phone number is the first thing refused.
        click(a, R.id.btnLogin);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edAccount, phone);
        type(a, R.id.edPwd, "wrong1");
        click(a, R.id.btnLogin);
        // A wrong password must show the error toast and leave the token empty.
        waitForToast("手机号或密码错误");
        assertEquals("", token());
        type(a, R.id.edPwd, "right1");
        click(a, R.id.btnLogin);
        waitFor(() -> !token().isEmpty());
        // On success TeacherActivity starts and the login screen finishes, so Back does not lead
        // to it again.
        assertEquals(TeacherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerWithSmsCodeOpensCertification() {
        Activity reg = go(login(), R.id.tvRegister);
        // Asking for a code before any number is typed gives the same prompt as an empty login.
        click(reg, R.id.tvVerificationCode);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        type(reg, R.id.edAccount, phone);
        View send = reg.findViewById(R.id.tvVerificationCode);
        send.performClick();
        // Once the request is accepted, the send button is neither enabled nor clickable, and the
        // server holds a code for this number.
        waitFor(() -> !send.isEnabled());
        assertFalse(send.isClickable());
        assertNotNull(server().smsCode(phone));
        // Moving the main looper's clock on by 61 seconds must make the button usable again, so
        // its lockout ends within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled() && send.isClickable());
        type(reg, R.id.edAuthCode, server().smsCode(phone));
        type(reg, R.id.edPwd, "pass12");
        click(reg, R.id.btnRegister);
        waitFor(() -> !token().isEmpty());
        // Registration leads to CertificTeacherActivity, carrying the phone number as the "mobile"
        // extra.
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(CertificTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("mobile"));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String phone = newPhone();
        signUp(phone, "old123");
        SharedPrefs.putString2("access_token", "");
        // The forgotten-password screen is reached through the registration screen, not straight
        // from login.
        Activity reg = go(login(), R.id.tvRegister);
        Activity f = go(reg, R.id.tvForgetPassword);
        type(f, R.id.edAccount, phone);
        View send = f.findViewById(R.id.tvVerificationCode);
        send.performClick();
        waitFor(() -> !send.isEnabled());
        type(f, R.id.edAuthCode, server().smsCode(phone));
        type(f, R.id.edPwd, "new123");
        click(f, R.id.btnSubmit);
        // The reset counts as done when the screen finishes, and logsIn then proves that the
        // server took the new password.
        waitFor(f::isFinishing);
        logsIn(phone, "new123");
    }

    @Test
    public void settingsChangePassword() throws Exception {
        String phone = newPhone();
        signUp(phone, "old123");
        // Built with Robolectric directly, so the test keeps the controller and destroys the
        // activity at the end.
        ActivityController<TeacherActivity> home = Robolectric.buildActivity(TeacherActivity.class).setup();
        // The second row on home opens settings, and the second row there opens the password
        // change.
        row(home.get(), 1);
        Activity settings = next(home.get());
        row(settings, 1);
        Activity m = next(settings);
        type(m, R.id.edOldPwd, "bad123");
        type(m, R.id.edPwd, "new123");
        click(m, R.id.btnSubmit);
        // A wrong old password shows its toast and keeps the screen open for another try.
        waitForToast("原密码错误");
        assertFalse(m.isFinishing());
        type(m, R.id.edOldPwd, "old123");
        click(m, R.id.btnSubmit);
        waitFor(m::isFinishing);
        logsIn(phone, "new123");
        home.destroy();
    }
}
