/*
 * Builds and shows a long-duration top snackbar saying no network is available, on the activity
 * that AppManager reports as current. It returns null and shows nothing when there is no current
 * activity. The snackbar is shown first, then restyled: action color, icon, background, gray text
 * and a top margin. The top margin is the status bar height plus the action bar height from
 * SystemBarUtil, so the bar appears below both.
 */
package cn.dalvero.rent.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dalvero.rent.AppManager;
import cn.dalvero.rent.R;

import com.androidadvance.topsnackbar.TSnackbar;

public class NetErrorSnackbars
{
    //创建 无可用网络 的 SnackBar
    public static TSnackbar createNetErrorSnackbar()
    {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity == null)
        {
            // Callers that use the returned snackbar must handle this null.
            return null;
        }
        final TSnackbar snackbar = TSnackbar.make(activity.getWindow().getDecorView().getRootView(), activity.getString(R.string.error_no_available_net), TSnackbar.LENGTH_LONG);
        snackbar.setAction("知道了", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The listener captures the final snackbar, so the action dismisses this same
                // instance.
                snackbar.dismiss();
            }
        });
        snackbar.show();
        snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.colorGreenLight));
        snackbar.addIcon(R.drawable.ic_net_err, Gravity.BOTTOM);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhiteDark));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.GRAY);

        // The cast requires the snackbar view's layout params to be FrameLayout params, or a
        // ClassCastException is thrown here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        // For example, a 24px status bar and a 56px action bar give a 80px top margin.
        int top = SystemBarUtil.getStatusBarHeight() + SystemBarUtil.getActionBarHeight();
        layoutParams.setMargins(0, top, 0, 0);
        snackbarView.setLayoutParams(layoutParams);

        return snackbar;
    }
}
