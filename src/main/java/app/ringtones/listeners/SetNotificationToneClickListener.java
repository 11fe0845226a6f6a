package app.ringtones.listeners;

import android.view.View;

import com.SeltaDex.Ringtones.activities.Ringtones;

/**
 * Shows the notification interstitial when ready, otherwise applies tone type 0 directly; the ad's
 * dismiss listener applies it after an ad.
 */
public class SetNotificationToneClickListener implements View.OnClickListener {

    private final Ringtones ringtones;

    public SetNotificationToneClickListener(Ringtones ringtones) {
        this.ringtones = ringtones;
    }

    @Override
    public void onClick(View v) {
        // A null or unloaded interstitial falls through to setting the tone at once, so a missing
        // ad never blocks the choice.
        if (Ringtones.notificationInterstitial != null && Ringtones.notificationInterstitial.isAdLoaded()) {
            Ringtones.notificationInterstitial.show();
        } else {
            ringtones.selectedToneRes = ringtones.currentItem.resId;
            ringtones.defaultToneType = 0;
            Ringtones.applyDefaultTone(ringtones);
        }
    }
}
