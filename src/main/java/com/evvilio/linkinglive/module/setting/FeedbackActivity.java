/*
 * Lets the user write feedback and attach photos, then submits both. The list photoUrls is the
 * only state behind the photo grid: a successful upload appends to it, a delete tap removes from
 * it, and each change is followed by showPhotos, which redraws every tile from the list. Camera
 * and album results come back through the listener set in iniData, which starts the upload.
 * Submitting is debounced and needs non-empty text, and the screen closes only once the request
 * completes.
 */
package com.evvilio.linkinglive.module.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jph.takephoto.model.TResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.takephoto.BaseTakePhotoSupportActivity;
import com.evvilio.linkinglive.base.takephoto.ITResultListener;
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.module.usercenter.helper.UploadHelper;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.util.glide.GlideUtils;
import com.evvilio.linkinglive.widget.ActionSheetDialog;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 意见反馈
 * Writes a complaint or suggestion with photos attached. Each photo is uploaded as soon as it is
 * taken or picked, and the submit sends the text with the uploaded addresses.
 */
public class FeedbackActivity extends BaseTakePhotoSupportActivity {

  @BindView(R.id.etContent)
  protected EditText etContent;
  @BindView(R.id.wllPhotos)
  protected WarpLinearLayout wllPhotos;

  private ActionSheetDialog actionSheetDialog;
  /**
   * Addresses of the uploaded photos, in the order they were added.
   */
  private List<String> photoUrls = new ArrayList<>();
  /**
   * Side of each square tile in pixels; setPhotoSize reads it, so it must be set before the first
   * showPhotos call.
   */
  private int photoW;

  public static void showFeedback(Context activity) {
    Utils.showActivity(activity, FeedbackActivity.class);
  }

  @OnClick({R.id.tvSubmit})
  protected void widgetClick(View view) {
    // NoFastClickUtils keeps one clock for the whole app, so a submit tap within 500 ms of any
    // other accepted tap, the add tile included, is dropped.
    if (NoFastClickUtils.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.tvSubmit:
        if (isLegal()) {
          doSubmit();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void iniData() {
    super.iniData();
    setTitle(getString(R.string.setting_feedback));
    setBackBtn();
    // Three tiles per row, the same size as the photos of the feedback history.
    photoW = (UiUtils.getScreenWidth() - UiUtils.dip2px(70)) / 3;
    // Success uploads that one image, failure logs the reason and shows a toast, and cancel does
    // nothing.
    setOnITResultListener(new ITResultListener() {
      @Override
      public void takeSuccess(TResult result) {
        // The file at the compress path is uploaded; no tile appears until the server answers with
        // its address.
        uploadImg(result.getImage().getCompressPath());
      }

      @Override
      public void takeFail(TResult result, String msg) {
        LogUtils.mvp_frame_e("takephoto返回的错误原因：" + msg);
        UiUtils.showToast(getString(R.string.take_failure));
      }

      @Override
      public void takeCancel() {
      }
    });
    // Even with no photos this draws the add tile, which is the only way to start adding one.
    showPhotos();
  }

  @Override
  protected boolean isShowToolbar() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }

  /**
   * Rebuilds the tiles: one per uploaded photo, then the tile that adds another.
   */
  private void showPhotos() {
    // Every tile is rebuilt rather than patched, because each delete listener holds the index it
    // had when drawn; e.g. with photos a, b, c, deleting a leaves b and c at indexes 0 and 1, and
    // only a redraw gives their tiles those indexes.
    wllPhotos.removeAllViews();
    for (int i = 0; i < photoUrls.size(); i++) {
      wllPhotos.addView(getPhotoView(i));
    }
    wllPhotos.addView(getAddView());
  }

  private View getPhotoView(final int position) {
    View view = LayoutInflater.from(this).inflate(R.layout.item_upload_photo, null, false);
    RoundedImageView rivPhoto = ViewFindUtils.find(view, R.id.rivPhoto);
    ImageView ivDelete = ViewFindUtils.find(view, R.id.ivDelete);
    setPhotoSize(rivPhoto);
    GlideUtils.loadImage(this, photoUrls.get(position), rivPhoto);
    ivDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The int overload removes by index, so two equal addresses still remove only this tile's
        // entry.
        photoUrls.remove(position);
        showPhotos();
      }
    });
    return view;
  }

  private View getAddView() {
    View view = LayoutInflater.from(this).inflate(R.layout.item_upload_photo, null, false);
    RoundedImageView rivPhoto = ViewFindUtils.find(view, R.id.rivPhoto);
    ImageView ivDelete = ViewFindUtils.find(view, R.id.ivDelete);
    TextView tvAddPhoto = ViewFindUtils.find(view, R.id.tvAddPhoto);
    // The add tile reuses the photo item: no delete icon, a visible label and a fixed drawable
    // instead of a loaded address.
    ivDelete.setVisibility(View.GONE);
    tvAddPhoto.setVisibility(View.VISIBLE);
    setPhotoSize(rivPhoto);
    rivPhoto.setImageResource(R.drawable.setting_ic_add_photo);
    rivPhoto.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
          return;
        }
        showPop();
      }
    });
    return view;
  }

  private void setPhotoSize(RoundedImageView rivPhoto) {
    // The cast needs rivPhoto to sit directly in a RelativeLayout in item_upload_photo; any other
    // parent throws ClassCastException here.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rivPhoto.getLayoutParams();
    params.width = photoW;
    params.height = photoW;
    rivPhoto.setLayoutParams(params);
  }

  private void showPop() {
    actionSheetDialog = new ActionSheetDialog(this)
        .setShowPostion(4098)
        .builder()
        .setCancelable(true);
    actionSheetDialog.addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.BLACK,
        new ActionSheetDialog.OnSheetItemClickListener() {
          @Override
          public void onClick(int which) {
            takeForPhoto(true, false);
          }
        });
    actionSheetDialog.addSheetItem(getString(R.string.album), ActionSheetDialog.SheetItemColor.BLACK,
        new ActionSheetDialog.OnSheetItemClickListener() {
          @Override
          public void onClick(int which) {
            takeForPhoto(false, false);
          }
        });
    actionSheetDialog.show();
  }

  /**
   * Each call registers a fresh listener and uploads one path; addresses are appended when each
   * upload answers, so their order follows the answers.
   */
  private void uploadImg(String path) {
    UploadHelper.getInstance(this)
        .setUploadListener(new UploadHelper.UploadListener() {
          @Override
          public void uploadSuccess(ResUploadInfo data) {
            // A success with null data adds no tile and shows nothing.
            if (data != null) {
              photoUrls.add(data.getUrl());
              showPhotos();
            }
          }

          @Override
          public void uploadFailure(int errorCode, String error) {
            UiUtils.showToast(error);
          }
        })
        .upload(path);
  }

  private boolean isLegal() {
    // Only the text is required; photos are optional, and an empty photoUrls is sent as is.
    if (Utils.isEmpty(UiUtils.getEditTextContent(etContent))) {
      UiUtils.showToast(getString(R.string.setting_input_feedback));
      return false;
    }
    return true;
  }

  /**
   * A new complaint has no id yet, so none is sent. Success is handled in onComplete, as the
   * response has no body the screen needs.
   */
  private void doSubmit() {
    // BaseRequestBusiness turns a success with null data into a plain completion, which is why
    // onNext is empty; on an error onComplete is never called, so the screen stays open with the
    // text and photos intact.
    RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getFeedbackApiInterface()
            .reportComplain(null, UiUtils.getEditTextContent(etContent), photoUrls),
        new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
          @Override
          protected void onNext(Object result) {
          }

          @Override
          protected void onComplete() {
            super.onComplete();
            UiUtils.showToast(getString(R.string.setting_feedback_success));
            close();
          }
        }, getContext()));
  }
}
