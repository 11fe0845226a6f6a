/*
 * Robolectric tests for the text-to-speech name screen. They cover input checks on Play and
 * Download, speaking, engine shutdown, saving speech to a file, and what happens when storage
 * permission is granted, refused or cannot be used. Helpers fill both fields, press a button found
 * by its label, then drain the main looper so posted work and dialogs exist before the asserts.
 * answerDialog checks the newest dialog's title and message and closes it. Permission answers are
 * given through ToneOptionsTest.
 */
package com.SeltaDex.Ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.SeltaDex.Ringtones.activities.NameRingTone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NameRingToneTest {

    static NameRingTone screen() {
        return Robolectric.buildActivity(NameRingTone.class).setup().get();
    }

    static void press(NameRingTone screen, String label, String name, String message) {
        screen.nameInput.setText(name);
        screen.messageInput.setText(message);
        DashboardTest.labelled(screen.findViewById(android.R.id.content), label).performClick();
        // Idling runs whatever the click posted to the main thread, such as showing a dialog,
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the dialog on show, then closes it with the given button. */
    static void answerDialog(String title, String message, int button) {
        // Only the most recent dialog is checked, so it must be the one raised by the last press.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playAndDownloadCheckTheNameThenTheMessage() {
        NameRingTone screen = screen();
        String error = screen.getString(R.string.error);
        for (String label : new String[] {"Play", "Download"}) {
            // Empty and whitespace-only names both fail with invalidName. The name is checked
            // before the message, so a valid name with a blank message gives invalidMessage
            // instead.
            press(screen, label, "", "Happy birthday");
            answerDialog(error, screen.getString(R.string.invalidName), DialogInterface.BUTTON_POSITIVE);
            press(screen, label, " \t ", "Happy birthday");
            answerDialog(error, screen.getString(R.string.invalidName), DialogInterface.BUTTON_POSITIVE);
            press(screen, label, "Anna", "  ");
            answerDialog(error, screen.getString(R.string.invalidMessage), DialogInterface.BUTTON_POSITIVE);
        }
        // None of the six rejected presses reached the speech engine or started an activity.
        assertNull(shadowOf(screen.textToSpeech).getLastSpokenText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void playSpeaksTheNameAndMessageAndTheEngineLivesWithTheScreen() {
        ActivityController<NameRingTone> controller = Robolectric.buildActivity(NameRingTone.class).setup();
        NameRingTone screen = controller.get();
        ShadowTextToSpeech tts = shadowOf(screen.textToSpeech);
        press(screen, "Play", "Anna", "Happy birthday");
        // The spoken text is the name, one space, then the message.
        assertEquals("Anna Happy birthday", tts.getLastSpokenText());

        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // Destroying the screen must shut the engine down.
        controller.pause().stop().destroy();
        assertTrue(tts.isShutdown());

        NameRingTone broken = screen();
        // An init ERROR shows the device-issue toast and finishes the screen.
        shadowOf(broken.textToSpeech).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(broken.getString(R.string.deviceIssueTTS), ShadowToast.getTextOfLatestToast());
        assertTrue(broken.isFinishing());
    }

    @Test
    public void downloadSavesTheSpeechOnceStorageIsGranted() throws Exception {
        NameRingTone screen = screen();
        String appName = screen.getString(R.string.app_name);
        // The expected folder is a subfolder of the external files dir, named by the storage state
        // string, a separator and the app name.
        File folder = screen.getExternalFilesDir(Environment.getExternalStorageState() + File.separator + appName);

        press(screen, "Download", "Anna", "Happy birthday");
        // A second request while the first is open is a Dexter error, shown by its name.
        press(screen, "Download", "Anna", "Happy birthday");
        answerDialog(screen.getString(R.string.error), "REQUEST_ONGOING", DialogInterface.BUTTON_POSITIVE);
        ToneOptionsTest.answerDexter(true);

        ShadowTextToSpeech tts = shadowOf(screen.textToSpeech);
        // After the grant, the same name-plus-message text is written to a file instead of spoken.
        assertEquals("Anna Happy birthday", tts.getLastSynthesizeToFileText());
        File saved = tts.getLastSynthesizeToFile();
        assertEquals(folder.getAbsolutePath(), saved.getParent());
        // The file name is the app name, an underscore, one or more digits, then .mp3.
        assertTrue(saved.getName().matches(appName + "_\\d+\\.mp3"));
        answerDialog(screen.getString(R.string.success), screen.getString(R.string.fileDownloaded), DialogInterface.BUTTON_POSITIVE);
        // A successful save clears both inputs; the failed save below keeps them.
        assertEquals("", screen.nameInput.getText().toString());
        assertEquals("", screen.messageInput.getText().toString());

        // A folder that can't be made: its parent is a plain file.
        File parent = folder.getParentFile();
        // Files go first, then the folder, then its parent, because File.delete fails on a
        // non-empty directory.
        for (File file : folder.listFiles()) file.delete();
        assertTrue(folder.delete() && parent.delete() && parent.createNewFile());
        press(screen, "Download", "Anna", "Happy birthday");
        // The extra idle lets the save's follow-up work run before the error dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        answerDialog(screen.getString(R.string.error), screen.getString(R.string.fileDownloadError), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Anna", screen.nameInput.getText().toString());

        // The lambda repeats the same Download press, so ToneOptionsTest can raise a new
        // permission request and refuse it.
        ToneOptionsTest.assertDenialOffersSettings(screen, () -> press(screen, "Download", "Anna", "Happy birthday"));
    }
}
