/*
 * Covers SignUpActivity's two uses. The first signs project 4's contract, started for a result
 * from ProductDetailActivity, with an SMS code and an agreement link. The second signs up as a
 * merchant from the personal centre, with the agreement hidden. In both cases the test requests a
 * code, reads it from the backend by its key, enters it and submits. It then expects the screen to
 * finish with RESULT_OK. The project case hands that result back to the detail screen, and the
 * merchant case checks the stored merchant status.
 */
package com.evvilio.linkinglive.module.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.product.ProductDetailActivity;
import com.evvilio.linkinglive.module.product.ProjectsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends ProjectsTestSupport {

    @Test
    public void signsAProjectsContractWithTheSmsCode() throws Exception {
        // Enterprise 1, a merchant status of 1 and project 4 in the no_sign_contract state lead
        // the detail screen to offer signing.
        account().put("enterprises", JSON.parseArray("[1]"));
        account().put("merchant_status", status(1, "已认证"));
        account().put("projects", JSON.parseObject("{\"4\": \"no_sign_contract\"}"));
        MainActivity main = logIn();
        ProductDetailActivity.showProductDetail(main, 4);
        // The detail screen is built from the intent that showProductDetail started, so it gets
        // the real extras for project 4.
        ActivityController<ProductDetailActivity> controller =
                Robolectric.buildActivity(ProductDetailActivity.class, started(ProductDetailActivity.class)).setup();
        ProductDetailActivity detail = controller.get();
        // Waits for the project's subject to load before tapping, so the sign-up button acts on
        // loaded data.
        waitFor(() -> text(detail, R.id.tvSubject).equals("外卖骑手"));
        tap(detail.findViewById(R.id.tvSignUp));
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The sign-up screen is built from the for-result intent, and that same intent is reused
        // below to return the result.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, started.intent).setup().get();
        assertEquals("签约即表示您已阅读并同意《项目服务合同》", text(signUp, R.id.tvAgreement));

        tap(signUp.findViewById(R.id.getCode));
        // The backend keeps the code under the key contract:4, and the test polls until it is
        // present.
        waitFor(() -> smsCode("contract:4") != null);
        waitFor(() -> ShadowToast.showedToast("验证码已发送至" + PHONE));
        tap(signUp.findViewById(R.id.tvAgreement));
        Intent agreement = started(PdfDetailJsActivity.class);
        // The agreement link opens the PDF viewer for the project's contract file.
        assertTrue(agreement.getStringExtra("pdfUrl").endsWith("/files/project-contract.pdf"));

        ((EditText) signUp.findViewById(R.id.cetCode)).setText(smsCode("contract:4"));
        tap(signUp.findViewById(R.id.tvSubmit));
        // Submitting with the correct code finishes the screen, and the test waits for that before
        // reading its result.
        waitFor(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // Activities built separately do not pass results to each other, so the sign-up screen's
        // result intent is delivered to the detail screen by hand.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
        // After the result arrives, the detail screen reloads and shows the task as in progress.
        waitFor(() -> text(detail, R.id.tvStatus).equals(detail.getString(R.string.task_processing)));
    }

    @Test
    public void registersAMerchantFromThePersonalCentre() throws Exception {
        account().put("xinlong_status", status(-1, "未开通"));
        account().put("merchant_status", status(2, "认证中"));
        // A merchant of type verify_sign makes the merchant row route to SignUpActivity, matching
        // the flow's routing table.
        account().put("merchant", JSON.parseObject("{\"type\": \"verify_sign\", \"data\": {}}"));
        MainActivity main = logIn();
        tab(main, 3);
        View row = main.findViewById(R.id.rlMerchant);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        tap(row);
        SignUpActivity signUp = opened(SignUpActivity.class);
        // In merchant mode the agreement line is gone.
        assertEquals(View.GONE, signUp.findViewById(R.id.tvAgreement).getVisibility());

        tap(signUp.findViewById(R.id.getCode));
        // The merchant sign-up code is stored under the key merchant_sign.
        waitFor(() -> smsCode("merchant_sign") != null);
        ((EditText) signUp.findViewById(R.id.cetCode)).setText(smsCode("merchant_sign"));
        tap(signUp.findViewById(R.id.tvSubmit));
        waitFor(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // Submitting changes the account's merchant status value from 2 to 1.
        assertEquals(1, account().getJSONObject("merchant_status").getIntValue("value"));
    }
}
