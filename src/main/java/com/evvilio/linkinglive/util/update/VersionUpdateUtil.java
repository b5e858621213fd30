/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the package with
 * FileDownloader and hands it to the system installer. requestVersionInfo stores the context and
 * clears curVersionInfo. Its onNext compares the server's version_num with the installed version
 * code and, when newer, keeps the info and shows the dialog; onComplete then reports either
 * versionInfo or lastVersion. checkVersion makes the same comparison silently and reports only a
 * newer version. The singleton's dialog, task and task id are shared across calls, and download
 * callbacks act only on the task whose id matches mTaskId.
 */
package com.evvilio.linkinglive.util.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.model.response.ResVersionInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.StorageUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.util.component.ActivityManager;
import com.evvilio.linkinglive.util.component.AppManager;
import com.evvilio.linkinglive.widget.ProgressBarText;

import java.io.File;

public class VersionUpdateUtil {

	/**
	 * Created lazily by getInstance under a class lock, so all callers share one dialog and
	 * download state.
	 */
	private static VersionUpdateUtil mInstance = null;

	private AlertDialog mDialog;
	/**
	 * Id returned by start() for the latest download. Callbacks from any earlier task, whose id
	 * differs, are ignored.
	 */
	private int mTaskId;
	private BaseDownloadTask mBaseDownloadTask;

	/**
	 * Reset to null at each request, so onComplete reports lastVersion unless this response was
	 * newer.
	 */
	private ResVersionInfo curVersionInfo;

	public static VersionUpdateUtil getInstance() {
		if (mInstance == null) {
			synchronized (VersionUpdateUtil.class) {
				if (mInstance == null) {
					mInstance = new VersionUpdateUtil();
				}
			}
		}
		return mInstance;
	}

	private VersionUpdateUtil() {
	}

	/**
	 * Set only by requestVersionInfo, so cancleDialog checks the context of the latest such call,
	 * even for dialogs opened later.
	 */
	private Context mContext;

	/**
	 * 获取版本信息回调
	 *
	 * @param context
	 * @param listener
	 */
	public void requestVersionInfo(final Context context, final VersionUpdateListener listener) {
		// Passes removeProgress false to ProgressSubscriber.
		requestVersionInfo(context, listener, false);
	}

	/**
	 * 获取版本信息回调
	 *
	 * @param context
	 * @param listener
	 * @param removeProgress
	 */
	public void requestVersionInfo(final Context context, final VersionUpdateListener listener, boolean removeProgress) {

		mContext = context;
		curVersionInfo = null;

		RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getCommonAPI().appVersion(1),
				new ProgressSubscriber(new SubscriberOnNextListener<ResVersionInfo>() {

					@Override
					protected void onComplete() {
						if (listener != null) {
							if (curVersionInfo != null) {
								listener.versionInfo(curVersionInfo);
							} else {
								listener.lastVersion();
							}
						}
					}

					@Override
					protected void onNext(ResVersionInfo versionInfo) {
						// Only responses whose type is "1" are compared. Others leave
						// curVersionInfo null. For example, version_num "105" against an installed
						// code of 104 is newer, while "104" is not. A non-numeric version_num
						// makes parseInt throw NumberFormatException.
						if ("1".equals(versionInfo.getType())) {
							if (Integer.parseInt(versionInfo.getVersion_num()) > AppManager.getVersionCode(context)) {
								// 当前版本可更新
								curVersionInfo = versionInfo;
								showAlertDialog(context, versionInfo, listener);
							}
							// 当前版本已是最新版本: onComplete reports lastVersion
						}
					}

					@Override
					protected void onError(String message) {
						// On error, noVersionInfo is reported; neither versionInfo nor lastVersion
						// is.
						super.onError(message);
						if (listener != null) {
							listener.noVersionInfo(message);
						}
					}
				}, context, removeProgress));

	}

	/**
	 * 安静的获取版本信息
	 *
	 * @param context
	 * @param listener
	 */
	public void checkVersion(final Context context, final VersionUpdateListener listener) {
		// Unlike requestVersionInfo, this passes true for removeProgress and overrides neither
		// onComplete nor onError, so nothing is reported when up to date or on failure. It also
		// leaves mContext and curVersionInfo untouched and shows no dialog.
		RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getCommonAPI().appVersion(1),
				new ProgressSubscriber(new SubscriberOnNextListener<ResVersionInfo>() {

					@Override
					protected void onNext(ResVersionInfo versionInfo) {
						if ("1".equals(versionInfo.getType())) {
							if (Integer.parseInt(versionInfo.getVersion_num()) > AppManager.getVersionCode(context)) {
								// 当前版本可更新
								if (listener != null) {
									listener.versionInfo(versionInfo);
								}
							}
						}
					}

				}, context, true));
	}

	/**
	 * 显示自定义版本更新弹窗样式
	 *
	 * @param context
	 * @param versionInfo
	 * @param listener
	 */
	private void showAlertDialog(final Context context, final ResVersionInfo versionInfo, final VersionUpdateListener listener) {
		// While a dialog is showing, a second call returns here, although the caller has already
		// stored the new info in curVersionInfo.
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		View dialogView = View.inflate(context, R.layout.dialog_update_new, null);
		TextView versionTv = ViewFindUtils.find(dialogView, R.id.version);
		versionTv.setText(context.getString(R.string.latest_version) + versionInfo.getVersion_name());
		EditText editText = ViewFindUtils.find(dialogView, R.id.message);
		editText.setText(context.getString(R.string.update_log) + "\n" + versionInfo.getDesc());
		final ProgressBarText progressBar = ViewFindUtils.find(dialogView, R.id.progress_bar);

		final TextView confirm = ViewFindUtils.find(dialogView, R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden so a second tap cannot start another download. The download error
				// callback shows it again.
				confirm.setVisibility(View.GONE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// 8.0及以上需要先允许安装未知来源应用
					boolean isHasInstallPermission = UiUtils.getContext().getPackageManager().canRequestPackageInstalls();
					// Without install permission, the dialog is closed and this app's
					// unknown-sources settings page opens with request code 16. No download
					// starts, so the update must be offered again.
					if (!isHasInstallPermission) {
						cancleDialog();
						Uri packageURI = Uri.parse("package:" + UiUtils.getContext().getPackageName());
						Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
						ActivityManager.getInstance().currentActivity().startActivityForResult(intent, 16);
					} else {
						downloadPackage(context, versionInfo.getDown_url(), progressBar);
					}
				} else {
					downloadPackage(context, versionInfo.getDown_url(), progressBar);
				}
			}
		});
		LinearLayout llCancle = ViewFindUtils.find(dialogView, R.id.llCancel);
		// When is_force is "1", the cancel row is hidden. Because the dialog is not cancelable,
		// the only way out is updating.
		if ("1".equals(versionInfo.getIs_force())) {
			llCancle.setVisibility(View.GONE);
		}
		View cancle = ViewFindUtils.find(dialogView, R.id.cancel);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// A running download is cleared before closing. If listener is null, tapping
					// cancel does nothing at all.
					if (mBaseDownloadTask != null && mBaseDownloadTask.isRunning()) {
						FileDownloader.getImpl().clearAllTaskData();
					}
					cancleDialog();
					listener.userclickCancle();
				}
			}
		});
		// setCancelable(false) keeps the back key and outside touches from closing the dialog.
		mDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert).setView(dialogView).setCancelable(false).create();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.show();

	}

	/**
	 * 下载更新包
	 *
	 * @param context
	 * @param down_url
	 * @param progressBar
	 */
	private void downloadPackage(Context context, String down_url, final ProgressBarText progressBar) {
		File storageDirectory = StorageUtils.getCacheDirectory(context);
		// One fixed file in the cache directory. It is deleted first so a partial or older package
		// is not reused.
		File apk = new File(storageDirectory, "linkinglive_temp.apk");
		if (apk.exists()) {
			apk.delete();
		}
		mBaseDownloadTask = FileDownloader.getImpl().create(down_url).setPath(apk.getAbsolutePath()).setListener(new FileDownloadLargeFileListener() {
			@Override
			protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
			}

			@Override
			protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
				LogUtils.mvp_frame_e("progress - soFarBytes:" + soFarBytes + " - totalBytes:" + totalBytes);
				// The totalBytes > 0 check avoids dividing by zero when the size is unknown. For
				// example, 5,242,880 of 10,485,760 bytes gives 0.5, shown as 50.
				if (mTaskId == task.getId() && totalBytes > 0) {
					float progress = (float) soFarBytes / (float) totalBytes;
					LogUtils.mvp_frame_e("apk下载进度progress:" + progress);
					progressBar.updateProgress((int) (progress * 100));
				}
			}

			@Override
			protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
				LogUtils.mvp_frame_e("paused");
			}

			@Override
			protected void completed(BaseDownloadTask task) {
				LogUtils.mvp_frame_e("completed");
				// The dialog closes before the installer is launched on the downloaded file.
				if (mTaskId == task.getId()) {
					cancleDialog();
					installAPk(new File(task.getPath()));
				}
			}

			@Override
			protected void error(BaseDownloadTask task, Throwable e) {
				LogUtils.mvp_frame_e("error:" + e.getMessage());
				if (mTaskId == task.getId()) {
					// Says so and offers the update button again.
					UiUtils.showToast(UiUtils.getContext().getString(R.string.download_failure));
					if (mDialog != null) {
						mDialog.findViewById(R.id.confirm).setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			protected void warn(BaseDownloadTask task) {
				LogUtils.mvp_frame_e("warn");
			}
		});
		// start() returns the task id, which is stored so the callbacks above can match it.
		mTaskId = mBaseDownloadTask.start();
	}

	/**
	 * 安装安装包
	 *
	 * @param file
	 */
	private void installAPk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// 临时读取权限
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// 临时写入权限
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(UiUtils.getContext(), G.AUTHORITY, file);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}

		// The installer starts, with request code 16, only if some activity can handle the intent;
		// otherwise nothing happens and nothing is reported.
		if (UiUtils.getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			ActivityManager.getInstance().currentActivity().startActivityForResult(intent, 16);
		}
	}

	/**
	 * 销毁弹窗
	 */
	private void cancleDialog() {
		// Dismissing is skipped unless the stored context is an Activity that is neither finishing
		// nor destroyed.
		if (mContext == null || !isValidContext(mContext)) {
			return;
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Activity是否还存在
	 */
	private boolean isValidContext(Context c) {
		// The cast requires mContext to be an Activity.
		Activity a = (Activity) c;
		return !(a.isDestroyed() || a.isFinishing());
	}

}
