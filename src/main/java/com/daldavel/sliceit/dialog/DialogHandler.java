/*
 * Shows a one-button network-error alert in one of seven languages. The title, message and button
 * text come from three parallel arrays that share the same language index.
 */
package com.daldavel.sliceit.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class DialogHandler {
	
	static String mes[] = {
		"네트워크 오류가 발생했습니다.",
		"A network error has occurred.",
		"ネットワークエラーが発生しました。",
		"Une erreur réseau s'est produite.",
		"Se ha producido un error de red.",
		"Ein Netzwerkfehler ist aufgetreten.",
		"Si é verificato un errore di rete.",
	};
	
	static String title[] = {
			"주의",
			"Attention",
			"注意",
			"Avertissement",
			"Atención",
			"Achtung",
			"Attenzione"
	};
	
	static String btn[] = {
		"확인",
		"OK",
		"OK",
		"OK",
		"Aceptar",
		"OK",
		"OK",
	};
	
	/**
	 * The language index must be 0 to 6. One value selects matching entries from all three arrays,
	 * so an index outside that range throws ArrayIndexOutOfBoundsException inside the posted
	 * Runnable.
	 */
	public static void createNetworkErrorDialog(final Activity activity, final int language) {
		// Posting to the UI thread lets callers on any thread ask for the dialog, because
		// AlertDialog must be built and shown on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
				.setTitle(title[language])
				.setMessage(
						mes[language])
				.setPositiveButton(btn[language], new DialogInterface.OnClickListener() {
					
					// The listener does nothing; pressing the positive button still dismisses the
					// dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});
	}
}
