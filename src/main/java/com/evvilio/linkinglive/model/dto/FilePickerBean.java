package com.evvilio.linkinglive.model.dto;

import java.io.File;

/**
 * A file or folder in the file picker, with its selected flag.
 */
public class FilePickerBean {

    private File file;
    private boolean selected;

    public FilePickerBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
