/*
 * Tests the project detail screen and the chain of conditions its sign-up button checks. These are
 * login, enterprise membership, merchant status and each partner's agreement, chosen per project
 * id, together with site joining, verification and a bank card. Each test first sets keys in
 * account() that the backend answers from, then logs in and opens a project through
 * openController. That helper starts the detail by id and waits until its subject is filled.
 * member and bankCard write the membership and card records, and the last test checks that
 * concurrent helper requests reach the right listeners.
 */
package com.evvilio.linkinglive.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResNeedSMSInfo;
import com.evvilio.linkinglive.model.response.ResProjectDetailInfo;
import com.evvilio.linkinglive.model.response.ResXinlongStatusInfo;
import com.evvilio.linkinglive.module.login.LoginActivity;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantH5Activity;
import com.evvilio.linkinglive.module.merchant.SignUpActivity;
import com.evvilio.linkinglive.module.product.helper.FreelancerHelper;
import com.evvilio.linkinglive.module.product.helper.ProductDetailHelper;
import com.evvilio.linkinglive.module.usercenter.bankcard.AddCardActivity;
import com.evvilio.linkinglive.module.usercenter.verified.VerifiedActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest extends ProjectsTestSupport {

    @Test
    public void opensFromTheListAndShowsTheProject() throws Exception {
        // Project 3 is marked as signing, which the detail shows as its status and sign-up label.
        account().put("projects", JSON.parseObject("{\"3\": \"signing\"}"));
        MainActivity main = logIn();
        tab(main, 1);
        RecyclerView list = main.findViewById(R.id.recycler);
        // At least three items are needed so that position 2 exists to be clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        clickItem(list, 2);
        ProductDetailActivity detail = opened(ProductDetailActivity.class);
        waitFor(() -> text(detail, R.id.tvSubject).equals("冷链配送司机"));

        Banner<?, ?> banner = detail.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // getRealCount counts the project's pictures, without any looping copies the banner adds.
        assertEquals(2, banner.getRealCount());
        assertEquals("签约中", text(detail, R.id.tvStatus));
        assertEquals("立即签约", text(detail, R.id.tvSignUp));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llEmployer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llAddress).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.llPhone).getVisibility());
        // The validity text joins the start and end dates with a hyphen.
        assertTrue(text(detail, R.id.tvValid).contains("2026-01-01-2026-12-31"));
    }

    @Test
    public void aVisitorIsAskedToLogIn() throws Exception {
        // The backend is started without logging in, so the screen is opened as a visitor.
        backend();
        Intent intent = new Intent(context(), ProductDetailActivity.class).putExtra("productId", 1);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The page loads for a visitor too, and only the sign-up asks for a login.
        waitFor(() -> !text(detail, R.id.tvSubject).isEmpty());
        tap(detail.findViewById(R.id.tvSignUp));
        assertEquals(detail.getString(R.string.core_login_first), warning());
        tap(dialogView(R.id.tvConfirm));
        started(LoginActivity.class);
    }

    @Test
    public void rlwyyunNeedsMembershipThenTheMerchant() throws Exception {
        MainActivity main = logIn();
        ProductDetailActivity detail = open(main, 1);
        tap(detail.findViewById(R.id.tvSignUp));
        // Without any enterprise the sign-up stops at project_full_employee.
        assertEquals(detail.getString(R.string.project_full_employee), warning());

        // Joining enterprise 1 moves the check on to the merchant application.
        member(1);
        detail = open(main, 1);
        tap(detail.findViewById(R.id.tvSignUp));
        assertEquals(detail.getString(R.string.apply_merchant), warning());
        tap(dialogView(R.id.tvConfirm));
        // The merchant application opens in ApplyMerchantH5Activity at its merchantApply page.
        assertTrue(started(ApplyMerchantH5Activity.class).getStringExtra("url").contains("/h5/#/merchantApply"));

        // What is left of the application is the certificate signed by SMS.
        account().put("merchant", JSON.parseObject("{\"type\": \"verify_sign\", \"data\": {}}"));
        detail = open(main, 1);
        tap(detail.findViewById(R.id.tvSignUp));
        tap(dialogView(R.id.tvConfirm));
        SignUpActivity signUp = opened(SignUpActivity.class);
        // The title shows the sign-up screen was opened for the merchant register case.
        assertEquals(detail.getString(R.string.merchant_sign_up_register), signUp.getTitle().toString());
    }

    @Test
    public void aMerchantSignsUpThenOpensTheContractPage() throws Exception {
        member(1);
        // With a merchant status set and a bank card on file, the merchant and card checks both
        // pass.
        account().put("merchant_status", status(1, "已认证"));
        bankCard();
        MainActivity main = logIn();
        ActivityController<ProductDetailActivity> controller = openController(main, 1);
        ProductDetailActivity detail = controller.get();
        tap(detail.findViewById(R.id.tvSignUp));
        // The agreement dialog and the unsigned status must both appear before confirming.
        waitFor(() -> detail.getString(R.string.agreement_sign).equals(warning()));
        waitFor(() -> text(detail, R.id.tvStatus).equals(detail.getString(R.string.task_unsigned)));
        tap(dialogView(R.id.tvConfirm));
        // Confirming opens the contract page in the browser for cp_id 1, the project opened.
        assertTrue(browsed().endsWith("/h5/#/projectSign?cp_id=1"));

        // Back from the browser: the page asks again.
        controller.pause().resume();
        // On resume the page reloads its status, which the account already holds as signing.
        waitFor(() -> text(detail, R.id.tvStatus).equals("签约中"));
    }

    @Test
    public void ziyingSignsUpThenSignsTheContractBySms() throws Exception {
        member(1);
        bankCard();
        MainActivity main = logIn();
        ProductDetailActivity detail = open(main, 2);
        tap(detail.findViewById(R.id.tvSignUp));
        waitFor(() -> detail.getString(R.string.agreement_sign).equals(warning()));
        assertEquals(detail.getString(R.string.need_sign_up_first_with, "自营项目服务协议"),
                ((android.widget.TextView) dialogView(R.id.tvTips)).getText().toString());
        tap(dialogView(R.id.tvConfirm));
        // This project signs by SMS in SignUpActivity, started for a result with the project's id.
        Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("projectId", -1));
    }

    @Test
    public void aSubcontractFollowsZiyingAndShowsTheServersRefusal() throws Exception {
        // Project 12 belongs to enterprise 2, so the member joins enterprise 2 to get past the
        // membership check.
        member(2);
        bankCard();
        MainActivity main = logIn();
        ProductDetailActivity detail = open(main, 12);
        tap(detail.findViewById(R.id.tvSignUp));
        waitFor(() -> detail.getString(R.string.sign_up_failure).equals(warning()));
        // The server's refusal text is shown as it comes, inside the sign_up_failure dialog.
        assertEquals("请先完成自由职业者签约", ((android.widget.TextView) dialogView(R.id.tvTips)).getText().toString());
    }

    @Test
    public void xinlongSignsInTheBrowserAndSignsUpOnReturn() throws Exception {
        member(1);
        bankCard();
        MainActivity main = logIn();
        ActivityController<ProductDetailActivity> controller = openController(main, 3);
        ProductDetailActivity detail = controller.get();
        tap(detail.findViewById(R.id.tvSignUp));
        // The agreement is signed in the browser, and the app only learns of it when the page is
        // resumed.
        assertTrue(browsed().contains("/h5/#/xinlongSign"));

        // The payment partner tells the server the agreement is signed; the app comes back.
        account().put("xinlong_status", status(2, "已签约"));
        controller.pause().resume();
        // With xinlong_status set to signed, the resume signs up, the status turns to processing
        // and the sign-up button is hidden.
        waitFor(() -> text(detail, R.id.tvStatus).equals(detail.getString(R.string.task_processing)));
        assertEquals(View.GONE, detail.findViewById(R.id.tvSignUp).getVisibility());
    }

    @Test
    public void signUpErrorsLeadToVerificationAndTheBankCard() throws Exception {
        member(1);
        account().put("xinlong_status", status(2, "已签约"));
        // With auth_status 1 the sign-up stops at unverified, and confirming opens
        // VerifiedActivity.
        account().put("auth_status", 1);
        MainActivity main = logIn();
        ProductDetailActivity detail = open(main, 3);
        tap(detail.findViewById(R.id.tvSignUp));
        waitFor(() -> detail.getString(R.string.unverified).equals(warning()));
        tap(dialogView(R.id.tvConfirm));
        started(VerifiedActivity.class);
        // The project id is kept so that the sign-up can go on once verification is done.
        assertEquals("3", UserInfo.getInstance().getCurrentProjectId());

        // With auth_status 3 the verification check passes, and since no bank card was set the
        // next stop is no_bank_card.
        account().put("auth_status", 3);
        tap(detail.findViewById(R.id.tvSignUp));
        waitFor(() -> detail.getString(R.string.no_bank_card).equals(warning()));
        tap(dialogView(R.id.tvConfirm));
        started(AddCardActivity.class);
        // No projects entry was written, so neither stop recorded a sign-up.
        assertNull(account().getJSONObject("projects"));
    }

    @Test
    public void aSiteIsJoinedBeforeSigningUp() throws Exception {
        MainActivity main = logIn();
        // Site S1003 has no project, so the opened detail shows its no_related_project page.
        ProductDetailActivity.skipProductDetail(main, "S1003");
        ProductDetailActivity empty = opened(ProductDetailActivity.class);
        waitFor(() -> empty.getString(R.string.no_related_project).equals(text(empty, R.id.exceptionTitle)));

        ProductDetailActivity.skipProductDetail(main, "S1001");
        ProductDetailActivity detail = opened(ProductDetailActivity.class);
        waitFor(() -> text(detail, R.id.tvSubject).equals("同城快递配送员"));
        tap(detail.findViewById(R.id.tvSignUp));
        // The join dialog shows the site's name and address before the user confirms.
        assertEquals("朝阳配送站", ((android.widget.TextView) dialogView(R.id.tvName)).getText().toString());
        assertEquals("北京市北京市朝阳区", ((android.widget.TextView) dialogView(R.id.tvAddress)).getText().toString());
        tap(dialogView(R.id.tvConfirm));
        // Joined: the sign-up goes on to the next condition, the merchant.
        waitFor(() -> detail.getString(R.string.apply_merchant).equals(warning()));
        assertEquals(List.of("S1001"), account().getJSONArray("sites"));
        // Joining the site also makes the account a member of enterprise 1, which is why the next
        // stop is the merchant check.
        assertEquals(List.of(1), account().getJSONArray("enterprises"));
    }

    @Test
    public void eachHelperRequestAnswersItsOwnListener() throws Exception {
        ProductDetailActivity detail = open(logIn(), 1);
        // One list per listener, so a listener that received another request's answer would change
        // the counts.
        List<Object> project = new ArrayList<>(), sms = new ArrayList<>(), status = new ArrayList<>(), url = new ArrayList<>();
        // A second request starts before the first has its answer.
        ProductDetailHelper.getInstance(detail).getProductDetail(1, new ProductDetailHelper.ProductDetailListener<ResProjectDetailInfo>() {
            @Override public void onSuccess(ResProjectDetailInfo data) { project.add(data); }
        });
        ProductDetailHelper.getInstance(detail).isNeedSMS(new ProductDetailHelper.ProductDetailListener<ResNeedSMSInfo>() {
            @Override public void onSuccess(ResNeedSMSInfo data) { sms.add(data); }
        });
        FreelancerHelper.getInstance(detail).getXinlongStatus(new FreelancerHelper.FreelancerListener<ResXinlongStatusInfo>() {
            @Override public void onSuccess(ResXinlongStatusInfo data) { status.add(data); }
        });
        FreelancerHelper.getInstance(detail).getXinlongUrl(new FreelancerHelper.FreelancerListener<ResXinlongStatusInfo>() {
            @Override public void onSuccess(ResXinlongStatusInfo data) { url.add(data); }
        });
        // The wait stops after four answers in all, and the assertion then requires exactly one
        // per listener; a mix-up would give 2 and 0.
        waitFor(() -> project.size() + sms.size() + status.size() + url.size() == 4);
        assertEquals(List.of(1, 1, 1, 1), List.of(project.size(), sms.size(), status.size(), url.size()));
    }

    private static ProductDetailActivity open(MainActivity main, int id) throws Exception {
        return openController(main, id).get();
    }

    private static ActivityController<ProductDetailActivity> openController(MainActivity main, int id) throws Exception {
        // showProductDetail only starts the activity from main; started captures that intent and
        // the activity is then built and set up from it.
        ProductDetailActivity.showProductDetail(main, id);
        ActivityController<ProductDetailActivity> controller =
                Robolectric.buildActivity(ProductDetailActivity.class, started(ProductDetailActivity.class)).setup();
        // An empty subject means the project has not loaded yet, so callers receive a screen that
        // is ready to tap.
        waitFor(() -> !text(controller.get(), R.id.tvSubject).isEmpty());
        return controller;
    }

    private static void member(int enterpriseId) throws Exception {
        // The account lists exactly one enterprise, and any earlier membership is replaced.
        JSONArray enterprises = new JSONArray();
        enterprises.add(enterpriseId);
        account().put("enterprises", enterprises);
    }

    private static void bankCard() throws Exception {
        // One card, marked default, is enough for the bank-card check to pass.
        account().put("bank_cards", JSON.parseArray("[{\"id\": \"c1\", \"bank_code\": \"6222021234567890123\", \"is_default\": \"1\"}]"));
    }
}
