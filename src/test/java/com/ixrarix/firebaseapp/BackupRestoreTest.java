/*
 * Runs a teacher's backup through the screens: students added through StudentList's dialogs are
 * backed up, one is deleted, and download plus restore bring both back, with the app relaunched at
 * Choose_mode. Teachers are made directly through the Retrofit interface, and Backup_Restore is
 * opened from Profile's menu, so it gets the phone and id a real tap passes. The other two tests
 * cover a teacher with no backup, and a backend that fails or returns no teacher, each checking
 * that the loader goes away.
 */
package com.ixrarix.firebaseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import NamesAndCodes.Names_and_Codes;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Backup of the students database to the backend replacement, download through the WebView's
 * download listener and DownloadManager, and restore. Robolectric's WebView and DownloadManager
 * fetch nothing: the test calls the listener with the loaded URL as the WebView would, and puts the
 * file fetched from that URL where the DownloadManager request points.
 */
public class BackupRestoreTest extends AppTest {

    @Test
    public void backupDeleteDownloadAndRestoreBringsStudentsBack() throws Exception {
        // Phone numbers are fixed per test so the backup URL ends with a known phone.
        int id = teacher("7000000001");
        StudentList list = start(StudentList.class, new Intent());
        addStudent(list, "Asha");
        addStudent(list, "Ravi");
        assertEquals(2, list.batchlistView.getCount());

        Backup_Restore screen = openBackup(id, "7000000001");
        // "No" is shown while the server holds no backup for this teacher.
        waitFor(() -> "No".equals(text(screen, R.id.backup_main_text)));
        screen.findViewById(R.id.create_backup).performClick();
        waitForToast("Backup created successfully");

        ListView students = list.batchlistView;
        // Tapping a row opens the sheet tagged Mydialog; deleting there asks for confirmation in a
        // further dialog.
        students.performItemClick(students.getChildAt(0), 0, 0);
        idle();
        DialogFragment sheet = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Mydialog");
        sheet.getDialog().findViewById(R.id.delete_student_specific).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_confirm).performClick();
        idle();
        assertEquals(1, list.batchlistView.getCount());

        Backup_Restore again = openBackup(id, "7000000001");
        // After the upload the screen shows the backup date; restore stays hidden until a download
        // has started.
        waitFor(() -> text(again, R.id.backup_main_text).startsWith("Last Backup Created on "));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.restore).getVisibility());
        // Download loads the backup URL into the screen's WebView.
        again.findViewById(R.id.download_backup_file).performClick();
        WebView web = again.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/backups/7000000001"));
        // Called by hand with the loaded URL and a Content-Disposition naming the file
        // MainDataBase, as a real WebView would on a download response.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "attachment; filename=\"MainDataBase\"", "application/octet-stream", 0);
        DownloadManager.Request request = shadowOf((DownloadManager) again.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        // Where the screen's DownloadManager request must save the file, under external storage,
        // so restore can find it.
        File target = new File(Environment.getExternalStorageDirectory(), "/data/com.ixrarix.firebaseapp/Backup/MainDataBase");
        assertEquals(target.getPath(), shadowOf(request).getDestination().getPath());
        assertEquals(View.VISIBLE, again.findViewById(R.id.restore).getVisibility());

        // Restore tapped while DownloadManager is still fetching: the message, and nothing lost.
        again.findViewById(R.id.restore).performClick();
        waitForToast("Backup file does not exists in backups folder make sure you have a working internet connection and click download button above");
        // A fresh StudentList still shows one student: the refused restore replaced nothing.
        assertEquals(1, start(StudentList.class, new Intent()).batchlistView.getCount());

        // Does DownloadManager's part: copies the file served at url to the destination the
        // request named.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, target.toPath());
        }
        again.findViewById(R.id.restore).performClick();
        waitForToast("Successfully restored");
        // Restore relaunches the app, so the started Intent must match the package's launch
        // Intent, which opens Choose_mode.
        Intent launch = again.getPackageManager().getLaunchIntentForPackage(again.getPackageName());
        Intent restart = next(again);
        assertTrue(launch.filterEquals(restart));
        assertEquals(Choose_mode.class.getName(), restart.getComponent().getClassName());
        ListView restored = start(StudentList.class, new Intent()).batchlistView;
        assertEquals(2, restored.getCount());
        // Both students come back in their original order.
        assertEquals("Asha", text(restored.getChildAt(0), R.id.s_Name));
        assertEquals("Ravi", text(restored.getChildAt(1), R.id.s_Name));
    }

    @Test
    public void teacherWithoutBackupSeesNoAndNothingToUpload() throws Exception {
        int id = teacher("7000000002");
        Backup_Restore screen = openBackup(id, "7000000002");
        waitFor(() -> "No".equals(text(screen, R.id.backup_main_text)));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.restore).getVisibility());
        screen.findViewById(R.id.create_backup).performClick();
        // Nothing is uploaded: the screen reports no file, and check_backup still returns
        // No_backup_available for this teacher.
        waitForToast("getFile_and_upload file does not exists");
        assertEquals(Names_and_Codes.No_backup_available,
                api().check_backup(Names_and_Codes.TOKEN_ID, id).execute().body().getTeachers().get(0).getBackup());
        screen.findViewById(R.id.download_backup_file).performClick();
        // Download with no backup only reports it and closes its loader.
        waitForToast("No backup found");
        waitForLoaderGone();
    }

    @Test
    public void failedOrEmptyLookupSaysSoAndDownloadDoesNotHang() throws Exception {
        Intent open = new Intent().putExtra("phone", "7000000003").putExtra("id", 1);
        try (AutoCloseable fake = fakeBackend()) {
            Backup_Restore screen = start(Backup_Restore.class, open);
            waitForToast("Server error while retrieving backup");
            waitForLoaderGone();
            screen.findViewById(R.id.download_backup_file).performClick();
            waitForToast("No backup found");
            waitForLoaderGone();
        }
        // An empty teachers list counts as no backup.
        try (AutoCloseable fake = fakeBackend("check_backup", "{\"statuscode\":1,\"teachers\":[]}")) {
            start(Backup_Restore.class, open);
            waitForToast("No backup found");
            waitForLoaderGone();
        }
    }

    private void addStudent(StudentList list, String name) {
        list.findViewById(R.id.addStudent).performClick();
        idle();
        // The add button opens a dialog fragment tagged fragment_edit_name; idle() above lets it
        // attach before it is looked up.
        DialogFragment d = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        ((EditText) d.getDialog().findViewById(R.id.dasdName)).setText(name);
        ((EditText) d.getDialog().findViewById(R.id.dasdContact)).setText("98765");
        ((EditText) d.getDialog().findViewById(R.id.fee)).setText("500");
        // add_multi saves the student with a fixed contact and fee; idle() lets the list refresh.
        d.getDialog().findViewById(R.id.add_multi).performClick();
        idle();
    }

    /** Opens Backup_Restore the way a teacher does: from the Profile menu. */
    private Backup_Restore openBackup(int id, String phone) {
        // Profile must finish loading first: the backup menu entry needs the phone from the
        // server's record, and with none it opens nothing.
        Profile profile = start(Profile.class, new Intent().putExtra("userId", id));
        waitFor(() -> phone.equals(text(profile.getWindow().getDecorView(), R.id.userPhone)));
        menuOf(profile).performIdentifierAction(R.id.backup_restore, 0);
        return start(Backup_Restore.class, next(profile));
    }

    /** A teacher account on the backend replacement; returns its id. */
    private static int teacher(String phone) throws Exception {
        getData_From_App_Save_to_server api = api();
        api.CreateUser("secret", phone, "Teacher " + phone, phone + "@mail.test").execute();
        // CreateUser's reply is not checked, so an account that already exists with this phone and
        // password still logs in and yields its id.
        return api.LoginUser(phone, "secret").execute().body().getID();
    }

    private static getData_From_App_Save_to_server api() {
        return retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
    }

    private static String text(Activity activity, int id) {
        // Searches the decor view so views outside the content layout are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
