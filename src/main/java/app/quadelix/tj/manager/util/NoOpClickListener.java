package app.quadelix.tj.manager.util;

import android.content.DialogInterface;

/**
* A click listener that does nothing, used by dialogs to dismiss.
*/
final class NoOpClickListener implements DialogInterface.OnClickListener {

	/**
	* Does nothing; the dialog dismisses itself on click.
	* @param dialog The dialog receiving clicks.
	* @param which the button that was clicked.
	*/
	@Override
	public void onClick(DialogInterface dialog, int which) {
	// do nothing
	}

}
