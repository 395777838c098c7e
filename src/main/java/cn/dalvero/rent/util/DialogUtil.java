/*
 * Builds and shows custom-layout AlertDialogs for phone calls, messages and two-button prompts.
 * Each method inflates a layout, sets it as the builder's view and shows the dialog at once with
 * outside-touch cancel enabled. It then wires the buttons so a click first dismisses the dialog
 * and then calls the matching listener if it is not null. The shown dialog is returned so callers
 * can dismiss it themselves.
 */
package cn.dalvero.rent.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dalvero.rent.MyApplication;
import cn.dalvero.rent.R;

public class DialogUtil
{
	public static AlertDialog showPhoneCallDialog(Context context, View.OnClickListener listener, View.OnClickListener onClickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.dialog_phone_call, null);
		builder.setView(view);
		final AlertDialog dialog = builder.show();
		// A tap outside the dialog dismisses it without calling any button listener.
		dialog.setCanceledOnTouchOutside(true);
		TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
		// The number comes from the application object; concatenation turns it into text for the
		// view.
		tvphone.setText(MyApplication.getInstance().getHelpNum() + "");
		// The phone button dismisses the dialog and then calls onClickListener when it is
		// non-null.
		view.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if(onClickListener!=null)
					onClickListener.onClick(v);
			}
		});


		return dialog;
	}
	/**
	 * Confirm dialog with fixed cancel and confirm labels: the left button only dismisses, and the
	 * right one dismisses and then calls listener.
	 */
	public static AlertDialog showMessageDialog(Context context, String message, View.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.dialog_logo_operater, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_message);
		tv.setText(message);
		Button btnLeft = (Button) view.findViewById(R.id.btn_left);
		Button btnRight = (Button) view.findViewById(R.id.btn_right);
		btnLeft.setText("取消");
		btnRight.setText("确定");
		builder.setView(view);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(true);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if(listener!=null)
					listener.onClick(v);
			}
		});


		return dialog;
	}
	/**
	 * Same layout as showMessageDialog, but with caller-chosen labels and a listener for each
	 * button; either listener may be null.
	 */
	public static AlertDialog showDialogWithButtons(Context context, String message,String leftButtontext, String rightButtontext, View.OnClickListener leftClickListener, View.OnClickListener rightListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.dialog_logo_operater, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_message);
		tv.setText(message);
		Button btnLeft = (Button) view.findViewById(R.id.btn_left);
		Button btnRight = (Button) view.findViewById(R.id.btn_right);
		btnLeft.setText(leftButtontext);
		btnRight.setText(rightButtontext);
		builder.setView(view);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(true);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if(leftClickListener!=null)
					leftClickListener.onClick(v);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if(rightListener!=null)
					rightListener.onClick(v);
			}
		});
		return dialog;
	}

	/**
	 * Same wiring as showDialogWithButtons; only the inflated layout differs.
	 */
	public static AlertDialog showTwoButtonIconDialog(Context context, String message, String lefttext, String righttext, View.OnClickListener leftListener, View.OnClickListener rightListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.dialog_two_button_one_icon, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_message);
		tv.setText(message);
		Button btnLeft = (Button) view.findViewById(R.id.btn_left);
		Button btnRight = (Button) view.findViewById(R.id.btn_right);
		btnLeft.setText(lefttext);
		btnRight.setText(righttext);
		builder.setView(view);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(true);
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if (leftListener != null)
					leftListener.onClick(v);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if (rightListener != null)
					rightListener.onClick(v);
			}
		});
		return dialog;
	}
}
