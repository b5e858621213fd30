/*
 * Binds each FilePickerBean row of a quick-adapter list to a name, an info line, a type icon and a
 * tick box. For a file, the info line starts with its formatted size and the icon is looked up by
 * suffix in FileEnums. A directory gets the document icon and no size. Both then get the short
 * last-modified time appended. One StringBuilder is shared across all rows and is emptied at the
 * start of every bind.
 */
package com.evvilio.linkinglive.module.filepicker.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.FilePickerBean;
import com.evvilio.linkinglive.module.filepicker.utils.FileEnums;
import com.evvilio.linkinglive.module.filepicker.utils.FileUtils;
import com.evvilio.linkinglive.util.TimeConvertUtil;

/**
 * 文件适配器
 */
public class FilePickerAdapter extends BaseQuickAdapter<FilePickerBean, BaseViewHolder> {
    private Context context;
    /**
     * Reused for every row to avoid a new builder per bind; its text is only meaningful inside a
     * single convert call.
     */
    private StringBuilder sbInfo;//文件信息

    public FilePickerAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
        sbInfo = new StringBuilder();
    }

    @Override
    protected void convert(BaseViewHolder helper, FilePickerBean item) {
        // Clears the previous row's text, which would otherwise be prefixed to this row's info
        // line.
        sbInfo.delete(0, sbInfo.length());
        int icon;
        if (!item.getFile().isDirectory()) {
            // Gives for example "1.50KB    " followed by the time, so size and time sit on one
            // line.
            sbInfo.append(FileUtils.getFileFormatSize(item.getFile())).append("    ");
            String tailStr = FileUtils.getFileTail(item.getFile().getName());
            // The suffix is looked up in lower case, as the table's keys are, so "A.JPG" finds
            // its icon. A name without a dot gives null and gets the unknown icon.
            FileEnums.FileBean fileBean = FileEnums.getInstance().getFileBean(tailStr == null ? null : tailStr.toLowerCase());
            if (fileBean != null) {
                icon = fileBean.getIconRes();
            } else {
                icon = R.drawable.ic_file_unknown;
            }
        } else {
            // Directories skip the size step, so their info line holds only the time.
            icon = R.drawable.ic_file_document;
        }
        sbInfo.append(TimeConvertUtil.getShortTime(item.getFile().lastModified(), context));
        helper.setText(R.id.tvSubject, item.getFile().getName())
                .setText(R.id.tvInfo, sbInfo.toString())
                .setImageResource(R.id.ivIcon, icon)
                .setImageResource(R.id.ivChoose, item.isSelected() ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_def);
    }
}
