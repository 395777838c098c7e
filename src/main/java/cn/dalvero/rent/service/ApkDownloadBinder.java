/*
 * Binder that lets a bound client start the service's download: startDownload resets progress,
 * posts the notification and runs prepareDownload on a new thread, unless a download thread is
 * still alive.
 */
package cn.dalvero.rent.service;

import android.os.Binder;

public class ApkDownloadBinder extends Binder
{
	final ApkDownloadService service;

	public ApkDownloadBinder(ApkDownloadService service)
	{
		this.service = service;
	}

	public void startDownload()
	{
		if ((service.downloadThread != null && !service.downloadThread.isAlive()) || service.downloadThread == null)
		{
			service.progress = 0;
			service.showNotification();

			service.downloadThread = new Thread()
			{
				@Override
				public void run()
				{
					// 在这里调用服务的下载方法
					service.prepareDownload();
				}
			};
			service.downloadThread.start();
		}
	}

}
