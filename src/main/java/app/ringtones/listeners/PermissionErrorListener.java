/*
 * Reports a Dexter permission-request error on the NameRingTone screen through ScreenHelper. The
 * title is the localized error string, and the message is the enum constant name of the
 * DexterError.
 */
package app.ringtones.listeners;

import com.SeltaDex.Ringtones.R;
import com.SeltaDex.Ringtones.activities.NameRingTone;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import app.ringtones.ScreenHelper;

public class PermissionErrorListener implements PermissionRequestErrorListener {

    private final NameRingTone nameRingTone;

    public PermissionErrorListener(NameRingTone nameRingTone) {
        this.nameRingTone = nameRingTone;
    }

    @Override
    public void onError(DexterError error) {
        ScreenHelper.showMessage(nameRingTone,
                nameRingTone.getString(R.string.error),
                error.name(),
                true
        );
    }
}
