package com.evvilio.linkinglive.module.filepicker.utils;

import com.evvilio.linkinglive.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：文件类型
 */
public class FileEnums {
    /**
     * Assigned once inside getInstance; the table is filled in the same locked block.
     */
    private static FileEnums instance;

    /**
     * Static, so a single table serves the whole process; it stays null until the first
     * getInstance call, which getFileBean guards against.
     */
    private static Map<String, FileBean> fileMap;

    public static FileEnums getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second instance and refilling the table.
        if (instance == null) {
            synchronized (FileEnums.class) {
                if (instance == null) {
                    instance = new FileEnums();
                    // Filling the table here ties it to the one-time creation, so the table is
                    // built exactly once.
                    iniFileMap();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化Map
     */
    private static void iniFileMap() {
        // Keys are lowercase with a leading dot, the form getFileTail returns after toLowerCase.
        // Several suffixes share an icon, and .jpg/.jpeg and .html/.htm also share a MIME type.
        fileMap = new HashMap<>();
        fileMap.put(".xls", new FileBean(".xls", R.drawable.ic_file_excel, "application/vnd.ms-excel"));
        fileMap.put(".xlsx", new FileBean(".xlsx", R.drawable.ic_file_excel, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
        fileMap.put(".doc", new FileBean(".doc", R.drawable.ic_file_word, "application/msword"));
        fileMap.put(".docx", new FileBean(".docx", R.drawable.ic_file_word, "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        fileMap.put(".ppt", new FileBean(".ppt", R.drawable.ic_file_ppt, "application/vnd.ms-powerpoint"));
        fileMap.put(".pptx", new FileBean(".pptx", R.drawable.ic_file_ppt, "application/vnd.openxmlformats-officedocument.presentationml.presentation"));

        fileMap.put(".jpg", new FileBean(".jpg", R.drawable.ic_file_img, "image/jpeg"));
        fileMap.put(".gif", new FileBean(".gif", R.drawable.ic_file_img, "image/gif"));
        fileMap.put(".png", new FileBean(".png", R.drawable.ic_file_img, "image/png"));
        fileMap.put(".jpeg", new FileBean(".jpeg", R.drawable.ic_file_img, "image/jpeg"));
        fileMap.put(".bmp", new FileBean(".bmp", R.drawable.ic_file_img, "image/bmp"));

        fileMap.put(".m4a", new FileBean(".m4a", R.drawable.ic_file_audio, "audio/mp4a-latm"));
        fileMap.put(".mp3", new FileBean(".mp3", R.drawable.ic_file_audio, "audio/x-mpeg"));
        fileMap.put(".mid", new FileBean(".mid", R.drawable.ic_file_audio, "audio/mid"));
        fileMap.put(".wav", new FileBean(".wav", R.drawable.ic_file_audio, "audio/x-wav"));
        fileMap.put(".aac", new FileBean(".aac", R.drawable.ic_file_audio, "audio/aac"));

        fileMap.put(".3gp", new FileBean(".3gp", R.drawable.ic_file_video, "video/3gpp"));
        fileMap.put(".avi", new FileBean(".avi", R.drawable.ic_file_video, "video/x-msvideo"));
        fileMap.put(".mp4", new FileBean(".mp4", R.drawable.ic_file_video, "video/mp4"));

        fileMap.put(".html", new FileBean(".html", R.drawable.ic_file_html, "text/html"));
        fileMap.put(".htm", new FileBean(".htm", R.drawable.ic_file_html, "text/html"));

        fileMap.put(".zip", new FileBean(".zip", R.drawable.ic_file_zip, "application/zip"));
        fileMap.put(".rar", new FileBean(".rar", R.drawable.ic_file_zip, "application/x-rar-compressed"));

        fileMap.put(".apk", new FileBean(".apk", R.drawable.ic_file_apk, "application/vnd.android.package-archive"));

        fileMap.put(".txt", new FileBean(".txt", R.drawable.ic_file_txt, "text/plain"));
    }

    /**
     * 通过后缀名称获取文件bean
     *
     * @param tailStr 文件后缀
     * @return 文件bean
     */
    public FileBean getFileBean(String tailStr) {
        // A name without a dot reaches this as null, and the table is null before getInstance has
        // run; both cases return null instead of failing.
        if (tailStr == null || fileMap == null) return null;
        return fileMap.get(tailStr);
    }

    /**
     * One table entry. The map hands out the same object on every lookup, so calling a setter
     * changes what all later lookups for that suffix return.
     */
    public static class FileBean {
        private String tailStr;//文件尾，包括.
        private int iconRes;//文件在Res目录下的资源Id
        private String mime;//文件的MIME

        public FileBean(String tailStr, int iconRes, String mime) {
            this.tailStr = tailStr;
            this.iconRes = iconRes;
            this.mime = mime;
        }

        public String getTailStr() {
            return tailStr;
        }

        public void setTailStr(String tailStr) {
            this.tailStr = tailStr;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public String getMime() {
            return mime;
        }

        public void setMime(String mime) {
            this.mime = mime;
        }
    }
}
