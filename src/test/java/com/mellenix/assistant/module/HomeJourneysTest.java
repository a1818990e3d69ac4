/*
 * Drives the teacher screens end to end against the SchoolServer: registering and certifying,
 * leaving certification by a double back press, an expired session, a pushed system message
 * through list, detail and delete, and the about page. Each test uses fresh phone numbers, so
 * accounts and messages from other tests do not affect its checks. Screens are started from
 * explicit intents and followed through the intents they start.
 */
package com.mellenix.assistant.module;

import static com.mellenix.assistant.Journeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.SystemMessageDao;
import com.mellenix.assistant.manager.entity.SystemMessage;
import com.mellenix.assistant.module.login.LoginActivity;
import com.mellenix.assistant.module.login.RegisterActivity;
import com.mellenix.assistant.service.APushIntentService;
import com.quavilio.util.SharedPrefs;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home-screen journeys: certification, home, personal data, system messages, about. */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneysTest {

    @Before
    public void setUp() {
        // Makes sure the server is up before any screen sends a request.
        server();
    }

    private static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String text(Object from, int id) {
        // Accepts an activity or a view, so that rows inside a list can be read as well.
        View v = from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Item i of a RecyclerView stand-in: its rows of one cell each. */
    private static View row(Activity a, int i) {
        // The list's first child is a container of rows, and each row's first child is the cell
        // for item i.
        ViewGroup rows = (ViewGroup) ((ViewGroup) a.findViewById(R.id.recyclerView)).getChildAt(0);
        return ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
    }

    private static int badge(Activity home) {
        TextView count = (TextView) row(home, 0).findViewById(R.id.tvCount);
        // A hidden count means no unread messages and reads as 0.
        return count.getVisibility() == View.VISIBLE ? Integer.parseInt(count.getText().toString()) : 0;
    }

    private static Activity clickNext(Activity a, int id) {
        click(a, id);
        return next(a);
    }

    private static TeacherActivity home(String phone) throws Exception {
        signUp(phone, "secret1");
        TeacherActivity home = start(screen(TeacherActivity.class));
        // Returns only after the home has filled in its status text, which the tests then read.
        waitFor(() -> text(home, R.id.tvStatus).length() > 0);
        return home;
    }

    @Test
    public void registerThenCertifyThenHomeAndPersonalData() {
        String phone = newPhone();
        Activity reg = start(screen(RegisterActivity.class));
        type(reg, R.id.edAccount, phone);
        click(reg, R.id.tvVerificationCode);
        // The code request is asynchronous, so the test waits until the server has recorded a code
        // for the phone.
        waitFor(() -> server().smsCode(phone) != null);
        type(reg, R.id.edAuthCode, server().smsCode(phone));
        type(reg, R.id.edPwd, "secret1");
        click(reg, R.id.btnRegister);
        // Registering finishes the screen and starts certification, which opens with the phone
        // already filled in.
        waitFor(reg::isFinishing);
        Activity cert = next(reg);
        assertEquals(phone, text(cert, R.id.et_phone));

        type(cert, R.id.et_name, "王老师");
        int toasts = ShadowToast.shownToastCount();
        click(cert, R.id.button); // campus empty: refused with a (hidden) toast
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        type(cert, R.id.et_company, "东城校区");
        // Each error is triggered on its own, first an empty name and then a phone with its first
        // digit dropped (ten digits), and each is refused with its own toast.
        type(cert, R.id.et_name, "");
        click(cert, R.id.button);
        assertEquals("请填写老师名称！", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.et_name, "王老师");
        type(cert, R.id.et_phone, phone.substring(1));
        click(cert, R.id.button);
        assertEquals("请填写正确的手机号！", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.et_phone, phone);
        click(cert, R.id.button);
        waitForToast("您已提交成功");

        Activity home = next(cert);
        // The home loads its status asynchronously, so the test waits for the status shown after a
        // submission.
        waitFor(() -> "审核中".equals(text(home, R.id.tvStatus)));
        assertEquals("王老师", text(home, R.id.tvName));
        assertEquals("东城校区", text(home, R.id.tvCampus));
        // Tapping the status again opens a screen saying that an application was already
        // submitted.
        assertTrue(texts(clickNext(home, R.id.tvStatus)).contains("您已提交过认证申请"));
        Activity data = clickNext(home, R.id.rlHeader);
        assertEquals(Arrays.asList("王老师", phone), Arrays.asList(text(data, R.id.tv_name), text(data, R.id.tv_phone)));
    }

    @Test
    public void certificationLeavesOnSecondBackWithinTwoSeconds() {
        Activity cert = start(screen(CertificTeacherActivity.class).putExtra("mobile", newPhone()).putExtra("authenticationStatus", 3));
        cert.onBackPressed();
        assertFalse(cert.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // A press 2.1 s after the first falls outside the window and counts as a new first press;
        // the next press comes 1.9 s later and closes the screen.
        cert.onBackPressed(); // too late: a first press again
        assertFalse(cert.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        cert.onBackPressed();
        assertTrue(cert.isFinishing());
    }

    @Test
    public void homeShowsStateAndExpiredSessionReturnsToLogin() throws Exception {
        String phone = newPhone();
        TeacherActivity home = home(phone);
        assertEquals("未认证", text(home, R.id.tvStatus));
        Activity cert = clickNext(home, R.id.tvStatus);
        // An uncertified account opens certification with authenticationStatus 3.
        assertEquals(3, cert.getIntent().getIntExtra("authenticationStatus", 0));
        assertEquals(phone, text(cert, R.id.et_phone));

        SharedPrefs.putString2("access_token", "bogus");
        // With an unknown token the home drops the session: it finishes, starts login in a new
        // task and clears the saved token.
        Activity expired = start(screen(TeacherActivity.class));
        waitFor(expired::isFinishing);
        Intent login = shadowOf(expired).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask checks that both flags are set, whatever other flags the intent carries.
        assertEquals(clear, login.getFlags() & clear);
        assertEquals("", SharedPrefs.getString2("access_token"));
    }

    @Test
    public void pushedMessageIsCountedListedReadAndDeleted() throws Exception {
        TeacherActivity home = home(newPhone());
        // Starts from the current unread count, so messages left by other tests do not matter.
        int unread = badge(home);
        // The number makes the title unique, so no other message can satisfy the later absence
        // check.
        String title = "通知" + newPhone();
        String json = "{\"type\":\"1\",\"title\":\"" + title + "\",\"content\":\"明天停课\"}";
        Robolectric.buildService(APushIntentService.class, screen(APushIntentService.class)
                .putExtra("payload", json.getBytes())).create().startCommand(0, 1);
        assertEquals(unread + 1, badge(home));
        shadowOf(Looper.getMainLooper()).idle();
        // The message list is the screen the home started next.
        Activity list = next(home);
        waitFor(() -> list.findViewById(R.id.recyclerView) != null);
        View item = row(list, 0);
        assertEquals(title, text(item, R.id.tvTitle));

        // Opening the item marks it read, which brings the badge back down, and shows its title
        // and content.
        item.performClick();
        assertEquals(unread, badge(home));
        assertTrue(texts(next(list)).containsAll(Arrays.asList(title, "明天停课")));

        item.performLongClick();
        // Confirming the delete dialog removes both the row and the stored message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(list).contains(title));
        for (SystemMessage m : SystemMessageDao.findAll()) assertNotEquals(title, m.title);
    }

    @Test
    public void aboutShowsVersionAndOpensUpdatePage() throws Exception {
        TeacherActivity home = home(newPhone());
        View about = row(home, 2);
        assertEquals("关于我们", text(about, R.id.tv_item));
        about.performClick();
        Activity page = next(home);
        // The about page shows its version text once it has loaded.
        waitFor(() -> texts(page).contains("Android v1.1.4"));
        Activity web = clickNext(page, R.id.rlCheckUpdate);
        waitFor(() -> web.findViewById(R.id.webView) != null);
        // The web screen's last loaded URL carries a version query parameter.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().contains("version=1"));
    }
}
