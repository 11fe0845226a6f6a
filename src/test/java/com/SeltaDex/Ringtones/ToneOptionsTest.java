/*
 * Robolectric tests for the options dialog that each tone row of the Ringtones screen opens. They
 * cover setting the tone as the default ringtone or notification tone, and downloading it to
 * app-specific external storage. The helpers open the dialog for a row, step through Dexter's
 * permission screen, and check the settings offer shown after a denial. Each test works on one
 * activity instance, so its steps share that activity's started-activity queue, its latest toast
 * and its fields, and they must run in the order written.
 */
package com.SeltaDex.Ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.SeltaDex.Ringtones.activities.Ringtones;
import com.karumi.dexter.DexterActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToneOptionsTest {

    /**
     * The order matters: answerDexter compares this array with Dexter's request and sends one
     * result per entry, in the same order.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Opens the options dialog of the tone at the given row, as the more-options icon does. */
    static AlertDialog options(Ringtones ringtones, int position) {
        RingtonesTest.row(ringtones.tonesList, position).findViewById(R.id.moreOptions).performClick();
        // The click must store the row's item as currentItem, since the dialog's buttons act on
        // that item and not on the row.
        assertSame(ringtones.toneItems.get(position), ringtones.currentItem);
        assertTrue(ringtones.progressDialog.isShowing());
        return ringtones.progressDialog;
    }

    static String defaultTone(int type) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), type);
        // A null result means no default of that type is set yet, which lets a test assert that
        // nothing was applied.
        return uri == null ? null : uri.toString();
    }

    /** Answers Dexter's permission screen the way a user would, granting or denying both. */
    static void answerDexter(boolean grant) {
        // Runs the work the click posted on the main looper, so the Dexter start is recorded
        // before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), started.getComponent().getClassName());
        // Dexter's activity is built from the captured intent so that it makes its own permission
        // request, which is then read back below.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        org.junit.Assert.assertArrayEquals(STORAGE, request.requestedPermissions);
        // The grant is made in the shadow application before the result is delivered, so any later
        // check of the permission sees it.
        if (grant) shadowOf(app).grantPermissions(STORAGE);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        dexter.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] {result, result});
        shadowOf(Looper.getMainLooper()).idle();
        // Empties Dexter's queue of activities started for result; the loop stops at the first
        // null.
        while (shadowOf(dexter).getNextStartedActivityForResult() != null) { }
    }

    /** With storage permanently denied, the needPermissions dialog offers the app's settings, or cancels. */
    static void assertDenialOffersSettings(Activity screen, Runnable download) {
        // Denying at the application level sends every later download through Dexter's denial
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        // The whole flow runs once per button, because each answer closes the needPermissions
        // dialog.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            download.run();
            answerDexter(false);
            NameRingToneTest.answerDialog(screen.getString(R.string.needPermissions), screen.getString(R.string.yneedPermissions), button);
            // The positive button must open this app's details settings with request code 101; the
            // negative button must start nothing, so the result is null.
            ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
            if (button == DialogInterface.BUTTON_POSITIVE) {
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
                assertEquals("package:com.SeltaDex.Ringtones", settings.intent.getDataString());
                assertEquals(101, settings.requestCode);
            } else {
                assertNull(settings);
            }
        }
    }

    @Test
    public void setAsRingtoneOrNotificationTone() throws Exception {
        Ringtones ringtones = Robolectric.buildActivity(Ringtones.class).setup().get();
        String base = "android.resource://com.SeltaDex.Ringtones/";
        ShadowAppOpsManager appOps = shadowOf(ringtones.getSystemService(AppOpsManager.class));
        // MODE_ERRORED on the write-settings op makes the app act as if it lacks that grant, so
        // setting a tone first opens the manage-write-settings screen.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), ringtones.getPackageName(), AppOpsManager.MODE_ERRORED);

        // Without the write-settings grant the app asks for it; refused there, nothing is set.
        options(ringtones, 5).findViewById(R.id.setNotificationTone).performClick();
        ShadowActivity.IntentForResult request = shadowOf(ringtones).getNextStartedActivityForResult();
        Intent asked = request.intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:com.SeltaDex.Ringtones", asked.getDataString());
        assertEquals(200, request.requestCode);
        // The op is still errored here, so the cancelled result leaves the notification default
        // unset.
        shadowOf(ringtones).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertNull(defaultTone(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals("You don't have permissions to set default notification tone", ShadowToast.getTextOfLatestToast());
        // Request code 200 with empty arrays gives a different message from the activity-result
        // path.
        ringtones.onRequestPermissionsResult(200, new String[0], new int[0]);
        assertEquals("You do not have permissions to set default tone", ShadowToast.getTextOfLatestToast());

        // Granted there: that screen still returns RESULT_CANCELED, and the tone is applied.
        options(ringtones, 3).findViewById(R.id.setRingTone).performClick();
        asked = shadowOf(ringtones).getNextStartedActivityForResult().intent;
        // The op is allowed before the same RESULT_CANCELED arrives, and the tone is then applied,
        // so the outcome follows the grant and not the result code.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), ringtones.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(ringtones).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // Row positions map to raw resources one higher, so row 3 gives a4 and row 1 gives a2. The
        // URI is the package base followed by the resource id.
        assertEquals(base + R.raw.a4, defaultTone(RingtoneManager.TYPE_RINGTONE));
        assertEquals(ringtones.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
        // The field holds 1 after a ringtone is set and 0 after a notification tone is set.
        assertEquals(1, ringtones.defaultToneType);

        // With the grant the tone is set at once.
        options(ringtones, 1).findViewById(R.id.setNotificationTone).performClick();
        assertNull(shadowOf(ringtones).getNextStartedActivityForResult());
        assertEquals(base + R.raw.a2, defaultTone(RingtoneManager.TYPE_NOTIFICATION));
        // Setting the notification tone leaves the ringtone default from the earlier step
        // unchanged.
        assertEquals(base + R.raw.a4, defaultTone(RingtoneManager.TYPE_RINGTONE));
        assertEquals(0, ringtones.defaultToneType);
        assertEquals(ringtones.getString(R.string.default_notification_success_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadCopiesTheToneOnceStorageIsGranted() throws Exception {
        Ringtones ringtones = Robolectric.buildActivity(Ringtones.class).setup().get();
        String appName = ringtones.getString(R.string.app_name);
        // Downloads land in the app-specific external Ringtones directory, in a subfolder named
        // after the app.
        File folder = ringtones.getExternalFilesDir(Environment.DIRECTORY_RINGTONES + File.separator + appName);

        AlertDialog dialog = options(ringtones, 2);
        dialog.findViewById(R.id.downloadTone).performClick();
        // The dialog closes before the permission screen appears.
        assertFalse(dialog.isShowing());
        answerDexter(true);
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches(appName + "_\\d+"));
        // Row 2 maps to raw a3, so the copied file must match that resource byte for byte.
        byte[] expected = ringtones.getResources().openRawResource(R.raw.a3).readAllBytes();
        org.junit.Assert.assertArrayEquals(expected, Files.readAllBytes(files[0].toPath()));
        assertEquals("File downloaded successfully...!", ShadowToast.getTextOfLatestToast());

        assertDenialOffersSettings(ringtones, () -> options(ringtones, 2).findViewById(R.id.downloadTone).performClick());
        // The two denied runs write nothing, so only the granted download's file remains.
        assertEquals(1, folder.listFiles().length);
    }
}
