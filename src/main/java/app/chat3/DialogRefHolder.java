/*
 * Dismisses a weakly referenced loading dialog through the dialog manager.
 */
package app.chat3;

import android.app.Dialog;

import app.audio.DialogManager;
import app.ui.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public abstract class DialogRefHolder {

	private static WeakReference dialogRef;

	public static void dismissDialog() {
			if(dialogRef!=null){
					Dialog dialog = (LoadingDialog) dialogRef.get();
					// The reference is cleared only when the dialog is still showing; a dialog
					// that is not showing stays referenced.
					if (dialog != null && dialog.isShowing()) {
							DialogManager.getInstance().dismiss(dialog);
							dialogRef.clear();
							dialogRef = null;
					}
			}
	}
}
