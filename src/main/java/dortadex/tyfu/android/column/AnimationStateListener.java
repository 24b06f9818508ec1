/*
 * Keeps DragGridView's shared animationIdle flag false while an animator it listens to is running
 * and sets it true once that animator ends.
 */
package dortadex.tyfu.android.column;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationStateListener extends AnimatorListenerAdapter {
    final DragGridView gridView;

    AnimationStateListener(DragGridView dragGridView) {
        this.gridView = dragGridView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        gridView. animationIdle = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        gridView.animationIdle = true;
    }
}
