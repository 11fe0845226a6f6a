/*
 * Reacts to the dashboard's interstitial ad. Load, error and impression events only log under the
 * dashboard's tag, while a display or a click each raise the dashboard's launchCount. On dismissal
 * it may reload the static Dashboard.interstitialAd and then opens the Ringtones screen, so
 * closing the ad is the step that moves the user on.
 */
package app.ringtones.listeners;

import android.content.Intent;
import android.util.Log;

import com.SeltaDex.Ringtones.activities.Dashboard;
import com.SeltaDex.Ringtones.activities.Ringtones;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.util.TextHelper;

public class DashboardInterstitialAdListener implements InterstitialAdListener {

    /**
     * The dashboard whose tag, launchCount and static interstitial this listener reads and
     * changes.
     */
    private final Dashboard dashboard;

    public DashboardInterstitialAdListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(dashboard.tag, TextHelper.builder("Interstitial ad failed to load: ").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(dashboard.tag, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        dashboard.launchCount++;
        Log.d(dashboard.tag, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(dashboard.tag, "Interstitial ad impression logged!");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        dashboard.launchCount++;
        Log.e(dashboard.tag, "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // A display raises launchCount, so a dismissal after a counted display (count 1 or more)
        // skips the reload, and only a count of 0 reloads.
        if (dashboard.launchCount < 1) {
            Dashboard.interstitialAd.loadAd();
        }
        dashboard.startActivity(new Intent(dashboard, Ringtones.class));
        Log.e(dashboard.tag, "Interstitial ad dismissed.");
    }
}
