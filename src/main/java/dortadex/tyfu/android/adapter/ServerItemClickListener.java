/*
 * Marks the clicked server row as chosen, passes its position to the adapter's setChoosePos hook
 * and redraws so the check icon moves.
 */
package dortadex.tyfu.android.adapter;

import android.view.View;

class ServerItemClickListener implements View.OnClickListener {
	final ServerListAdapter adapter;
	private final int position;

	ServerItemClickListener(ServerListAdapter self, int pos) {
		adapter = self;
		position = pos;
	}

	@Override
	public void onClick(View v) {
			adapter.chosenPosition = position;
			adapter.setChoosePos(position);
			adapter.notifyDataSetChanged();
	}

}
