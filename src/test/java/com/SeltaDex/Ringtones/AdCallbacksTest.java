package com.SeltaDex.Ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ringtones.listeners.DashboardInterstitialAdListener;
import app.ringtones.listeners.DashboardNativeAdListener;
import app.ringtones.listeners.NameRingToneNativeAdListener;
import app.ringtones.listeners.RingtonesInterstitialAdListener;
import app.ringtones.listeners.RingtonesNativeBannerAdListener;
import app.ringtones.listeners.RingtonesRingtoneInterstitialAdListener;

import com.SeltaDex.Ringtones.activities.Dashboard;
import com.SeltaDex.Ringtones.activities.NameRingTone;
import com.SeltaDex.Ringtones.activities.Ringtones;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdCallbacksTest {

    /** The real SDK's interstitial, counting the reloads the app asks for. */
    static class CountingInterstitial extends InterstitialAd {
        int loads;
        CountingInterstitial(Activity activity) { super(activity, "test"); }
        @Override public void loadAd() { loads++; }
    }

    static class CountingMax extends MaxInterstitialAd {
        int loads;
        CountingMax(Activity activity) { super("test", activity); }
        @Override public void loadAd() { loads++; }
    }

    /** Loads the slot with a foreign ad, then twice with the screen's own; returns the newest ad view. */
    static View fill(Activity screen, NativeAdListener listener, com.facebook.ads.Ad own, int containerId) {
        ViewGroup container = screen.findViewById(containerId);
        listener.onAdLoaded(new NativeAd(screen, "foreign"));
        assertEquals(0, container.getChildCount());
        listener.onAdLoaded(own);
        listener.onAdLoaded(own);
        ViewGroup choices = screen.findViewById(R.id.ad_choices_container);
        assertEquals(1, choices.getChildCount());
        assertTrue(choices.getChildAt(0) instanceof AdOptionsView);
        View slot = container.getChildAt(container.getChildCount() - 1);
        assertEquals(View.INVISIBLE, slot.findViewById(R.id.native_ad_call_to_action).getVisibility());
        assertEquals("", ((TextView) slot.findViewById(R.id.native_ad_title)).getText().toString());
        return slot;
    }

    @Test
    public void nativeSlotsFillOnlyForTheScreensOwnAd() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        View slot = fill(dashboard, new DashboardNativeAdListener(dashboard), dashboard.nativeAd, R.id.native_ad_container);
        assertTrue(slot == dashboard.adContainer && slot.findViewById(R.id.native_ad_body) != null);

        NameRingTone nameRingTone = Robolectric.buildActivity(NameRingTone.class).setup().get();
        slot = fill(nameRingTone, new NameRingToneNativeAdListener(nameRingTone), nameRingTone.nativeAd, R.id.native_ad_container);
        assertTrue(slot == nameRingTone.adContainer && slot.findViewById(R.id.native_ad_media) != null);

        Ringtones ringtones = Robolectric.buildActivity(Ringtones.class).setup().get();
        slot = fill(ringtones, new RingtonesNativeBannerAdListener(ringtones), ringtones.bannerAd, R.id.native_banner_ad_container);
        assertTrue(slot.findViewById(R.id.native_icon_view) != null);
    }

    @Test
    public void interstitialDismissalsOpenOrApplyAndReloadWhileUnderTheirCounts() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        CountingInterstitial dashboardAd = new CountingInterstitial(dashboard);
        Dashboard.interstitialAd = dashboardAd;
        DashboardInterstitialAdListener dashboardListener = new DashboardInterstitialAdListener(dashboard);
        dashboardListener.onInterstitialDismissed(dashboardAd);
        assertEquals(1, dashboardAd.loads);
        assertEquals(Ringtones.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboardListener.onInterstitialDisplayed(dashboardAd);
        dashboardListener.onAdClicked(dashboardAd);
        assertEquals(2, dashboard.launchCount);
        dashboardListener.onInterstitialDismissed(dashboardAd);
        assertEquals(1, dashboardAd.loads);
        assertEquals(Ringtones.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        Ringtones ringtones = Robolectric.buildActivity(Ringtones.class).setup().get();
        ringtones.currentItem = ringtones.toneItems.get(4);
        CountingInterstitial ringtoneAd = new CountingInterstitial(ringtones);
        Ringtones.ringtoneInterstitial = ringtoneAd;
        RingtonesRingtoneInterstitialAdListener ringtoneListener = new RingtonesRingtoneInterstitialAdListener(ringtones);
        for (int shown = 1; shown <= 4; shown++) {
            ringtoneListener.onInterstitialDisplayed(ringtoneAd);
            ringtoneListener.onInterstitialDismissed(ringtoneAd);
            assertEquals(Math.min(shown, 2), ringtoneAd.loads);
            assertEquals(1, ringtones.defaultToneType);
            assertEquals(R.raw.a5, ringtones.selectedToneRes);
            assertEquals(ringtones.getString(R.string.ringtone) + ringtones.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        }

        ringtones.currentItem = ringtones.toneItems.get(6);
        CountingInterstitial notificationAd = new CountingInterstitial(ringtones);
        Ringtones.notificationInterstitial = notificationAd;
        RingtonesInterstitialAdListener notificationListener = new RingtonesInterstitialAdListener(ringtones);
        for (int shown = 1; shown <= 3; shown++) {
            notificationListener.onInterstitialDisplayed(notificationAd);
            notificationListener.onAdClicked(notificationAd);
            notificationListener.onInterstitialDismissed(notificationAd);
            assertEquals(Math.min(shown, 1), notificationAd.loads);
            assertEquals(0, ringtones.defaultToneType);
            assertEquals(R.raw.a7, ringtones.selectedToneRes);
            assertEquals(ringtones.getString(R.string.notification) + ringtones.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(6, ringtones.notificationAdCount);
    }

    @Test
    public void maxRetriesWithGrowingDelayAndDownloadsWhenHidden() {
        Ringtones ringtones = Robolectric.buildActivity(Ringtones.class).setup().get();
        CountingMax max = new CountingMax(ringtones);
        Ringtones.maxInterstitial = max;
        long[] seconds = {2, 4, 8, 16, 32, 64, 64};
        for (long delay : seconds) {
            int loads = max.loads;
            ringtones.onAdLoadFailed("test", null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(delay).minusMillis(1));
            assertEquals(loads, max.loads);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(loads + 1, max.loads);
        }
        ringtones.onAdLoaded(null);
        assertEquals(0, ringtones.retryCount);
        ringtones.onAdLoadFailed("test", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(seconds.length + 1, max.loads);

        RingtonesTest.row(ringtones.tonesList, 0).findViewById(R.id.moreOptions).performClick();
        ringtones.onAdHidden(null);
        assertEquals(seconds.length + 2, max.loads);
        assertFalse(ringtones.progressDialog.isShowing());
        ToneOptionsTest.answerDexter(ringtones, true);
        assertEquals("File downloaded successfully...!", ShadowToast.getTextOfLatestToast());
    }
}
