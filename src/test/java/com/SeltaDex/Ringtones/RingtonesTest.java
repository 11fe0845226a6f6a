/*
 * Robolectric tests for the Ringtones screen: the three category chips, the tone list each chip
 * loads, and playback. row() idles the looper so the RecyclerView has laid out and bound a row
 * before it is fetched. playable() registers a fake media source so the shadow player can prepare
 * that raw resource. A resource left unregistered cannot play, which the second test uses to reach
 * the error path.
 */
package com.SeltaDex.Ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SeltaDex.Ringtones.activities.Ringtones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and
        // .itemView would then throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void playable(Ringtones ringtones, int resId) {
        // The key must match the android.resource URI built from the package name and resource id.
        // MediaInfo(400, 0) describes a 400 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ringtones.getPackageName() + "/" + resId),
                new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    static void assertChips(Ringtones ringtones, int selected) {
        // The chips read Android Ringtone 1 to 3. The selected one has the selected background and
        // white text, and the others have the plain background and black text.
        assertEquals(3, ringtones.categoriesList.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View chip = row(ringtones.categoriesList, i);
            TextView title = chip.findViewById(R.id.toneCategory);
            assertEquals("Android Ringtone " + (i + 1), title.getText().toString());
            assertEquals(i == selected ? R.drawable.selected_rounded_rectangle : R.drawable.rounded_rectangle,
                    shadowOf(chip.getBackground()).getCreatedFromResId());
            assertEquals(i == selected ? Color.WHITE : Color.BLACK, title.getCurrentTextColor());
        }
    }

    static void assertTones(Ringtones ringtones, String prefix, int first) throws Exception {
        assertEquals(20, ringtones.tonesList.getAdapter().getItemCount());
        for (int i = 0; i < 20; i++) {
            // R.raw fields are looked up by name. With prefix "a" and first 21, toneItems[0] must
            // be R.raw.a21 and toneItems[19] must be R.raw.a40.
            assertEquals(R.raw.class.getField(prefix + (first + i)).getInt(null), ringtones.toneItems.get(i).resId);
            // Aliases restart at 1 in every category, whatever the resource suffix.
            assertEquals("Android Ringtone " + (i + 1), ringtones.toneItems.get(i).alias);
        }
        assertEquals("Android Ringtone 1", ((TextView) row(ringtones.tonesList, 0).findViewById(R.id.tonAlias)).getText().toString());
    }

    @Test
    public void browseAndSwitchCategories() throws Exception {
        Ringtones ringtones = Robolectric.buildActivity(Ringtones.class).setup().get();
        assertChips(ringtones, 0);
        assertTones(ringtones, "a", 1);

        playable(ringtones, R.raw.a1);
        row(ringtones.tonesList, 0).performClick();
        MediaPlayer playing = ringtones.mediaPlayer;
        row(ringtones.categoriesList, 1).findViewById(R.id.toneCategoryLL).performClick();
        // Switching category stops the playing tone: mediaPlayer becomes null and the old player
        // reaches END.
        assertNull(ringtones.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertChips(ringtones, 1);
        // Category 1 holds a21 to a40.
        assertTones(ringtones, "a", 21);

        row(ringtones.categoriesList, 2).findViewById(R.id.toneCategoryLL).performClick();
        assertChips(ringtones, 2);
        // Category 2 uses the "i" resources, i21 to i40.
        assertTones(ringtones, "i", 21);

        row(ringtones.categoriesList, 0).findViewById(R.id.toneCategoryLL).performClick();
        assertChips(ringtones, 0);
        // Going back to the first chip restores a1 to a20.
        assertTones(ringtones, "a", 1);
    }

    @Test
    public void playStopsThePreviousToneAndReportsAToneThatCannotPlay() {
        ActivityController<Ringtones> controller = Robolectric.buildActivity(Ringtones.class).setup();
        Ringtones ringtones = controller.get();
        playable(ringtones, R.raw.a1);
        playable(ringtones, R.raw.a2);

        row(ringtones.tonesList, 0).performClick();
        MediaPlayer first = ringtones.mediaPlayer;
        assertTrue(first.isPlaying());
        assertEquals(R.raw.a1, shadowOf(first).getSourceResId());

        row(ringtones.tonesList, 1).performClick();
        MediaPlayer second = ringtones.mediaPlayer;
        // Each tap makes a new player and releases the old one, which ends in state END.
        assertNotSame(first, second);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(second.isPlaying());
        assertEquals(R.raw.a2, shadowOf(second).getSourceResId());

        // No decoder for a3: the app reports it instead of crashing.
        row(ringtones.tonesList, 2).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(ringtones.mediaPlayer);
        // The failure toast text must begin with "error due to"; the message argument prints the
        // whole toast if not.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("error due to"));

        row(ringtones.tonesList, 0).performClick();
        MediaPlayer last = ringtones.mediaPlayer;
        shadowOf(ringtones).clickMenuItem(android.R.id.home);
        assertTrue(ringtones.isFinishing());
        // Destroying the screen releases the last player, leaving it in state END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }
}
