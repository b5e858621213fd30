/*
 * Tests the file picker against real files made under the app's external cache folder: filtering
 * by Excel extensions, entering and leaving folders, keeping picks across folders up to a limit,
 * and handing the chosen paths back as one comma-joined extra. Each picker is built from the very
 * intent its static starter asks to start for a result. Rows are found by their subject text after
 * a forced layout, and results are read back through the shadow activity. A last test feeds the
 * picker what a system content chooser would return.
 */
package com.evvilio.linkinglive.module.filepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.AppTestSupport;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.FilePickerBean;
import com.evvilio.linkinglive.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest extends AppTestSupport {

    /**
     * The folder the picker lists first, made fresh by the setup below for each test.
     */
    private File root;

    @Before
    public void files() throws Exception {
        // As on a phone: the picker's folder is the app's cache on the external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage must be set as mounted first, or the cache folder might not be on external
        // storage.
        root = StorageUtils.getCacheDirectory(context());
        // The sub folder must exist before sub/d.xls is made, or createNewFile fails.
        new File(root, "sub").mkdirs();
        // B.XLS checks that extensions match without regard to case; notes has no extension at
        // all.
        for (String name : new String[]{"a.xlsx", "B.XLS", "c.txt", "notes", "sub/d.xls"}) {
            new File(root, name).createNewFile();
        }
    }

    /** Started as its code starts it, for a result, from a screen. */
    private static FilePickerActivity open(int limit, int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FilePickerActivity.showFilePickerForResult(host, limit, type);
        // Built from the intent the host started, so the picker sees the limit and type extras as
        // its starter puts them.
        return Robolectric.buildActivity(FilePickerActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    private static List<String> shown(FilePickerActivity picker) {
        List<String> names = new ArrayList<>();
        for (Object bean : ((BaseQuickAdapter<?, ?>) ((RecyclerView) picker.findViewById(R.id.recycler_View)).getAdapter()).getData()) {
            names.add(((FilePickerBean) bean).getFile().getName());
        }
        // Sorted so the listing order does not matter; the sort is case-sensitive, so "B.XLS"
        // comes before "a.xlsx".
        Collections.sort(names);
        return names;
    }

    private static void tapFile(FilePickerActivity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.recycler_View);
        // The list has no window to lay it out, so it is measured and laid out by hand, tall
        // enough that every row becomes a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvSubject)).getText().toString())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no laid-out row shows that name, for instance one the filter hides.
        throw new AssertionError("no row " + name);
    }

    private static String[] result(FilePickerActivity picker) {
        // Tapping the title's action confirms the picks; the paths come back joined by commas, in
        // the order they were picked.
        picker.findViewById(R.id.title_operation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent().getStringExtra(FilePickerActivity.FILE_DATA).split(",");
    }

    @Test
    public void theExcelFilterShowsFoldersAndExcelFilesAndFoldersOpen() {
        FilePickerActivity picker = open(1, FilePickerActivity.ONLY_EXCEL);
        // The Excel filter keeps both .xlsx and upper-case .XLS, hides c.txt and notes, and still
        // shows folders.
        assertEquals("[B.XLS, a.xlsx, sub]", shown(picker).toString());
        assertEquals(picker.getString(R.string.please_choose), text(picker, R.id.title));
        tapFile(picker, "sub");
        assertEquals("[d.xls]", shown(picker).toString());
        assertEquals(picker.getString(R.string.previous_folder), text(picker, R.id.title));
        picker.findViewById(R.id.img_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shown(picker).size());
        // The first back leaves sub for the root; the second, at the root, closes the picker.
        picker.findViewById(R.id.img_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());

        FilePickerActivity all = open(1, FilePickerActivity.ALL_FILE);
        assertEquals("[B.XLS, a.xlsx, c.txt, notes, sub]", shown(all).toString());
    }

    @Test
    public void picksUpToTheLimitAcrossFoldersAndHandsThePathsBack() {
        FilePickerActivity picker = open(2, FilePickerActivity.ONLY_EXCEL);
        // Confirming with no pick only shows a toast, and the picker stays open.
        picker.findViewById(R.id.title_operation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picker.getString(R.string.choose_item_first), ShadowToast.getTextOfLatestToast());
        tapFile(picker, "a.xlsx");
        tapFile(picker, "sub");
        tapFile(picker, "d.xls");
        // Picks made in different folders are kept together: a.xlsx in the root and d.xls in sub
        // give a count of 2.
        assertEquals(picker.getString(R.string.confirm) + "(2)", text(picker, R.id.title_operation));
        picker.findViewById(R.id.img_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // At the limit of 2 a third pick is refused with a toast; tapping a.xlsx again then
        // unpicks it, freeing a place for B.XLS.
        tapFile(picker, "B.XLS");
        assertEquals(picker.getString(R.string.is_limit_count), ShadowToast.getTextOfLatestToast());
        tapFile(picker, "a.xlsx");
        assertEquals(picker.getString(R.string.confirm) + "(1)", text(picker, R.id.title_operation));
        tapFile(picker, "B.XLS");
        // d.xls was picked before B.XLS, so its path comes first.
        assertArrayEquals(new String[]{new File(root, "sub/d.xls").getPath(), new File(root, "B.XLS").getPath()}, result(picker));
    }

    @Test
    public void withALimitOfOneANewPickReplacesTheOld() {
        FilePickerActivity picker = open(1, FilePickerActivity.ALL_FILE);
        tapFile(picker, "a.xlsx");
        // With a limit of one, the second tap replaces a.xlsx rather than being refused.
        tapFile(picker, "c.txt");
        assertArrayEquals(new String[]{new File(root, "c.txt").getPath()}, result(picker));
    }

    @Test
    public void filesPickedFromThePhonesStorageAreHandedBackAtOnce() {
        FilePickerActivity picker = open(3, FilePickerActivity.ONLY_EXCEL);
        picker.findViewById(R.id.rlSource).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = source.getContentView().findViewById(R.id.listview);
        // The item at position 1 of the source popup opens the system's content picker.
        items.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The chooser wraps the real request, which allows more than one file and names two MIME
        // types.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(2, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES).length);

        // More files than the limit: refused, as in the list.
        Intent tooMany = new Intent();
        // A raw URI ClipData with an empty label; four files against a limit of 3.
        ClipData four = ClipData.newRawUri("", Uri.fromFile(new File(root, "a.xlsx")));
        for (String name : new String[]{"B.XLS", "c.txt", "sub/d.xls"}) {
            four.addItem(new ClipData.Item(Uri.fromFile(new File(root, name))));
        }
        tooMany.setClipData(four);
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, tooMany);
        assertEquals(picker.getString(R.string.is_limit_count), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the picker open, so the user can choose again.
        assertFalse(picker.isFinishing());

        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(root, "a.xlsx")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(root, "sub/d.xls"))));
        picked.setClipData(clip);
        // Two files fit the limit and are handed back at once, with no confirm tap, in clip order.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new File(root, "a.xlsx").getPath() + "," + new File(root, "sub/d.xls").getPath(),
                shadowOf(picker).getResultIntent().getStringExtra(FilePickerActivity.FILE_DATA));
    }
}
