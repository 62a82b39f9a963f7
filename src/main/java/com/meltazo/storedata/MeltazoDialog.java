/*
 * Dialog helpers. showDialog shows a message with an OK button that, while DataBase.FlagStatue is
 * set, clears it and replaces the calling activity with Menu. showUploading shows a blocking
 * progress dialog and starts a TimeoutThread that closes it after 30 seconds if DataBase.Flag is
 * still true. The no-argument close() cancels the dialog, clears Flag and interrupts the thread,
 * so the timeout does nothing. The dialog is held statically, so showing it again dismisses the
 * previous one.
 */
package com.meltazo.storedata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meltazo.q3.Menu;
import com.meltazo.q3.R;

public class MeltazoDialog {
	static TimeoutThread timeoutThread;
	/**
	 * context must be an Activity, because OK casts it to finish it.
	 */
	public static void showDialog(final Context context,String message){
		new AlertDialog.Builder(context)
		.setMessage(message)
		.setPositiveButton(R.string.Sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if (DataBase.FlagStatue) {
					DataBase.FlagStatue = false;
					Intent intent = new Intent(context, Menu.class);
					context.startActivity(intent);
					((Activity) context).finish();
				}
			}
		}).show();
	}
	
	
	
	static class TimeoutThread extends Thread{
		@Override
		public void run() {
			try {
				// An interrupt from close() ends the sleep in the catch block, which skips the
				// timeout close.
				sleep(30*1000);
				if (DataBase.Flag) {
					showUploading.close();
					DataBase.FlagStatue = false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.run();
		}
	}
	

	
	public static class showUploading {
		private static Dialog dialog = null;
		static boolean isr = true;

		private static void init(Context context) {
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
			isr = true;
			dialog = new Dialog(context, R.style.alertDialog);
			dialog.addContentView(
					LayoutInflater.from(context).inflate(
							R.layout.uploading, null),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming every key, Back included, together with setCancelable(false) means
					// only code can close this dialog.
					return true;
				}
			});

			dialog.setCancelable(false);
		}

		public static void show(Context context) {
			init(context);
			dialog.show();
			DataBase.Flag = true;
			 timeoutThread = new  TimeoutThread();
			 timeoutThread.start();
		}

		public static void close() {
			if (null != dialog && dialog.isShowing()) {
				dialog.cancel();
				DataBase.Flag = false;
			if(timeoutThread != null){
				timeoutThread.interrupt();
					timeoutThread = null;
				}
			}
		}
		
		/**
		 * Unlike close(), this variant leaves DataBase.Flag set and the timeout thread running, so
		 * the 30-second close can still fire.
		 */
		public static void close(boolean isr) {
			if (null != dialog && dialog.isShowing()) {
				showUploading.isr = isr;
				dialog.cancel();
			}
		}
	}
	

}
