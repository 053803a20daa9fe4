/*
 * Prompts the user about a new app version, downloads the package on a background thread to
 * external storage, and opens the system installer. One shared instance keeps the context, update
 * data, dialogs, file paths and progress. When an update bean is given, checkAppUpdate shows a
 * notice dialog; confirming it opens a progress dialog and starts the download thread. That thread
 * writes to a .tmp file, renames it to .apk at end of stream, and posts message codes to mHandler,
 * which updates the views, installs, or shows a toast.
 */
package com.miteto.mba.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.R;
import com.miteto.mba.dialog.XsDialogBuilder;
import com.miteto.mba.model.UpdateBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class UpdateUtil {
	/* 更新信息 */
	private UpdateBean mUpdate;
	/* 进度条与通知类 */
	private ProgressBar mProgress;
	private TextView mProgressText;
	private ProgressDialog mProDialog;
	private Dialog noticeDialog;
	private Dialog downloadDialog;
	private Dialog latestOrFailDialog;
	/**
	 * Single shared instance; its fields carry over between update checks.
	 */
	private static UpdateUtil updateManager;
	private Context mContext;
	/* 下载包安装路径 */
	private String savePath = "";
	private String apkFilePath = "";
	private String tmpFilePath = "";
	private String apkFileSize;
	private String tmpFileSize;
	private String apkUrl = "";
	private String updateMsg = "请更新版本";

	private int progress;
	private Thread downLoadThread;
	/**
	 * Set by cancel or back on the download dialog and read by the download loop after each chunk.
	 */
	private boolean interceptFlag;

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_NOSDCARD = 0;
	private static final int DOWN_FAIL = 3;
	/**
	 * Static and set to true on every getUpdateManager call; it gates both starting the download
	 * and installing when it ends.
	 */
	private static boolean isDownLoadAPP;

	private static final int DIALOG_TYPE_LATEST = 0;
	private static final int DIALOG_TYPE_FAIL = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// progress and tmpFileSize are written by the download thread just before it sends
				// this code.
				mProgress.setProgress(progress);
				mProgressText.setText(tmpFileSize + "/" + apkFileSize);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				if (isDownLoadAPP) {
					installApk();
				}
				break;
			case DOWN_NOSDCARD:
				// Sent when no storage path was set up before the download started.
				downloadDialog.dismiss();
				Toast.makeText(mContext, R.string.not_update_anzhuang, Toast.LENGTH_LONG)
						.show();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	public static UpdateUtil getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateUtil();
		}
		// Resets the download flags on each call, so a cancel from an earlier download does not
		// stop the next one.
		isDownLoadAPP = true;
		updateManager.interceptFlag = false;
		return updateManager;
	}

	/**
	 * mContext must be a BaseActivity, because the dialogs cast it to check isFinishing.
	 */
	public void checkAppUpdate(Context context, UpdateBean update) {
		mUpdate = update;
		mContext = context;

		if (mProDialog != null && mProDialog.isShowing()) {
			mProDialog.dismiss();
			mProDialog = null;
		}

		if (mUpdate != null) {
			apkUrl = mUpdate.getDownloadUrl();
			updateMsg = mUpdate.getUpdateLog();
			showNoticeDialog();
		} else {
			// A null bean means there is no newer version.
			showLatestOrFailDialog(DIALOG_TYPE_LATEST);
		}

	}

	private void showLatestOrFailDialog(int dialogType) {
		if (latestOrFailDialog != null)
			if (latestOrFailDialog != null && latestOrFailDialog.isShowing()) {
				latestOrFailDialog.dismiss();
				latestOrFailDialog = null;
			}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.system_prompt);
		if (dialogType == DIALOG_TYPE_LATEST) {
			builder.setMessage(R.string.new_version);
		} else if (dialogType == DIALOG_TYPE_FAIL) {
			builder.setMessage(R.string.obtain_vierson_fail);
		}
		// A null listener means the button only closes the dialog.
		builder.setPositiveButton(R.string.confirm, null);
		latestOrFailDialog = builder.create();
		latestOrFailDialog.show();
	}

	private void showNoticeDialog() {
		// Skips the dialog when the activity is already finishing.
		if (!((BaseActivity) mContext).isFinishing()) {
			noticeDialog = new XsDialogBuilder(mContext)
					.setTitle(mContext.getString(R.string.update_version))
					.setMessage(updateMsg)
					.setButtons(
							mContext.getString(R.string.cancle),
							mContext.getString(R.string.confirm),
							new XsDialogBuilder.OnDialogButtonClickListener() {

								@Override
								public void onDialogButtonClick(Context context,
										XsDialogBuilder builder, Dialog dialog,
										int dialogId, int which) {
									// Button 0 is cancel and only closes the dialog; the other
									// button closes it and starts the download.
									if (which == 0) {
										if (dialog != null) {
											dialog.dismiss();
										}
									} else {
										if (dialog != null) {
											dialog.dismiss();
											showDownloadDialog();
										}
									}

								}
							}).create();
			noticeDialog.show();
		}
	}

	private void showDownloadDialog() {
		if (!((BaseActivity) mContext).isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.downloading);
			final LayoutInflater inflater = LayoutInflater.from(mContext);
			View v = inflater.inflate(R.layout.update_progress, null);
			mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
			mProgressText = (TextView) v
					.findViewById(R.id.update_progress_text);
			builder.setView(v);
			builder.setNegativeButton(R.string.cancle,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
							interceptFlag = true;
						}
					});
			DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (dialog != null) {
						dialog.dismiss();
					}
					interceptFlag = true;
				}
			};
			builder.setOnCancelListener(onCancel);
			downloadDialog = new XsDialogBuilder(mContext)
					.setTitle(mContext.getString(R.string.update_version))
					.setMessage(mContext.getString(R.string.downloading))
					.setView(v).create();
			// Touching outside does not close the dialog, so only back, through onCancel, can stop
			// the download from here.
			downloadDialog.setCanceledOnTouchOutside(false);
			// Back on the shown dialog stops the download.
			downloadDialog.setOnCancelListener(onCancel);
			downloadDialog.show();
			// The download starts as soon as the progress dialog is up.
			if (isDownLoadAPP) {
				downloadApk();
			}
		}
	}

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {

				// Names come from the version name; for example, version 2.1 gives
				// mba_2.1version.apk and mba_2.1version.tmp.
				String apkName = "mba_"+mUpdate.getVersionName()+"version.apk";
				String tmpApk = "mba_"+mUpdate.getVersionName()+"version.tmp";
				// 判断是否挂载了SD卡
				if (SdcardUtil.hasSdcard()) {
					// Files go under the mba folder at the root of external storage, and the
					// folder is created if needed.
					savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/mba/";
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					apkFilePath = savePath + apkName;
					tmpFilePath = savePath + tmpApk;
				}
				// Without a mounted card the paths are not set in this run.
				if (apkFilePath == null || apkFilePath == "") {
					mHandler.sendEmptyMessage(DOWN_NOSDCARD);
					return;
				}
				File ApkFile = new File(apkFilePath);
				// If the apk for this version already exists and the dialog is showing, it is
				// installed at once and the network is skipped.
				if(ApkFile.exists() && downloadDialog!=null && downloadDialog.isShowing()){
					downloadDialog.dismiss();
					installApk();
					return;
				}
				// Data goes to the .tmp file, so a partial download never has the .apk name.
				// FileOutputStream truncates the file, so any leftover partial data is overwritten
				// from the start.
				File tmpFile = new File(tmpFilePath);
				if (!tmpFile.exists()) {
					tmpFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(tmpFile);

				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				DecimalFormat df = new DecimalFormat("0.00");
				// Megabytes with two decimals; for example, 5,242,880 bytes gives 5.00MB.
				apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

				int count = 0;
				byte buf[] = new byte[1024];

				do {
					int numread = is.read(buf);
					// read returns -1 at end of stream; clamping it to 0 keeps that from lowering
					// the count.
					count += Math.max(numread, 0);
					tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
					// Percent of the reported length; for example, 2,621,440 of 5,242,880 bytes
					// gives 50.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					if (numread <= 0) {
						// DOWN_OVER is sent only when the rename succeeds; the loop ends here
						// either way.
						if(tmpFile.renameTo(ApkFile)){
							mHandler.sendEmptyMessage(DOWN_OVER);
						}
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// A bad URL or any I/O error closes the dialog through DOWN_FAIL and shows a
				// toast.
				mHandler.sendEmptyMessage(DOWN_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_FAIL);
			}

		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(apkFilePath);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
		}
	}

}
