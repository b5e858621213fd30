/*
 * Shows a titleless progress dialog whose layout comes from R.layout.progress_dialog and whose
 * label text callers can change. Every constructor runs the parent setup first and then initView,
 * so the window and content view are ready before the object is used. Cancel is turned off, but
 * onKeyDown still dismisses it on Back.
 */
package com.evvilio.linkinglive.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.evvilio.linkinglive.R;

public class CusProgressDialog extends Dialog {

	private Context context;

	private TextView txt_progress;

	private void initView(Context context) {
		this.context = context;
		// Must run before setContentView; Android refuses to request window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		// This blocks Dialog's own Back and outside-touch cancelling; onKeyDown below closes the
		// dialog on Back instead.
		setCancelable(false);
		setContentView(R.layout.progress_dialog);

		txt_progress = findViewById(R.id.txt_progress);

	}

	/**
	 * Relies on initView having set txt_progress, which every constructor does.
	 */
	public void setProgressText(String txt) {
		this.txt_progress.setText(txt);
	}

	public CusProgressDialog(Context context) {
		super(context);
		initView(context);
	}

	public CusProgressDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	protected CusProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	/**
	 * Dismisses on key down for Back even though the dialog is not cancelable, then still passes
	 * the event to Dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
