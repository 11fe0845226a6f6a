/*
 * Positive-button handler for a permissions dialog on the Ringtones screen. It cancels the dialog
 * and opens the system app-details page for this package, started for a result with request code
 * 101.
 */
package app.ringtones.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.SeltaDex.Ringtones.activities.Ringtones;

public class RingtonesSettingsListener implements DialogInterface.OnClickListener {

    private final Ringtones ringtones;

    public RingtonesSettingsListener(Ringtones ringtones) {
        this.ringtones = ringtones;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // Open this app's system settings page
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", ringtones.getPackageName(), null));
        ringtones.startActivityForResult(intent, 101);
    }
}
