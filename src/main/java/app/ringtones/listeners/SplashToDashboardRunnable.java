/*
 * Ends the splash screen: it stops the logo animation, starts Dashboard, then calls the splash's
 * onBackPressed. With the default behavior that call closes the splash, so going back from the
 * dashboard does not return to it.
 */
package app.ringtones.listeners;

import android.content.Intent;

import com.SeltaDex.Ringtones.activities.Dashboard;
import com.SeltaDex.Ringtones.activities.Splash;

public class SplashToDashboardRunnable implements Runnable {

    private final Splash splash;

    public SplashToDashboardRunnable(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.logoView.clearAnimation();
        splash.startActivity(new Intent(splash, Dashboard.class));
        splash.onBackPressed();
    }
}
