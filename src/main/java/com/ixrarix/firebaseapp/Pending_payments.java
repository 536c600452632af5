/*
 * Lists the students returned by a Room query on the current month, and opens a student's details
 * when one is tapped. The payment-mode switch stores NORMAL when on and ADVANCE when off in shared
 * preferences, and each change reloads the list through a background task. onCreate restores the
 * stored mode, using ADVANCE when none is saved. The Room database is opened in onCreate and
 * closed in onDestroy, and list is assigned on the main thread once a query finishes.
 */
package com.ixrarix.firebaseapp;

import Adapter.pending_payment_Adapter;

import Database.DB_Name;
import Database.database_file;

import Entity.studentTable;

import NamesAndCodes.Names_and_Codes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Pending_payments extends AppCompatActivity {

    /**
     * Set in onPostExecute and read by the click handler, so it stays null until the first load
     * completes.
     */
    List<studentTable> list;

    database_file DATABASE;

    pending_payment_Adapter myadapter;

    ListView batchlistView;

    private String TAG = "Pending_payments", type_of_payment;

    Switch payment_mode;

    SharedPreferences sharedPreferences;

    SharedPreferences.Editor editor;

    private int UID;

    /**
     * The month of the year as a number from 1 to 12, passed to the query.
     */
    private int current_month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_payments);

        // fallbackToDestructiveMigration drops and rebuilds the tables, losing stored rows, when
        // the schema version changes and no migration is defined.
        DATABASE = Room.databaseBuilder(this, database_file.class, DB_Name.DBNAME)
                .fallbackToDestructiveMigration()
                .build();

        batchlistView = findViewById(R.id.batchlistView);
        payment_mode = findViewById(R.id.payemnt_mode);

        getSupportActionBar().setTitle("Pending Payments");
        // "MM" formats the month with two digits, so parseInt turns "03" into 3.
        current_month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));

        // Each toggle saves the new mode and then starts a fresh query; the query itself uses only
        // current_month.
        payment_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    payment_mode.setText("Normal payment mode");

                    save_payment_mode_in_sharedpref(Names_and_Codes.NORMAL);
                    new GetAllStudentsAsyncTask().execute();

                }else {
                    payment_mode.setText("Advance payment mode");
                    save_payment_mode_in_sharedpref(Names_and_Codes.ADVANCE);
                    new GetAllStudentsAsyncTask().execute();
                }
            }
        });

        // Must be assigned before get_saved_credential, which reads from it.
        sharedPreferences = getSharedPreferences(Names_and_Codes.PAYMENT_MODE, MODE_PRIVATE);
        get_saved_credential();

        // For NORMAL, setChecked(true) fires the listener if the switch was off, and the listener
        // saves the mode and starts the load.
        if (type_of_payment.equals(Names_and_Codes.NORMAL)){
            payment_mode.setText("Normal payment mode");
            payment_mode.setChecked(true);
        } else {
            payment_mode.setText("Advance payment mode");
            payment_mode.setChecked(false);
            // The switch is already off, so the listener does not fire: load the list here.
            new GetAllStudentsAsyncTask().execute();
        }

        batchlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // The id comes from list at the tapped position and is passed as the student_id
                // extra.
                UID = list.get(position).getId();

                Intent intent1 = new Intent(Pending_payments.this, Single_student_details.class);
                intent1.putExtra("student_id", UID);
                startActivity(intent1);

            }
        });


    }

    private void get_saved_credential() {
        // When nothing has been saved yet, the mode defaults to ADVANCE.
        type_of_payment = sharedPreferences.getString(Names_and_Codes.TYPE, Names_and_Codes.ADVANCE);
        Log.d(TAG, "shared pref payment mode: " + type_of_payment);

    }

    private void save_payment_mode_in_sharedpref(String type) {
        sharedPreferences = getSharedPreferences(Names_and_Codes.PAYMENT_MODE, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        editor.putString(Names_and_Codes.TYPE, type);
        // commit writes synchronously, so the calling thread waits until the write finishes.
        editor.commit();

    }

    /**
     * Runs the month query off the main thread, since Room rejects main-thread queries by default,
     * then installs a new adapter with the result.
     */
    private class GetAllStudentsAsyncTask extends AsyncTask<Void, Void, List<studentTable>> {

        @Override
        protected List<studentTable> doInBackground(Void... voids) {
            return DATABASE.CRUD().student_with_last_paid_month(current_month);
        }

        @Override
        protected void onPostExecute(List<studentTable> studenttable) {
            super.onPostExecute(studenttable);
            // Assigned here, on the main thread where the click handler reads it.
            list = studenttable;

            myadapter = new pending_payment_Adapter(Pending_payments.this, studenttable);
            batchlistView.setAdapter(myadapter);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database that onCreate opened.
        DATABASE.close();
    }

}
