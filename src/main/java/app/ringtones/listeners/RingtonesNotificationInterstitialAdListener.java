/*
 * Drives the notification interstitial on the Ringtones screen. Each display and each click adds
 * one to ringtones.notificationAdCount. Dismissal reloads the static ad while that count is below
 * 4, then sets the current item as the default tone with type 0 through
 * Ringtones.applyDefaultTone. Setting the tone therefore waits for the ad to close.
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

public class RingtonesNotificationInterstitialAdListener implements InterstitialAdListener {

    private final Ringtones ringtones;

    public RingtonesNotificationInterstitialAdListener(Ringtones ringtones) {
        this.ringtones = ringtones;
    }

    @Override
    public void onAdClicked(Ad ad) {
        ringtones.notificationAdCount++;
        Log.d(ringtones.tag, "Interstitial ad clicked!");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(ringtones.tag, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(ringtones.tag, TextHelper.builder("Interstitial ad failed to load: ").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Displays and clicks both add one, so four counted events stop further reloads; for
        // example, two ads that were each displayed and clicked reach that limit.
        if (ringtones.notificationAdCount < 4) {
            Ringtones.notificationInterstitial.loadAd();
        }
        // The tone and its type are stored on the activity first, because applyDefaultTone reads
        // them from there.
        ringtones.selectedToneRes = ringtones.currentItem.resId;
        ringtones.defaultToneType = 0;
        Ringtones.applyDefaultTone(ringtones);
        // Without the write-settings grant the tone is not set yet; the grant screen opens instead.
        if (ringtones.canWriteSettings) Toast.makeText(ringtones.getApplicationContext(), ringtones.getResources().getString(R.string.notification) + ringtones.getString(R.string.set_success), Toast.LENGTH_SHORT).show();
        Log.e(ringtones.tag, "Interstitial ad dismissed.");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        ringtones.notificationAdCount++;
        Log.e(ringtones.tag, "Interstitial ad displayed.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(ringtones.tag, "Interstitial ad impression logged!");
    }
}
