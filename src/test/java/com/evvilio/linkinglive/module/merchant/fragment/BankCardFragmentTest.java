/*
 * Walks the merchant application's bank-card step. The account's application is set at bank_card,
 * so after login the flow opens on BankCardFragment, whose holder name comes from the stored card.
 * The test covers the help link, the error for a number no bank is found for, and reading a number
 * from an album photo. It also checks that an edited number blocks Next until its own bank is
 * found. A valid submit moves the flow to VideoFragment and records the card, with its type and
 * branch code, in the account's bank_cards.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.merchant.MerchantTestSupport;
import com.evvilio.linkinglive.module.merchant.QuestionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BankCardFragmentTest extends MerchantTestSupport {

    @Test
    public void readsTheCardFindsItsBankAndAddsIt() throws Exception {
        // Camera and storage permissions are granted up front so the photo sheet and the album
        // read go ahead without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        application("bank_card");
        logIn();
        ApplyMerchantActivity flow = startFlow().get();
        waitFor(() -> step(flow) instanceof BankCardFragment);
        View page = step(flow).getView();
        assertEquals("张三", ((TextView) page.findViewById(R.id.tvName)).getText().toString());

        tap(page.findViewById(R.id.ivHelper));
        // The help icon opens QuestionsActivity titled with the help string.
        assertEquals(flow.getString(R.string.help), opened(QuestionsActivity.class).getTitle().toString());

        // A number no bank is found for.
        EditText number = page.findViewById(R.id.cetBankCardNo);
        // No bank is found for this number, so once the delayed lookup runs the error row turns
        // visible with its message.
        number.setText("6000001234567890");
        afterTyping();
        waitFor(() -> page.findViewById(R.id.llCodeError).getVisibility() == View.VISIBLE);
        assertEquals("未查询到该卡所属银行，请核对卡号", ((TextView) page.findViewById(R.id.tvCodeError)).getText().toString());

        // The card's photo from the album is read, and its bank found.
        tap(page.findViewById(R.id.ivCamera));
        sheetItem(flow.getString(R.string.album));
        // The album pick is started for a result, and the next line hands that same intent back so
        // the fragment matches the answer to its request.
        ShadowActivity.IntentForResult album = shadowOf(flow).getNextStartedActivityForResult();
        File photo = jpeg(new File(flow.getCacheDir(), "bank-card.jpg"), 856, 540);
        shadowOf(flow).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The number read from the photo replaces the one typed before, which shows the photo's
        // result was used.
        waitFor(() -> number.getText().toString().equals("6222021234567890123"));
        // Filling the field counts as typing, so the bank lookup runs only after the delay has
        // passed.
        afterTyping();
        TextView bank = page.findViewById(R.id.tvBankName);
        waitFor(() -> bank.getText().toString().equals("中国工商银行"));

        ((EditText) page.findViewById(R.id.cetPhone)).setText("13800000000");
        // A number changed by hand goes with no bank until its own is found.
        number.setText("6222021234567890124");
        // The edited number has no bank yet, so Next stops with bank_stores_code_is_null instead
        // of submitting.
        tap(page.findViewById(R.id.tvNext));
        assertTrue(ShadowToast.showedToast(flow.getString(R.string.bank_stores_code_is_null)));
        number.setText("6222021234567890123");
        afterTyping();
        waitFor(() -> bank.getText().toString().equals("中国工商银行"));
        tap(page.findViewById(R.id.tvNext));
        // Reaching VideoFragment shows the submit was accepted, so the stored card can be read
        // back.
        waitFor(() -> step(flow) instanceof VideoFragment);
        JSONObject card = account().getJSONArray("bank_cards").getJSONObject(0);
        assertEquals("6222021234567890123", card.getString("bank_code"));
        assertEquals("借记卡", card.getString("bank_card_type"));
        // The branch code saved is the one found by the lookup, so it must match the number
        // finally submitted.
        assertEquals("102100099996", card.getString("bank_stores_code"));
    }

    /** A second after the last keystroke the bank is looked up. */
    private static void afterTyping() {
        // 1100 ms is 100 ms past the one-second delay, so the pending lookup is due when the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
