/*
 * Handles the download button on the Ringtones screen. If the static max interstitial is ready, it
 * is shown. Otherwise the current item's resource is downloaded at once and the progress dialog is
 * closed.
 */
package app.ringtones.listeners;

import android.view.View;

import com.SeltaDex.Ringtones.activities.Ringtones;

public class DownloadToneClickListener implements View.OnClickListener {

    private final Ringtones ringtones;

    public DownloadToneClickListener(Ringtones ringtones) {
        this.ringtones = ringtones;
    }

    @Override
    public void onClick(View v) {
        if (Ringtones.maxInterstitial.isReady()) {
            Ringtones.maxInterstitial.showAd();
        } else {
            ringtones.downloadRingtone(ringtones.currentItem.resId);
            ringtones.progressDialog.dismiss();
            ringtones.progressDialog.cancel();
        }
    }
}
