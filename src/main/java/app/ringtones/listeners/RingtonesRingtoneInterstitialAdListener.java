/*
 * Drives the ringtone interstitial on the Ringtones screen. Each display and each click adds one
 * to ringtones.ringtoneAdCount. Dismissal reloads the static ad while that count is below 3, then
 * sets the current item as the default tone with type 1 through Ringtones.applyDefaultTone. The
 * tone change happens only after the ad closes.
 */
package app.ringtones.listeners;

import android.util.Log;
import android.widget.Toast;

import com.SeltaDex.Ringtones.R;
import com.SeltaDex.Ringtones.activities.Ringtones;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.util.TextHelper;

public class RingtonesRingtoneInterstitialAdListener implements InterstitialAdListener {

    private final Ringtones ringtones;

    public RingtonesRingtoneInterstitialAdListener(Ringtones ringtones) {
        this.ringtones = ringtones;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        ringtones.ringtoneAdCount++;
        Log.e(ringtones.tag, "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Displays and clicks both count, so a count of 2 still reloads, while three events, such
        // as three displayed ads with no clicks, end the reloads.
        if (ringtones.ringtoneAdCount < 3) {
            Ringtones.ringtoneInterstitial.loadAd();
        }
        // The resource and its type are written to the activity before applyDefaultTone, which
        // takes them from there.
        ringtones.selectedToneRes = ringtones.currentItem.resId;
        ringtones.defaultToneType = 1;
        Ringtones.applyDefaultTone(ringtones);
        // Without the write-settings grant the tone is not set yet; the grant screen opens instead.
        if (ringtones.canWriteSettings) Toast.makeText(ringtones.getApplicationContext(), ringtones.getResources().getString(R.string.ringtone) + ringtones.getString(R.string.set_success), Toast.LENGTH_SHORT).show();
        Log.e(ringtones.tag, "Interstitial ad dismissed.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(ringtones.tag, TextHelper.builder("Interstitial ad failed to load: ").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(ringtones.tag, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        ringtones.ringtoneAdCount++;
        Log.d(ringtones.tag, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(ringtones.tag, "Interstitial ad impression logged!");
    }
}
