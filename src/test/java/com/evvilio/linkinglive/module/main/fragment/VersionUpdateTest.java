/*
 * Tests the version row on the fourth tab (index 3) of a logged-in MainActivity. Each test edits
 * the backend's seeded app_versions record, taps the row, and checks the dialog that opens: an
 * up-to-date alert, an update dialog, a retry alert after a failed check, or a forced update with
 * no cancel area. The download test first registers the downloader's service binder and an APK
 * installer activity with Robolectric's shadows. It then follows the unknown-sources settings
 * detour, a failed download and a successful install. open() sets main and page, which every test
 * reads afterwards, so it must run before any page lookup.
 */
package com.evvilio.linkinglive.module.main.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.main.MainTestSupport;
import com.evvilio.linkinglive.util.StorageUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The personal centre's version row: the new-version badge, the check and the update through the
 * downloader and the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest extends MainTestSupport {

    /**
     * Set by open() on each login; the install and settings intents are read from this activity's
     * shadow.
     */
    private MainActivity main;
    private View page;

    /**
     * Runs before each test and grants storage at the application level through the shadow, so
     * permission checks made by the activity see it as already held.
     */
    @Before
    public void storageGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void onlyANewerVersionShowsTheBadgeAndTheUpdate() throws Exception {
        // The app is 2.1.4 (version code 214).
        change(seed().getJSONObject("app_versions").getJSONObject("1"), "version_num", "214");
        // With version_num equal to the app's own code, the check finds nothing newer, so the
        // badge stays hidden.
        open();
        settle();
        assertFalse(page.findViewById(R.id.tvNewVersion).isShown());
        // The check runs on each tap, so changes made to the seed later in this test are seen
        // without reopening the page.
        tap(page.findViewById(R.id.rlVersion));
        // The dialog is located by a view it contains: the AppCompat alert title marks the
        // up-to-date alert, and R.id.version marks the update dialog.
        Dialog latest = dialogWith(androidx.appcompat.R.id.alertTitle);
        assertEquals("当前已是最新版本", ((TextView) latest.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Raising the record to 215 makes it newer than 214, and the dialog's version text then
        // reads 2.1.5.
        change(seed().getJSONObject("app_versions").getJSONObject("1"), "version_num", "215");
        tap(page.findViewById(R.id.rlVersion));
        Dialog update = dialogWith(R.id.version);
        assertEquals("最新版本：2.1.5", ((TextView) update.findViewById(R.id.version)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.message)).getText().toString().contains("优化项目列表加载速度"));
        // Not forced: "later" closes it.
        tap(update.findViewById(R.id.cancel));
        // The cancel tap must dismiss the dialog, because this record is not forced.
        assertFalse(update.isShowing());
    }

    @Test
    public void aForcedUpdateHasNoLaterAndAFailedCheckOffersARetry() throws Exception {
        open();
        // With the seed left as it is, the badge appears once the asynchronous check has answered,
        // so the test waits rather than asserting at once.
        until(() -> page.findViewById(R.id.tvNewVersion).isShown());
        // An empty app_versions object leaves the platform without a record, which the retry alert
        // reports in its message.
        change(seed(), "app_versions", new com.alibaba.fastjson.JSONObject());
        tap(page.findViewById(R.id.rlVersion));
        Dialog retry = dialogWith(androidx.appcompat.R.id.alertTitle);
        assertEquals("获取版本信息失败:暂无该平台的版本信息", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());

        // The seed is edited before the retry button is pressed, so the retried check sees the
        // forced record rather than the empty one.
        undoState();
        change(seed().getJSONObject("app_versions").getJSONObject("1"), "is_force", "1");
        ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog update = dialogWith(R.id.version);
        // The forced record hides the whole cancel container, not only the button.
        assertFalse(update.findViewById(R.id.llCancel).isShown());
    }

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // What Android does for the app: it binds the downloader's service and has an installer.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        // The binding intent's component is paired with the service's binder, so a bindService
        // call for that service connects inside the test process.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        // A package-manager entry for an installer activity, with an ACTION_VIEW filter for the
        // APK MIME type, lets the install intent resolve to an activity.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        // The activity is added before its filter, because the filter is attached to a registered
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, apk);
        open();

        // Installing from unknown sources not allowed yet: its settings page is opened first.
        tap(page.findViewById(R.id.rlVersion));
        // Installs are not yet allowed, so confirming opens the unknown-sources settings for a
        // result with request code 16 instead of downloading.
        tap(dialogWith(R.id.confirm).findViewById(R.id.confirm));
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(16, settings.requestCode);
        // Robolectric queues a start-for-result among the plain starts as well. Taking it here
        // leaves that queue empty, so the wait near the end sees only the install intent.
        shadowOf(main).getNextStartedActivity();

        // Installs are allowed from here on, so the next confirm goes to the download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // A download that fails says so and offers the button again.
        change(seed().getJSONObject("app_versions").getJSONObject("1"), "file", "missing.apk");
        tap(page.findViewById(R.id.rlVersion));
        Dialog failing = dialogWith(R.id.confirm);
        tap(failing.findViewById(R.id.confirm));
        // After the failed download, the confirm button is shown again, and the failure toast has
        // been raised by then.
        until(() -> failing.findViewById(R.id.confirm).isShown());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.download_failure)));
        tap(failing.findViewById(R.id.cancel));
        // Called before the next attempt, which expects the seed's own file rather than
        // missing.apk.
        undoState();

        tap(page.findViewById(R.id.rlVersion));
        Dialog update = dialogWith(R.id.confirm);
        tap(update.findViewById(R.id.confirm));
        // The download runs in the background, so the test waits until an activity start has been
        // recorded.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertFalse(update.isShowing());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI uses the app's provider authority together with a read grant, so the
        // installer can open a file from the app's cache.
        assertEquals(G.AUTHORITY, install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apkFile = new File(StorageUtils.getCacheDirectory(main), "linkinglive_temp.apk");
        assertTrue(install.getData().getPath().endsWith("/linkinglive_temp.apk"));
        // The cached linkinglive_temp.apk must match the backend's 2.1.5 APK byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/linkinglive-2.1.5.apk")), Files.readAllBytes(apkFile.toPath()));
    }

    /**
     * Logs in, switches to tab 3 and keeps PersonalFragment's root view for lookups.
     */
    private void open() throws Exception {
        main = logIn();
        tab(main, 3);
        page = fragment(main, PersonalFragment.class).getView();
    }
}
