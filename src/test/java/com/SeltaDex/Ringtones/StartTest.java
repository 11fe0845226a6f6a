/*
 * Resolves the launcher activity through the package manager instead of naming it, builds that
 * class by reflection, and checks the Splash labels. It then steps the main looper in two parts to
 * show the hand-off happens at 3000 ms and not before, and builds the Dashboard from the intent
 * that Splash sent.
 */
package com.SeltaDex.Ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.SeltaDex.Ringtones.activities.Dashboard;
import com.SeltaDex.Ringtones.activities.Splash;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Starts the app as the launcher does: Splash, then after its delay the Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashShowsVersionThenOpensDashboard() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first launcher match must be Splash; the lines below build whatever class it
        // resolves to.
        assertEquals(Splash.class.getName(), found.get(0).activityInfo.name);

        // Frames advance only with the test's clock, so the logo's rotation doesn't use up the delay.
        ShadowChoreographer.setPaused(true);
        Splash splash = (Splash) Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(AppCompatActivity.class)).setup().get();
        // The version label is the versionLabel string, a space, then 3.0.
        assertEquals(splash.getString(R.string.versionLabel) + " 3.0", splash.versionLabel.getText().toString());
        assertEquals(splash.getString(R.string.app_name), splash.poweredByLabel.getText().toString());
        System.out.println("Splash shows: " + splash.versionLabel.getText() + " / " + splash.poweredByLabel.getText());

        // Nothing has started after 2900 ms; 100 ms more, for 3000 ms in all, starts the
        // Dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // Splash finishes after starting the Dashboard, so it is not left on the back stack.
        assertTrue(splash.isFinishing());

        // The Dashboard is built with the exact intent Splash sent.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        // isShown is true only when the container and every ancestor are visible and attached.
        assertTrue(dashboard.findViewById(R.id.native_ad_container).isShown());
        System.out.println("Dashboard started: " + dashboard.getTitle());
    }
}
