/*
 * Handles the set-ringtone tap. If the static ringtone interstitial exists and has loaded, it is
 * shown and its dismiss listener applies the tone afterwards. Otherwise the current item is
 * applied at once as tone type 1.
 */
package app.ringtones.listeners;

import android.view.View;

import com.SeltaDex.Ringtones.activities.Ringtones;

public class SetRingtoneClickListener implements View.OnClickListener {
    private final Ringtones ringtones;

    public SetRingtoneClickListener(Ringtones ringtones) {
        this.ringtones = ringtones;
    }

    @Override
    public void onClick(View v) {
        if (Ringtones.ringtoneInterstitial != null && Ringtones.ringtoneInterstitial.isAdLoaded()) {
            Ringtones.ringtoneInterstitial.show();
        } else {
            ringtones.selectedToneRes = ringtones.currentItem.resId;
            ringtones.defaultToneType = 1;
            Ringtones.applyDefaultTone(ringtones);
        }
    }
}
