/*
 * Tests the personal tab (position 3): the profile fields, status labels and optional rows shown
 * for the seeded account, how a pull picks up account changes on the backend, and which screen or
 * dialog each row opens. Each test calls open first, which sets main and page; pullAndWait, opened
 * and text all read those fields, so they work only after it. Account and seed edits made with
 * change are put back after each test.
 */
package com.evvilio.linkinglive.module.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.bills.IncomeActivity;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.main.MainTestSupport;
import com.evvilio.linkinglive.module.merchant.PdfDetailJsActivity;
import com.evvilio.linkinglive.module.merchant.TaxActivity;
import com.evvilio.linkinglive.module.setting.SettingActivity;
import com.evvilio.linkinglive.module.task.MyTaskActivity;
import com.evvilio.linkinglive.module.usercenter.PersonalInfoActivity;
import com.evvilio.linkinglive.module.usercenter.SignaturesDetailNewActivity;
import com.evvilio.linkinglive.module.usercenter.bankcard.MyCardActivity;
import com.evvilio.linkinglive.module.usercenter.verified.VerifiedActivity;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest extends MainTestSupport {

    /**
     * Set by open; null until then.
     */
    private MainActivity main;
    /**
     * Root view of the personal fragment, searched by text and opened.
     */
    private View page;

    @Test
    public void showsTheProfile() throws Exception {
        open();
        // The seeded user's wage bills (seed/bills.json) and projects (seed/tasks.json).
        assertEquals("33,950.00", text(R.id.tvTotalAmount));
        assertEquals("11", text(R.id.tvTaskCount));
        assertEquals("已认证", text(R.id.tvVerifyStatus));
        // The verified label is grey; an in-review status turns it white, as the pull test checks.
        assertEquals(Color.parseColor("#808080"), ((TextView) page.findViewById(R.id.tvVerifyStatus)).getCurrentTextColor());
        assertEquals("未签约", text(R.id.tvSignStatus));
        assertEquals("2.1.4", text(R.id.tvVersion));
        // Merchant 0 and freelancer 0: neither row; no tax menu, contract or self-run agreements.
        for (int id : new int[]{R.id.rlMerchant, R.id.rlFree, R.id.rlTax, R.id.rlNaturalAgreement, R.id.wllZYAgreement}) {
            assertFalse(page.findViewById(id).isShown());
        }
    }

    /**
     * Every field the page reads is changed before one pull, so a single refresh must update all
     * of them; then merchant and freelancer statuses swap to test the other row, and finally the
     * info call fails.
     */
    @Test
    public void pullShowsTheNewStatusesAndStopsOnAFailure() throws Exception {
        open();
        change(account(PHONE), "name", "李四");
        // The avatar URL points at the test backend's host from a system property, so the picture
        // really downloads.
        change(account(PHONE), "head_pic", System.getProperty("linkinglive.host") + "/files/avatar.png");
        change(seed(), "wage_bills", JSONArray.parseArray("[{\"mobile\":\"" + PHONE + "\",\"amount\":\"12345.60\"}]"));
        change(account(PHONE), "auth_status", 2);
        // Three projects, so the task count becomes 3 whatever their states.
        change(account(PHONE), "projects", JSONObject.parseObject("{\"1\":\"in_progress\",\"2\":\"end\",\"3\":\"signing\"}"));
        change(account(PHONE), "process_status_value", "已签约");
        change(account(PHONE), "merchant_status", JSONObject.parseObject("{\"value\":2,\"text\":\"审核中\"}"));
        // A status value of -1 hides its row; the merchant value 2 shows the merchant row with its
        // text.
        change(account(PHONE), "xinlong_status", JSONObject.parseObject("{\"value\":-1,\"text\":\"\"}"));
        change(account(PHONE), "isShowTaxMenu", "yes");
        change(account(PHONE), "newest_contract_url", "http://localhost/files/contract.pdf");
        // Agreement rows are tagged by index; sign_status 1 shows the signed text and 0 the
        // unsigned one.
        change(account(PHONE), "ziying_status", JSONArray.parseArray("[{\"title\":\"自营协议一\",\"sign_status\":1},{\"title\":\"自营协议二\",\"sign_status\":0}]"));
        pullAndWait();
        assertEquals("李四", text(R.id.tvName));
        assertEquals("12,345.60", text(R.id.tvTotalAmount));
        // The head picture is fetched and cropped to the view (the placeholder keeps its own size).
        RoundedImageView avatar = page.findViewById(R.id.rivAvatar);
        until(() -> ((RoundedDrawable) avatar.getDrawable()).getSourceBitmap().getWidth() == avatar.getWidth());
        assertEquals("认证中", text(R.id.tvVerifyStatus));
        // auth_status 2 gives the in-review label, drawn in white.
        assertEquals(Color.WHITE, ((TextView) page.findViewById(R.id.tvVerifyStatus)).getCurrentTextColor());
        assertEquals("已签约", text(R.id.tvSignStatus));
        assertEquals("3", text(R.id.tvTaskCount));
        assertTrue(page.findViewById(R.id.rlMerchant).isShown());
        assertEquals("审核中", text(R.id.tvMerchantStatus));
        assertFalse(page.findViewById(R.id.rlFree).isShown());
        assertTrue(page.findViewById(R.id.rlTax).isShown());
        assertTrue(page.findViewById(R.id.rlNaturalAgreement).isShown());
        View agreements = page.findViewById(R.id.wllZYAgreement);
        assertEquals("已签署", ((TextView) agreements.findViewWithTag(0).findViewById(R.id.tvAgreementStatus)).getText().toString());
        assertEquals("未签署", ((TextView) agreements.findViewWithTag(1).findViewById(R.id.tvAgreementStatus)).getText().toString());

        // Swapped values: the merchant row hides and the freelancer row shows with its status
        // text.
        change(account(PHONE), "merchant_status", JSONObject.parseObject("{\"value\":-1,\"text\":\"\"}"));
        change(account(PHONE), "xinlong_status", JSONObject.parseObject("{\"value\":2,\"text\":\"已签约\"}"));
        pullAndWait();
        assertFalse(page.findViewById(R.id.rlMerchant).isShown());
        assertTrue(page.findViewById(R.id.rlFree).isShown());
        assertEquals("已签约", text(R.id.tvFreeStatus));

        // The returned recover step is unused; the real route comes back at the end of the test.
        failing("member/get-info");
        pullAndWait();
        // pullAndWait still returns because the failed pull also ends the refresh; the server's
        // message is shown as a toast.
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        open();
        // Each entry pairs a view id with the activity its tap must start; the avatar, the info
        // row and its text all lead to personal info.
        Object[][] rows = {{R.id.ivSetting, SettingActivity.class}, {R.id.rivAvatar, PersonalInfoActivity.class},
                {R.id.rlUserInfo, PersonalInfoActivity.class}, {R.id.tvUserInfo, PersonalInfoActivity.class},
                {R.id.llTotal, IncomeActivity.class}, {R.id.rlSign, SignaturesDetailNewActivity.class},
                {R.id.rlTask, MyTaskActivity.class}, {R.id.rlCard, MyCardActivity.class}};
        for (Object[] row : rows) {
            // opened taps, then takes the next started intent and asserts there is one, so each
            // row is checked on its own.
            assertEquals(((Class<?>) row[1]).getName(), opened((int) row[0]).getComponent().getClassName());
        }
        // Verified already: nothing to do.
        tap(page.findViewById(R.id.rlVerify));
        // The shadow returns null when nothing has started since the last read.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void verifyCardTaxAndContractRowsFollowTheProfile() throws Exception {
        open();
        // With auth_status 1 the verify row opens VerifiedActivity, the card row is blocked by a
        // warning dialog, and with no tax URL the tax row only shows a toast.
        change(account(PHONE), "auth_status", 1);
        change(account(PHONE), "isShowTaxMenu", "yes");
        pullAndWait();
        assertEquals(VerifiedActivity.class.getName(), opened(R.id.rlVerify).getComponent().getClassName());
        tap(page.findViewById(R.id.rlCard));
        assertEquals("请先完成实名认证，再管理银行卡", ((TextView) dialogWith(R.id.tvWarningMsg).findViewById(R.id.tvWarningMsg)).getText().toString());
        // Confirming only closes the dialog; no card screen starts.
        tap(dialogWith(R.id.tvConfirm).findViewById(R.id.tvConfirm));
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(page.findViewById(R.id.rlTax));
        assertEquals("暂无税务认证信息", ShadowToast.getTextOfLatestToast());

        change(account(PHONE), "auth_status", 2);
        // With status 2 the verify row asks before resubmitting, and the tax and contract rows
        // pass their URLs as extras.
        change(account(PHONE), "tax_qrCode_url", "http://localhost/h5/tax?code=1");
        change(account(PHONE), "newest_contract_url", "http://localhost/files/contract.pdf");
        pullAndWait();
        tap(page.findViewById(R.id.rlVerify));
        assertEquals("您的实名认证正在审核中，确定要重新提交认证吗？",
                ((TextView) dialogWith(R.id.tvWarningMsg).findViewById(R.id.tvWarningMsg)).getText().toString());
        // dialogWith waits for a showing dialog that holds the view, so the confirm button is
        // found in the dialog whose message was read above.
        assertEquals(VerifiedActivity.class.getName(), opened(dialogWith(R.id.tvConfirm).findViewById(R.id.tvConfirm)).getComponent().getClassName());
        Intent tax = opened(R.id.rlTax);
        assertEquals(TaxActivity.class.getName(), tax.getComponent().getClassName());
        assertEquals("http://localhost/h5/tax?code=1", tax.getStringExtra("taxUrl"));
        Intent contract = opened(R.id.rlNaturalAgreement);
        assertEquals(PdfDetailJsActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("http://localhost/files/contract.pdf", contract.getStringExtra("pdfUrl"));
    }

    /**
     * Switches to tab 3 and waits for the seeded name, so the first profile load is done before a
     * test reads the page.
     */
    private void open() throws Exception {
        main = logIn();
        tab(main, 3);
        page = fragment(main, PersonalFragment.class).getView();
        until(() -> "张三".equals(text(R.id.tvName)));
    }

    /**
     * pull stands in for the gesture; isRefreshing dropping means the page has handled the answer,
     * success or failure.
     */
    private void pullAndWait() throws Exception {
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeLayout);
        pull(swipe);
        until(() -> !swipe.isRefreshing());
    }

    private Intent opened(int id) throws Exception {
        return opened(page.findViewById(id));
    }

    /**
     * Reading the next started intent also consumes it, so a later call sees only starts after its
     * own tap.
     */
    private Intent opened(View view) throws Exception {
        tap(view);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing opened", next != null);
        return next;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
