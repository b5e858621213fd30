/*
 * Tests the card list. Rows show the bank name with the default mark and a masked number. Each
 * row's options menu can make a card the default or unbind it. An unverified member who taps the
 * card row gets a warning instead of the list. openCards, row and name are also used by
 * AddCardActivityTest. options taps a row's options icon and returns the list inside the popup
 * that opens.
 */
package com.evvilio.linkinglive.module.usercenter.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.usercenter.VerifyTestSupport;
import com.evvilio.linkinglive.widget.WarningDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest extends VerifyTestSupport {

    @Test
    public void listsTheCardsMakesOneTheDefaultAndUnbindsOne() throws Exception {
        MyCardActivity cards = openCards(CARD_OWNER);
        RecyclerView list = cards.findViewById(R.id.recycler);
        // The seeded default comes first with its mark, and its number is masked to the last four
        // digits.
        assertEquals("中国建设银行（默认）", name(list, 0));
        assertEquals("**** **** **** 1111", ((TextView) row(list, 0).findViewById(R.id.tvCardId)).getText().toString());
        // The default card's menu has one item and the others have two; the steps below use item 0
        // to set the default and item 1 to unbind.
        assertEquals(1, options(list, 0).getCount());

        ListView menu = options(list, 1);
        assertEquals(2, menu.getCount());
        menu.performItemClick(null, 0, 0);
        // Waits for both the toast and the new order, with the new default moved to row 0.
        waitFor(() -> cards.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast())
                && "中国农业银行（默认）".equals(name(list, 0)));
        assertEquals("中国建设银行", name(list, 1));

        // Row 1 now holds the former default; its item 1 unbinds it, leaving one card.
        options(list, 1).performItemClick(null, 1, 1);
        waitFor(() -> cards.getString(R.string.unbind_success).equals(ShadowToast.getTextOfLatestToast())
                && list.getAdapter().getItemCount() == 1);
        assertEquals(1, account(CARD_OWNER).getJSONArray("bank_cards").size());
    }

    @Test
    public void cardRowWaitsForTheVerification() throws Exception {
        MainActivity main = logInAs(UNVERIFIED);
        tap(personalCentre(main).findViewById(R.id.rlCard));
        // The warning dialog shows, and no screen is started.
        assertTrue(WarningDialog.getInstance(main).isDialogShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** From the start: log in, the personal centre's card row, and the list's first page. */
    static MyCardActivity openCards(String mobile) throws Exception {
        MainActivity main = logInAs(mobile);
        // For a verified member, tapping the card row starts the card list.
        tap(personalCentre(main).findViewById(R.id.rlCard));
        MyCardActivity cards = follow(main, MyCardActivity.class);
        RecyclerView list = cards.findViewById(R.id.recycler);
        // Until the cards come, the list's one row is the loading view.
        waitFor(() -> row(list, 0) != null && row(list, 0).findViewById(R.id.tvName) != null);
        return cards;
    }

    static android.view.View row(RecyclerView list, int position) {
        // Null while the row is not bound, so the waits can poll it until it is.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String name(RecyclerView list, int position) {
        android.view.View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    /** Taps the row's options and gives the menu that drops down. */
    private static ListView options(RecyclerView list, int position) {
        tap(row(list, position).findViewById(R.id.ivOptions));
        // The menu is the latest popup window the application shadow has seen; it must be showing
        // after the tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.listview);
    }
}
