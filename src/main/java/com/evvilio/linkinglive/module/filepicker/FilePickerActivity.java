/*
 * Lets the user pick one or more files and returns their paths to the caller. Files come either
 * from browsing the app's cache directory in a list or from the system document chooser. iniData
 * reads the count limit and type filter, builds the list and the source popup, then lists the root
 * folder. getFileData rebuilds the rows for a folder and keeps earlier picks checked, while
 * itemAdapterClick enters folders or toggles selection against limitCount. selectedFiles holds the
 * picks in the order made and is shared by browsing, the chooser result and doConfirm, which
 * writes one comma-joined path string into the launching intent and returns RESULT_OK.
 */
package com.evvilio.linkinglive.module.filepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.refresh.MyItemAnimator;
import com.evvilio.linkinglive.model.dto.ChooseTextInfo;
import com.evvilio.linkinglive.model.dto.FilePickerBean;
import com.evvilio.linkinglive.module.filepicker.adapter.FilePickerAdapter;
import com.evvilio.linkinglive.module.filepicker.utils.FileEnums;
import com.evvilio.linkinglive.module.filepicker.utils.FileUtils;
import com.evvilio.linkinglive.util.DownloadUtils;
import com.evvilio.linkinglive.util.SpinerPopWindow;
import com.evvilio.linkinglive.util.StorageUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文本文件选择
 */
public class FilePickerActivity extends BaseSupportActivity {


    /**
     * Ids of the two source popup entries; only STORAGE_FILE leads to an action when picked.
     */
    private int APP_FILE = 1;
    private int STORAGE_FILE = 2;

    protected @BindView(R.id.title)
    TextView title;
    protected @BindView(R.id.title_operation)
    TextView title_operation;
    protected @BindView(R.id.recycler_View)
    RecyclerView mRecyclerView;
    protected @BindView(R.id.llBottom)
    LinearLayout llBottom;
    protected @BindView(R.id.tvSource)
    TextView tvSource;
    /**
     * Result extra key; its value is the comma-joined paths of the chosen files.
     */
    public static String FILE_DATA = "fileData";
    private static String LIMIT_COUNT = "limitCount";//可选文件数量的限制
    private static String FILE_TYPE = "fileType";

    public static final int ONLY_EXCEL = 1;
    public static final int ALL_FILE = -1;

    /**
     * A limit of 1 turns a new pick into a replacement of the old one, while larger limits refuse
     * picks beyond the count.
     */
    private int limitCount = 1;
    private int fileType = ALL_FILE;//文本文件类型 1: excel

    /**
     * Entries may be beans from an earlier folder listing until getFileData puts the matching row
     * of the current listing in their slot.
     */
    private List<FilePickerBean> selectedFiles = new ArrayList<>();//批量选择的
    private List<FilePickerBean> files;
    private File curFileDoc;//记录当前展示的文件夹
    /**
     * Set once in iniData to the cache directory. Paths are compared with it by absolute path to
     * choose the title and to decide whether back goes up a level or closes.
     */
    private File rootFileDoc;
    private CustomDynamicBox mBox;
    private FilePickerAdapter mAdapter;

    private SpinerPopWindow sourcePop;

    public FilePickerActivity() {


    }

    /**
     * 文本文件选择
     *
     * @param activity
     * @param limitCount 可选文件数量的限制
     * @param fileType   文本文件类型 见 ONLY_EXCEL、ALL_FILE
     */
    public static void showFilePickerForResult(final Activity activity, int limitCount, int fileType) {
        // The result comes back to the caller's onActivityResult under REQUEST_ATTACHMENT, with
        // the paths in the FILE_DATA extra.
        Intent intent = new Intent(activity, FilePickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(LIMIT_COUNT, limitCount);
        bundle.putInt(FILE_TYPE, fileType);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, G.RequestForResultCode.REQUEST_ATTACHMENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_picker;
    }

    @OnClick({R.id.img_back, R.id.title_operation, R.id.rlSource})
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                goBack();
                break;
            case R.id.title_operation:
                // Confirm proceeds only when at least one file is selected; otherwise isLegal
                // shows a toast.
                if (isLegal()) {
                    doConfirm();
                }
                break;
            case R.id.rlSource:
                showPop();
                break;
        }
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // Missing extras keep the defaults: a single file, all types.
            limitCount = getIntent().getIntExtra(LIMIT_COUNT, 1);
            fileType = getIntent().getIntExtra(FILE_TYPE, ALL_FILE);
        }
        selectedFiles.clear();
        // iniWidget must run before getFileData, because getFileData hands its rows to mAdapter,
        // which iniRecy creates.
        iniWidget();
        rootFileDoc = StorageUtils.getCacheDirectory(this);
        getFileData(rootFileDoc);
    }

    private void iniWidget() {
        mBox = new CustomDynamicBox(this, mRecyclerView);
        iniRecy();
        iniPop();
    }

    /**
     * 获取文件列表
     *
     * @param file
     */
    private void getFileData(File file) {
        curFileDoc = file;
        // The root folder shows the choose prompt as its title and any subfolder shows the
        // previous-folder text, which matches what back will do.
        if (curFileDoc.getAbsolutePath().equals(rootFileDoc.getAbsolutePath())) {
            title.setText(R.string.please_choose);
        } else {
            title.setText(R.string.previous_folder);
        }

        files = new ArrayList<>();
        //扫描files文件夹
        File[] listFile = file.listFiles();
        // A null filter (all types) accepts every entry. Otherwise folders are kept so they can
        // still be entered, and a file is kept only if its lowercased extension maps to a FileBean
        // whose MIME matches a filter entry, ignoring case. With the Excel filter, for example, a
        // file whose extension has no FileBean is dropped.
        String[] fileMime = getFileMime();
        FilePickerBean filePickerBean;
        for (int i = 0; i < listFile.length; i++) {
            filePickerBean = new FilePickerBean(listFile[i]);
            if (fileMime != null && !listFile[i].isDirectory()) {
                String fileTail = FileUtils.getFileTail(listFile[i].getName());
                FileEnums.FileBean fileBean = FileEnums.getInstance().getFileBean(fileTail == null ? null : fileTail.toLowerCase());
                if (fileBean != null) {
                    boolean isFind = false;
                    for (int j = 0; j < fileMime.length; j++) {
                        if (fileMime[j].equalsIgnoreCase(fileBean.getMime())) {
                            isFind = true;
                            break;
                        }
                    }
                    if (isFind) {
                        files.add(filePickerBean);
                    }
                }
            } else {
                files.add(filePickerBean);
            }
        }
        //如果批量选中过，回显
        if (!Utils.isListEmpty(files) && !Utils.isListEmpty(selectedFiles)) {
            // Picks survive moving between folders. For each selected entry, the row with the same
            // absolute path in this listing is marked selected, and its index in selectedFiles is
            // recorded.
            Map<Integer, FilePickerBean> beanMap = new HashMap<>();
            for (int i = 0; i < selectedFiles.size(); i++) {
                FilePickerBean selectedFile = selectedFiles.get(i);
                for (int j = 0; j < files.size(); j++) {
                    FilePickerBean file1 = files.get(j);
                    if (selectedFile.getFile().getAbsolutePath().equals(file1.getFile().getAbsolutePath())) {
                        file1.setSelected(true);
                        beanMap.put(i, file1);
                        break;
                    }
                }
            }
            //为了维持选择顺序，修改selectedFiles
            for (Integer key : beanMap.keySet()) {
                // Each recorded slot is replaced in place by the new row object. This keeps pick
                // order, and later toggles on these rows then act on the same instances stored in
                // selectedFiles.
                selectedFiles.remove(key.intValue());
                selectedFiles.add(key.intValue(), beanMap.get(key.intValue()));
            }
        }
        // Handing over the fresh list redraws every row for the current folder.
        mAdapter.setNewData(files);
    }

    private void iniRecy() {
        mAdapter = new FilePickerAdapter(R.layout.item_file_picker, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new MyItemAnimator());
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        // Row taps are routed to itemAdapterClick, which handles both entering folders and
        // selection.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemAdapterClick(adapter, view, position);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void iniPop() {
        List<ChooseTextInfo> chooseBeans = new ArrayList<>();
        chooseBeans.add(new ChooseTextInfo(getString(R.string.app_file), APP_FILE));
        chooseBeans.add(new ChooseTextInfo(getString(R.string.storage_file), STORAGE_FILE));
        // Clicks on popup entries go to sourceLister.
        sourcePop = new SpinerPopWindow<>(getContext(), chooseBeans, "name", sourceLister);
        sourcePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal restores full window opacity, undoing the half dim applied in showPop.
                sourcePop.backgroundAlpha(getActivity(), 1f);
            }
        });
    }


    private AdapterView.OnItemClickListener sourceLister = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup closes on any pick; choosing APP_FILE does nothing further and leaves the
            // current list in place.
            hidePop();
            ChooseTextInfo bean = (ChooseTextInfo) parent.getAdapter().getItem(position);
            if (bean == null) {
                return;
            }
            if (bean.getId() == STORAGE_FILE) {
                //选择其他目录
                chooseStorageFile();
            }
        }
    };


    private void goBack() {
        //如果当前目录不是默认目录，返回上一级
        if (curFileDoc.getAbsolutePath().equals(rootFileDoc.getAbsolutePath())) {
            // At the root, back closes the picker without calling setResult.
            close();
        } else {
            getFileData(curFileDoc.getParentFile());
        }
    }

    /**
     * 获取文本文件的 MIME，需要添加的type
     *
     * @return
     */
    private String[] getFileMime() {
        // Only ONLY_EXCEL yields a MIME list. Every other fileType, ALL_FILE included, gives null,
        // which the list filter and the chooser both treat as no filtering.
        switch (fileType) {
            case ONLY_EXCEL:
                return DownloadUtils.getInstance(this).getExcelMIMEs();
            default:
                return null;
        }
    }

    /**
     * 从某个目录选择
     */
    private void chooseStorageFile() {
        String[] fileMime = getFileMime();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        File cacheDirectory = StorageUtils.getCacheDirectory(this);
        Uri uri;
        // From API 24, file URIs cannot be handed to other apps, so the cache folder is wrapped as
        // a content URI through FileProvider. Older versions use a plain file URI as the intent
        // data.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(UiUtils.getContext(), G.AUTHORITY, cacheDirectory);
        } else {
            uri = Uri.fromFile(cacheDirectory);
        }
        intent.setDataAndType(uri, "*/*");
        if (limitCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (fileMime != null && fileMime.length > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, fileMime);
        }
        try {
            // The request code is REQUEST_ATTACHMENT, so the pick returns through this activity's
            // onActivityResult. If no app can handle the chooser, a toast asks the user to install
            // a file manager.
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.choose_attachment)), G.RequestForResultCode.REQUEST_ATTACHMENT);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            UiUtils.showToast(getString(R.string.please_install_file_manager_first));
        }
    }

    private void itemAdapterClick(BaseQuickAdapter adapter, View view, int position) {
        FilePickerBean filePickerBean = (FilePickerBean) adapter.getItem(position);
        //如果是文件夹，点击进入
        if (filePickerBean.getFile().isDirectory()) {
            getFileData(filePickerBean.getFile());
            return;
        }
        // On deselect, the stored entry is found by absolute path and removed. The confirm button
        // then shows the remaining count, or the plain text when none remain.
        if (filePickerBean.isSelected()) {
            //当前选中的文件已经选中，取消选中
            filePickerBean.setSelected(false);
            //从selectedFiles中移除
            int index = -1;
            for (int i = 0; i < selectedFiles.size(); i++) {
                FilePickerBean file1 = selectedFiles.get(i);
                if (filePickerBean.getFile().getAbsolutePath().equals(file1.getFile().getAbsolutePath())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < selectedFiles.size()) {
                selectedFiles.remove(index);
            }
            adapter.notifyItemChanged(position);
            if (selectedFiles.size() == 0) {
                title_operation.setText(R.string.confirm);
            } else {
                title_operation.setText(getString(R.string.confirm) + "(" + selectedFiles.size() + ")");
            }
        } else {
            //检测超过选择文件数量限制
            if (selectedFiles.size() >= limitCount) {
                if (limitCount == 1) {
                    //如果数量限制为1，就是原来的单选模式
                    for (int i = 0; i < selectedFiles.size(); i++) {
                        //其他文件如果处于选中状态，则取消选中
                        selectedFiles.get(i).setSelected(false);
                    }
                    selectedFiles.clear();
                    filePickerBean.setSelected(true);
                    selectedFiles.add(filePickerBean);
                    adapter.notifyDataSetChanged();
                } else {
                    UiUtils.showToast(getString(R.string.is_limit_count));
                    return;
                }
            } else {
                // Under the limit the file is appended, keeping pick order, and the button shows
                // the new count, for example the confirm text followed by "(2)".
                filePickerBean.setSelected(true);
                selectedFiles.add(filePickerBean);
                adapter.notifyItemChanged(position);
                title_operation.setText(getString(R.string.confirm) + "(" + selectedFiles.size() + ")");
            }
        }
    }

    /**
     * 是否合法
     *
     * @return true: 可以点击确定
     */
    private boolean isLegal() {
        if (Utils.isListEmpty(selectedFiles)) {
            UiUtils.showToast(getString(R.string.choose_item_first));
            return false;
        }
        return true;
    }

    private void showPop() {
        if (sourcePop != null && !sourcePop.isShowing()) {
            // The popup takes the bottom bar's width, and its content is measured unconstrained to
            // learn its height. It is then placed at x 0, with its top two popup heights above the
            // bar's top on screen, while the window dims to half opacity. For example, a bar top
            // at 1800 px and a popup height of 200 give y 1400.
            sourcePop.setWidth(llBottom.getWidth());
            sourcePop.getContentView().measure(0, 0);
            int height = sourcePop.getContentView().getMeasuredHeight();
            int[] location = new int[2];
            llBottom.getLocationOnScreen(location);
            sourcePop.backgroundAlpha(getActivity(), 0.5f);
            sourcePop.showAtLocation(llBottom, Gravity.NO_GRAVITY, 0,
                    location[1] - height * 2);
        }
    }

    private void doConfirm() {
        // The launching intent is reused as the result, so its original extras travel back
        // together with FILE_DATA.
        Intent data = getIntent();
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Paths are joined with commas and the trailing comma is removed. For example, /a/x.xls
        // and /a/y.xls give "/a/x.xls,/a/y.xls", and an empty selection gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedFiles.size(); i++) {
            stringBuilder.append(selectedFiles.get(i).getFile().getPath())
                    .append(",");
        }
        if (stringBuilder.toString().endsWith(",")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        bundle.putString(FILE_DATA, stringBuilder.toString());
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case G.RequestForResultCode.REQUEST_ATTACHMENT:
                if (resultCode == RESULT_OK) {
                    // Multi-select results arrive as ClipData, and single results in getData, so
                    // ClipData is checked first. More files than the limit are refused with a
                    // toast; otherwise the pick replaces any in-app selection and is confirmed at
                    // once.
                    if (data.getClipData() != null) {
                        //多选文件
                        int count = data.getClipData().getItemCount();
                        Log.e("FilePicker", "选择文件数：" + count);
                        if (count > limitCount) {
                            UiUtils.showToast(getString(R.string.is_limit_count));
                            break;
                        }
                        // Each returned URI is resolved to a file path through DownloadUtils and
                        // wrapped as a bean in chooser order.
                        selectedFiles.clear();
                        for (int i = 0; i < count; i++) {
                            Uri fileUri = data.getClipData().getItemAt(i).getUri();
                            String realPath = DownloadUtils.getFilePathByUri(this, fileUri);
                            Log.e("FilePicker", "选择文件" + i + "  路径为：" + realPath);
                            File file = new File(realPath);
                            selectedFiles.add(new FilePickerBean(file));
                        }
                        doConfirm();
                    } else if (data.getData() != null) {
                        //单选文件
                        Uri fileUri = data.getData();
                        // The single result goes through the same path resolution and replaces any
                        // in-app selection.
                        String realPath = DownloadUtils.getFilePathByUri(this, fileUri);
                        File file = new File(realPath);
                        selectedFiles.clear();
                        selectedFiles.add(new FilePickerBean(file));
                        doConfirm();
                    }
                }
                break;
            default:
                // Other request codes go to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void hidePop() {
        if (sourcePop != null && sourcePop.isShowing()) {
            sourcePop.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before teardown so that it is not left attached to a destroyed
        // window.
        hidePop();
        super.onDestroy();
    }
}
