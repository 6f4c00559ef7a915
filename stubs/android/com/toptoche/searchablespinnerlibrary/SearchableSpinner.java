package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.Spinner;

/**
 * Stand-in for the SearchableSpinner library, which no reachable registry serves: a Spinner whose
 * tap shows its choices in a dialog with the given title and closing button; a choice selects it
 * (Spinner's own dialog click).
 */
public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }

    /**
     * Its tap dialog has no search box, unlike the library's, which filters the choices by typed
     * text.
     */
    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setAdapter((ListAdapter) getAdapter(), this)
                .setPositiveButton(positiveButton, null)
                .show();
        return true;
    }
}
