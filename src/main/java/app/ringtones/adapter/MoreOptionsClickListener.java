/*
 * Opens an options dialog for the tapped tone with three actions: set as ringtone, set as
 * notification tone and download. The tone is stored as the activity's currentItem before the
 * dialog is built. Each action listener is constructed with only the activity, so any tone it acts
 * on must come from the activity's state. The dialog itself is also stored on the activity, where
 * those listeners can reach it.
 */
package app.ringtones.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ringtones.listeners.DownloadToneClickListener;
import app.ringtones.listeners.SetRingtoneClickListener;
import app.ringtones.listeners.SetNotificationToneClickListener;
import app.ringtones.model.Tone;

import com.SeltaDex.Ringtones.R;
import com.SeltaDex.Ringtones.activities.Ringtones;

public class MoreOptionsClickListener implements View.OnClickListener {
    public final ToneAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // The tone is looked up at tap time, so if the adapter's list changed after binding, this
        // may be a different tone or throw IndexOutOfBoundsException.
        Tone tone = adapter.tones.get(position);
        Ringtones ringtones = (Ringtones) adapter.host;
        ringtones.currentItem = tone;

        AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(ringtones);

        // The layout is inflated with no parent, so the dialog sizes it.
        View customView = LayoutInflater.from(ringtones).inflate(R.layout.custom_alert_ringtones, null, false);
        // The inflated layout becomes the dialog's custom view.
        progressDialogBuilder.setView(customView);
        TextView setRingtone = customView.findViewById(R.id.setRingTone);
        TextView setNotification = customView.findViewById(R.id.setNotificationTone);
        TextView dwdTone = customView.findViewById(R.id.downloadTone);
        // The dialog is created only after setView, so the custom layout is part of it.
        ringtones.progressDialog = progressDialogBuilder.create();

        setRingtone.setOnClickListener(new SetRingtoneClickListener(ringtones));
        setNotification.setOnClickListener(new SetNotificationToneClickListener(ringtones));
        dwdTone.setOnClickListener(new DownloadToneClickListener(ringtones));
        ringtones.progressDialog.show();
    }

    public MoreOptionsClickListener(ToneAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }
}
