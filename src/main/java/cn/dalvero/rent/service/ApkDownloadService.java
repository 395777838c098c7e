/*
 * Downloads an APK, shows its progress in a custom notification and installs the file once its
 * package name and signatures match the running app. launch starts and binds the service. onBind
 * stores the URL and appends its file name to savePath. The binder then shows the notification and
 * calls prepareDownload, which runs downloadTask on a worker thread. The worker streams the
 * response to savePath and posts progress, finished or failed messages to handler, which updates
 * or cancels notification 2, installs, or stops the service. progress, notification, nm and
 * downloadThread are package-visible so the binder can reset and check them.
 */
package cn.dalvero.rent.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.dalvero.rent.ApkPaths;
import cn.dalvero.rent.R;
import cn.dalvero.rent.activity.MainActivity;
import cn.dalvero.rent.util.ApkInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class ApkDownloadService extends Service
{
	String downloadingText = "正在下载";

	private ApkDownloadBinder binder;
	int progress;
	Notification notification;
	NotificationManager nm;

	final Context context = this;
	Thread downloadThread;
	private boolean downloadFinished;
	String downloadUrl;
	/**
	 * Starts as the directory; onBind appends the URL's file name, and downloadTask and installApk
	 * both use the result as the APK path.
	 */
	String savePath = ApkPaths.apkDirectory;

	/**
	 * Handler bound to the thread that created the service; download threads post here so
	 * notification and install calls run on that thread. what 1 is progress (arg1 is percent), 0
	 * is finished and installs, 2 is a failed download: it cancels the notification, says so and
	 * stops the service.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				int rate = msg.arg1;
				// downloadFile sends steps of 10, and sends 100 only once the bytes read reach the
				// content length.
				if (rate < 100)
				{
					RemoteViews contentView = notification.contentView;

					contentView.setTextViewText(R.id.tv_download_state, downloadingText + "(" + rate + "%)");
					contentView.setProgressBar(R.id.pb_download, 100, rate, false);
				} else
				{
					// 下载完毕后，重新指向新的intent，通知可点击清除
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					Intent intent = new Intent(context, MainActivity.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = pendingIntent;
					// Message 0 is posted right after this one, so the notification updated here
					// is then cancelled and the install starts from case 0.
					stopSelf();
				}
				// Id 2 is shared with showNotification and the cancel calls, so each update
				// replaces the same notification.
				nm.notify(2, notification);
				break;
			// 下载完成，启动安装
			case 0:
				// 取消通知
				nm.cancel(2);
				installApk();
				break;
			case 2:
				nm.cancel(2);
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				stopSelf();
				break;
			default:
				break;
			}
		}
	};

	final void showNotification()
	{
		long when = System.currentTimeMillis();
		notification = new Notification(R.mipmap.ic_launcher, "准备下载", when);
		// Ongoing while downloading, so it cannot be swiped away; the 100% update switches it to
		// auto-cancel.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_show);
		contentView.setTextViewText(R.id.tv_download_state, downloadingText);
		notification.contentView = contentView;

		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		nm.notify(2, notification);
	}

	// 启动服务的方法
	public static void launch(final AppCompatActivity context)
	{
		Intent intent = new Intent(context, ApkDownloadService.class);
		// Started and then bound, so the service keeps running after the binding ends; the
		// download begins once the binder is connected, and the binding then ends.
		intent.putExtra("download_url", "http://downloads.example/rent/rent.apk");
		context.startService(intent);
		context.bindService(intent, new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				((ApkDownloadBinder) service).startDownload();
				context.unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name)
			{
			}
		}, Context.BIND_AUTO_CREATE);
	}

	final void prepareDownload()
	{
		downloadFinished = false;
		startDownloadThread();
	}

	private void startDownloadThread()
	{
		// Replaces the thread the binder created, which ends after this call, so later
		// startDownload calls see this worker as alive and do nothing until it finishes.
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	private String getFileName(String downLoadUrl)
	{
		// Keeps the leading slash: a URL ending in /rent/rent.apk yields /rent.apk, which onBind
		// appends to the directory; an empty or null URL yields an empty name.
		return TextUtils.isEmpty(downLoadUrl) ? "" : downLoadUrl.substring(downLoadUrl.lastIndexOf("/"));
	}

	private final Runnable downloadTask = new Runnable()
	{
		public void run()
		{
			// 确保下载目录存在
			File dir = new File(ApkPaths.apkDirectory);
			if (!dir.exists())
			{
				// 生成目录
				dir.mkdirs();
			}
			File saveFile = new File(savePath);
			try
			{
				downloadFile(downloadUrl, saveFile);
			} catch (Exception ex)
			{
				// Any exception from downloadFile, including the 404 check, a timeout or an output
				// file that cannot be created, ends up here as message 2.
				handler.sendEmptyMessage(2);
			}
		}
	};

	// 安装已下载的apk
	final void installApk()
	{
		File file = new File(savePath);
		// Returning here leaves nothing on screen, since case 0 has already cancelled the
		// notification.
		if (!file.exists())
		{
			return;
		}
		if (!hasSameSigner(file))
		{
			return;
		}
		ApkInstaller.install(context, file);
	}

	// 校验下载的apk与当前应用包名及签名一致
	private boolean hasSameSigner(File apk)
	{
		try
		{
			PackageManager pm = getPackageManager();
			// Parses the downloaded file; the result is null when the file is not a readable
			// package, which counts as a mismatch below.
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null)
			{
				return false;
			}
			if (!getPackageName().equals(archive.packageName))
			{
				return false;
			}
			// Sets make order irrelevant but require identical signers: an APK with an extra or
			// different certificate fails.
			return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	public long downloadFile(String downLoadUrl, File saveFile) throws Exception
	{
		// downloadCount is the last percentage reported, always a multiple of 10.
		int downloadCount = 0;
		long totalSize = 0;
		int updateTotalSize = 0;


		InputStream is = null;
		FileOutputStream os = null;
		HttpURLConnection httpConnection = null;
		try
		{

			URL url = new URL(downLoadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// The value is -1 when the server sends no length; the percentage below is then
			// negative and only the first progress message is sent.
			updateTotalSize = httpConnection.getContentLength();
			// Only 404 is checked here; other error statuses make getInputStream throw.
			if (httpConnection.getResponseCode() == 404)
			{
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			os = new FileOutputStream(saveFile, false);
			byte buffer[] = new byte[1024];
			int readsize = 0;
			// The loop ends when read returns -1 at end of stream; only then is message 0 sent,
			// after the last progress message, so the handler sees 100 before 0.
			while ((readsize = is.read(buffer)) > 0)
			{
				os.write(buffer, 0, readsize);
				totalSize += readsize;
				// 百分比每增加10才通知一次
				if (downloadCount == 0 || (int) (totalSize * 100 / updateTotalSize) - 10 >= downloadCount)
				{
					// The first chunk always reports 10; after that a step is sent when the real
					// percentage reaches downloadCount + 10. For example, with downloadCount at
					// 20, the next message waits for 30% and reports 30.
					downloadCount += 10;

					// 发送消息用来更新界面
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = downloadCount;
					handler.sendMessage(msg);
				}
			}
			// 下载完成
			handler.sendEmptyMessage(0);
			downloadFinished = true;
		} finally
		{
			// Runs on success and failure; any exception still propagates to downloadTask after
			// the connection and streams are closed.
			if (httpConnection != null)
			{
				httpConnection.disconnect();
			}
			if (is != null)
			{
				is.close();
			}
			if (os != null)
			{
				os.close();
			}
		}
		return totalSize;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Each bind reads the URL from the intent and extends savePath with its file name; the
		// returned binder was built in onCreate.
		downloadUrl = intent.getStringExtra("download_url");
		savePath = savePath + getFileName(downloadUrl);
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		binder = new ApkDownloadBinder(this);
		// nm must be set before the binder's startDownload calls showNotification.
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		stopForeground(true);
	}

}
