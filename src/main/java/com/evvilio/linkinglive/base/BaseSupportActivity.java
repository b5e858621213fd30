/*
 * Gives the app's screens one shared lifecycle, an optional title bar, a loading dialog, a
 * permission flow and back-key handling. Subclasses supply a layout and may override iniData,
 * isShowToolbar and isFitSystemWindows, which onCreate reads before building the view. The
 * title-bar views exist only when the title layout was used, so the title and back methods do
 * nothing otherwise. Permission requests run through PermissionHelper with the three parallel
 * arrays and end in onPermissionSuccess or onPermissionFail. The back key goes through
 * onBackPressedSupport, which offers it to visible BaseSupportFragments before popping the back
 * stack or finishing.
 */
package com.evvilio.linkinglive.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.util.component.ActivityManager;
import com.evvilio.linkinglive.util.component.CurrentActivityManager;
import com.evvilio.linkinglive.widget.CusProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. onCreate sets the content from getLayoutId() (under a title bar when
 * isShowToolbar()), binds the views with ButterKnife, registers with EventBus the screens that
 * have @Subscribe methods, records the screen in ActivityManager and then calls iniData().
 */
public abstract class BaseSupportActivity extends AppCompatActivity {

    /**
     * Parallel arrays filled before setPermissions(): the permissions, why each is needed, and the
     * tip shown when one is refused.
     */
    protected String[] permissions;
    protected String[] permissionsDesc;
    protected String[] refuseTips;

    /**
     * Set by ButterKnife.bind in onCreate, then unbound and cleared in onDestroy; null means the
     * bindings are already gone.
     */
    private Unbinder unbinder;
    /**
     * Stays null unless isShowToolbar() was true, which is why setTitle and the back-button
     * methods check it first.
     */
    private TextView tvBaseTitle;
    private TextView tvBaseBack;
    /**
     * Created on the first showProgress and reused after that.
     */
    private CusProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected void iniData() {
    }

    /**
     * False sets getLayoutId() straight as the content, with no title bar.
     */
    protected boolean isShowToolbar() {
        return false;
    }

    /**
     * Applied to the first child of the window's content view once the layout is in place.
     */
    protected boolean isFitSystemWindows() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isShowToolbar()) {
            setContentView(R.layout.layout_base_title);
            tvBaseTitle = findViewById(R.id.tvBaseTitle);
            tvBaseBack = findViewById(R.id.tvBaseBack);
            // The screen's layout is inflated into flBaseContent and attached at once, so the
            // ButterKnife binding below also finds its views.
            getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.flBaseContent), true);
        } else {
            setContentView(getLayoutId());
        }
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(isFitSystemWindows());
        // Must come after the content is set, or the view lookups would find nothing.
        unbinder = ButterKnife.bind(this);
        if (hasSubscribers()) {
            EventBus.getDefault().register(this);
        }
        ActivityManager.getInstance().addActivity(this);
        // Runs last, so subclasses see bound views, a registered subscriber and a recorded screen.
        iniData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the current screen follows whichever one came to the front last.
        CurrentActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog still shown, since a dialog left on a destroyed screen
        // leaks its window.
        hideProgress();
        // Checked because a screen without @Subscribe methods was never registered in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * EventBus refuses a subscriber without @Subscribe methods, so only screens that have one are
     * registered.
     */
    private boolean hasSubscribers() {
        // getDeclaredMethods sees only one class's own methods, so the loop walks from the
        // concrete class up to, but not including, this class; a screen two levels below is
        // checked, then its parent, then the loop stops.
        for (Class<?> c = getClass(); c != BaseSupportActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void close() {
        finish();
    }

    public void setTitle(String title) {
        if (tvBaseTitle != null) {
            tvBaseTitle.setText(title);
        }
        // Also passed to the platform, so the window title matches even without a title bar.
        super.setTitle(title);
    }

    /**
     * Shows the title bar's back button, which goes back like the system back key.
     */
    public void setBackBtn() {
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Does nothing without the title bar; otherwise it also makes the back button visible.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        if (tvBaseBack != null) {
            tvBaseBack.setVisibility(View.VISIBLE);
            tvBaseBack.setOnClickListener(listener);
        }
    }

    public void setBackVisibile(int visibility) {
        if (tvBaseBack != null) {
            tvBaseBack.setVisibility(visibility);
        }
    }

    public void showInputMethod(Context context, EditText editText) {
        // Focus comes first, since showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showProgress() {
        showProgress(getString(R.string.loading));
    }

    public void showProgress(String text) {
        // A dialog shown on a finishing screen can fail to attach to its window, so nothing is
        // shown.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CusProgressDialog(this);
        }
        // The text is set on every call, so a reused dialog shows the latest one.
        progressDialog.setProgressText(text);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Puts the fragment into the container as the screen's first fragment.
     */
    public void loadRootFragment(int containerId, BaseSupportFragment fragment) {
        // replace removes any fragment already in the container and adds no back-stack entry;
        // commitAllowingStateLoss lets this run after state was saved, at the cost of the change
        // being lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Asks for the permissions not granted yet. When all are granted already,
     * onPermissionSuccess() runs at once.
     */
    protected void setPermissions() {
        // asked holds only entries not yet granted; a null or empty permissions array gives length
        // 0 and so success at once.
        String[] asked = PermissionHelper.notGranted(this, permissions, permissionsDesc);
        if (asked.length == 0) {
            onPermissionSuccess();
        } else {
            ActivityCompat.requestPermissions(this, asked, PermissionHelper.REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes reach only super.
        if (requestCode != PermissionHelper.REQUEST_PERMISSIONS) {
            return;
        }
        // this.permissions is the screen's full list, used to find each refused entry's tip; the
        // parameter is what was asked. An empty grantResults, as from a cancelled request, counts
        // as a failure.
        if (PermissionHelper.isGranted(this.permissions, refuseTips, permissions, grantResults)) {
            onPermissionSuccess();
        } else {
            onPermissionFail();
        }
    }

    public void onPermissionSuccess() {
    }

    public void onPermissionFail() {
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * The back key: the shown fragments may take it first; then the fragment back stack is popped,
     * or else the screen closes.
     */
    public void onBackPressedSupport() {
        // Fragments are tried in the manager's order; the first visible one that returns true ends
        // the search.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseSupportFragment && fragment.isVisible()
                    && ((BaseSupportFragment) fragment).onBackPressedSupport()) {
                return;
            }
        }
        // Pops one entry per key press.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
