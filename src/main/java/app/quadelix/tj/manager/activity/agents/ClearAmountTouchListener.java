/*
 * Clears the amount field when the user lifts a finger over its right-hand compound drawable, then
 * puts focus back on the field. The touch is consumed only in that case.
 */
package app.quadelix.tj.manager.activity.agents;

import android.text.method.TextKeyListener;
import android.view.MotionEvent;
import android.view.View;

class ClearAmountTouchListener implements View.OnTouchListener {

    private final AgentsBalanceDetailsActivity activity;

    ClearAmountTouchListener(AgentsBalanceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of getCompoundDrawables is the right drawable, which must be set. Its width,
            // measured back from the field's right edge, marks the clear zone.
            if (event.getRawX() >= (activity.amountField.getRight() - activity.amountField.getCompoundDrawables()[2].getBounds().width())) {
                if (activity.amountField.length() > 0)
                    TextKeyListener.clear(activity.amountField.getText());
                activity.amountField.requestFocus();
                return true;
            }
        }
        return false;
    }
}
