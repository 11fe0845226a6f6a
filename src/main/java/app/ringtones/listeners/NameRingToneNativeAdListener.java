/*
 * Shows the native ad on the NameRingTone screen and logs the SDK's other ad events under that
 * screen's tag. When a load arrives for the ad object the screen holds in nativeAd, it releases
 * the earlier view registration and inflates native_ad_layout into native_ad_container. It then
 * inserts the AdChoices view, copies the advertiser name, body, social context, call to action and
 * sponsored label into the layout, and registers it for interaction. The container and the
 * inflated layout are stored in nativeAdLayout and adContainer on the screen and replaced on each
 * load.
 */
package app.ringtones.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SeltaDex.Ringtones.R;
import com.SeltaDex.Ringtones.activities.NameRingTone;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import app.util.TextHelper;

public class NameRingToneNativeAdListener implements NativeAdListener {

    private final NameRingTone nameRingTone;

    public NameRingToneNativeAdListener(NameRingTone nameRingTone) {
        this.nameRingTone = nameRingTone;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e(nameRingTone.tag, "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(nameRingTone.tag, TextHelper.builder("Native ad failed to load: ").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(nameRingTone.tag, "Native ad is loaded and ready to be displayed!");

        // A stale callback for an ad that is no longer nameRingTone.nativeAd, or one arriving
        // after that field was cleared, draws nothing.
        if (nameRingTone.nativeAd == null || nameRingTone.nativeAd != ad) return;

        // Unregistering first lets the same ad be registered again on the new views at the end of
        // this method.
        nameRingTone.nativeAd.unregisterView();
        nameRingTone.nativeAdLayout = nameRingTone.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(nameRingTone);
        // Not attached during inflation; the slot is emptied and the view added once, so a reload
        // replaces the earlier copy.
        nameRingTone.adContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nameRingTone.nativeAdLayout, false);
        nameRingTone.nativeAdLayout.removeAllViews();
        nameRingTone.nativeAdLayout.addView(nameRingTone.adContainer);

        LinearLayout adChoicesContainer = nameRingTone.adContainer.findViewById(R.id.ad_choices_container);
        // The AdChoices slot is emptied and then given the new options view at index 0, so
        // repeated loads never stack two of them.
        AdOptionsView adOptionsView = new AdOptionsView(nameRingTone, nameRingTone.nativeAd, nameRingTone.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = nameRingTone.adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nameRingTone.adContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nameRingTone.adContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nameRingTone.adContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nameRingTone.adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nameRingTone.adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nameRingTone.adContainer.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nameRingTone.nativeAd.getAdvertiserName());
        nativeAdBody.setText(nameRingTone.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nameRingTone.nativeAd.getAdSocialContext());
        // Because INVISIBLE is used rather than GONE, the button keeps its space when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(nameRingTone.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nameRingTone.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nameRingTone.nativeAd.getSponsoredTranslation());
        // The title and the button are the only clickable views; the media view and icon are
        // passed separately to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nameRingTone.nativeAd.registerViewForInteraction(
                nameRingTone.adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(nameRingTone.tag, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(nameRingTone.tag, "Native ad impression logged!");
    }
}
