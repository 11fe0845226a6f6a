/*
 * Landing screen that starts both ad SDKs, loads a native ad and an interstitial, and handles the
 * button taps. Rate and share build their link from the store-link string plus the package id, and
 * one button opens the name-tone screen directly. The ringtone button opens the ringtone list only
 * when no loaded interstitial is available; otherwise it just shows the ad and does not start the
 * list itself.
 */
package com.SeltaDex.Ringtones.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ringtones.listeners.DashboardInterstitialAdListener;
import app.ringtones.listeners.DashboardNativeAdListener;

import com.SeltaDex.Ringtones.R;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

public class Dashboard extends AppCompatActivity {

    public final String tag = getClass().getSimpleName();
    public int launchCount = 0;

    // Ad(s)
    public NativeAd nativeAd;
    /**
     * Static, so it is shared by every Dashboard instance and replaced by each onCreate; it is
     * built on the application context rather than the activity.
     */
    public static InterstitialAd interstitialAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Initialize FBAN SDK
        AudienceNetworkAds.initialize(this);

        // Initialize AppLovin SDK
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The completion callback is empty, so nothing here waits for the SDK to be ready before
        // the ads below start loading.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        } );

        // Facebook Native Ad(s)
        nativeAd = new NativeAd(this, getResources().getString(R.string.nativeAd1));
        // Loading is asynchronous; success or failure is reported to the listener, which receives
        // this activity.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new DashboardNativeAdListener(this)).build());

        // Interstitial Ad(s)
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitialRingCategory) );
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new DashboardInterstitialAdListener(this)).build());
    }

    public void rateAppLL(View view) {
        // The package id is appended directly to the store-link string, so that string must
        // already end with whatever should come right before the id.
        Intent intent_rate = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playStoreLink) + "com.SeltaDex.Ringtones") );
        startActivity(Intent.createChooser(intent_rate, getString(R.string.rate)) );
    }

    public void shareAppLL(View view) {
        Intent intent_share = new Intent(Intent.ACTION_SEND);
        intent_share.setType("text/plain");
        // The same text fills both subject and body: the share subject, three newlines, then the
        // store link with the package id.
        String shareSubject = getString(R.string.shareSubject) + "\n\n\n" + getString(R.string.playStoreLink) + "com.SeltaDex.Ringtones";
        intent_share.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        intent_share.putExtra(Intent.EXTRA_TEXT, shareSubject);
        startActivity(Intent.createChooser(intent_share, getString(R.string.share)) );
    }

    public void nameRingtonesLL(View view) {
        startActivity(new Intent(Dashboard.this, NameRingTone.class) );
    }

    public void rintonesLL(View view) {
        // The ad is shown only once it has finished loading; if it is missing or still loading,
        // the list opens at once, so the tap is never lost to a slow load.
        if ( interstitialAd != null && interstitialAd.isAdLoaded() ) {
            // Show the ad
            interstitialAd.show();
        } else {
            startActivity(new Intent(Dashboard.this, Ringtones.class));
        }
    }

}
