/*
 * Follows the freelancer row on the personal centre's fourth tab. While unsigned, the row sends
 * the user to the partner's signing page in the browser. A deep link through SchemeActivity then
 * refreshes the status shown on the main screen. Once the status reads signed, tapping the row
 * opens PdfDetailJsActivity, whose WebView loads a bundled HTML viewer given a local file URI. The
 * test compares that file's size with the backend's contract, and checks that leaving the screen
 * returns RESULT_OK.
 */
package com.evvilio.linkinglive.module.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.main.SchemeActivity;
import com.evvilio.linkinglive.module.product.ProjectsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PdfDetailJsActivityTest extends ProjectsTestSupport {

    @Test
    public void theFreelancerSignsInTheBrowserThenReadsTheAgreement() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The merchant row is set to its unopened state and the freelancer status to unsigned, so
        // tapping the freelancer row goes to the browser.
        account().put("merchant_status", status(-1, "未开通"));
        account().put("xinlong_status", status(0, "未签约"));
        MainActivity main = logIn();
        tab(main, 3);
        View row = main.findViewById(R.id.rlFree);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        tap(row);
        // The browser is expected to open the partner's xinlongSign route.
        assertTrue(browsed().contains("/h5/#/xinlongSign"));

        // The partner's page, once signed, tells the server and opens the app again.
        account().put("xinlong_status", status(2, "已签约"));
        // The account is changed before the deep link arrives, so the refresh it triggers reads
        // the signed status.
        Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("linkinglive://xinlong/signup"))).setup();
        // The main activity's status label updates asynchronously, so the test polls it until it
        // shows the signed text.
        waitFor(() -> "已签约".equals(((TextView) main.findViewById(R.id.tvFreeStatus)).getText().toString()));

        tap(row);
        PdfDetailJsActivity pdf = opened(PdfDetailJsActivity.class);
        WebView web = pdf.findViewById(R.id.wvContent);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        // The viewer is the asset show_pdf.html, and everything after its '?' is a file URI for
        // the downloaded PDF.
        assertTrue(page.startsWith("file:///android_asset/show_pdf.html?file:"));
        // Parsing the part after the first '?' recovers the local path. Its length must equal the
        // backend's contract file's size.
        File file = new File(Uri.parse(page.substring(page.indexOf('?') + 1)).getPath());
        assertEquals(Files.size(Paths.get("stubs/backend/files/xinlong-contract.pdf")), file.length());

        // Going back finishes the screen with RESULT_OK, which its caller can read.
        pdf.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(pdf).getResultCode());
        assertTrue(pdf.isFinishing());
    }
}
