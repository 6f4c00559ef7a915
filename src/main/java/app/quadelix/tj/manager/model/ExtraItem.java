/*
 * Immutable entry that pairs a title and icon suffix with an Intent; execute starts that Intent
 * through the Context given at construction, so both must be non-null by then.
 */
package app.quadelix.tj.manager.model;

import android.content.Context;
import android.content.Intent;

/**
 * One entry of the extra screen: its title, the suffix of its icon li_extra_&lt;icon&gt;, and the
 * screen it opens.
 */
public class ExtraItem {

    private final Context context;
    private final String title;
    private final String icon;
    private final Intent intent;

    public ExtraItem(Context context, String title, String icon, Intent intent) {
        this.context = context;
        this.title = title;
        this.icon = icon;
        this.intent = intent;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Opens the entry's screen.
     */
    public void execute() {
        // If no activity can handle the Intent, the exception from startActivity reaches the
        // caller, since nothing here catches it.
        context.startActivity(intent);
    }
}
