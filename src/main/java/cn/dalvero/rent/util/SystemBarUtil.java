/*
 * Reads action bar and status bar heights in pixels from the current activity's theme and from the
 * platform's status_bar_height resource.
 */
package cn.dalvero.rent.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;

import cn.dalvero.rent.AppManager;
import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;

public class SystemBarUtil
{
	/**
	 * actionbar尺寸属性
	 */
	private static final int[] attrs = {R.attr.windowActionBarOverlay, R.attr.actionBarSize};

	/**
	 * 获取ActionBar高度
	 */
	public static int getActionBarHeight()
	{
		Activity activity = AppManager.getInstance().getCurrentActivity();
		// No current activity means no theme to read, so 0 is returned.
		if (activity == null)
		{
			return 0;
		}
		TypedArray a = activity.getTheme().obtainStyledAttributes(attrs);
		// Index 1 is actionBarSize in attrs; the second argument is only returned if the theme
		// lacks that attribute.
		int height = (int) a.getDimension(1, 2.130772E09F);
		a.recycle();
		return height;
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight()
	{
		// If the platform has no status_bar_height dimen, the id is 0 and getDimensionPixelSize
		// throws Resources.NotFoundException.
		Resources resources = MyApplication.getAppContext().getResources();
		//获取status_bar_height资源的ID
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		//根据资源ID获取响应的尺寸值
		return resources.getDimensionPixelSize(resourceId);
	}
}
