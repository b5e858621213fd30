package com.evvilio.linkinglive.module.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.merchant.helper.MerchantHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * What the projects and merchant tests share: the seeded account's state put back after each test
 * (the backend lives as long as the JVM), the bottom bar's tabs, and the clock moved past the
 * app's fast-click guard.
 */
public abstract class ProjectsTestSupport extends AppTestSupport {

    private JSONObject saved;

    @Before
    public void saveAccount() throws Exception {
        saved = JSON.parseObject(account().toJSONString());
        // The user starts with no project of their own (seed/tasks.json gives the seeded user some).
        account().remove("projects");
        // What the merchant flow's helper keeps of an earlier test's screens.
        for (String name : new String[]{"mActivity", "progressDialog"}) {
            Field field = MerchantHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void restoreAccount() throws Exception {
        JSONObject account = account();
        account.clear();
        account.putAll(saved);
    }

    /** The seeded account as the backend holds it. */
    protected static JSONObject account() throws Exception {
        return account(PHONE);
    }

    /** A status object as member/get-info gives it ({value, text}). */
    protected static JSONObject status(int value, String text) {
        JSONObject status = new JSONObject();
        status.put("value", value);
        status.put("text", text);
        return status;
    }

    /** Moves the clock past the 500 ms fast-click guard and runs what is due. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Waits for the app to start a screen of the class, passing over what it started before (the
     * started screens are the application's list, not one activity's).
     */
    protected static Intent started(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** started(cls), built as Android would start it. */
    protected static <T extends Activity> T opened(Class<T> cls) throws InterruptedException {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Waits for the app to open a page in the browser (through the chooser): the page's address. */
    protected static String browsed() throws InterruptedException {
        String[] found = new String[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                    found[0] = ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Lays the list out and taps its row at the position. */
    protected static void clickItem(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        tap(recycler.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The showing dialog's view with the id (the shared WarningDialog's tvWarningMsg, tvConfirm...). */
    protected static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    /** The showing WarningDialog's title, or null. */
    protected static String warning() {
        View view = dialogView(R.id.tvWarningMsg);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Taps the item of the showing action sheet (ActionSheetDialog) with the text. */
    protected static void sheetItem(String name) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.llSheetContent);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && name.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** A photo as the album or a camera gives it. */
    protected static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The last SMS code the backend sent to the seeded account for the usage. */
    protected static String smsCode(String usage) {
        try {
            return backend().state().smsCode(PHONE, usage);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
