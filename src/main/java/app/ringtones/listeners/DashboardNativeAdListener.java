/*
 * Fills the dashboard's native ad slot once the ads SDK reports a load, and logs the other ad
 * events under the dashboard's tag. onAdLoaded acts only on the ad held in dashboard.nativeAd. It
 * releases old view registrations, inflates native_ad_layout into native_ad_container, adds the
 * AdChoices view, copies the ad's texts into the layout and registers the views for clicks. It
 * writes nativeAdLayout and adContainer back onto the dashboard, so those fields hold the views
 * from the latest load.
 */
package app.ringtones.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SeltaDex.Ringtones.R;
import com.SeltaDex.Ringtones.activities.Dashboard;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import app.util.TextHelper;

public class DashboardNativeAdListener implements NativeAdListener {

    private final Dashboard dashboard;

    public DashboardNativeAdListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e(dashboard.tag, "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(dashboard.tag, TextHelper.builder("Native ad failed to load: ").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(dashboard.tag, "Native ad is loaded and ready to be displayed!");

        // A callback for a replaced or cleared ad object would otherwise draw stale content, so
        // only the ad currently stored on the dashboard is rendered.
        if (dashboard.nativeAd == null || dashboard.nativeAd != ad) return;

        // Releases the views registered by an earlier load before the layout is rebuilt and
        // registered again at the end of this method.
        dashboard.nativeAd.unregisterView();
        dashboard.nativeAdLayout = dashboard.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(dashboard);
        // Inflated with attachToRoot false so the layout params come from the container while the
        // view is added explicitly, in place of any earlier copy.
        dashboard.adContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, dashboard.nativeAdLayout, false);
        dashboard.nativeAdLayout.removeAllViews();
        dashboard.nativeAdLayout.addView(dashboard.adContainer);

        LinearLayout adChoicesContainer = dashboard.adContainer.findViewById(R.id.ad_choices_container);
        // The options view is built against the outer container and placed at index 0 of the
        // emptied AdChoices slot, so the slot only ever holds one.
        AdOptionsView adOptionsView = new AdOptionsView(dashboard, dashboard.nativeAd, dashboard.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = dashboard.adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = dashboard.adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = dashboard.adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = dashboard.adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = dashboard.adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = dashboard.adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = dashboard.adContainer.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(dashboard.nativeAd.getAdvertiserName());
        nativeAdBody.setText(dashboard.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(dashboard.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(dashboard.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(dashboard.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(dashboard.nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable, so the body,
        // social context and sponsored label do not respond to taps.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        dashboard.nativeAd.registerViewForInteraction(
                dashboard.adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(dashboard.tag, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(dashboard.tag, "Native ad impression logged!");
    }
}
