/*
 * Dialog button handler that dismisses and then cancels the dialog, whichever button was pressed.
 */
package app.ringtones.dialog;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        dialogInterface.cancel();
    }
}
