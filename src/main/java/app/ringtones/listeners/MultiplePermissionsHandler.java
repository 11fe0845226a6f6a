/*
 * Acts on the Dexter multi-permission result for the NameRingTone screen. When every permission is
 * granted, it makes sure a folder exists in the app's external files area and has the screen's
 * text-to-speech engine synthesize the name and message inputs into a timestamped file there. It
 * reports success or error through ScreenHelper. If any permission is permanently denied, it shows
 * a dialog whose buttons go to NameRingToneSettingsListener or NameRingToneCancelListener.
 */
package app.ringtones.listeners;

import android.content.Context;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.SeltaDex.Ringtones.R;
import com.SeltaDex.Ringtones.activities.NameRingTone;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.ringtones.ScreenHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MultiplePermissionsHandler implements MultiplePermissionsListener {

    private final NameRingTone nameRingTone;

    public MultiplePermissionsHandler(NameRingTone nameRingTone) {
        this.nameRingTone = nameRingTone;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // The two checks are separate ifs, but a fully granted report has no denied permission, so
        // at most one of the two branches acts.
        if (report.areAllPermissionsGranted()) {
            try {
                String name = nameRingTone.getString(R.string.app_name);
                Context context = nameRingTone.getApplicationContext();
                String dir = Environment.getExternalStorageState() + File.separator + nameRingTone.getString(R.string.app_name);
                File voicesDir = context.getExternalFilesDir(dir);
                // getExternalFilesDir may return null when storage is unavailable; the catch below
                // then shows the error.
                boolean dirExists = voicesDir.exists();
                // mkdirs reports whether it created the folders; if that fails, dirExists stays
                // false and the error message is shown without synthesizing anything.
                if (!dirExists) {
                    dirExists = voicesDir.mkdirs();
                }
                if (dirExists) {
                    HashMap<String, String> map = new HashMap<>();
                    // The utterance id is the same joined text that is spoken: inputs "Mom" and
                    // "is calling" give "Mom is calling".
                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, nameRingTone.nameInput.getText().toString() + " " + nameRingTone.messageInput.getText().toString());
                    // The millisecond timestamp in the name keeps each new file from overwriting
                    // an earlier one.
                    // A refused request writes no file; the catch below then shows the error.
                    if (nameRingTone.textToSpeech.synthesizeToFile(nameRingTone.nameInput.getText().toString() + " " + nameRingTone.messageInput.getText().toString(), map, voicesDir.getAbsolutePath() + File.separator + name + "_" + System.currentTimeMillis() + ".mp3") != TextToSpeech.SUCCESS) {
                        throw new IOException("The speech engine refused to save the file");
                    }
                    // synthesizeToFile returning SUCCESS means the request was queued, so this
                    // message can appear before the file is fully written.
                    ScreenHelper.showMessage(nameRingTone, nameRingTone.getString(R.string.success), nameRingTone.getString(R.string.fileDownloaded), true);
                    // The inputs are cleared only on the success path, so the user can retry after
                    // a failed folder creation or synthesis.
                    nameRingTone.nameInput.setText("");
                    nameRingTone.messageInput.setText("");
                } else {
                    ScreenHelper.showMessage(nameRingTone, nameRingTone.getString(R.string.error), nameRingTone.getString(R.string.fileDownloadError), true);
                }
            } catch (Exception exception) {
                // Every failure in the try block shares the generic download-error message, and
                // the log keeps the exception message under the ExceptionRaised tag.
                exception.printStackTrace();
                Log.d("ExceptionRaised", exception.getMessage().toString());
                ScreenHelper.showMessage(nameRingTone, nameRingTone.getString(R.string.error), nameRingTone.getString(R.string.fileDownloadError), true);
            }
        }
        // A permanently denied permission cannot be requested again from the app, so the dialog
        // points the user to the app's settings page instead.
        if (report.isAnyPermissionPermanentlyDenied()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(nameRingTone);
            alertDialogBuilder.setTitle(nameRingTone.getString(R.string.needPermissions));
            alertDialogBuilder.setMessage(nameRingTone.getString(R.string.yneedPermissions));
            alertDialogBuilder.setPositiveButton(nameRingTone.getString(R.string.goToSettings), new NameRingToneSettingsListener(nameRingTone));
            alertDialogBuilder.setNegativeButton(nameRingTone.getString(R.string.cancel), new NameRingToneCancelListener(nameRingTone));
            alertDialogBuilder.create().show();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing without showing a rationale lets Dexter go on to the system permission dialog
        // straight away.
        token.continuePermissionRequest();
    }
}
