package com.evvilio.linkinglive.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evvilio.linkinglive.R;

/**
 * Image loading through Glide, from a url or a local path.
 */
public class GlideUtils {

    /**
     * A picture, with the default picture while it loads and when it fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_pic_default)
                .error(R.drawable.ic_pic_default);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * A user's head picture, with the default head while it loads and when it fails.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_def_head)
                .error(R.drawable.ic_def_head);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
