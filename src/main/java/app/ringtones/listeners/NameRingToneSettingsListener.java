/*
 * Positive-button handler of the permissions dialog. It closes the dialog and opens the system
 * app-details screen for this package, started for a result with request code 101 on the
 * NameRingTone activity.
 */
package app.ringtones.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.SeltaDex.Ringtones.activities.NameRingTone;

public class NameRingToneSettingsListener implements DialogInterface.OnClickListener {

    private final NameRingTone nameRingTone;

    public NameRingToneSettingsListener(NameRingTone nameRingTone) {
        this.nameRingTone = nameRingTone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Open this app's system settings page
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI tells the settings screen which app's details to show.
        intent.setData(Uri.fromParts("package", nameRingTone.getPackageName(), null));
        nameRingTone.startActivityForResult(intent, 101);
    }
}
