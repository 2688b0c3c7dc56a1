/*
 * Robolectric tests for the feedback screen, run against the local device server set up by
 * AppTestCase. A filled form is posted, and the server records it. A blank field gives a toast
 * naming that field, and no request reaches the server.
 */
package gjx.cdsf.guang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import gjx.cdsf.guang.activity.AdviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdviceActivityTest extends AppTestCase {
    private AdviceActivity activity;

    @Before
    public void open() {
        activity = launch(AdviceActivity.class, null);
    }

    private void submit(String phone, String advice) {
        ((TextView) activity.findViewById(R.id.phone_text)).setText(phone);
        ((TextView) activity.findViewById(R.id.advice_text)).setText(advice);
        // Submits through the button click, the same path a user takes.
        activity.findViewById(R.id.btn_text).performClick();
    }

    @Test
    public void feedbackIsPostedAndRecorded() {
        submit("13800000000", "箱门锁坏了");
        // The request is answered on another thread, so the test drains the looper until the
        // success toast appears.
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000000 箱门锁坏了", server.records.get(0).get("phoneNumber") + " " + server.records.get(0).get("advice"));
    }

    @Test
    public void emptyFieldsAreNamedAndNothingIsSent() throws Exception {
        submit("", "箱门锁坏了");
        assertEquals("未填写联系方式", ShadowToast.getTextOfLatestToast());
        // A single space is expected to be rejected just like an empty field.
        submit("13800000000", " ");
        assertEquals("未填写意见", ShadowToast.getTextOfLatestToast());
        // Waits, then drains the looper, so that a request, had one been sent, would have reached
        // the server before the check.
        Thread.sleep(300);
        AppTestCase.idle();
        assertTrue(server.records.isEmpty());
    }
}
