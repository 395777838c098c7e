// Stand-in for TSnackbar (top snackbar): a bar added at the top of the window's FrameLayout with the text (id snackbar_text), an optional icon left of it and an action button; one shown at a time, hidden after its duration or by dismiss().
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvero.rent.R;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TSnackbar shown;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView textView;
    private final Button actionView;
    private final int duration;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        int pad = dp(context, 12);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinimumHeight(dp(context, 48));
        view.setPadding(pad * 2, 0, pad, 0);
        view.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        view.setClickable(true);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        textView = new TextView(context);
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, pad, 0, pad);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(pad);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionView = new Button(context);
        actionView.setId(R.id.snackbar_action);
        actionView.setBackgroundColor(Color.TRANSPARENT);
        actionView.setVisibility(View.GONE);
        view.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findSuitableParent(view), text, duration);
    }

    /** The window's content FrameLayout above the view, else the outermost FrameLayout (the decor). */
    private static ViewGroup findSuitableParent(View view) {
        FrameLayout fallback = null;
        ViewParent current = view instanceof ViewGroup ? (ViewGroup) view : view.getParent();
        while (current instanceof View) {
            if (current instanceof FrameLayout) {
                if (((View) current).getId() == android.R.id.content) {
                    return (FrameLayout) current;
                }
                fallback = (FrameLayout) current;
            }
            current = current.getParent();
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No FrameLayout found to hold the snackbar");
        }
        return fallback;
    }

    public TSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    /** Puts the drawable, sized sizePx square, left of the text. */
    public TSnackbar addIcon(int resource_id, int sizePx) {
        Drawable icon = ContextCompat.getDrawable(view.getContext(), resource_id);
        icon.setBounds(0, 0, sizePx, sizePx);
        textView.setCompoundDrawables(icon, null, null, null);
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        if (shown != null && shown != this) {
            shown.dismiss();
        }
        shown = this;
        if (view.getParent() == null) {
            // The bar appears at once, without the slide-in animation the library plays.
            parent.addView(view);
        }
        MAIN.removeCallbacks(hide);
        if (duration != LENGTH_INDEFINITE) {
            MAIN.postDelayed(hide, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    /**
     * The bar is removed at once, without the library's slide-out animation.
     */
    public void dismiss() {
        MAIN.removeCallbacks(hide);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (shown == this) {
            shown = null;
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
