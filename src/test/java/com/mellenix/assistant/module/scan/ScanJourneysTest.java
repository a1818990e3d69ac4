/*
 * Tests the teacher's scanning flow: picking a course, confirming a period, scanning student
 * codes, changing the period and browsing the sign-in results. setUp registers a new teacher and
 * opens TeacherActivity before each test. The screens are checked against what
 * CourseApi.fetchScanList returns for the matching filters, so the server's own data is the
 * expected value. The helpers walk the view tree from the decor view. tvs gathers text views, tap
 * clicks the nearest clickable ancestor of a label, and names pulls tvName texts. scanCode fakes
 * the barcode scanner's reply to the startActivityForResult call.
 */
package com.mellenix.assistant.module.scan;

import static com.mellenix.assistant.Journeys.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellenix.assistant.R;
import com.mellenix.assistant.manager.CourseApi;
import com.mellenix.assistant.manager.entity.ScanContent;
import com.mellenix.assistant.module.ScanActivity;
import com.mellenix.assistant.module.TeacherActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scanning a student's card for a course, and the sign-in results. */
@RunWith(RobolectricTestRunner.class)
public class ScanJourneysTest {
    /**
     * Set afresh in setUp; both tests start from this TeacherActivity.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server();
        signUp(newPhone(), "secret1");
        home = start(new Intent(RuntimeEnvironment.getApplication(), TeacherActivity.class));
    }

    @Test
    public void chooseCourseConfirmPeriodScanRecordsSign() throws Exception {
        click(home, R.id.btnScan);
        Activity choice = next(home);
        // Waiting for a known course title to appear means the list is filled before anything is
        // tapped.
        waitFor(() -> !tvs(root(choice), "小学奥数提高班").isEmpty());
        tap(root(choice), "少儿英语口语班"); // not counted in periods: straight to scanning
        assertEquals(ScanActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        tap(root(choice), "小学奥数提高班");
        Activity confirm = next(choice);
        // The preset "2" picked here must reach ScanActivity as the string extra "Period".
        tap(root(confirm), "2");
        click(confirm, R.id.btnOk);
        Intent toScan = shadowOf(confirm).getNextStartedActivity();
        assertEquals("2", toScan.getStringExtra("Period"));
        // The intent is started for real, so ScanActivity's course title and period text can be
        // checked.
        ScanActivity scan = start(toScan);
        assertTrue(texts(scan).contains("小学奥数提高班"));
        assertEquals("2", text(scan, R.id.tvPeriod));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The count is read before scanning, so the +1 check does not depend on sign-ins already
        // recorded for today; the date is formatted yyyy-MM-dd.
        int before = Integer.parseInt(CourseApi.fetchScanList("101", "0", today, "").notConfirmCount);
        // Scanning S1003 must add one unconfirmed sign-in, with that student first in the list and
        // the result "2课时" from the chosen period.
        scanCode(scan, "S1003");
        waitForToast("张浩然 签到成功，等待学员确认");
        ScanContent after = CourseApi.fetchScanList("101", "0", today, "");
        assertEquals(before + 1, Integer.parseInt(after.notConfirmCount));
        assertEquals("张浩然", after.signList.get(0).studentName);
        assertEquals("2课时", after.signList.get(0).signResult);
        // A code the server does not know gives the invalid-code toast.
        scanCode(scan, "X0000");
        waitForToast("无效的学员码");

        // another period: a typed count replaces the preset; 0 and a third digit are refused
        click(scan, R.id.btnChangePeriod);
        Activity change = next(scan);
        tap(root(change), "3");
        EditText num = change.findViewById(R.id.etNum);
        for (char c : "0100".toCharArray()) num.getText().append(c);
        // Each character goes through the field's input filtering. For "0100", the first 0 is
        // refused, 1 and 0 give "10", and the last 0 would be a third digit, so the result is
        // "10".
        assertEquals("10", num.getText().toString());
        // OK closes the change screen, and the typed 10 replaces the preset 3 on ScanActivity.
        click(change, R.id.btnOk);
        assertTrue(change.isFinishing());
        assertEquals("10", text(scan, R.id.tvPeriod));

        click(scan, R.id.btnResult);
        assertEquals(SignInResultActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        // With checkActivities(true), Robolectric fails a startActivity that no installed activity
        // resolves, so the SCAN intent cannot launch and the app shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no scanner app
        click(scan, R.id.btnScan);
        assertEquals("未安装扫码程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInResultsByCourseDateAndPage() throws Exception {
        click(home, R.id.btnResult);
        Activity res = next(home);
        ScanContent all = CourseApi.fetchScanList("", "", "", "");
        // The test waits until both the names and the confirmed counter match, then checks the
        // total and unconfirmed counters against the same fetch.
        waitFor(() -> names(res).equals(names(all)) && all.confirmCount.equals(text(res, R.id.tvScanConfirmNum)));
        assertEquals(all.scanUserCount, text(res, R.id.tvScanTotalNum));
        assertEquals(all.notConfirmCount, text(res, R.id.tvScanUnconfirmedNum));

        click(res, R.id.tvCourse);
        // The course filter opens as a popup window, and its entry is tapped from the popup's
        // content view.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "小学奥数提高班");
        ScanContent course = CourseApi.fetchScanList("101", "1", "", "");
        waitFor(() -> names(res).equals(names(course)) && course.confirmCount.equals(text(res, R.id.tvScanConfirmNum)));
        // This first page for course 101 holds 10 names.
        assertEquals(10, names(course).size());
        assertEquals("小学奥数提高班", text(res, R.id.tvCourse));

        RecyclerView list = res.findViewById(R.id.recyclerView);
        // Scrolling by one row's height must load the next page. The screen then shows page one
        // followed by the page "2" fetch, plus the end-of-list footer.
        list.scrollTo(0, list.getChildAt(0).getHeight());
        List<String> both = names(course);
        both.addAll(names(CourseApi.fetchScanList("101", "1", "", "2")));
        waitFor(() -> names(res).equals(both));
        assertTrue(texts(res).contains("没有更多了"));

        click(res, R.id.tvDate); // a date chosen: all courses again
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(res).equals(names(all)) && all.confirmCount.equals(text(res, R.id.tvScanConfirmNum)));
    }

    /**
     * Clicks scan and takes the intent started for a result, which must carry the zxing SCAN
     * action. It then feeds back RESULT_OK with the code under SCAN_RESULT, as that scanner app
     * replies.
     */
    private static void scanCode(Activity scan, String code) {
        click(scan, R.id.btnScan);
        Intent barcode = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", barcode.getAction());
        shadowOf(scan).receiveResult(barcode, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        // A missing view gives null, so an assertion fails on the value instead of throwing here.
        return t == null ? null : t.getText().toString();
    }

    /** The text views under v showing text (any, if null). */
    private static List<TextView> tvs(View v, String text) {
        List<TextView> out = new ArrayList<>();
        // Depth first: a view is added before its children, so the list follows the tree in
        // top-down order.
        if (v instanceof TextView && (text == null || text.equals(((TextView) v).getText().toString()))) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(tvs(((ViewGroup) v).getChildAt(i), text));
        }
        return out;
    }

    /** Clicks the row showing text, as a finger would. */
    private static void tap(View root, String text) {
        // The first matching text view in tree order is used, and get(0) throws if none matches.
        // The loop then climbs to the nearest ancestor with a click listener, so a label inside a
        // row clicks the row.
        View v = tvs(root, text).get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        // Only text views with id tvName count, in tree order, so the list compares directly with
        // names(ScanContent).
        for (TextView t : tvs(root(a), null)) if (t.getId() == R.id.tvName) out.add(t.getText().toString());
        return out;
    }

    private static List<String> names(ScanContent c) {
        List<String> out = new ArrayList<>();
        for (ScanContent.ScanResult r : c.signList) out.add(r.studentName);
        return out;
    }
}
