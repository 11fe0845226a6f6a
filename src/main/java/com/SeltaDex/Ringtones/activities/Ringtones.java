/*
 * Screen that lists tones by category and lets the user save a tone as a file or set it as the
 * default ringtone or notification sound. onCreate loads a native banner, two Audience Network
 * interstitials and a MAX interstitial, fills the tone list from the first category and wires both
 * lists to adapters that call back into this activity. Saving goes through downloadRingtone, which
 * the MAX ad's hide callback triggers for currentItem. Setting a default goes through
 * applyDefaultTone, which writes the setting at once or sends the user to grant access and
 * finishes in the result callbacks.
 */
package com.SeltaDex.Ringtones.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ringtones.ScreenHelper;
import app.ringtones.adapter.CategoryAdapter;
import app.ringtones.adapter.ToneAdapter;
import app.ringtones.host.RingtoneHost;
import app.ringtones.host.RingtoneHostBase;
import app.ringtones.listeners.RingtonesCancelListener;
import app.ringtones.listeners.RingtonesNotificationInterstitialAdListener;
import app.ringtones.listeners.RingtonesNativeBannerAdListener;
import app.ringtones.listeners.RingtonesRingtoneInterstitialAdListener;
import app.ringtones.listeners.RingtonesSettingsListener;
import app.ringtones.model.Tone;

import com.SeltaDex.Ringtones.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own MAX interstitial listener and as the host handed to both list adapters, which is
 * how tone and category rows reach back into this activity.
 */
public class Ringtones extends AppCompatActivity implements RingtoneHostBase, RingtoneHost, MaxAdListener {

    public final String tag = getClass().getSimpleName();

    // Ad Reload Retry Counter
    public int retryCount;

    // Interstitial display and click counts
    public int ringtoneAdCount, notificationAdCount;

    // General Initialization
    public int requestCode = 200;
    /**
     * Category highlighted at start; the value is passed to CategoryAdapter once, so changing it
     * later does not reach an adapter that is already built.
     */
    public int selectedIndex = 0;
    public int currentPosition = 0;
    public int previousPosition = 0;

    // UI Initialization
    public ToneAdapter toneAdapter;
    public CategoryAdapter categoryAdapter;
    public ArrayList<Tone> toneItems;
    public RecyclerView tonesList, categoriesList;
    public LinearLayoutManager tonesManager, categoriesManager;

    // Ad(s)
    @SuppressLint("StaticFieldLeak")
    public static MaxInterstitialAd maxInterstitial;
    /**
     * Static, so each new Ringtones instance replaces the previous instance's ads; both are built
     * on the application context rather than this activity.
     */
    public static InterstitialAd notificationInterstitial, ringtoneInterstitial;
    public NativeBannerAd bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtones);

        // Banner Ad(s)
        // @ Facebook Native Banner Ad
        bannerAd = new NativeBannerAd(Ringtones.this, getResources().getString(R.string.nativeBanner));
        // Each load below is asynchronous and reports to its own listener, which receives this
        // activity, while onCreate carries straight on.
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(new RingtonesNativeBannerAdListener(this)).build()
        );

        // Interstitial Ad(s)
        // @ Facebook Interstitial Ad(s)
        // 01. Notification Interstitial
        notificationInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitialNotification) );
        notificationInterstitial.loadAd(notificationInterstitial.buildLoadAdConfig().withAdListener(new RingtonesNotificationInterstitialAdListener(this)).build());

        // 02. Ringtone Interstitial
        ringtoneInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitialRingtone) );
        ringtoneInterstitial.loadAd(ringtoneInterstitial.buildLoadAdConfig().withAdListener(new RingtonesRingtoneInterstitialAdListener(this)).build());

        // @ AppLovin MAX Interstitial Ad
        maxInterstitial = new MaxInterstitialAd(getString(R.string.maxInterSwap), this );
        // The listener is set before loadAd so the result of the first load reaches onAdLoaded or
        // onAdLoadFailed here.
        maxInterstitial.setListener(this);
        maxInterstitial.loadAd();

        // Initialize List(s)
        toneItems = new ArrayList<>();

        // UI Initialization
        categoriesList = findViewById(R.id.toneCategories);
        tonesList = findViewById(R.id.tonesList);
        // The first category's tones replace the empty list before the adapters exist, because
        // setupRecyclerViews hands this list to ToneAdapter.
        toneItems = ScreenHelper.firstCategoryTones();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run after both RecyclerViews are found and toneItems is set, since it uses all
        // three.
        setupRecyclerViews();
    }

    @Override
    public void onDestroy() {
        // Playback is stopped only when a player exists, because stopPlayback assumes the field is
        // non-null.
        super.onDestroy();

        // Release MediaPlayer Resources
        if (null != mediaPlayer) { stopPlayback(); }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ( item.getItemId() == android.R.id.home ) { onBackPressed(); }
        // True is returned for every item, including ones not handled here.
        return true;
    }

    /**
     *  Used to Setup RecyclerView(s)
     */
    public final void setupRecyclerViews() {
        // Create list managers
        categoriesManager = new LinearLayoutManager(Ringtones.this, LinearLayoutManager.VERTICAL, false);
        // The categories manager is built vertical and then switched to horizontal below, so
        // categories scroll sideways while tones scroll down.
        tonesManager = new LinearLayoutManager(Ringtones.this, LinearLayoutManager.VERTICAL, false);

        // Layout Direction(s)
        categoriesManager.setOrientation(RecyclerView.HORIZONTAL);

        // Assign layout managers
        categoriesList.setLayoutManager(categoriesManager);
        tonesList.setLayoutManager(tonesManager);

        // Increase performance for fixed size
        categoriesList.setHasFixedSize(true);
        // Fixed size tells RecyclerView that the list's own bounds do not change with adapter
        // content, so item changes need no full relayout.
        tonesList.setHasFixedSize(true);

        // Initialize Adapter(s)
        toneAdapter = new ToneAdapter(Ringtones.this, toneItems, Ringtones.this);
        // Three fixed category labels; the adapter gets this activity as host plus the starting
        // selection.
        categoryAdapter = new CategoryAdapter(Ringtones.this, new String[]{"Android Ringtone 1", "Android Ringtone 2", "Android Ringtone 3"}, Ringtones.this, selectedIndex);

        // Assign Adapter(s)
        categoriesList.setAdapter(categoryAdapter);
        tonesList.setAdapter(toneAdapter);
    }

    // Media Player
    public MediaPlayer mediaPlayer;
    /**
     * currentItem supplies the raw resource that onAdHidden saves, and selectedToneRes is the raw
     * resource id put into the default-tone URI.
     */
    public Tone currentItem;
    public int selectedToneRes;

    /**
     * Copies the raw resource resId into a new file once both storage permissions are granted;
     * onSameThread runs the copy in the callback on the calling thread.
     */
    public final void downloadRingtone(final int resId) {
        Dexter.withActivity(Ringtones.this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    // Download Ringtone
                    try {
                        // File Initialization
                        File base_file = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_RINGTONES + File.separator + getString(R.string.app_name));
                        // The target is the app-specific external Ringtones directory with an
                        // app-name subfolder; the copy goes ahead only if that folder exists or
                        // can be created, and otherwise a failure toast is shown.
                        if ( base_file.exists() || base_file.mkdirs() ) {
                            InputStream in = null;
                            FileOutputStream out = null;
                            try {
                                in = getResources().openRawResource(resId);
                                // The file name is the app name, an underscore and the current
                                // time in milliseconds, with no extension, so each download gets a
                                // fresh name unless two fall in the same millisecond.
                                out = new FileOutputStream(new File(base_file + File.separator + getString(R.string.app_name) + "_" + System.currentTimeMillis() + ""));
                                byte[] buffer = new byte[1024];
                                int read;
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream; only the count read is written, so a final chunk of,
                                // say, 300 bytes is written as 300 bytes, not 1024.
                                while ((read = in.read(buffer, 0, 1024)) != -1) {
                                    out.write(buffer, 0, read);
                                }
                            } catch (Throwable t) {
                                // On failure, whichever streams were opened are closed before the
                                // error is rethrown; an Exception then lands in the outer catch,
                                // which shows the failure toast.
                                if (in != null) {
                                    in.close();
                                }
                                if (out != null) {
                                    out.close();
                                }
                                throw t;
                            }
                            // On the normal path both streams are closed only after the loop ends,
                            // and success is reported afterwards.
                            in.close();

                            out.close();

                            Toast.makeText(Ringtones.this, "File downloaded successfully...!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Ringtones.this, "Unable to download file into your device...!", Toast.LENGTH_SHORT).show();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(Ringtones.this, "Unable to download file into your device...!", Toast.LENGTH_SHORT).show();
                    }
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // Checked separately from the grant branch: with any permission permanently
                    // denied the system no longer prompts, so this dialog offers the app settings
                    // or cancel.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Ringtones.this);
                    builder.setTitle(getString(R.string.needPermissions));
                    builder.setMessage(getString(R.string.yneedPermissions));
                    builder.setPositiveButton(getString(R.string.goToSettings), new RingtonesSettingsListener(Ringtones.this));
                    builder.setNegativeButton(getString(R.string.cancel), new RingtonesCancelListener(Ringtones.this));
                    builder.create().show();
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // The request continues without any rationale, so the system prompt appears
                // straight away.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            // Dexter errors, such as a request made while another is still running, end only in a
            // toast.
            @Override public void onError(DexterError error) {
                Toast.makeText(Ringtones.this, "Unknown error occured...!", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Requires a non-null player; clearing the field after release makes later null checks see no
     * active player.
     */
    public final void stopPlayback() {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    // Default Tone Initialization
    public boolean canWriteSettings;
    /**
     * 0 selects the notification tone and any other value selects the ringtone, both here and in
     * the two result callbacks.
     */
    public int defaultToneType;

    /**
     *  Used to Apply Default Tones
     */
    public static void applyDefaultTone(Ringtones ringtones) {
        // Android Marshmallow Permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M onward WRITE_SETTINGS is a special access, so Settings.System.canWrite is
            // used instead of checkSelfPermission.
            ringtones.canWriteSettings = Settings.System.canWrite(ringtones);
            Log.d("canWrite", "Can Write Settings: " + ringtones.canWriteSettings);
        } else ringtones.canWriteSettings = ContextCompat.checkSelfPermission(ringtones, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;

        // Set Default Tones as Requested
        if(ringtones.canWriteSettings) {
            // With write access the tone is set at once; without it the user is sent to grant
            // access, and the tone is set later from onActivityResult or
            // onRequestPermissionsResult.
            if (ringtones.defaultToneType == 0) ringtones.setDefaultNotificationTone();
            else ringtones.setDefaultRingtoneTone();
        } else { //If Some Permission Required
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If android version is Marshmallow or above, go to WRITE_SETTINGS Activity to Manage Permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: data URI opens the write-settings page for this app alone, and
                // requestCode lets onActivityResult recognize the return.
                intent.setData(Uri.parse("package:" + ringtones.getPackageName()));
                ringtones.startActivityForResult(intent, ringtones.requestCode);
            } else {
                // If Android version is below Marshmallow, request for permission
                ActivityCompat.requestPermissions(ringtones, new String[] {}, ringtones.requestCode);
            }
        }
    }

    /**
     *  Used to Set Default Musical notification Tone
     */
    public final void setDefaultNotificationTone() {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(
                    this,
                    RingtoneManager.TYPE_NOTIFICATION,
                    Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE +
                                    "://" +
                                    this.getPackageName() +
                                    File.separator +
                                    selectedToneRes)
            );

            // Display Toast Message
            Toast.makeText(this, R.string.default_notification_success_message, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) { ex.printStackTrace(); Toast.makeText(Ringtones.this, ex.getMessage().toString(), Toast.LENGTH_SHORT).show(); }
    }

    /**
     *  Used to Set Default Musical Ringtone
     */
    public final void setDefaultRingtoneTone() {
        try {
            // Same URI scheme as the notification case, but it writes the ringtone slot and shows
            // the ringtone message.
            RingtoneManager.setActualDefaultRingtoneUri(
                    this,
                    RingtoneManager.TYPE_RINGTONE,
                    Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE +
                                    "://" +
                                    this.getPackageName() +
                                    File.separator +
                                    selectedToneRes)
            );

            // Display Toast Message
            Toast.makeText(this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) { ex.printStackTrace(); Toast.makeText(Ringtones.this, ex.getMessage().toString(), Toast.LENGTH_SHORT).show(); }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or write access still missing on return, ends in the refusal
        // toast.
        super.onActivityResult(requestCode, resultCode, data);
        // The write-settings screen never returns RESULT_OK, so the grant itself is checked on return.
        if (requestCode == this.requestCode && Settings.System.canWrite(this)) {
            // defaultToneType, set before the settings screen opened, chooses which default is
            // written.
            if(defaultToneType == 0) { setDefaultNotificationTone(); }
            else { setDefaultRingtoneTone(); }
        } else { Toast.makeText(this, "You don't have permissions to set default notification tone", Toast.LENGTH_SHORT).show(); }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; an empty result array, which a cancelled request
        // can produce, falls to the refusal toast.
        if(requestCode == this.requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(defaultToneType == 0) { setDefaultNotificationTone(); }
            else { setDefaultRingtoneTone(); }
        } else { Toast.makeText(this, grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED ? "You do not have permissions to set default tone": "You don't have permissions to set  default notification tone", Toast.LENGTH_SHORT).show(); }
    }

    /**
     * A successful load resets the backoff, so the next failure waits 2 seconds again.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        // Reset Retry Attempt(s)
        retryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    /**
     * Closing the MAX ad reloads it, then saves currentItem's tone and closes the progress dialog,
     * so currentItem and progressDialog must both be set before the ad is shown.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        // Interstitial Ad is hidden. Pre-load the next ad
        maxInterstitial.loadAd();
        // Download Ringtone
        downloadRingtone(currentItem.resId);
        progressDialog.dismiss();
        progressDialog.cancel();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Retry loading the Interstitial Ad with an exponential delay, capped at 64 seconds
        retryCount++;
        // The delay is 2^min(6, retryCount) seconds: 2 s after the first failure, 4 s after the
        // second, 8 s after the third, and 64 s from the sixth onward, so a tenth failure still
        // waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow(2, Math.min(6, retryCount)) );
        // new Handler() binds to the current thread's looper, so the retry runs on the thread that
        // received the failure callback.
        new Handler().postDelayed( new Runnable() {
            @Override public void run() {
                // Retry the Ad
                maxInterstitial.loadAd();
            }
        }, delayMillis );
    }

    /**
     * A display failure does not pass through onAdHidden, so no download or dialog dismissal
     * happens here; only a fresh load is requested.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Interstitial ad failed to display. Pre-load next Interstitial Ad
        maxInterstitial.loadAd();
    }

    // Progress Dialog Initialization
    public AlertDialog progressDialog;
}
