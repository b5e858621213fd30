package com.evvilio.linkinglive.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * General helpers: empty checks, starting screens, money text, web content and files.
 */
public class Utils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static void showActivity(Context context, Class<?> cls) {
        showActivity(context, cls, null);
    }

    /**
     * Starts cls with the bundle as its extras. A context that is not an activity needs a new
     * task to start one.
     */
    public static void showActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts cls and closes the current screen.
     */
    public static void skipActivity(Activity activity, Class<?> cls) {
        skipActivity(activity, cls, null);
    }

    public static void skipActivity(Activity activity, Class<?> cls, Bundle bundle) {
        showActivity(activity, cls, bundle);
        activity.finish();
    }

    /**
     * Starts cls as the only screen of a new task: every open screen is closed (the login jump).
     */
    public static void skipSingleTaskActivity(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Money text with grouping separators and two decimals, after the prefix (a currency symbol or
     * ""): ("", "1234567.5") gives "1,234,567.50". An empty amount counts as 0; text that is no
     * number is returned as it came.
     */
    public static String getGroupAmount(String prefix, String amount) {
        BigDecimal value;
        if (isEmpty(amount)) {
            value = BigDecimal.ZERO;
        } else {
            try {
                value = new BigDecimal(amount.trim());
            } catch (NumberFormatException e) {
                return (prefix == null ? "" : prefix) + amount;
            }
        }
        return (prefix == null ? "" : prefix) + formatAmount(value);
    }

    public static String getGroupAmount(String prefix, double amount) {
        // Through the double's shortest decimal text, so 0.125 rounds up like "0.125" would.
        return (prefix == null ? "" : prefix) + formatAmount(new BigDecimal(String.valueOf(amount)));
    }

    public static String getGroupAmount(double amount) {
        return getGroupAmount("", amount);
    }

    private static String formatAmount(BigDecimal value) {
        DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Watcher for one field of a pair: the button is enabled only while this field and its
     * partner both hold text. Each field of the pair gets its own watcher with the other as
     * partner.
     */
    public static TextWatcher getTextWatcher(final EditText partner, final TextView button) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                button.setEnabled(s.length() > 0 && partner.getText().length() > 0);
            }
        };
    }

    /**
     * Opens the url in a browser the user picks; the chooser shows the title.
     */
    public static void goExplore(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Wraps an HTML fragment in a page that fits the screen width: images and tables never grow
     * wider than the view.
     */
    public static String getHTMLData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<meta charset=\"utf-8\">"
                + "<style>img{max-width:100% !important;height:auto !important;}"
                + "table{max-width:100% !important;}"
                + "body{margin:0;padding:8px;word-wrap:break-word;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }

    /**
     * Makes every image of the loaded page fit the width, keeping its proportions. Call it once
     * the page has finished loading.
     */
    public static void HTMLImgReset(WebView webView) {
        webView.loadUrl("javascript:(function(){"
                + "var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){"
                + "imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';"
                + "}})()");
    }

    /**
     * Copies src over dest.
     *
     * @return true when every byte was written
     */
    public static boolean copy(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.mvp_frame_e("copy failed: " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Puts a picture saved by the app into the gallery. From Android 10 the file is copied into
     * the shared Pictures collection; before that the media store is pointed at the file itself.
     */
    public static void addMediaStore(Context context, File file, String path) {
        String mimeType = getMimeType(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                LogUtils.mvp_frame_e("addMediaStore: no media store entry for " + path);
                return;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = context.getContentResolver().openOutputStream(uri);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                LogUtils.mvp_frame_e("addMediaStore failed: " + e);
                context.getContentResolver().delete(uri, null, null);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        } else {
            values.put(MediaStore.Images.Media.DATA, path);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    private static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return mimeType == null ? "image/jpeg" : mimeType;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The current time in Unix seconds (10 digits), the request timestamp.
     */
    public static long getCurrentUtcTime10() {
        return System.currentTimeMillis() / 1000;
    }
}
