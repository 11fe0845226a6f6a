/*
 * Cancels the dialog it serves; the Ringtones activity given to the constructor is ignored and not
 * stored.
 */
package app.ringtones.listeners;

import android.content.DialogInterface;

import com.SeltaDex.Ringtones.activities.Ringtones;

public class RingtonesCancelListener implements DialogInterface.OnClickListener {

    public RingtonesCancelListener(Ringtones ringtones) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
