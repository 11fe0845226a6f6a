/*
 * Cancels the dialog it is attached to; the NameRingTone passed to the constructor is neither kept
 * nor used.
 */
package app.ringtones.listeners;

import android.content.DialogInterface;

import com.SeltaDex.Ringtones.activities.NameRingTone;

public class NameRingToneCancelListener implements DialogInterface.OnClickListener {

    public NameRingToneCancelListener(NameRingTone nameRingTone) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
