/*
 * Launches the app's launcher activity under Robolectric and prints the visible texts of the
 * splash screen and the statement dialog. It agrees to the statement by ticking the check box and
 * tapping OK, then waits until the splash has queued the next screen. It follows that screen to
 * LoginActivity and prints it too. Launching, waiting and following come from AppTestSupport.
 */
package com.evvilio.linkinglive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvilio.linkinglive.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as its launcher does (README: "Start the app") and shows each
 * screen's texts as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        show("1-splash", splash.getWindow().getDecorView());
        // The statement is whichever dialog the splash screen showed last.
        Dialog statement = ShadowDialog.getLatestDialog();
        show("2-statement", statement.getWindow().getDecorView());
        ((CheckBox) statement.findViewById(R.id.cbBox)).setChecked(true);
        statement.findViewById(R.id.tvOk).performClick();
        // The splash starts the next screen asynchronously, so the main looper runs until an
        // intent is queued.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity login = follow(splash, LoginActivity.class);
        show("3-login", login.getWindow().getDecorView());
    }

    private static void show(String name, View root) {
        System.out.println("==== " + name);
        print(root, "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The view's text, or for an empty EditText its hint in parentheses; other empty views
            // print nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text instanceof EditText && text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                // Check boxes are marked "[ ] " whether ticked or not.
                System.out.println(indent + (view instanceof CheckBox ? "[ ] " : "") + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
