/*
 * Plays the tapped tone. It stops any player the activity already holds, creates a new one from
 * the tone's raw resource and starts it. The new player is stored back on the activity so the next
 * play or category change can stop it.
 */
package app.ringtones.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.SeltaDex.Ringtones.activities.Ringtones;

import app.ringtones.model.Tone;

public class PlayClickListener implements View.OnClickListener {
    public final ToneAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        Tone tone = adapter.tones.get(position);
        Ringtones ringtones = (Ringtones) adapter.host;

        if (ringtones.mediaPlayer != null) {
            ringtones.stopPlayback();
        }

        try {
            // MediaPlayer.create returns null when it fails, and start then throws. That exception
            // is caught below and shown as a toast.
            ringtones.mediaPlayer = MediaPlayer.create(ringtones, tone.resId);
            ringtones.mediaPlayer.start();
        } catch(Exception _e) {
            _e.printStackTrace();
            Toast.makeText(ringtones, "error due to" + _e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public PlayClickListener(ToneAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }
}
