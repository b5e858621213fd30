/*
 * Supplies the pages of an image banner from a list of strings. The banner library asks
 * onCreateHolder for one full-size rounded image view per page, then calls onBindView, which
 * passes that page's string to GlideUtils to load into the view with the context given at
 * construction.
 */
package com.evvilio.linkinglive.module.product.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.linkinglive.util.glide.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ProductBannerAdapter extends BannerAdapter<String, ProductBannerAdapter.BannerViewHolder> {

    private Context mContext;

    public ProductBannerAdapter(Context context, List<String> list){
        super(list);
        this.mContext = context;
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundedImageView imageView = new RoundedImageView(parent.getContext());

        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page and crops any overflow, and a corner radius of zero
        // keeps the corners square.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerRadius(0);
        return new BannerViewHolder(imageView);
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        public BannerViewHolder(RoundedImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        // The load uses the constructor's context rather than the holder view's context.
        GlideUtils.loadImage(mContext, data, holder.imageView);
    }
}
