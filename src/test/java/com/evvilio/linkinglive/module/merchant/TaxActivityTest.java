/*
 * Drives the tax screen through the app under Robolectric. openTax grants storage permission, sets
 * the account flags that show the tax row, logs in, switches to tab 3 and taps the row to open
 * TaxActivity. The first test waits for the QR image and saves it. It then checks the gallery
 * entry's name, that the gallery received as many bytes as the cached file holds, and that those
 * bytes decode back to the URL. The second test checks that an over-long URL shows the failure
 * toast and leaves no file.
 */
package com.evvilio.linkinglive.module.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.product.ProjectsTestSupport;
import com.evvilio.linkinglive.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

@RunWith(RobolectricTestRunner.class)
public class TaxActivityTest extends ProjectsTestSupport {

    private static final String TAX_URL = "https://etax.example/auth?taxpayer=110101199001011234";

    @Test
    public void showsTheTaxUrlAsAQrCodeAndSavesIt() throws Exception {
        TaxActivity tax = openTax(TAX_URL);
        ImageView code = tax.findViewById(R.id.ivQRCode);
        // The QR drawable appears only after the screen has built it, so tapping save before this
        // wait could find no image to write.
        waitFor(() -> code.getDrawable() != null);

        // The gallery: the picture's entry (the first inserted) takes the bytes.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(tax.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        // Saving writes the JPEG into the app's cache directory and also inserts it into the
        // gallery, which is why both are checked below.
        tap(tax.findViewById(R.id.tvSave));
        assertTrue(ShadowToast.showedToast(tax.getString(R.string.save_success)));
        File saved = new File(StorageUtils.getCacheDirectory(tax), "tax_qrcode.jpg");
        assertEquals("tax_qrcode.jpg", shadowOf(tax.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // Equal lengths show that the whole cached JPEG reached the gallery stream, not just part
        // of it.
        assertEquals(saved.length(), gallery.size());
        // Decoding the gallery bytes back to TAX_URL shows the saved picture is a readable code of
        // the right address.
        assertEquals(TAX_URL, QRCodeDecoder.syncDecodeQRCode(BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size())));
    }

    @Test
    public void aUrlTooLongForACodeSavesNothing() throws Exception {
        // A sign of 1300 characters makes the URL too long for a code, so the save tap finds
        // nothing to save.
        TaxActivity tax = openTax(TAX_URL + "&sign=" + "a".repeat(1300));
        tap(tax.findViewById(R.id.tvSave));
        assertTrue(ShadowToast.showedToast(tax.getString(R.string.picture_saved_fail)));
        // A failed save must not leave a partial file behind in the cache directory.
        assertFalse(new File(StorageUtils.getCacheDirectory(tax), "tax_qrcode.jpg").exists());
    }

    /** Opens the tax screen from 我的 for an account whose tax code is the given address. */
    private TaxActivity openTax(String url) throws Exception {
        // Granted before login so the save tap writes at once instead of stopping at a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The row appears only when the account has isShowTaxMenu set to "yes", and tax_qrCode_url
        // is the address the code encodes.
        account().put("isShowTaxMenu", "yes");
        account().put("tax_qrCode_url", url);
        MainActivity main = logIn();
        tab(main, 3);
        View row = main.findViewById(R.id.rlTax);
        // The row becomes visible only once the account data has loaded, so tapping earlier would
        // hit a hidden view.
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        tap(row);
        return opened(TaxActivity.class);
    }
}
