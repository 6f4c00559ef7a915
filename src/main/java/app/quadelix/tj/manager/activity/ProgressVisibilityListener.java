/*
 * Animation end listener that sets the login progress view's visibility once its fade finishes.
 */
package app.quadelix.tj.manager.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressVisibilityListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean show;

    ProgressVisibilityListener(LoginActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Applied at animation end, so the spinner stays visible while fading out, and GONE then
        // frees its space.
        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
