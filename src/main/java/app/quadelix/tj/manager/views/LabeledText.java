/*
 * Compound view with a label and a value text view, built by initViews from both constructors; its
 * setters turn numbers and string resources into text.
 */
package app.quadelix.tj.manager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quadelix.tj.manager.R;

public class LabeledText extends RelativeLayout
{
    TextView labelView;
    TextView valueView;
    View rootView;

    public LabeledText(Context context)
    {
        super(context);
        initViews(context);
    }

    public LabeledText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {

        // With this as root, the layout's views become children of this view and the returned view
        // is this one, so the lookups below find them.
        rootView = inflate(context, R.layout.custom_view_labeled_text, this);

        labelView = rootView.findViewById(R.id.labeled_text_label);
        valueView = rootView.findViewById(R.id.labeled_text_value);
    }

    public TextView getLabel()
    {
        return this.labelView;
    }

    public TextView getValue() {
        return this.valueView;
    }

    /**
     * The int is a string resource id, unlike setValue(int), which shows the number itself.
     */
    public void setLabel(int resource) {
        setLabel(this.getContext().getResources().getString(resource));
    }

    public void setLabel(String text)
    {
        labelView.setText(text);
    }

    public void setValue(int value) {
        setValue(String.valueOf(value));
    }

    /**
     * String.valueOf shows 1.5 as "1.5" and a null Double as "null".
     */
    public void setValue(Double value) {
        setValue(String.valueOf(value));
    }

    public void setValue(String text) {
        valueView.setText(text);
    }
}
