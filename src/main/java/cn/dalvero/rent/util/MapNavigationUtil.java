/*
 * Opens a map app at a coordinate, trying Baidu Map, then Amap, and showing a toast when neither
 * package is installed.
 */
package cn.dalvero.rent.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;

import com.amap.api.maps.model.LatLng;

import java.net.URISyntaxException;

public class MapNavigationUtil
{
	public static void openMapNavigation(LatLng latLng, Context context)
	{
		if (isAppInstalled("com.baidu.BaiduMap"))
		{
			// Builds an intent: URI that names the Baidu Map package and declares the coordinates
			// as gcj02.
			String url = "intent://map/geocoder?location=" + latLng.latitude + "," + latLng.longitude + "&coord_type=gcj02" +
					"&src=cn.dalvero.rent#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
			try
			{
				// Parses the intent: URI; a syntax error is swallowed and no app opens.
				Intent intent = Intent.getIntent(url);
				context.startActivity(intent);
			} catch (URISyntaxException e)
			{
			}
		} else if (isAppInstalled("com.autonavi.minimap"))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewReGeo?sourceApplication=" +
					"cn.dalvero.rent&lat=" + latLng.latitude + "&lon=" + latLng.longitude + "&dev=1"));
			// Restricting the package keeps the androidamap URI from resolving to any other app.
			intent.setPackage("com.autonavi.minimap");
			context.startActivity(intent);
		} else
		{
			ToastUtils.showShort(context.getString(R.string.nolocationapp));
		}
	}

	public static boolean isAppInstalled(String packageName)
	{
		// The argument is a package name; the manifest's <queries> makes the map apps visible.
		try
		{
			// Any lookup that does not throw NameNotFoundException counts as installed; flags 0
			// asks for no extra data.
			MyApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
