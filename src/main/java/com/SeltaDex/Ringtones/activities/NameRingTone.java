/*
 * Screen where the user types a name and a message, which can be spoken aloud through the platform
 * text-to-speech engine or, for download, lead to a storage permission request. The engine is
 * created in onCreate with this activity as its init listener, onInit closes the screen if it
 * fails to start, and onDestroy shuts it down. Both button handlers check the name first, then the
 * message, and stop with one error dialog at the first empty field.
 */
package com.SeltaDex.Ringtones.activities;

import android.Manifest;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ringtones.ScreenHelper;
import app.ringtones.listeners.MultiplePermissionsHandler;
import app.ringtones.listeners.NameRingToneNativeAdListener;
import app.ringtones.listeners.PermissionErrorListener;

import com.SeltaDex.Ringtones.R;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.karumi.dexter.Dexter;

import java.util.Locale;

public class NameRingTone extends AppCompatActivity implements TextToSpeech.OnInitListener {

    public final String tag = getClass().getSimpleName();

    // Ad(s)
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adContainer;

    // Flags Initialization
    public static final int defaultFlag = 0;

    // Layout Initialization
    public EditText nameInput, messageInput;
    /**
     * Owned by this activity; it can speak only after onInit has reported success, and it is
     * released in onDestroy.
     */
    public TextToSpeech textToSpeech;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_ring_tone);

        // Facebook Native Ad(s)
        nativeAd = new NativeAd(this, getResources().getString(R.string.nativeAd2));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NameRingToneNativeAdListener(this)).build());

        // UI Initialization
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nameInput = findViewById( R.id.nrName );
        messageInput = findViewById( R.id.nrMessage );
        // Initialization is asynchronous; the outcome arrives in onInit on this same activity.
        textToSpeech = new TextToSpeech(NameRingTone.this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Release TTS Resources
        if (null != textToSpeech) { textToSpeech.shutdown(); }
    }

    @Override
    public void onInit(int status) {
        // Any status other than SUCCESS ends the screen after a short toast, since playback
        // depends on a working engine.
        if (status != TextToSpeech.SUCCESS) {
            Toast.makeText(NameRingTone.this, getString(R.string.deviceIssueTTS), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, mapped to back; true is returned for every item, so all
        // items count as consumed, including ones not handled here.
        if ( item.getItemId() == android.R.id.home ) { onBackPressed(); }
        return true;
    }

    public void playNR(View view) {
        // Emptiness is decided by ScreenHelper.hasText; because the name is checked first, leaving
        // both fields empty shows only the invalid-name dialog.
        if ( !ScreenHelper.hasText(nameInput.getText().toString()) ) {
            // Display Dialog
            ScreenHelper.showMessage(NameRingTone.this, getString(R.string.error), getString(R.string.invalidName), true);
        } else if ( !ScreenHelper.hasText(messageInput.getText().toString()) ) {
            // Display Dialog
            ScreenHelper.showMessage(NameRingTone.this, getString(R.string.error), getString(R.string.invalidMessage), true);
        } else {
            // The language is reset to US English on every play, and QUEUE_FLUSH drops any speech
            // still playing, so repeated taps restart speech instead of queueing it. Name and
            // message are joined by one space, e.g. "Sam" and "you have a call" are spoken as "Sam
            // you have a call".
            textToSpeech.setLanguage(Locale.US);
            textToSpeech.speak(nameInput.getText().toString() + " " + messageInput.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    public void downloadNR(View view) {
        if ( !ScreenHelper.hasText(nameInput.getText().toString()) ) {
            // Display Dialog
            ScreenHelper.showMessage(NameRingTone.this, getString(R.string.error), getString(R.string.invalidName), true);
        } else if ( !ScreenHelper.hasText(messageInput.getText().toString()) ) {
            // Display Dialog
            ScreenHelper.showMessage(NameRingTone.this, getString(R.string.error), getString(R.string.invalidMessage), true);
        } else {
            // Read and write storage are requested together, and MultiplePermissionsHandler
            // decides what follows; onSameThread delivers the callbacks on the calling thread
            // instead of a background one.
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsHandler(this))
                    .withErrorListener(new PermissionErrorListener(this))
                    .onSameThread().check();
        }
    }

}
