package dortadex.tyfu.android.viewext;

import android.view.View;
import android.widget.AdapterView;

/**
 * Copies the picked server URL into the address box, but skips the first callback so the stored
 * value shown there is kept.
 */
class ServerAddressSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ConfigDialog dialog;

	ServerAddressSpinnerListener(ConfigDialog configDialog) {
		dialog = configDialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterview, View view, int position, long id) {
		// the first selection comes from init() and must not overwrite the edit text
		if (!dialog.spinnerInitialized)
			dialog.spinnerInitialized = true;
		else
			dialog.addressEdit.setText(dialog.serverUrls[position]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview) {
	}
}
