/*
 * Builds a full-size FrameLayout that holds an inflated content layout, with a toolbar layout
 * added on top. The constructor's order matters. The frame is created first, then the content is
 * added so it sits below. Last, the toolbar layout is inflated into the same frame and its Toolbar
 * is looked up. The content gets a top margin of the theme's action bar size, or none when the
 * theme sets windowActionBarOverlay.
 */
package cn.dalvero.rent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.dalvero.rent.R;

public class ToolbarContentHolder
{
    private static final int[] THEME_ATTRS = {
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };

    private final Context context;
    private final LayoutInflater inflater;
    private FrameLayout contentFrame;
    private Toolbar toolbar;

    public ToolbarContentHolder(Context context, int contentViewId)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        createContainer();
        inflateContent(contentViewId);
        bindToolbar();
    }

    private void inflateContent(int contentViewId)
    {
        // With a null parent the layout root's own params are dropped, and the MATCH_PARENT params
        // below replace them.
        View child = inflater.inflate(contentViewId, null);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        {
            TypedArray a = context.getTheme().obtainStyledAttributes(THEME_ATTRS);
            boolean windowActionBarOverlay = a.getBoolean(0, false);
            // The cast truncates the dimension to whole pixels.
            int actionBarSize = (int) a.getDimension(1, 2.130772E9F);
            a.recycle();

            if (windowActionBarOverlay)
            {
                frameLayoutParams.topMargin = 0;
            } else
            {
                frameLayoutParams.topMargin = actionBarSize;
            }
        }
        contentFrame.addView(child, frameLayoutParams);
    }


    private void bindToolbar()
    {
        // Inflating with a root attaches the layout and returns that root, contentFrame, so the
        // lookup searches the whole frame.
        View rootView = inflater.inflate(R.layout.toolbar, contentFrame);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
    }


    private void createContainer()
    {
        contentFrame = new FrameLayout(context);
        ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentFrame.setLayoutParams(frameLayoutParams);
        // setFitsSystemWindows needs API 14, hence the guard; it lets the frame pad itself for the
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            contentFrame.setFitsSystemWindows(true);
        }
    }


    public Toolbar getToolbar()
    {
        return toolbar;
    }


    public FrameLayout getContentFrame()
    {
        return contentFrame;
    }
}
