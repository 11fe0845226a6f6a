/*
 * Renders the native banner ad on the Ringtones screen when ringtones.bannerAd finishes loading.
 * The media download, error, click and impression callbacks do nothing. The load handler swaps a
 * freshly inflated native_ad_banner_layout into native_banner_ad_container, adds the AdChoices
 * view, fills in the call to action, advertiser name, social context and sponsored label, then
 * registers the banner for interaction. Unlike the full native layouts, the banner has no body or
 * large media view, and nothing is stored back on the activity.
 */
package app.ringtones.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SeltaDex.Ringtones.R;
import com.SeltaDex.Ringtones.activities.Ringtones;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class RingtonesNativeBannerAdListener implements NativeAdListener {

    private final Ringtones ringtones;

    public RingtonesNativeBannerAdListener(Ringtones ringtones) {
        this.ringtones = ringtones;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError) {}

    @Override
    public void onAdLoaded(Ad ad) {

        // Only the ad object the activity currently holds is drawn; callbacks for any other ad
        // return early.
        if (ringtones.bannerAd == null || ringtones.bannerAd != ad) return;

        // Drops the old view registration before a new layout replaces it.
        ringtones.bannerAd.unregisterView();
        NativeAdLayout nativeAdLayout = ringtones.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(ringtones);
        // Inflated without attaching; it then replaces any earlier banner in the container.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_banner_layout, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(ringtones, ringtones.bannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(ringtones.bannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the banner row when there is no call to action.
        nativeAdCallToAction.setVisibility(ringtones.bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ringtones.bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(ringtones.bannerAd.getAdSocialContext());
        sponsoredLabel.setText(ringtones.bannerAd.getSponsoredTranslation());

        // Only the call-to-action button is clickable; this registerViewForInteraction overload
        // takes the icon view and no media view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        ringtones.bannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
