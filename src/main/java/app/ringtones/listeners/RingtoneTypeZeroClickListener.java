package app.ringtones.listeners;

import android.view.View;

import com.SeltaDex.Ringtones.activities.Ringtones;

/**
 * Shows the ringtone interstitial when ready, otherwise applies tone type 0 directly. An ad's
 * dismissal path then sets type 1 instead.
 */
public class RingtoneTypeZeroClickListener implements View.OnClickListener {

    private final Ringtones ringtones;

    public RingtoneTypeZeroClickListener(Ringtones ringtones) {
        this.ringtones = ringtones;
    }

    @Override
    public void onClick(View v) {
        if (Ringtones.ringtoneInterstitial != null && Ringtones.ringtoneInterstitial.isAdLoaded()) {
            Ringtones.ringtoneInterstitial.show();
        } else {
            ringtones.selectedToneRes = ringtones.currentItem.resId;
            ringtones.defaultToneType = 0;
            Ringtones.applyDefaultTone(ringtones);
        }
    }
}
