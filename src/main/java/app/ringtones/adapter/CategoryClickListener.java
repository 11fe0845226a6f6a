/*
 * Switches the tone list shown by the host activity when a category row is tapped. Any running
 * playback is stopped first, and the current list is cleared. The tapped index is then recorded
 * and the tone list is replaced according to that index. Finally the activity rebuilds its lists
 * and scrolls the category strip to the tapped row. The host held by the adapter must be a
 * Ringtones activity, because onClick casts it and reads and writes that activity's fields
 * directly.
 */
package app.ringtones.adapter;

import android.media.RingtoneManager;
import android.view.View;

import com.SeltaDex.Ringtones.R;
import com.SeltaDex.Ringtones.activities.Ringtones;

import app.ringtones.ScreenHelper;
import app.ringtones.model.Tone;

import java.util.ArrayList;

public class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // The cast throws ClassCastException if the adapter was built with a host that is not a
        // Ringtones activity.
        Ringtones ringtones = (Ringtones) adapter.host;
        // stopPlayback is called only when a player exists, so the first tap before any tone has
        // played skips it.
        if (ringtones.mediaPlayer != null)
            ringtones.stopPlayback();
        // The old list object is emptied in place before the field points at a new one, so
        // anything else holding that same object also sees it empty. A position above 7 matches no
        // branch below and leaves this emptied list in the field.
        ringtones.toneItems.clear();
        // The new index is recorded before setupRecyclerViews runs, so the rebuild sees the tapped
        // category.
        ringtones.selectedIndex = position;
        if (position == 0){
            // Position 0 takes its list from ScreenHelper.firstCategoryTones() instead of building
            // one here.
            ringtones.toneItems = ScreenHelper.firstCategoryTones();
        }else if (position == 1){
            // Index 1 builds a fresh twenty-entry list of ringtone-type tones.
            ringtones.toneItems = addRingtones(new ArrayList<>());
        }else if (position == 2) {
            ringtones.toneItems = addNotificationTones(new ArrayList<>());
        }else if (position == 3) {
            // Indices 3 through 7 each get a new empty list, so those categories show no tones.
            ringtones.toneItems = new ArrayList<>();
        }else if (position == 4) {
            ringtones.toneItems = new ArrayList<>();
        }else if (position == 5){
            ringtones.toneItems = new ArrayList<>();
        }else if (position == 6){
            ringtones.toneItems = new ArrayList<>();
        }else if (position == 7){
            ringtones.toneItems = new ArrayList<>();
        }
        // The lists are rebuilt only after toneItems and selectedIndex both hold their new values.
        ringtones.setupRecyclerViews();
        // Scrolling keeps the tapped category row in view after the rebuild.
        ringtones.categoriesList.scrollToPosition(position);
    }

    /**
     * Appends twenty tones in a fixed order, labelled 1 to 20 and backed by raw resources a21 to
     * a40, to the given list. It returns that same list, so the caller can pass a new list and
     * assign the result in one step.
     */
    ArrayList<Tone> addRingtones(ArrayList<Tone> toneArrayList){
        toneArrayList.add(new Tone("Android Ringtone 1", R.raw.a21, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 2", R.raw.a22, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 3", R.raw.a23, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 4", R.raw.a24, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 5", R.raw.a25, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 6", R.raw.a26, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 7", R.raw.a27, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 8", R.raw.a28, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 9", R.raw.a29, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 10", R.raw.a30, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 11", R.raw.a31, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 12", R.raw.a32, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 13", R.raw.a33, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 14", R.raw.a34, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 15", R.raw.a35, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 16", R.raw.a36, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 17", R.raw.a37, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 18", R.raw.a38, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 19", R.raw.a39, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 20", R.raw.a40, RingtoneManager.TYPE_RINGTONE));
        return toneArrayList;
    }
    /**
     * Works like addRingtones, but uses raw resources i21 to i40 and the notification type. The
     * labels repeat the ringtone labels 1 to 20.
     */
    ArrayList<Tone> addNotificationTones(ArrayList<Tone> toneArrayList){
        toneArrayList.add(new Tone("Android Ringtone 1", R.raw.i21, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 2", R.raw.i22, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 3", R.raw.i23, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 4", R.raw.i24, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 5", R.raw.i25, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 6", R.raw.i26, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 7", R.raw.i27, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 8", R.raw.i28, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 9", R.raw.i29, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 10", R.raw.i30, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 11", R.raw.i31, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 12", R.raw.i32, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 13", R.raw.i33, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 14", R.raw.i34, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 15", R.raw.i35, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 16", R.raw.i36, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 17", R.raw.i37, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 18", R.raw.i38, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 19", R.raw.i39, RingtoneManager.TYPE_NOTIFICATION));
        toneArrayList.add(new Tone("Android Ringtone 20", R.raw.i40, RingtoneManager.TYPE_NOTIFICATION));
        return toneArrayList;
    }

    /**
     * The position is fixed here at bind time and never updated.
     */
    public CategoryClickListener(CategoryAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

}
