/*
 * Startup screen that shows a version label and the app name, spins the logo with a rotate
 * animation, and after a fixed three-second delay hands control to SplashToDashboardRunnable.
 */
package com.SeltaDex.Ringtones.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ringtones.listeners.SplashToDashboardRunnable;

import com.SeltaDex.Ringtones.R;

public class Splash extends AppCompatActivity {

    // Splash Initialization
    public Animation rotateAnimation;

    // Layout Initialization
    public TextView versionLabel, poweredByLabel;
    public ImageView logoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Splash Screen Layout Initialization
        versionLabel = findViewById(R.id.versionLabel);
        poweredByLabel = findViewById(R.id.poweredBy);
        logoView= findViewById(R.id.splashLogo);
        // The label is the string resource prefix, one space, then the version number written in
        // the code.
        versionLabel.setText( getString(R.string.versionLabel) + " 3.0");
        poweredByLabel.setText( getString(R.string.app_name) );

        // Animation Initialization
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        // The 3000 ms delay posted next does not wait for the rotation, so the runnable fires
        // after that fixed time whatever state the animation is in.
        logoView.setAnimation(rotateAnimation);

        // Complete Intro
        new Handler().postDelayed(new SplashToDashboardRunnable(Splash.this), 3000L);
    }
}
