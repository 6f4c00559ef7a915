/*
 * Animation end listener that sets the login form's visibility once its fade finishes.
 */
package app.quadelix.tj.manager.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FormVisibilityListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean show;

    FormVisibilityListener(LoginActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs only at the end of the animation, so the form stays on screen while it fades. GONE
        // then also releases its layout space.
        activity.formView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
