/*
 * Static helpers the picker uses for names, sizes, MIME types and Uris. getFileTail extracts the
 * suffix, which getMIME lowercases and looks up in FileEnums. getFileFormatSize totals a file, or
 * a whole directory tree, through getFileSize and scales the result to B, KB, MB or GB. getFileUri
 * turns an existing path into a Uri that other apps can open, and getFileNameWithTail takes the
 * decoded last segment of a path.
 */
package com.evvilio.linkinglive.module.filepicker.utils;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.util.UiUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;

/**
 * 描述：文件工具类
 */
public class FileUtils {

    /**
     * 通过文件全名称获取文件后缀
     *
     * @param fileName 文件名称
     * @return 文件后缀
     */
    public static String getFileTail(String fileName) {
        // The suffix starts at the last dot and keeps it: "a.tar.gz" gives ".gz", and a name
        // ending in a dot gives ".".
        if (fileName == null || !fileName.contains(".")) return null;
        return fileName.substring(fileName.lastIndexOf("."));
    }

    /**
     * 通过文件全称获取文件MIME
     *
     * @param fileName 文件名称
     * @return 文件MIME
     */
    public static String getMIME(String fileName) {
        String fileTail = getFileTail(fileName);
        FileEnums.FileBean fileBean = FileEnums.getInstance().getFileBean(fileTail == null ? null : fileTail.toLowerCase());
        if (fileBean != null) {
            return fileBean.getMime();
        }
        // A missing or unknown suffix falls back to the wildcard type.
        return "*/*";
    }

    /**
     * 获取文件大小
     *
     * @param file 文件
     * @return 文件大小
     */
    private static long getFileSize(File file) {
        // A null or missing file gives 0. A directory gives the sum of every file beneath it,
        // recursing into subdirectories, and a directory whose listing is null or empty adds 0.
        long size = 0;
        if (file != null) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            size += files[i].isDirectory() ? getFileSize(files[i]) : files[i].length();
                        }
                    }
                } else size += file.length();
            }
        }
        return size;
    }

    /**
     * 文件大小格式化显示
     *
     * @param file 文件
     * @return 格式化后的文件大小
     */
    public static String getFileFormatSize(File file) {
        // "#.00" always prints two decimals and no leading zero. For example, 512 bytes gives
        // "512.00B", and 1536 bytes gives 1536/1024 = 1.5, shown as "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        long size = getFileSize(file);
        String fileSizeStr = "0B";
        if (size == 0) {
            fileSizeStr = "0B";
        } else if (size < 1024) {
            fileSizeStr = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            fileSizeStr = df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            fileSizeStr = df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            fileSizeStr = df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
        return fileSizeStr;
    }

    /**
     * 通过文件路径获取文件Uri
     *
     * @param filePath 文件路径
     * @return Uri
     */
    public static Uri getFileUri(String filePath) {
        if (filePath == null || filePath.length() == 0) return null;
        File file = new File(filePath);
        if (!file.exists()) {//文件不存在
            return null;
        } else {
            if (Build.VERSION.SDK_INT >= 24)
                return FileProvider.getUriForFile(UiUtils.getContext(), G.AUTHORITY, file);
            else
                return Uri.fromFile(file);

        }
    }

    /**
     * 通过文件路径获取文件名称
     *
     * @param filePath 文件路径
     * @return 文件名称
     */
    public static String getFileNameWithTail(String filePath) {
        // Returns null unless the path contains a slash and a dot and does not end in a slash. The
        // part after the last slash is URL-decoded, so "/a/my%20doc.pdf" gives "my doc.pdf".
        if(filePath == null || !filePath.contains(".")|| !filePath.contains("/") || filePath.endsWith("/"))
            return null;
        return URLDecoder.decode(filePath.substring(filePath.lastIndexOf("/")+1));
    }
}
