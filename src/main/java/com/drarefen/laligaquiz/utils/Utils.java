/*
 * Static helpers for the app's UI and resources: toasts, Gson-based JSON parsing, progress
 * dialogs, an EditText length limit, stream copying, lookups of drawables and strings by resource
 * name with fallbacks, and ringer-mode checks. The methods keep no state, and each one that needs
 * the screen or resources takes a Context. The progress dialogs are already shown when returned,
 * so the caller keeps the handle only to dismiss it, for example through hideProgressDialog.
 */
package com.drarefen.laligaquiz.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drarefen.laligaquiz.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class Utils {

	/**
	 * Shows a toast of long duration using a resource id
	 * @param context
	 * @param stringId
	 */

	public static void longToast(Context context, int stringId) {
		Toast.makeText(context, context.getString(stringId), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Shows a toast of long duration using a string
	 * @param context
	 * @param string
	 */
	public static void longToast(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_LONG).show();
	}

	public static void shortToast(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	public static void shortToast(Context context, int stringId) {
		Toast.makeText(context, context.getString(stringId), Toast.LENGTH_SHORT)
				.show();
	}


	/**
	 * Parses a JSON String into a T object
	 * @param <T>
	 * @param string
	 * @param clazz
	 * @return the parsed object
	 */
	public static <T> T parseJson(String string, Class<T> clazz) {
		// A new Gson is created per call; a string that Gson cannot map to clazz makes fromJson
		// throw, and a null string yields null.
		Gson gson = new Gson();
		return gson.fromJson(string, clazz);
	}

	
	/**
	 * The dialog is always cancelable, and any non-null dialogMessage shows the app's default
	 * progress message string.
	 */
	public static Dialog showProgressDialog(Context ctx, String dialogTitle, String dialogMessage, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog result = new ProgressDialog(ctx);
		
		if (dialogTitle != null) {
			result.setTitle(dialogTitle);
		}
		
		if (dialogMessage != null){
			result.setMessage(ctx.getString(R.string.default_progress_dialog_message));
		}
		
		result.setCancelable(true);
		result.setOnCancelListener(cancelListener);
		
		// Only an Activity can own the dialog; with any other Context the owner is left unset.
		if (ctx instanceof Activity) {
			result.setOwnerActivity((Activity)ctx);
		}
		
		result.show();
		return result;
	}
	
	/**
	 * Same as the four-argument form, but the cancelable flag is passed through; false stops
	 * back-press cancellation, so the cancel listener runs only on an explicit cancel call.
	 */
	public static Dialog showProgressDialog(Context ctx, String dialogTitle, String dialogMessage, boolean cancelable ,DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog result = new ProgressDialog(ctx);
		
		if (dialogTitle != null) {
			result.setTitle(dialogTitle);
		}
		
		if (dialogMessage != null){
			result.setMessage(ctx.getString(R.string.default_progress_dialog_message));
		}
		
		result.setCancelable(cancelable);
		result.setOnCancelListener(cancelListener);
		
		if (ctx instanceof Activity) {
			result.setOwnerActivity((Activity)ctx);
		}
		
		result.show();
		return result;
	}
	
	public static Dialog showProgressDialog(Context ctx, String dialogTitle, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog result = new ProgressDialog(ctx);
		
		if (dialogTitle != null) {
			result.setTitle(dialogTitle);
		}
		
		// This form always shows the default progress message.
		result.setMessage(ctx.getString(R.string.default_progress_dialog_message));
		result.setCancelable(true);
		result.setOnCancelListener(cancelListener);
		
		if (ctx instanceof Activity) {
			result.setOwnerActivity((Activity)ctx);
		}
		
		result.show();
		return result;
	}

	public static Dialog showProgressDialog(Context ctx, int dialogTitleResId, DialogInterface.OnCancelListener cancelListener) {
		return showProgressDialog(ctx, ctx.getString(dialogTitleResId), cancelListener);
	}

	public static void hideProgressDialog(Dialog dlg) {
		// Null and already hidden dialogs are ignored, so calling this twice has no further
		// effect.
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	public static void setMaxLength(EditText editText, int maxLength) {
		// setFilters replaces every filter on the field with this single length filter; with 140,
		// typed or pasted text is cut at 140 characters.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(FilterArray);
	}
	
	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1. Both streams are left open for
	 * the caller. A failed read or write is thrown on, so the caller never takes a cut copy as whole.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;

		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}

	}

	
	public static Drawable getDrawableFromName(String name, Context ctx)
	{
		Drawable drawable;
		// getIdentifier returns 0 when no drawable has that name, and 0 selects the launcher icon
		// as the fallback.
		int imagenId = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
		
		if(imagenId == 0)
			drawable =  ctx.getResources().getDrawable(R.drawable.ic_launcher);
		else
			drawable = ctx.getResources().getDrawable(imagenId);
		return drawable;
	}
	
	public static String getStringFromName(String name, Context ctx)
	{
		String string;
		// With no string resource of that name, the name itself is returned, so a key such as
		// "team_name" is shown as its raw text.
		int imagenId = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
		
		if(imagenId == 0)
			string = name;
		else
			string = ctx.getResources().getString(imagenId);
		
		return string;
	}
	
	public static boolean isSilentMode(Context context)
	{
		// Each of the three mode checks queries AudioManager afresh, so the result reflects the
		// ringer mode at call time; for the three standard modes exactly one check is true.
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
	}
	
	public static boolean isVibrateMode(Context context)
	{
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
	}
	
	public static boolean isNormalMode(Context context)
	{
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

}
