/*
 * Tests the splash screen's first-run statement dialog and the way the splash moves on. Until the
 * SHOW_STATEMENT preference is true, launching shows the dialog. Confirming without ticking its
 * box is refused; ticking and confirming stores the flag, starts the downloader, and lets the
 * splash open login no sooner than two seconds after launch. Cancel closes the splash, and the
 * statement's two links open the user agreement and the privacy policy in text order. With a
 * stored login, the splash logs in and opens the main screen, or opens login when the stored
 * password is refused.
 */
package com.evvilio.linkinglive.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.util.SharedUtils;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    @Test
    public void firstLaunchAsksForTheStatementThenOpensLogin() throws Exception {
        // Clearing the downloader's context first lets the later assertNotNull show that accepting
        // the statement is what set it.
        FileDownloadHelper.holdContext(null);
        long start = SystemClock.elapsedRealtime();
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(splash.getString(R.string.please_agree_privacy_statement), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(SharedUtils.getInstance().getBooleanFromXml(SplashActivity.SHOW_STATEMENT, false));

        ((CheckBox) dialog.findViewById(R.id.cbBox)).setChecked(true);
        dialog.findViewById(R.id.tvOk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SharedUtils.getInstance().getBooleanFromXml(SplashActivity.SHOW_STATEMENT, false));
        // iniAfterAgreement() started the downloader.
        assertNotNull(FileDownloadHelper.getAppContext());
        // Right after accepting, nothing has been started yet; the move on comes only after a
        // delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The time elapsed since just before launch must reach 2000 ms by the time login is
        // started.
        assertTrue(SystemClock.elapsedRealtime() - start >= 2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchesSkipTheStatement() throws Exception {
        // Marking the statement as accepted beforehand means no dialog is shown.
        SharedUtils.getInstance().putBooleanToXml(SplashActivity.SHOW_STATEMENT, true);
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelCloses() throws Exception {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theStatementsLinksOpenTheUserAgreementThenThePrivacyPolicy() throws Exception {
        Activity splash = launch();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The spans are sorted by start offset, so index 0 is the link that appears first in the
        // text.
        Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        links[0].onClick(message);
        assertEquals(AgreementDetailActivity.USER_AGREEMENT, shadowOf(splash).getNextStartedActivity().getIntExtra("agreementType", 0));
        links[1].onClick(message);
        assertEquals(AgreementDetailActivity.PRIVACY_AGREEMENT, shadowOf(splash).getNextStartedActivity().getIntExtra("agreementType", 0));
    }

    @Test
    public void logsInWithTheStoredLoginOrElseOpensLogin() throws Exception {
        backend();
        SharedUtils.getInstance().putBooleanToXml(SplashActivity.SHOW_STATEMENT, true);
        UserInfo.getInstance().setUsername(PHONE);
        UserInfo.getInstance().setPassword(PASSWORD);
        Activity splash = launch();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        follow(splash, MainActivity.class);
        assertEquals(backend().state().accountByMobile(PHONE).getString("token"), UserInfo.getInstance().getToken());
        assertEquals(PASSWORD, UserInfo.getInstance().getPassword());

        // Only the password changes, so the second launch's login is refused and the splash falls
        // back to the login screen with the server's message.
        UserInfo.getInstance().setPassword("changed-elsewhere");
        Activity again = launch();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        follow(again, LoginActivity.class);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
