/*
 * Robolectric tests for the agreement screen, reached both from the splash statement's links and
 * by a direct start. shownText launches the splash against the test backend, clicks one of the
 * statement dialog's two clickable spans, follows into the agreement screen and waits until its
 * web view has been given HTML, then returns that HTML. The first test compares the returned HTML
 * with the agreement texts seeded on the backend. The certificate test starts the screen through
 * its static helper, waits for the PDF screen it opens for a result, and hands back RESULT_OK to
 * check that the screen finishes.
 */
package com.evvilio.linkinglive.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.merchant.PdfDetailJsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AgreementDetailActivityTest extends AppTestSupport {

    /** The agreement the splash statement's link at index opens (0: user agreement, 1: privacy policy). */
    private static String shownText(int link) throws Exception {
        backend();
        Activity splash = launch();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans does not promise document order, so the spans are compared by start offset. If
        // links[0] starts first, index link is used as is; otherwise 1 - link picks the same link
        // from the other end. For example, link 1 with reversed spans clicks links[0].
        links[text.getSpanStart(links[0]) < text.getSpanStart(links[1]) ? link : 1 - link].onClick(message);
        AgreementDetailActivity agreement = follow(splash, AgreementDetailActivity.class);
        ShadowWebView web = shadowOf((WebView) agreement.findViewById(R.id.wvContent));
        // The content is loaded asynchronously, so the last loadDataWithBaseURL call is polled for
        // rather than read at once.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheUserAgreementAndThePrivacyPolicyFromTheServer() throws Exception {
        // Each call launches a fresh splash, so the two agreements are fetched independently. The
        // seed's agreements object holds the "use" and "secret" texts the screen must contain.
        assertTrue(shownText(0).contains(backend().state().seed.getJSONObject("agreements").getString("use")));
        assertTrue(shownText(1).contains(backend().state().seed.getJSONObject("agreements").getString("secret")));
    }

    @Test
    public void theCertificateAgreementOpensItsPdfAndClosesWhenDone() throws Exception {
        backend();
        AgreementDetailActivity.showAgreementDetail(context(), AgreementDetailActivity.DIGITAL_AGREEMENT);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AgreementDetailActivity agreement = Robolectric.buildActivity(AgreementDetailActivity.class, intent).setup().get();
        // Robolectric lists the agreement's own start too: the wait is for the screen it starts.
        waitFor(() -> shadowOf(agreement).peekNextStartedActivityForResult().intent != intent);
        Intent pdf = shadowOf(agreement).getNextStartedActivityForResult().intent;
        assertEquals(PdfDetailJsActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getExtras().toString().contains("/files/cert-agreement.pdf"));
        // Handing back RESULT_OK for the PDF request is what must make the agreement screen finish
        // itself.
        shadowOf(agreement).receiveResult(pdf, Activity.RESULT_OK, null);
        assertTrue(agreement.isFinishing());
    }
}
