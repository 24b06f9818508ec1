/*
 * Writes the name given at construction into GroupNameActivity's nameView; as a view update, it
 * has to run on the UI thread.
 */
package dortadex.tyfu.android.ui.huanxin.ui;

class GroupNameSetterRunnable implements Runnable {
    final GroupNameActivity activity;

    private final String newName;

    GroupNameSetterRunnable(GroupNameActivity activity, String newName) {
        this.activity = activity;
        this.newName = newName;
    }

    @Override
    public void run() {
        activity.nameView.setText(newName);
    }
}
