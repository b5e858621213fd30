/*
 * Starts PdfDetailActivity with a PDF URL whose file is not yet among the backend's uploads. This
 * makes the first download fail and shows the exception layout. The test then copies the contract
 * into uploads and taps retry. It checks that the remote PDF root holds a single
 * RemotePDFViewPager and that the error view is no longer visible.
 */
package com.evvilio.linkinglive.module.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.product.ProjectsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

/** The PDF pager screen, which nothing in the app starts: started with its extra. */
@RunWith(RobolectricTestRunner.class)
public class PdfDetailActivityTest extends ProjectsTestSupport {

    @Test
    public void downloadsAndShowsThePdfAndRetriesAFailedDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend();
        String url = System.getProperty("linkinglive.host") + "/uploads/late-contract.pdf";
        PdfDetailActivity.showPdfDetail(context(), url);
        PdfDetailActivity screen = opened(PdfDetailActivity.class);
        View error = screen.findViewById(R.id.exceptionLayout);
        // The download is asynchronous, so the test waits for the error layout instead of
        // asserting it right away.
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The file is there now: retry.
        Files.copy(Paths.get("stubs/backend/files/project-contract.pdf"), backend().state().uploads.resolve("late-contract.pdf"));
        tap(screen.findViewById(R.id.retry));
        ViewGroup root = screen.findViewById(R.id.remote_pdf_root);
        // Only one child is expected, so a pager stacked on top of a leftover view from the failed
        // attempt would fail this check.
        waitFor(() -> root.getChildCount() == 1 && root.getChildAt(0) instanceof RemotePDFViewPager);
        RemotePDFViewPager pager = (RemotePDFViewPager) root.getChildAt(0);
        // The adapter's count is the page count, and the copied contract gives 1.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(error.getVisibility() != View.VISIBLE);
    }
}
