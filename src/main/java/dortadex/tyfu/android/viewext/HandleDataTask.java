/*
 * Runs WebLayout.handleData on a list, passing true. Any exception is printed and goes no further.
 */
package dortadex.tyfu.android.viewext;

import java.util.List;

class HandleDataTask implements Runnable {
	final WebLayout layout;
	private final List list;

	HandleDataTask(WebLayout weblayout, List l) {
		layout = weblayout;
		list = l;
	}

	@Override
	public void run() {
		try {
			layout.handleData(list, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
