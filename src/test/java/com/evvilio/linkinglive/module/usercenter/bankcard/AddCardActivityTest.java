/*
 * Tests adding a bank card against the seeded accounts, whose data VerifyTestSupport puts back
 * before each test. A card read from an album photo is bound and appears in the card list.
 * skipAddCard's two entries lead to the project page or to the main screen. A number is refused
 * until its own bank has been looked up. lookUpBank lets the delayed bank lookup fire and waits
 * for it to end, and bind chains typing, lookup and confirm to return the screen started next.
 * Card counts are read straight from the account data.
 */
package com.evvilio.linkinglive.module.usercenter.bankcard;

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

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.product.ProductDetailActivity;
import com.evvilio.linkinglive.module.usercenter.VerifyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest extends VerifyTestSupport {

    @Test
    public void bindsACardReadFromAPhotoAndTheListShowsIt() throws Exception {
        // Starts from the card list so the test can see that list refresh after binding;
        // CARD_OWNER is seeded with two cards.
        MyCardActivity cards = MyCardActivityTest.openCards(CARD_OWNER);
        tap(cards.findViewById(R.id.tvAdd));
        AddCardActivity add = follow(cards, AddCardActivity.class);
        // The owner field shows the verified name from the seed.
        assertEquals("王五", text(add, R.id.tvOwner));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(add.findViewById(R.id.ivCamera));
        choose(add.getString(R.string.album));
        // startedForResult takes the picker off both of Robolectric's started lists, so later
        // checks of started screens do not see it.
        shadowOf(add).receiveResult(startedForResult(add), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture()))));
        // The photo is read by a request; the number is filled in once that request's progress
        // dialog closes.
        awaitRequests();
        assertEquals("6222021234567890123", text(add, R.id.cetCardNo));
        // Filling the number starts the delayed bank lookup, as typing does.
        lookUpBank(add);
        assertEquals("中国工商银行", text(add, R.id.tvBankName));

        tap(add.findViewById(R.id.tvConfirm));
        waitFor(add::isFinishing);
        assertTrue(ShadowToast.showedToast(add.getString(R.string.bind_success)));
        RecyclerView list = cards.findViewById(R.id.recycler);
        // Binding takes the list from 2 to 3 cards; the new card is at index 2 with the type the
        // backend stored.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("借记卡", account(CARD_OWNER).getJSONArray("bank_cards").getJSONObject(2).getString("bank_card_type"));
    }

    @Test
    public void afterAPassedVerificationGoesToTheProjectOrHome() throws Exception {
        MainActivity main = logInAs(CARD_OWNER);
        // as VerifiedResultActivity.goBindBankCard starts it, with and without a project
        assertEquals(ProductDetailActivity.class.getName(), bind(main, 1, "6216610000000001").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), bind(main, -1, "6216610000000002").getComponent().getClassName());
        // Both binds are stored: 2 seeded + 2 = 4 cards.
        assertEquals(4, account(CARD_OWNER).getJSONArray("bank_cards").size());
    }

    @Test
    public void checksTheCardNumberAndItsBank() throws Exception {
        MainActivity main = logInAs(CARD_OWNER);
        AddCardActivity.showAddCard(main);
        AddCardActivity add = follow(main, AddCardActivity.class);
        tap(add.findViewById(R.id.tvConfirm));
        // Confirming with no number asks for a card photo first.
        assertEquals(add.getString(R.string.upload_bank_card), ShadowToast.getTextOfLatestToast());

        // a number changed after its bank was found waits for its own bank
        ((EditText) add.findViewById(R.id.cetCardNo)).setText("6216610000000003");
        lookUpBank(add);
        ((EditText) add.findViewById(R.id.cetCardNo)).setText("9999888877776666");
        tap(add.findViewById(R.id.tvConfirm));
        // Confirming before this number's own lookup is refused with the bank-code toast.
        assertEquals(add.getString(R.string.bank_stores_code_is_null), ShadowToast.getTextOfLatestToast());
        lookUpBank(add);
        // This number has no bank, so the error row shows its message, and confirming is still
        // refused.
        assertEquals(View.VISIBLE, add.findViewById(R.id.llCodeError).getVisibility());
        assertEquals("未查询到该卡所属银行，请核对卡号", text(add, R.id.tvCodeError));
        tap(add.findViewById(R.id.tvConfirm));
        assertEquals(add.getString(R.string.bank_stores_code_is_null), ShadowToast.getTextOfLatestToast());
        // Nothing was bound: the account still has its 2 seeded cards.
        assertEquals(2, account(CARD_OWNER).getJSONArray("bank_cards").size());
    }

    /** Types the number into the screen skipAddCard opens, binds it and gives the next screen. */
    private static Intent bind(MainActivity main, int projectId, String number) throws Exception {
        // projectId chooses where confirm goes next: a project's page or home.
        AddCardActivity.skipAddCard(main, projectId);
        AddCardActivity add = follow(main, AddCardActivity.class);
        ((EditText) add.findViewById(R.id.cetCardNo)).setText(number);
        lookUpBank(add);
        tap(add.findViewById(R.id.tvConfirm));
        // Waits until confirm starts the next screen, then takes that screen off the list so the
        // next bind sees only its own.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        return shadowOf(add).getNextStartedActivity();
    }

    /** The bank lookup runs a second after the number last changed. */
    private static void lookUpBank(AddCardActivity add) throws Exception {
        // Runs the main looper 1100 ms ahead, just past the one-second delay, so the pending
        // lookup starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The lookup ends either with the retry icon gone or with the error row shown; a number
        // with no bank ends the second way.
        waitFor(() -> add.findViewById(R.id.ivRetry).getVisibility() == View.GONE
                || add.findViewById(R.id.llCodeError).getVisibility() == View.VISIBLE);
    }
}
