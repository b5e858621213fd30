/*
 * Stand-in for TakePhoto (com.jph.takephoto): TakePhotoImpl, written for this project from its
 * callers. Opens the system camera (ACTION_IMAGE_CAPTURE into a file of the app shared through its
 * FileProvider) or gallery (ACTION_PICK, else ACTION_GET_CONTENT), turns the result into a file,
 * centre-crops it when crop options are given, writes a scaled-down JPEG copy when compression is
 * enabled, and reports to the TakeResultListener.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the camera or gallery picker through the wrapped activity or fragment. It then handles
 * the result in onActivityResult: it turns the result into a file, crops and compresses it there
 * on the calling thread when asked, and reports once to the listener. The pick calls set the crop
 * options, crop output, capture path and compress config, and these must last until the result
 * comes back. onSaveInstanceState and onCreate carry them across a recreated activity.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int RC_CAPTURE = 0x6101;
    private static final int RC_GALLERY = 0x6102;
    private static final String KEY_CAPTURE_PATH = "takephoto_capture_path";
    private static final String KEY_OUTPUT_URI = "takephoto_output_uri";
    private static final String KEY_CROP = "takephoto_crop";
    private static final String KEY_COMPRESS = "takephoto_compress";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    /** Where the cropped picture goes; null means a file in the app's cache. */
    private Uri cropOutput;
    /** The file the camera is writing to. */
    private String capturePath;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        cropOptions = null;
        capture(outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        cropOptions = options;
        cropOutput = outPutUri;
        capture(null);
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        pick();
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        cropOptions = options;
        cropOutput = outPutUri;
        pick();
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, whereas the TakePhoto library shows a
        // progress dialog while compressing when it is true.
        compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString(KEY_CAPTURE_PATH);
            cropOutput = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAPTURE_PATH, capturePath);
        outState.putParcelable(KEY_OUTPUT_URI, cropOutput);
        outState.putSerializable(KEY_CROP, cropOptions);
        outState.putSerializable(KEY_COMPRESS, compressConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Context context = contextWrap.getActivity();
        TImage image = null;
        try {
            File picture;
            if (requestCode == RC_CAPTURE) {
                picture = capturePath == null ? null : new File(capturePath);
                if (picture == null || picture.length() == 0) {
                    throw new IOException("相机没有返回照片");
                }
            } else {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    throw new IOException("没有选中图片");
                }
                picture = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : copyToCache(context, uri);
            }
            if (cropOptions != null) {
                // The crop is done in code right here, whereas the TakePhoto library starts a crop
                // activity (its own or the system one) and reports only after that returns.
                picture = crop(context, picture);
            }
            image = new TImage(picture.getAbsolutePath());
            if (compressConfig != null) {
                image.setCompressPath(compress(context, picture).getAbsolutePath());
                if (!compressConfig.isEnableReserveRaw()) {
                    picture.delete();
                }
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(image), e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(image));
    }

    private void capture(Uri outPutUri) {
        Activity activity = contextWrap.getActivity();
        String authority = fileProviderAuthority(activity);
        File file = outPutUri != null && "file".equals(outPutUri.getScheme())
                ? new File(outPutUri.getPath()) : newCacheFile(activity, "capture", "jpg");
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, authority, file);
        } catch (IllegalArgumentException outsideSharedPaths) {
            file = newCacheFile(activity, "capture", "jpg");
            uri = FileProvider.getUriForFile(activity, authority, file);
        }
        file.getParentFile().mkdirs();
        capturePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(contextWrap.getActivity().getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }
        start(intent, RC_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (contextWrap.getFragment() != null) {
                contextWrap.getFragment().startActivityForResult(intent, requestCode);
            } else {
                contextWrap.getActivity().startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            listener.takeFail(null, "没有可以打开的应用");
        }
    }

    /** The authority of the FileProvider the app declares in its manifest. */
    private static String fileProviderAuthority(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (FileProvider.class.getName().equals(provider.name)) {
                        return provider.authority.split(";")[0];
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return context.getPackageName() + ".fileprovider";
    }

    private static File newCacheFile(Context context, String prefix, String extension) {
        File dir = new File(context.getCacheDir(), "takephoto");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + "." + extension);
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        File file = newCacheFile(context, "pick", "jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取图片");
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /** Centre-crops to the aspect ratio (aspectX:aspectY, else outputX:outputY) and scales to outputX x outputY. */
    private File crop(Context context, File source) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("无法读取图片");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int aspectX = cropOptions.getAspectX() > 0 ? cropOptions.getAspectX() : cropOptions.getOutputX();
        int aspectY = cropOptions.getAspectY() > 0 ? cropOptions.getAspectY() : cropOptions.getOutputY();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = Math.max(1, height * aspectX / aspectY);
            } else {
                cropHeight = Math.max(1, width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
        }
        File target = cropOutput != null && "file".equals(cropOutput.getScheme())
                ? new File(cropOutput.getPath()) : newCacheFile(context, "crop", "jpg");
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return target;
    }

    /** A JPEG copy whose longer side is at most maxPixel, its quality lowered until it fits maxSize. */
    private File compress(Context context, File source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int maxPixel = compressConfig.getMaxPixel();
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("无法读取图片");
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxPixel) {
            float scale = (float) maxPixel / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > compressConfig.getMaxSize() && quality >= 10);
        File target = newCacheFile(context, "compress", "jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
        }
        return target;
    }
}
