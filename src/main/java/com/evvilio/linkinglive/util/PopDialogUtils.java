/*
 * Builds the app's dialogs: a loading dialog showing a message, and a full-screen image preview
 * that can save the shown picture. Both use the same dialog style and pass their window through
 * setDialogWindow, which sets the size, centring and animation. The preview inflates its layout
 * and starts a looping level animation on the PhotoView. It then loads the image with Glide and
 * stops the animation from the load listener, while the download button hands the same URL to
 * doDownload. closeDialog and showDialog let callers toggle any dialog without first checking for
 * null or its current state.
 */
package com.evvilio.linkinglive.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evvilio.linkinglive.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class PopDialogUtils {
    /**
     * 加载中的窗口
     **/
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_dialog, null);// 得到加载view

        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = v.findViewById(R.id.txt_progress);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        // 通过样式创建对话框
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // cancelable only governs the back key; outside touches never dismiss a loading dialog,
        // unlike a preview.
        loadingDialog.setCancelable(cancelable);// 是否可以按“返回键”消失
        loadingDialog.setCanceledOnTouchOutside(false);// 触摸其他区域不消失
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        // 获得窗口对象
        Window window = loadingDialog.getWindow();
        // Full width but wrap-content height, so the loading panel sits centred vertically.
        setDialogWindow(window, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return loadingDialog;

    }

    /* 图片预览 */

    public static Dialog createPreviewDialogUrl(Context context, String url, boolean isDownload) {
        // createPreviewDialog reads resid only when the URL is null, so -1 is ignored for any
        // non-null URL.
        return createPreviewDialog(context, url, -1, isDownload);
    }

    public static Dialog createPreviewDialogRes(Context context, int resid, boolean isDownload) {
        // A null URL makes the preview load resid and hides the download button whatever
        // isDownload says.
        return createPreviewDialog(context, null, resid, isDownload);
    }

    private static Dialog createPreviewDialog(final Context context, final String imgUrl, int resid, boolean isDownload) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_preview, null);// 得到加载view

        FrameLayout layout = v.findViewById(R.id.dialog_preview_view);// 加载布局

        PhotoView photoView = v.findViewById(R.id.photoView);
        ImageView back = v.findViewById(R.id.back);
        ImageView download = v.findViewById(R.id.download);
        // Both conditions are needed, e.g. isDownload true with an empty URL still hides the
        // button.
        download.setVisibility(isDownload && !TextUtils.isEmpty(imgUrl) ? View.VISIBLE : View.GONE);

        // Drives the PhotoView's image level (setImageLevel) for 800 ms per cycle, repeating
        // forever until a load callback cancels it.
        ObjectAnimator anim = ObjectAnimator.ofInt(photoView, "ImageLevel", 0);
        anim.setDuration(800);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        RequestOptions option = getOptions();
        // Loads the URL when present, otherwise the resource id, with the placeholder, error image
        // and disk cache from getOptions.
        Glide.with(context).load(imgUrl == null ? resid : imgUrl).apply(option)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Cancelling on failure as well as success stops the loop either way;
                        // returning false lets Glide still set the error or loaded drawable.
                        anim.cancel();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        anim.cancel();
                        return false;
                    }
                }).into(photoView);

        final Dialog previewDialog = getPreDialog(context, layout);
        // 获得窗口对象
        Window window = previewDialog.getWindow();
        // The preview fills the screen in both directions.
        setDialogWindow(window, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previewDialog != null) {
                    previewDialog.dismiss();
                }
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloads use the imgUrl captured when the dialog was built.
                doDownload(context, imgUrl);
            }
        });
        return previewDialog;
    }

    private static void doDownload(final Context context, String url) {
        // downloadOnly fetches the image into Glide's file cache and delivers that File without
        // decoding it.
        Glide.with(context).downloadOnly().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // A null file does nothing and shows no toast.
                if (resource != null) {
                    try {
                        File cacheDir = StorageUtils.getCacheDirectory(context);
                        String cacheFile = cacheDir.getAbsolutePath() + File.separator + "download";
                        // Copies go into <cache dir>/download/pictures, created with mkdirs on
                        // first use.
                        File dir = new File(cacheFile, "pictures");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        long timeStamp = System.currentTimeMillis();
                        // The current time in milliseconds names each copy, e.g.
                        // 1234567890123.png.
                        String filename = timeStamp + ".png";
                        File dest = new File(dir, filename);
                        // Only a successful copy is added to the media store and reported as
                        // success; a failed copy or an exception gives the failure toast, and
                        // exceptions are also logged.
                        if (Utils.copy(resource, dest)) {
                            Utils.addMediaStore(context, dest, dest.getAbsolutePath());
                            UiUtils.showToast(context.getString(R.string.download_success));
                        } else {
                            UiUtils.showToast(context.getString(R.string.download_failure));
                        }
                    } catch (Exception e) {
                        LogUtils.mvp_frame_e(e.toString());
                        UiUtils.showToast(context.getString(R.string.download_failure));
                    }
                }
            }
        });
    }

    private static RequestOptions getOptions() {
        // DATA keeps the original fetched bytes on disk, so reopening the same image can skip the
        // network.
        return new RequestOptions().placeholder(R.drawable.loading_rotate).error(R.drawable.ic_pic_default).diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    private static Dialog getPreDialog(Context context, View v) {
        Dialog previewDialog = new Dialog(context, R.style.MyDialogStyle);
        previewDialog.setCancelable(true);// 是否可以按“返回键”消失
        // Previews close on the back key or a touch outside.
        previewDialog.setCanceledOnTouchOutside(true);// 触摸其他区域消失
        previewDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return previewDialog;
    }

    private static void setDialogWindow(Window window, int width, int height) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        window.setGravity(Gravity.CENTER);// 居中显示
        // Size changes only take effect once the params are written back with setAttributes.
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
    }

    public static void closeDialog(Dialog dialog) {
        // Dismisses only a non-null dialog that is showing, so repeated calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showDialog(Dialog dialog) {
        try {
            // Shows only a non-null hidden dialog; any exception from show() is swallowed, leaving
            // the dialog unshown without telling the caller.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

}
