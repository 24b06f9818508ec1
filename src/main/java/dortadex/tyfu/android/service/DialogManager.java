package dortadex.tyfu.android.service;

import android.content.DialogInterface;

/**
 * Holds the dialog that DismissClickListener closes.
 */
public class DialogManager {

	DialogInterface dialog;
}
