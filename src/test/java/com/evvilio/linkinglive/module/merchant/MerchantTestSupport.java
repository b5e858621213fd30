package com.evvilio.linkinglive.module.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.product.ProjectsTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * What the merchant application's tests share: the account's application set as a reviewer or an
 * earlier step left it, files as uploaded earlier, and the flow started as its code starts it.
 */
public abstract class MerchantTestSupport extends ProjectsTestSupport {

    /** Sets the account's application to the type, with the data's fields (key, value...). */
    protected static JSONObject application(String type, String... data) throws Exception {
        JSONObject merchant = new JSONObject();
        merchant.put("type", type);
        JSONObject fields = new JSONObject();
        for (int i = 0; i + 1 < data.length; i += 2) {
            fields.put(data[i], data[i + 1]);
        }
        merchant.put("data", fields);
        account().put("merchant", merchant);
        return merchant;
    }

    /** A file uploaded earlier (a copy of one of the backend's files), by its URL. */
    protected static String uploaded(String name, String from) throws Exception {
        Files.copy(Paths.get("stubs/backend/files", from), backend().state().uploads.resolve(name));
        return System.getProperty("linkinglive.host") + "/uploads/" + name;
    }

    /** ApplyMerchantActivity started as ApplyMerchantActivity.showApplyMerchant starts it. */
    protected static ActivityController<ApplyMerchantActivity> startFlow() throws InterruptedException {
        ApplyMerchantActivity.showApplyMerchant(context());
        return Robolectric.buildActivity(ApplyMerchantActivity.class, started(ApplyMerchantActivity.class)).setup();
    }

    /** Waits for the screen the activity starts for a result, passing over the others it started. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> cls) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && cls.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The step fragment the flow shows. */
    protected static Fragment step(ApplyMerchantActivity flow) {
        return flow.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }
}
