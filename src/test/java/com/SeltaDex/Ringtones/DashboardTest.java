/*
 * Clicks each Dashboard button, found by its visible label, and checks the intent it starts. Rate
 * and Share wrap a view or send intent in a chooser, while the other two buttons start their
 * screens directly. getNextStartedActivity also removes the intent it returns, so each click must
 * be read before the next one.
 */
package com.SeltaDex.Ringtones;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SeltaDex.Ringtones.activities.Dashboard;
import com.SeltaDex.Ringtones.activities.NameRingTone;
import com.SeltaDex.Ringtones.activities.Ringtones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Finds the view showing the given label in the screen's own layout. */
    static View labelled(View view, String label) {
        // Depth-first search in child order, where the first match wins. If two views show the
        // same text, the one earlier in the tree is returned. contentEquals compares characters,
        // so styled text still matches.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        // Null means no view has the label, and the caller's performClick would then throw a
        // NullPointerException.
        return null;
    }

    @Test
    public void buttonsRateShareNameRingtoneAndRingtones() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        View root = dashboard.findViewById(android.R.id.content);
        // The store link is the playStoreLink string with the package name appended.
        String link = dashboard.getString(R.string.playStoreLink) + "com.SeltaDex.Ringtones";

        labelled(root, "Rate").performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(dashboard.getString(R.string.rate), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The intent to be chosen is nested inside the chooser as EXTRA_INTENT, so it is unwrapped
        // before its action and data are checked.
        Intent rate = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());

        labelled(root, "Share").performClick();
        chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(dashboard.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Subject and body hold the same text: the share subject, three line breaks, then the
        // store link.
        String text = dashboard.getString(R.string.shareSubject) + "\n\n\n" + link;
        assertEquals(text, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));

        labelled(root, "Name Ringtone").performClick();
        // Name Ringtone starts its screen directly, with no chooser in between.
        assertEquals(NameRingTone.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        labelled(root, "Ringtones").performClick();
        assertEquals(Ringtones.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
