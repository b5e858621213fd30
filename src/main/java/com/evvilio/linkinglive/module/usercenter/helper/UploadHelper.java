/*
 * Uploads a local file as the multipart field "file" through the common API and reports the
 * outcome to one shared listener. getInstance stores the caller's Context statically; the upload
 * uses it for error text and for the progress subscriber. upload first checks that the file
 * exists: a missing file is reported at once with 404 and no request is sent. Otherwise the file
 * is sent with a generic binary type, and onNext or onError is passed on to the listener.
 */
package com.evvilio.linkinglive.module.usercenter.helper;

import android.content.Context;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @Description: 上传文件辅助类，包括图片，各类照片上传
 */
public class UploadHelper {
    private static Context mContext;
    private static UploadHelper instance = null;
    /**
     * Read when each callback fires rather than captured at send time, so a listener set while an
     * upload is in flight receives that upload's result.
     */
    private UploadHelper.UploadListener uploadListener;

    public static UploadHelper getInstance(Context mContext) {
        // The context is replaced before the instance check, so even the first caller's context is
        // stored.
        UploadHelper.mContext = mContext;
        if (instance == null) {
            synchronized (UploadHelper.class) {
                if (instance == null) {
                    instance = new UploadHelper();
                }
            }
        }
        return instance;
    }

    public UploadHelper setUploadListener(UploadHelper.UploadListener uploadListener) {
        this.uploadListener = uploadListener;
        return this;
    }


    public void upload(String path) {
        File file = new File(path);
        // A missing path ends here: only the listener hears about it, and no request is sent.
        if (!file.exists()) {
            if (uploadListener != null) {
                uploadListener.uploadFailure(404,mContext.getString(R.string.get_file_failure));
            }
            return;
        }
        // The file is posted under its own name with the octet-stream type, whatever its
        // extension.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getCommonAPI().upload(part),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResUploadInfo>() {
                    @Override
                    protected void onError(int status, int code, String message) {
                        if (uploadListener != null) {
                            // Only the code is passed on; the status argument is dropped.
                            uploadListener.uploadFailure(code, message);
                        }
                    }

                    @Override
                    protected void onNext(ResUploadInfo data) {
                        if (uploadListener != null) {
                            uploadListener.uploadSuccess(data);
                        }
                    }

                }, mContext));
    }


    /**
     * Only the last listener set receives results, because the helper is shared. The first
     * argument of uploadFailure is 404 for a missing file, otherwise the code from the failed
     * request.
     */
    public interface UploadListener {
        void uploadSuccess(ResUploadInfo data);

        void uploadFailure(int errorCode, String msg);
    }
}
