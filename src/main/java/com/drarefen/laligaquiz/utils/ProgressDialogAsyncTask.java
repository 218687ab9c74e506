/*
 * Base AsyncTask that can show a progress dialog for the life of the task. When showDialog is set,
 * onPreExecute opens the dialog with an optional default message; cancelling the dialog cancels
 * the task and calls the onProgressDialogCancelled hook. onPostExecute and onCancelled both
 * dismiss the dialog, so subclasses that override them need to call super.
 */
package com.drarefen.laligaquiz.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.drarefen.laligaquiz.R;

public abstract class ProgressDialogAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

	protected static final String TAG = "GetAddressTask";
	private Context context;
	private boolean showDialog;
	private String title;
	private Dialog progressDialog;
	/**
	 * Read in onPreExecute, so setShowMessage only has an effect when it is called before execute.
	 */
	private boolean showMessage = true;
	private boolean cancelable = true;
	
	public ProgressDialogAsyncTask(Context context, boolean showDialog, String title) {
		this.context = context;
		this.showDialog = showDialog;
		this.title = title;
	}
	
	
	public ProgressDialogAsyncTask(Context context, boolean showDialog,	String title, boolean cancelable) {
		super();
		this.context = context;
		this.showDialog = showDialog;
		this.title = title;
		this.cancelable = cancelable;
	}


	public ProgressDialogAsyncTask(Context context, boolean showDialog, int titleResId) {
		// Leaves cancelable at its default of true.
		this(context, showDialog, context.getString(titleResId));
	}
	
	public ProgressDialogAsyncTask(Context context, boolean showDialog, int titleResId, boolean cancelable) {
		this(context, showDialog, context.getString(titleResId), cancelable);
	}
	

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			
			String message = showMessage ? context.getString(R.string.default_progress_dialog_message) : null;
			
			progressDialog = Utils.showProgressDialog(context,
				 title,
				 message,
				 cancelable,
				new DialogInterface.OnCancelListener() {
					@Override public void onCancel(DialogInterface dialog) {
						// cancel(true) may interrupt doInBackground; onCancelled then runs instead
						// of onPostExecute and dismisses the dialog.
						cancel(true);
						onProgressDialogCancelled();
					}
				}
			);
		}
	}

	protected void onProgressDialogCancelled() {
		
	}

	@Override
	protected void onPostExecute(Result result) {
		dismissDialog();
	}

	@Override
	protected void onCancelled() {
		dismissDialog();
	}
	
	protected void dismissDialog() {
		// Guarded by showDialog because progressDialog is only created when the dialog is shown.
		if (showDialog) {
			progressDialog.dismiss();
		}
	}
	
	public void setShowMessage(boolean value) {
		showMessage = value;
	}
}
