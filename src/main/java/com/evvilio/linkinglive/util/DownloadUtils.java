package com.evvilio.linkinglive.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files into the app's cache directory, and turns picked document uris into files.
 */
public class DownloadUtils {

    private static final int TIMEOUT = 30 * 1000;

    private static DownloadUtils instance;

    private final Context mContext;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Told once per download, on the main thread: the file, or null when the download failed.
     */
    public interface DownloadListener {
        void onComplete(File file);
    }

    private DownloadUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUtils(context);
        }
        return instance;
    }

    /**
     * Fetches url on a worker thread into download/fileName under the cache directory, replacing
     * an earlier file of that name.
     */
    public void download(final String fileName, final String url, final DownloadListener listener) {
        ThreadPoolUtil.getInstance().getCachedPools().execute(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    file = fetch(fileName, url);
                } catch (IOException e) {
                    LogUtils.mvp_frame_e("download " + url + " failed: " + e);
                    file = null;
                }
                final File result = file;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete(result);
                        }
                    }
                });
            }
        });
    }

    private File fetch(String fileName, String url) throws IOException {
        File dir = new File(StorageUtils.getCacheDirectory(mContext), "download");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, fileName);
        // Written under a temporary name first, so a broken download never leaves a partial file
        // under the real name.
        File temp = new File(dir, fileName + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            connection.disconnect();
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp);
        }
        return target;
    }

    /**
     * MIME types of Excel workbooks (.xls and .xlsx), for a document picker's filter.
     */
    public String[] getExcelMIMEs() {
        return new String[]{
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        };
    }

    /**
     * A file path for a picked uri: a file uri's own path, or for a content uri a copy of its
     * content in the cache directory under the document's display name. When the content cannot
     * be read the uri's path is returned ("" when it has none), never null.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String name = queryDisplayName(context, uri);
            if (Utils.isEmpty(name)) {
                name = "file_" + System.currentTimeMillis();
            }
            File dir = new File(StorageUtils.getCacheDirectory(context), "picked");
            dir.mkdirs();
            // Only the name is kept from the provider, so a name with a path cannot leave dir.
            File target = new File(dir, new File(name).getName());
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("no stream for " + uri);
                }
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                return target.getAbsolutePath();
            } catch (IOException | SecurityException e) {
                LogUtils.mvp_frame_e("getFilePathByUri " + uri + " failed: " + e);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        return uri.getPath() == null ? "" : uri.getPath();
    }

    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            LogUtils.mvp_frame_e("no display name for " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
