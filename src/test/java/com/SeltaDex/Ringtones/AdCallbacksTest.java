/*
 * Robolectric tests for the ad callback listeners of the three screens: native ad slots,
 * interstitial dismissals, and the mediated interstitial's retry loop. Test doubles subclass the
 * SDK ad classes so that loads and shows are counted instead of reaching the network. Each test
 * puts its doubles into the screens' static ad fields before driving a listener by calling its
 * callbacks directly. The shared helpers assert on the way, so a failing step points at the screen
 * being filled or the round being dismissed.
 */
package com.SeltaDex.Ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ringtones.listeners.DashboardInterstitialAdListener;
import app.ringtones.listeners.DashboardNativeAdListener;
import app.ringtones.listeners.NameRingToneNativeAdListener;
import app.ringtones.listeners.RingtonesNotificationInterstitialAdListener;
import app.ringtones.listeners.RingtonesNativeBannerAdListener;
import app.ringtones.listeners.RingtonesRingtoneInterstitialAdListener;

import com.SeltaDex.Ringtones.activities.Dashboard;
import com.SeltaDex.Ringtones.activities.NameRingTone;
import com.SeltaDex.Ringtones.activities.Ringtones;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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

    /** The real SDK's interstitial, counting the reloads and shows the app asks for. */
    static class CountingInterstitial extends InterstitialAd {
        /**
         * Counters read by the asserts; each new instance starts them at 0.
         */
        int loads, shows;
        CountingInterstitial(Activity activity) { super(activity, "test"); }
        @Override public void loadAd() { loads++; }
        /**
         * Always reports the ad as loaded, so any code that checks before showing goes ahead and
         * calls show().
         */
        @Override public boolean isAdLoaded() { return true; }
        /**
         * The pre-increment both counts the call and makes every call report a successful show.
         */
        @Override public boolean show() { return ++shows > 0; }
    }

    /**
     * Counts loadAd calls on the mediated interstitial; the retry test compares this count against
     * each expected delay.
     */
    static class CountingMax extends MaxInterstitialAd {
        int loads;
        CountingMax(Activity activity) { super("test", activity); }
        @Override public void loadAd() { loads++; }
    }

    /** Loads the slot with a foreign ad, then twice with the screen's own; returns the one ad view left. */
    static View fill(Activity screen, NativeAdListener listener, com.facebook.ads.Ad own, int containerId) {
        ViewGroup container = screen.findViewById(containerId);
        // An ad object that is not the screen's own must be ignored, so the container is still
        // empty afterwards.
        listener.onAdLoaded(new NativeAd(screen, "foreign"));
        assertEquals(0, container.getChildCount());
        listener.onAdLoaded(own);
        // Loading the screen's own ad a second time must not add a second view: the count stays at
        // 1.
        listener.onAdLoaded(own);
        assertEquals(1, container.getChildCount());
        View slot = container.getChildAt(0);
        // The choices area must hold exactly one AdOptionsView.
        ViewGroup choices = slot.findViewById(R.id.ad_choices_container);
        assertEquals(1, choices.getChildCount());
        assertTrue(choices.getChildAt(0) instanceof AdOptionsView);
        // The test ad carries no data, so the call-to-action is expected to be INVISIBLE and the
        // title empty.
        assertEquals(View.INVISIBLE, slot.findViewById(R.id.native_ad_call_to_action).getVisibility());
        assertEquals("", ((TextView) slot.findViewById(R.id.native_ad_title)).getText().toString());
        return slot;
    }

    /** Shows (and maybe clicks) then dismisses the ad once per round; each dismissal applies the current tone. */
    static InterstitialAd dismissals(Ringtones ringtones, InterstitialAdListener listener, boolean click, int[] loads, int type, int label) {
        CountingInterstitial ad = new CountingInterstitial(ringtones);
        Ringtones.ringtoneInterstitial = Ringtones.notificationInterstitial = ad;
        // loads.length picks the tone, so four rounds apply index 4 (the fifth tone) and three
        // rounds apply index 3. The two calls in the test therefore set different tones.
        ringtones.currentItem = ringtones.toneItems.get(loads.length);
        // Each element is the expected total of reloads after that round. For example, {1, 2, 2,
        // 2} means the first two dismissals reload the ad and the last two do not.
        for (int expected : loads) {
            listener.onInterstitialDisplayed(ad);
            if (click) listener.onAdClicked(ad);
            listener.onInterstitialDismissed(ad);
            assertEquals(expected, ad.loads);
            assertEquals(type, ringtones.defaultToneType);
            assertEquals(ringtones.currentItem.resId, ringtones.selectedToneRes);
            // The toast is the label string followed directly by the set_success string.
            assertEquals(ringtones.getString(label) + ringtones.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        }
        return ad;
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
        // The double is put into the static field before the listener is built, so the listener
        // acts on the counting ad.
        Dashboard.interstitialAd = dashboardAd;
        DashboardInterstitialAdListener dashboardListener = new DashboardInterstitialAdListener(dashboard);
        // The first dismissal reloads once and starts the Ringtones screen.
        dashboardListener.onInterstitialDismissed(dashboardAd);
        assertEquals(1, dashboardAd.loads);
        assertEquals(Ringtones.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboardListener.onInterstitialDisplayed(dashboardAd);
        dashboardListener.onAdClicked(dashboardAd);
        // After one display and one click, launchCount reads 2. The next dismissal leaves loads at
        // 1, so no reload happens at this count, yet Ringtones still opens.
        assertEquals(2, dashboard.launchCount);
        dashboardListener.onInterstitialDismissed(dashboardAd);
        assertEquals(1, dashboardAd.loads);
        assertEquals(Ringtones.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        Ringtones ringtones = Robolectric.buildActivity(Ringtones.class).setup().get();
        // Four plain dismissals: reloads go 1, 2, 2, 2, and each round expects defaultToneType 1
        // with the ringtone label.
        Ringtones.ringtoneInterstitial = dismissals(ringtones, new RingtonesRingtoneInterstitialAdListener(ringtones), false, new int[] {1, 2, 2, 2}, 1, R.string.ringtone);
        // After those four rounds ringtoneAdCount is 4, although only the first two rounds
        // reloaded.
        assertEquals(4, ringtones.ringtoneAdCount);
        // Three rounds, each with a click: the ad reloads only in the first round, and
        // notificationAdCount ends at 6.
        Ringtones.notificationInterstitial = dismissals(ringtones, new RingtonesNotificationInterstitialAdListener(ringtones), true, new int[] {1, 1, 1}, 0, R.string.notification);
        assertEquals(6, ringtones.notificationAdCount);

        // Each option shows its own ad; without the write-settings grant a dismissal asks for it and claims nothing.
        CountingInterstitial ringtoneAd = new CountingInterstitial(ringtones);
        Ringtones.ringtoneInterstitial = ringtoneAd;
        ToneOptionsTest.options(ringtones, 0).findViewById(R.id.setNotificationTone).performClick();
        assertEquals(0, ringtoneAd.shows);
        // The notification field still holds the double from the previous call, so its show count
        // of 1 comes from this tap alone.
        assertEquals(1, ((CountingInterstitial) Ringtones.notificationInterstitial).shows);
        // MODE_ERRORED on the write-settings op denies the grant. Resetting the toasts first lets
        // the null check below prove that no success toast was shown.
        shadowOf(ringtones.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), ringtones.getPackageName(), AppOpsManager.MODE_ERRORED);
        ShadowToast.reset();
        new RingtonesNotificationInterstitialAdListener(ringtones).onInterstitialDismissed(Ringtones.notificationInterstitial);
        // The dismissal starts the system's manage-write-settings screen for a result instead of
        // applying the tone.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(ringtones).getNextStartedActivityForResult().intent.getAction());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void maxRetriesWithGrowingDelayAndDownloadsWhenHidden() {
        Ringtones ringtones = Robolectric.buildActivity(Ringtones.class).setup().get();
        CountingMax max = new CountingMax(ringtones);
        Ringtones.maxInterstitial = max;
        // Expected waits in seconds: they double from 2 up to 64, then stay at 64 for the seventh
        // failure, so the delay is capped.
        long[] seconds = {2, 4, 8, 16, 32, 64, 64};
        for (long delay : seconds) {
            int loads = max.loads;
            ringtones.onAdLoadFailed("test", null);
            // Idling one millisecond short of the delay must leave the count unchanged. The final
            // millisecond must then trigger exactly one load, which pins each delay to the
            // millisecond.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(delay).minusMillis(1));
            assertEquals(loads, max.loads);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(loads + 1, max.loads);
        }
        // A successful load resets retryCount to 0, so the next failure waits 2 seconds again
        // instead of 64.
        ringtones.onAdLoaded(null);
        assertEquals(0, ringtones.retryCount);
        ringtones.onAdLoadFailed("test", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Seven timed retries plus this one make seconds.length + 1 = 8 loads.
        assertEquals(seconds.length + 1, max.loads);

        // Opening the options of row 0 and then hiding the ad reloads once more, to 9 loads. The
        // progress dialog is closed, and granting storage then lets the download finish with its
        // success toast.
        RingtonesTest.row(ringtones.tonesList, 0).findViewById(R.id.moreOptions).performClick();
        ringtones.onAdHidden(null);
        assertEquals(seconds.length + 2, max.loads);
        assertFalse(ringtones.progressDialog.isShowing());
        ToneOptionsTest.answerDexter(true);
        assertEquals("File downloaded successfully...!", ShadowToast.getTextOfLatestToast());
    }
}
