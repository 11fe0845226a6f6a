/*
 * Static helpers shared by the ringtone screens. One builds the fixed tone list for the first
 * category, one checks that typed text is not blank, and one shows a one-button message dialog. No
 * method keeps state, so they can be called in any order.
 */
package app.ringtones;

import android.content.Context;
import android.media.RingtoneManager;

import androidx.appcompat.app.AlertDialog;

import app.ringtones.dialog.DismissClickListener;
import app.ringtones.model.Tone;

import com.SeltaDex.Ringtones.R;

import java.util.ArrayList;

/**
 * Shared helpers of the ringtone screens: the first category's tones, the text check and the
 * message dialog.
 */
public class ScreenHelper {

    /**
     * Category 0: a new list of 20 ringtones, R.raw.a1 to a20 as "Android Ringtone 1" to "20".
     */
    public static ArrayList<Tone> firstCategoryTones() {
        // A new list is made on every call, so a screen that sorts, filters or clears its copy
        // never changes what the next call returns.
        ArrayList<Tone> toneArrayList = new ArrayList<>();
        // Each entry is tagged TYPE_RINGTONE, and its alias number matches its resource suffix.
        // Index i holds R.raw.a(i+1), so index 0 is a1 and index 19 is a20, twenty entries in all.
        toneArrayList.add(new Tone("Android Ringtone 1", R.raw.a1, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 2", R.raw.a2, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 3", R.raw.a3, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 4", R.raw.a4, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 5", R.raw.a5, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 6", R.raw.a6, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 7", R.raw.a7, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 8", R.raw.a8, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 9", R.raw.a9, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 10", R.raw.a10, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 11", R.raw.a11, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 12", R.raw.a12, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 13", R.raw.a13, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 14", R.raw.a14, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 15", R.raw.a15, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 16", R.raw.a16, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 17", R.raw.a17, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 18", R.raw.a18, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 19", R.raw.a19, RingtoneManager.TYPE_RINGTONE));
        toneArrayList.add(new Tone("Android Ringtone 20", R.raw.a20, RingtoneManager.TYPE_RINGTONE));
        return toneArrayList;
    }

    /**
     * True when the text holds something besides whitespace.
     */
    public static boolean hasText(String text) {
        // trim() drops leading and trailing characters up to U+0020. So " \t " trims to length 0
        // and gives false, while " a " trims to "a" and gives true. The text must not be null,
        // since calling trim() on null throws NullPointerException.
        return text.trim().length() > 0;
    }

    /**
     * Shows a message dialog with an OK button that closes it.
     */
    public static void showMessage(Context context, String title, String message, boolean cancelable) {
        // The dialog is built and shown in one chain and no reference is kept, so callers cannot
        // close it themselves. The OK button is wired to a DismissClickListener, and cancelable
        // decides whether the back key may also dismiss it. Showing a dialog needs a context that
        // can host a window, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DismissClickListener())
                .create()
                .show();
    }
}
