/*
 * Records a short video from the camera while a prompt text is shown, compresses it below a size
 * limit, uploads it and returns the uploaded URL to the launching fragment. The camera opens only
 * in onPermissionSuccess, and the preview starts once both the camera and the surface holder
 * exist, whichever of the two arrives last. One bottom button moves recordingStatus from NOT_START
 * to RECORDING to FINISHED: start, stop (also fired by the countdown after DURATION_MAX seconds),
 * then compress and upload. The camera and recorder are shared fields, released on pause, on
 * surface loss and on destroy.
 */
package com.evvilio.linkinglive.module.merchant;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.module.usercenter.helper.UploadHelper;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.StorageUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.VideoUtils;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.util.videocompress.VideoCompress;
import com.evvilio.linkinglive.widget.CircleProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public class RecordActivity extends BaseSupportActivity {

	/**
	 * Extra key under which finishRecord returns the uploaded URL to the caller's
	 * onActivityResult.
	 */
	public static String VIDEO_PATH = "videoPath";

	/**
	 * Extra key carrying the prompt text shown in tvSpeak while recording.
	 */
	private static String STATEMENT_TXT = "statementTxt";

	@BindView(R.id.surface_view)
	protected SurfaceView mSurfaceView;
	@BindView(R.id.tvSpeak)
	protected TextView tvSpeak;
	@BindView(R.id.tvButtonTxt)
	protected TextView tvButtonTxt;
	@BindView(R.id.progress_bar)
	protected CircleProgressBar mProgressBar;

	/**
	 * Recording length in seconds, used for both the countdown length and the progress bar's
	 * maximum, so one tick equals one unit of progress.
	 */
	private static int DURATION_MAX = 20;
	private static int LENGTH_MAX = 2097152;//压缩到2M以内

	//录制状态
	private static final int NOT_START = 0;
	private static final int RECORDING = 1;
	private static final int FINISHED = 2;
	/**
	 * Set to RECORDING only after start succeeds and to FINISHED by stopRecord, even when stopping
	 * threw; it is never reset, so once finished every tap compresses and uploads.
	 */
	private int recordingStatus = NOT_START;

	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera = null;
	private MediaRecorder mRecorder;
	/**
	 * Filled on the first camera open; its null check also makes the focus-mode setup run only
	 * once per activity.
	 */
	private int[] mSize = null;

	/**
	 * Front camera index by default; initCamera sets it to 0 when the device does not have exactly
	 * two cameras.
	 */
	private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
	/**
	 * Raw sensor orientation of the opened camera, passed to the recorder as its orientation hint.
	 */
	private int frontOri;
	/**
	 * Preview rotation computed by frontCameraRotate for setDisplayOrientation.
	 */
	private int frontRotate;

	private CamcorderProfile profile;
	private String videoPath = null;
	/**
	 * Output of the latest compression pass; this is the file that gets uploaded.
	 */
	private String videoPathComp = null;

	private CountDownTimer timer;

	private AlertDialog progressDialog;
	private TextView tvProgress;

	private String statementTxt = null;

	@OnClick(R.id.rlButton)
	protected void widgetClick(View v) {
		// Ignores taps that NoFastClickUtils reports as too quick, so an accepted tap advances the
		// state machine by only one step.
		if (NoFastClickUtils.isFastClick()) {
			return;
		}
		int id = v.getId();

		if (id == R.id.rlButton) {
			btnBottomClick();
		}
	}

	/**
	 * Starts this screen for a result with the prompt text; the fragment gets VIDEO_PATH back
	 * under REQUEST_RECORD.
	 */
	public static void showRecordForResult(Fragment fragment, String statementTxt) {

		Bundle bundle = new Bundle();
		bundle.putString(STATEMENT_TXT, statementTxt);

		Intent intent = new Intent(fragment.getContext(), RecordActivity.class);
		intent.putExtras(bundle);

		fragment.startActivityForResult(intent, G.RequestForResultCode.REQUEST_RECORD);
	}

	@Override
	protected void iniData() {
		super.iniData();
		if (getIntent() != null) {
			statementTxt = getIntent().getStringExtra(STATEMENT_TXT);
		}

		setTitle(getString(R.string.shoot_video));
		setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});

		// The profile must be read before iniSurface, which sizes the holder from it; showPreview
		// and startRecord use the same frame size, so buffer, preview and recording all match.
		profile =
				CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
		iniSurface();
		iniTimer();
		mProgressBar.setMax(DURATION_MAX);
		mProgressBar.setProgress(0);

		tvSpeak.setText(statementTxt);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// permissions, permissionsDesc and refuseTips are parallel arrays; index i of each must
		// describe the same permission.
		this.permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE};
		this.permissionsDesc = new String[]{
				this.getString(com.evvilio.linkinglive.R.string.request_camera_desc),
				this.getString(com.evvilio.linkinglive.R.string.request_record_audio_desc),
				this.getString(com.evvilio.linkinglive.R.string.request_write_external_storage_desc)
		};

		this.refuseTips = new String[]{
				this.getString(com.evvilio.linkinglive.R.string.request_camera),
				this.getString(com.evvilio.linkinglive.R.string.request_record_audio),
				this.getString(com.evvilio.linkinglive.R.string.request_write_external_storage)
		};
		// Runs on every resume, so after onPause has released the camera, opening goes through the
		// permission path again; only onPermissionSuccess opens the camera.
		setPermissions();
	}

	private void iniTimer() {
		// Counts down DURATION_MAX seconds in one-second ticks. Example: with 20 s and 13 400 ms
		// left, second truncates to 13 and progress is 7. At zero onFinish stops the recording,
		// just as the button would.
		timer = new CountDownTimer(DURATION_MAX * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				int second = (int) (millisUntilFinished / 1000);
				int progress = DURATION_MAX - second;

				mProgressBar.setProgress(progress);
			}

			@Override
			public void onFinish() {
				stopRecord();
			}
		};
	}

	private void iniSurface() {
		mSurfaceView.setZOrderOnTop(true);
		mSurfaceView.setZOrderMediaOverlay(true);
		SurfaceHolder holder = mSurfaceView.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);

		// Fixes the buffer at the profile's frame size, the same size showPreview requests for the
		// preview.
		holder.setFixedSize(profile.videoFrameWidth, profile.videoFrameHeight);
		holder.setKeepScreenOn(true);
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceHolder = holder;

				// If permissions are still pending there is no camera yet; the holder is stored so
				// onPermissionSuccess can show the preview later.
				if (null == mCamera) {
					return;
				}
				showPreview();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				mSurfaceHolder = holder;

				if (null == mCamera) {
					return;
				}

				// The preview has to be stopped before it is pointed at the changed surface and
				// started again.
				mCamera.stopPreview();

				try {
					mCamera.setPreviewDisplay(mSurfaceHolder);
				} catch (IOException e) {
					e.printStackTrace();
				}

				mCamera.startPreview();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// While recording, the camera is unlocked and in the recorder's hands; locking
				// takes it back before the release below.
				if (recordingStatus == RECORDING && mCamera != null) {
					mCamera.lock();
				}
				// Clearing the holder keeps onPermissionSuccess from showing a preview on a
				// surface that no longer exists.
				mSurfaceView = null;
				mSurfaceHolder = null;
				releaseMediaRecorder();
				releaseCamera();
			}
		});
	}

	/**
	 * Sizes the preview to the recorder's frame and shows it on mSurfaceHolder. A camera that
	 * refuses is released and the screen closes.
	 */
	private void showPreview() {
		try {
			Camera.Parameters parameters = mCamera.getParameters();
			// Requests the recorder's frame size so the preview matches the recorded frames.
			parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
			mCamera.setParameters(parameters);

			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
			finish();
		}
	}

	private void initCamera() {

		// With exactly two cameras, mCameraFacing (front) is opened; otherwise the first camera,
		// whose info then gives the rotation.
		if (Camera.getNumberOfCameras() == 2) {
			mCamera = Camera.open(mCameraFacing);
		} else {
			mCameraFacing = 0;
			mCamera = Camera.open(mCameraFacing);
		}

		Comparator<Camera.Size> cameraSizeComparator = new CameraSizeComparator();

		Camera.Parameters parameters = mCamera.getParameters();
		if (mSize == null) {
			mSize = VideoUtils.getBestCameraResolution(parameters);

			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous-video focus is preferred for recording and auto focus is the fallback; if
			// neither is supported, the camera keeps its default mode.
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}

			mCamera.setParameters(parameters);
		}

		// Runs after mCameraFacing is final, because the rotation is read from that camera's info.
		frontCameraRotate();
		mCamera.setDisplayOrientation(frontRotate);
	}

	/**
	 * 摄像头录制时角度旋转问题
	 */
	private void frontCameraRotate() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraFacing, info);
		int degrees = getDisplayRotation(RecordActivity.this);
		int result;
		// Front cameras are mirrored, so the display angle is added and then negated; back cameras
		// subtract it. Example: front camera with orientation 270 and display 0 gives 270, then
		// 90; back camera with orientation 90 and display 90 gives 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}

		// Only the raw sensor orientation goes to the recorder hint; the display rotation affects
		// the preview only.
		frontOri = info.orientation;
		frontRotate = result;
	}

	/**
	 * 摄像头录制时角度旋转问题
	 */
	private int getDisplayRotation(Activity activity) {
		//角度获取
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		// Maps the Surface rotation constants to degrees; any other value counts as 0.
		switch (rotation) {
			case Surface.ROTATION_0:
				return 0;
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
		}
		return 0;
	}

	private void stopRecord() {
		try {
			// MediaRecorder.stop throws when no valid data has been recorded; the catch then skips
			// the label and timer updates, and the state below is still set to FINISHED.
			mRecorder.stop();
			// reset returns the recorder to idle rather than freeing it; it is released only on
			// surface loss or destroy.
			mRecorder.reset();

			tvButtonTxt.setText(R.string.upload_record);
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();

		}

		recordingStatus = FINISHED;
	}

	private void startRecord() {
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
		}

		if (mCamera != null) {
			// The camera must be unlocked and handed to the recorder before the recorder's sources
			// are set.
			mCamera.stopPreview();
			mCamera.unlock();

			mRecorder.setCamera(mCamera);
		}

		try {
			// MediaRecorder needs this order: sources, then output format, then encoders and their
			// settings, then output file, prepare and start.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

			mRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
			mRecorder.setVideoFrameRate(profile.videoFrameRate);
			mRecorder.setVideoEncodingBitRate(profile.videoBitRate);

			mRecorder.setAudioEncodingBitRate(profile.audioBitRate);
			mRecorder.setAudioChannels(profile.audioChannels);
			mRecorder.setAudioSamplingRate(profile.audioSampleRate);
			// Uses the sensor orientation so players can rotate the stored frames upright.
			mRecorder.setOrientationHint(frontOri);
			mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

			File parentFile = StorageUtils.getCacheDirectory(this);

			// Without a cache directory nothing is prepared or started, and recordingStatus stays
			// NOT_START.
			if (null != parentFile) {
				File file = new File(parentFile + "/videos");
				if (!file.exists()) {
					file.mkdir();
				}

				// A fixed name, deleted first, so each recording replaces the one before it.
				file = new File(file, "verify_video" + ".mp4");
				if (file.exists()) {
					file.delete();
				}

				videoPath = file.getAbsolutePath();
				mRecorder.setOutputFile(videoPath);
				mRecorder.prepare();
				mRecorder.start();

				recordingStatus = RECORDING;

				tvButtonTxt.setText(R.string.end_record);
				timer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The camera comes back from the recorder and shows its preview again; nothing started.
			mRecorder.reset();
			if (mCamera != null) {
				mCamera.lock();
				mCamera.startPreview();
			}
			UiUtils.showToast(getString(R.string.record_fail));
		}

	}

	private void finishRecord(String url) {
		// The launching intent is reused as the result, so the caller also gets its own
		// STATEMENT_TXT extra back next to VIDEO_PATH.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}

		bundle.putString(VIDEO_PATH, url);
		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);

		close();
	}

	/**
	 * Recursive. While the output exceeds LENGTH_MAX and is still smaller than its input, the output
	 * is compressed again under a timestamped name so it never overwrites its own input.
	 */
	private void compressVideo(String videoPath, String videoName) {

		File parentFile = StorageUtils.getCacheDirectory(this);

		if (null != parentFile) {
			File file = new File(parentFile + "/videos");
			if (!file.exists()) {
				file.mkdir();
			}

			// The first pass writes verify_video_compress.mp4 and later passes use timestamped
			// names; any existing file with that name is deleted first.
			final File videoFile = new File(file, videoName);
			if (videoFile.exists()) {
				videoFile.delete();
			}

			videoPathComp = videoFile.getAbsolutePath();
			VideoCompress.compressVideoLow(videoPath, videoPathComp, new VideoCompress.CompressListener() {
				@Override
				public void onStart() {
					showCompressDialog();
				}

				@Override
				public void onSuccess() {
					hideDialog();
					if (VideoUtils.getFileLength(videoPathComp) > LENGTH_MAX) {
						// still too large: compress the result again into a new file, unless this
						// pass no longer made it smaller
						if (VideoUtils.getFileLength(videoPathComp) < VideoUtils.getFileLength(videoPath)) {
							compressVideo(videoFile.getAbsolutePath(),
									"verify_video_compress" + System.currentTimeMillis() + ".mp4");
						} else {
							// Example: a pass that leaves a 3 MB input at 3 MB stops here with the
							// toast; the state stays FINISHED, so another tap starts again from
							// the raw recording.
							UiUtils.showToast(getString(R.string.compress_fail));
						}
					} else {
						// uploadVideo reads videoPathComp, which now points at this pass's output.
						uploadVideo();
					}
				}

				@Override
				public void onFail() {
					hideDialog();

					UiUtils.showToast(getString(R.string.compress_fail));
				}

				@Override
				public void onProgress(float percent) {
					if (null != tvProgress) {
						// Shows the percent truncated to an integer, so 42.7 is shown as 42%.
						tvProgress.setText(String.valueOf((int) percent) + "%");
					}
				}
			});
		}
	}

	private void showCompressDialog() {
		// The dialog and tvProgress are built once and reused on every pass; the dialog cannot be
		// cancelled, so only the listener's hideDialog closes it.
		if (null == progressDialog) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
			tvProgress = ViewFindUtils.find(view, R.id.tvProgress);

			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
			builder.setView(view);
			progressDialog = builder.create();
			progressDialog.setCancelable(false);
		}

		progressDialog.show();
	}

	private void hideDialog() {
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void uploadVideo() {

		// There is nothing to upload until a compression pass has set videoPathComp.
		if (Utils.isEmpty(videoPathComp)) {
			return;
		}

		UploadHelper.getInstance(this).setUploadListener(new UploadHelper.UploadListener() {
			@Override
			public void uploadSuccess(ResUploadInfo res) {

				// A null response does not finish the screen.
				if (null != res) {
					finishRecord(res.getUrl());
				}
			}

			@Override
			public void uploadFailure(int errorCode, String msg) {
				// The screen stays FINISHED, so another tap compresses and uploads again.
				UiUtils.showToast(msg);
			}
		}).upload(videoPathComp);
	}

	private void releaseMediaRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			// Nulled so that startRecord creates a fresh recorder next time.
			mRecorder = null;
		}
	}

	private void releaseCamera() {
		try {
			if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				// Takes the camera back in case startRecord unlocked it for the recorder.
				mCamera.lock();
				mCamera.release();
			}
		} catch (RuntimeException e) {
		} finally {
			// Cleared even when a call above threw, so later null checks treat the camera as gone.
			mCamera = null;
		}
	}

	@Override
	protected void onPause() {
		// A running recording ends here, as the button would end it: the camera it records from
		// is released now.
		if (recordingStatus == RECORDING) {
			stopRecord();
		}
		releaseCamera();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so its onFinish cannot call stopRecord after destroy.
		timer.cancel();
		releaseMediaRecorder();
		hideDialog();
		super.onDestroy();
	}

	private void doBack() {
		close();
	}

	private void btnBottomClick() {

		// Each accepted tap moves one step: NOT_START starts recording, RECORDING stops it,
		// FINISHED compresses the raw file and then uploads it.
		switch (recordingStatus) {
			case NOT_START:
				startRecord();
				break;
			case RECORDING:
				stopRecord();
				break;
			case FINISHED:
				compressVideo(videoPath, "verify_video_compress.mp4");
				break;
		}
	}

	@Override
	protected boolean isShowToolbar() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_record;
	}

	@Override
	public void onPermissionSuccess() {
		super.onPermissionSuccess();

		// The camera is opened only here, after permissions are granted.
		initCamera();
		// The surface may be there already (it outlives a pause and the permission prompt), and
		// surfaceCreated has then passed while there was no camera.
		if (mSurfaceHolder != null) {
			showPreview();
		}
	}

	@Override
	public void onPermissionFail() {
		close();
	}

	/**
	 * Orders sizes by width alone; sizes of equal width compare as equal, whatever their heights.
	 */
	private class CameraSizeComparator implements Comparator<Camera.Size> {
		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.width == rhs.width) {
				return 0;
			} else if (lhs.width > rhs.width) {
				return 1;
			} else {
				return -1;
			}
		}
	}
}
