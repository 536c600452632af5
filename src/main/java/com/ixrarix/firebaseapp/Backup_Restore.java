/*
 * Backs up the app's local database file to a server and restores it from there. onCreate reads
 * the caller's phone and id extras, asks for storage permission, folds the WAL into the main
 * database file, and asks the server whether a backup exists, keeping its download address in
 * backup_value. Create backup uploads the database file as a multipart request. Download opens
 * that address in a WebView, whose download listener queues the file into a folder on external
 * storage and reveals the restore control. Restore copies that file over the database and
 * relaunches the app. A non-cancelable progress dialog covers each network step and is dismissed
 * from its callbacks.
 */
package com.ixrarix.firebaseapp;

import Database.DB_Name;

import NamesAndCodes.Names_and_Codes;

import POJO.ServerResponse;
import POJO.Teacher;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class  Backup_Restore extends AppCompatActivity {



    /**
     * Created in onCreate and created again in retrieve_backup.
     */
    getData_From_App_Save_to_server ServerData;

    AlertDialog mydialog;

    WebView webView;

   String phone;

    private static String TAG = "Backup_Restore";



    Button create_backup;

    Date currentTime;

    RelativeLayout restore;

    ImageView download_backup_file;

    DownloadManager dm;

    TextView backup_main_text;

    View view;

    String backup_value;

    /**
     * Static, so the last value set is shared by every instance of this activity.
     */
    private static int UID;

    private static int statusCode;


    /**
     * Resolved against the external storage root; the download destination and the restore source
     * both sit in this folder.
     */
    private static String BackDb_path = "/data/com.ixrarix.firebaseapp/Backup";


    private static String mycurrentDBPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup__restore);
        // String.valueOf turns a missing "phone" extra into the text "null".
        phone = String.valueOf(getIntent().getExtras().

                get("phone"));
        // The caller must put an Integer under "id"; the cast unboxes it.
        UID = (int) getIntent().getExtras().
                get("id");

        getSupportActionBar().setTitle("Backup & Restore");


        mycurrentDBPath = this.getDatabasePath("MainDataBase.db").getAbsolutePath();

        Log.d(TAG, "the database file path is: " + mycurrentDBPath);

        // The permission request is asynchronous, and onCreate carries on either way without
        // waiting for the answer.
        if (isStoragePermissionGranted()) {
            Log.d(TAG, "onCreate:Permission Granted");
        } else {
            Log.d(TAG, "onCreate: Please Grant Permission to continue");

        }

        // Runs a WAL checkpoint so the single database file holds all committed data before it can
        // be uploaded.
        delete_contents();

        backup_main_text = findViewById(R.id.backup_main_text);

        ServerData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);


        restore = findViewById(R.id.restore);
        webView = findViewById(R.id.webview);
        download_backup_file = findViewById(R.id.download_backup_file);

        // Restore stays hidden until a backup download has been queued.
        restore.setVisibility(View.INVISIBLE);

        // Fills backup_value, which the download button depends on.
        retrieve_backup();

        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                restoreDB();


            }
        });

        create_backup = findViewById(R.id.create_backup);

        create_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_new_backup();
            }
        });

        download_backup_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                restore_backup();

            }
        });

    }

    private void create_new_backup() {
        // Sent to the server as the Date's toString text.
        currentTime = Calendar.getInstance().getTime();

        File file = getDatabasePath(DB_Name.DBNAME);
        if(!file.exists()) {
            Log.d(TAG, "getFile_and_upload: file does not exists");
            Toast.makeText(getApplicationContext(), "getFile_and_upload file does not exists", Toast.LENGTH_SHORT).show();
        } else {
            loadDialog();

            Log.d(TAG, "getFile_and_upload: file  exists");
            // The database file becomes the request body as-is, with the wildcard media type.
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);

            // Sent under the form field "file" with the database's file name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), file.getName());


            Log.d(TAG, "File name: " + name.toString());
            Log.d(TAG, "File name to upload: " + body.toString());

            Call<ServerResponse> call = ServerData.uploadFile(body, name, phone, String.valueOf(currentTime));
            call.enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                    ServerResponse serverResponse = response.body();
                    Log.d("Response   stub", "response getting");
                    // Retrofit gives a null body for non-2xx responses or an unparsable reply;
                    // then only a log line is written.
                    if (serverResponse != null) {
                        if (response.body().getSuccess()) {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();


                        } else {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("Response", " response is null" + serverResponse);
                    }
                    Log.d(TAG, "in  exists");
                    // Both callbacks dismiss the progress dialog, since it cannot be cancelled by
                    // the user.
                    mydialog.dismiss();
                }

                @Override
                public void onFailure(Call<ServerResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Some Error happened please contact developer", Toast.LENGTH_SHORT).show();

                    t.printStackTrace();
                    mydialog.dismiss();
                }


            });
            Log.d(TAG, "out file  exists");

        }


    }

    private void retrieve_backup() {
        loadDialog();
        ServerData = retofit_instance
                .getRetrofit()
                .create(getData_From_App_Save_to_server.class);


        // Asks the server about backups for the id passed in by the caller.
        Call<ServerResponse> teacherCall = ServerData.check_backup(Names_and_Codes.TOKEN_ID, UID);
        teacherCall.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    // Routes a body-less reply through onFailure so it gets the same toast and
                    // dismissal.
                    onFailure(call, new HttpException(response));
                    return;
                }
                statusCode = response.body().getStatuscode();
                List<Teacher> teachers = response.body().getTeachers();
                // Only the first teacher's backup value is used; an empty or absent list leaves
                // null.
                backup_value = teachers == null || teachers.isEmpty() ? null : teachers.get(0).getBackup();

                // Only status 1 with a value updates the text; the No_backup_available marker
                // shows "No", and either way the "Backup found" toast appears.
                if (statusCode == 1 && backup_value != null) {
                    if (backup_value.equals(Names_and_Codes.No_backup_available)) {
                        backup_main_text.setText("No");
                    } else {
                        backup_main_text.setText("Last Backup Created on "+response.body().getTeachers().get(0).getBackup_date());
                    }


                    Toast.makeText(getApplicationContext(), "Backup found", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "No backup found", Toast.LENGTH_SHORT).show();
                }
                mydialog.dismiss();

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {

                Toast.makeText(getApplicationContext(), "Server error while retrieving backup", Toast.LENGTH_SHORT).show();

                mydialog.dismiss();
            }
        });


    }

    private void restore_backup() {
        loadDialog();



        // Moves any earlier download aside to MainDataBase_previous so the new file can take its
        // name; the boolean result is not used.
        backUpExists();
        // backup_value stays null if the lookup failed or has not answered yet.
        if (backup_value != null && !backup_value.equals(Names_and_Codes.No_backup_available)) {
            // The listener below fires when loading this address yields a download rather than a
            // page.
            webView.loadUrl(backup_value);
            webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // Lets the media scanner index the saved file.
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // mkdirs creates the whole Backup folder chain if any part is absent.
                new File(Environment.getExternalStorageDirectory(), BackDb_path).mkdirs();
                // Saved as MainDataBase in that folder, the exact file restoreDB reads.
                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), BackDb_path + "/MainDataBase")));
                dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                dm.enqueue(request);

                // enqueue only queues the transfer, so this toast appears before the file has
                // arrived.
                Toast.makeText(getApplicationContext(), "Backup file downloaded Successfully", Toast.LENGTH_LONG).show();

                // Restore is offered as soon as the download is queued.
                restore.setVisibility(View.VISIBLE);
                mydialog.dismiss();

            });
        } else {
            // the lookup failed or has not answered yet: nothing to download
            Toast.makeText(getApplicationContext(), "No backup found", Toast.LENGTH_SHORT).show();
            mydialog.dismiss();
        }
    }


    public boolean isStoragePermissionGranted() {
        // Runtime permission checks apply only from API 23 (M); earlier versions grant it at
        // install time. The request uses request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private boolean backUpExists() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            // If external storage cannot be read, this returns false without touching anything.
            if (sd.canRead()) {
                File backupDB = new File(sd, "/data/com.ixrarix.firebaseapp/Backup/MainDataBase");
                if (backupDB.exists()) {
                    Log.d(TAG, "backUpExists: is true");
                    File from = new File(sd, "/data/com.ixrarix.firebaseapp/Backup/MainDataBase");
                    File to = new File(sd, "/data/com.ixrarix.firebaseapp/Backup/MainDataBase_previous");
                    if (from.renameTo(to)) {
                        Log.d(TAG, "backUpExists: and file renamed");
                    } else {
                        Log.d(TAG, "backUpExists: failed to rename");
                    }
                    // Returns true whenever the file exists, whether or not the rename succeeded.
                    return true;

                }
            } else {
                Log.d(TAG, "backUpExists: cannot read");
            }
        } catch (Exception e) {
            // Any exception is shown as a toast and the method returns false.
            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
        return false;

    }

    @SuppressLint("SdCardPath")
    private void restoreDB() {
        try {
            File sd = Environment.getExternalStorageDirectory();

            File currentDB = getDatabasePath(DB_Name.DBNAME);
            File backupDB = new File(sd, "/data/com.ixrarix.firebaseapp/Backup/MainDataBase");

            // The backup is opened before the current database is deleted, so a missing backup
            // throws here and leaves the existing database in place.
            FileChannel src = new FileInputStream(backupDB).getChannel();
            // deleteDatabase removes the database file together with its journal, WAL and
            // shared-memory side files, so no leftovers mix with the restored copy.
            delete_previous_database();
            FileChannel dst = new FileOutputStream(currentDB).getChannel();
            // Copies the whole backup, src.size() bytes starting at position 0, into the freshly
            // created database file.
            dst.transferFrom(src, 0, src.size());

            src.close();
            dst.close();

            Toast.makeText(getBaseContext(), "Successfully restored", Toast.LENGTH_LONG).show();
            // Relaunching makes the app open the restored file.
            restart_app();

        } catch (Exception e) {
            // Any failure in the copy lands here with a message asking the user to download the
            // backup first.
            Toast.makeText(getBaseContext(), "Backup file does not exists in backups folder make sure you have a working internet connection and click download button above", Toast.LENGTH_LONG).show();
            Log.d(TAG, "restoreDB: o damn its here");
            Log.d(TAG, "restoreDB: " + e.toString());

        }

    }

    private void delete_contents() {
        Log.d(TAG, "delete_contents: is here");

        File dbfile = this.getDatabasePath(DB_Name.DBNAME);
        Log.d(TAG, "delete_contents: " + this.getDatabasePath(DB_Name.DBNAME));

        if (dbfile.exists()) {
            // Opened read-write because the checkpoint writes to the file.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbfile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            DatabaseUtils.longForQuery(db, "PRAGMA wal_checkpoint(TRUNCATE)", null);
            db.close();
            Log.d(TAG, "delete_contents: success");

        } else {
            Log.d(TAG, "delete_contents: failed");
        }


    }

    private void delete_previous_database() {
        Log.d(TAG, "delete_contents: is here");

        File dbfile = this.getDatabasePath(DB_Name.DBNAME);
        Log.d(TAG, "delete_contents: " + this.getDatabasePath(DB_Name.DBNAME));

        if (dbfile.exists()) {
            // Deletes by name through the Context, which resolves the same path as
            // getDatabasePath.
            deleteDatabase(DB_Name.DBNAME);
            Log.d(TAG, "delete_contents: success");

        } else {
            Log.d(TAG, "delete_contents: failed");
        }


    }

    private void loadDialog() {
        // Progress Dialog
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        // Each call builds a new dialog and overwrites mydialog, so callbacks dismiss the most
        // recently shown one.
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);

        builder1.setView(view);
        mydialog = builder1.create();


        Window window = mydialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.LEFT | Gravity.BOTTOM;

        wlp.x = 0;   //x position

        wlp.y = 0;   //y position

        // Non-cancelable, so only the network callbacks or the download listener close it.
        mydialog.setCancelable(false);
        mydialog.show();

    }

    private void restart_app() {
        // Uses the app's own launch intent; FLAG_ACTIVITY_CLEAR_TOP clears any activities above
        // that launcher activity in the task.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(mStartActivity);

    }


}
