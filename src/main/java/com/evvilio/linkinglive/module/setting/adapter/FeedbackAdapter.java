/*
 * Shows a list of feedback entries, each with its text, date, optional reply and attached photos.
 * For every row `convert` fills the text fields, then rebuilds the photo strip from scratch: one
 * square image view per attachment path, made by `getPhotoView`. The side of each square
 * (`photoW`) and the Glide request options are computed once in the constructor and shared by
 * every row. Images load through Glide, with a placeholder while loading and a fallback image on
 * failure.
 */
package com.evvilio.linkinglive.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResFeedbackListInfo;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

public class FeedbackAdapter extends BaseQuickAdapter<ResFeedbackListInfo, BaseViewHolder> {
    private Context mContext;
    private int photoW;
    private RequestOptions options;

    /**
     * The context is kept so photo views can be inflated and Glide requests started during
     * binding.
     */
    public FeedbackAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;
        // The square side is a third of the screen width after 70dp is taken off. For example, on
        // a 1080px screen at 3x density, 70dp is 210px, so each photo is (1080 - 210) / 3 = 290px.
        photoW = (UiUtils.getScreenWidth() - UiUtils.dip2px(70)) / 3;
        // DiskCacheStrategy.DATA keeps the fetched source data on disk, so images shown again need
        // not be downloaded again.
        options = new RequestOptions()
                .placeholder(R.drawable.bg_round_divider3)
                .error(R.drawable.ic_pic_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResFeedbackListInfo info) {
        helper.setText(R.id.tvContent, info.getContent())
                .setText(R.id.tvFeedbackDate, info.getCreate_time())
                .setGone(R.id.llReply, !Utils.isEmpty(info.getReply_content()))
                .setText(R.id.tvReply, info.getReply_content())
                .setText(R.id.tvReplyDate, info.getUpdate_time());
        WarpLinearLayout wllPhotos = helper.getView(R.id.wllPhotos);
        // Rows are recycled, so photos added for an earlier entry are cleared first; otherwise
        // they would pile up in this holder.
        wllPhotos.removeAllViews();
        if (!Utils.isListEmpty(info.getAttach())) {
            wllPhotos.setVisibility(View.VISIBLE);
            // Each attachment path becomes one photo view, added in list order.
            for (int i = 0; i < info.getAttach().size(); i++) {
                wllPhotos.addView(getPhotoView(i, info.getAttach().get(i)));
            }
        } else {
            wllPhotos.setVisibility(View.GONE);
        }
    }


    /**
     * The position argument is not read; only the path decides what is loaded.
     */
    private View getPhotoView(int position, String photoPath) {
        // Inflated without a parent, so the returned view takes layout params from the strip it is
        // added to.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_photo, null, false);
        RoundedImageView rivPhoto = ViewFindUtils.find(view, R.id.rivPhoto);
        ImageView ivDelete = ViewFindUtils.find(view, R.id.ivDelete);
        // The delete badge from the shared upload-photo layout is hidden here.
        ivDelete.setVisibility(View.GONE);
        // The cast needs rivPhoto's parent in item_upload_photo to be a RelativeLayout; any other
        // parent type throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rivPhoto.getLayoutParams();
        params.height = photoW;
        params.width = photoW;
        rivPhoto.setLayoutParams(params);
        Glide.with(mContext).load(photoPath).apply(options).into(rivPhoto);
        return view;
    }

}
