/*
 * Lists the affiliation rows stored in a Room database and lets the user pick, add or delete one.
 * Tapping a row hands its code back to the calling activity as a result and closes the screen; a
 * long press opens a delete confirmation, and the floating button opens an add form. Every
 * database call runs in an AsyncTask, and after an insert or delete the list is reloaded, which
 * installs a fresh adapter. The fields UID, table, list and ad carry data between dialog callbacks
 * and these tasks. The search box filters whichever adapter the last load installed.
 */
package com.ixrarix.firebaseapp;

import Adapter.affiliation_Adapter;

import Database.DB_Name;
import Database.database_file;

import Entity.affiliationTable;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.room.Room;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class Affiliation extends AppCompatActivity {
    FloatingActionButton fab;
    private ListView batchlistView;

    /**
     * Id of the row picked by the last long press, read later by Delete_affiliation_Async on its
     * background thread.
     */
    int UID;

    TextView cancel, confirm;

    database_file DATABASE;

    /**
     * Holds whichever dialog was created last, add or delete; button handlers read it at click
     * time to dismiss the dialog they belong to.
     */
    AlertDialog ad;

    affiliationTable table;

    String TAG = "Affiliation activity";

    EditText code, affiliation;

    View view;

    String Callback_code;
    String Affiliation_code, complete_Affiliation_name;

    /**
     * Replaced by each load, and the adapter is built from the same list, so a long-press position
     * indexes straight into it.
     */
    List<affiliationTable> list;
    affiliation_Adapter myadapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliation);
        fab = findViewById(R.id.add_new);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog();
            }
        });
        batchlistView = findViewById(R.id.batchlistView);
        getSupportActionBar().setTitle("Affiliation");

        // No main-thread queries are allowed on this builder, so every CRUD call goes through an
        // AsyncTask; the database is closed in onDestroy.
        DATABASE = Room.databaseBuilder(this, database_file.class, DB_Name.DBNAME).build();

        // Starts the first load; list and myadapter stay null until it finishes.
        getList();

        batchlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The returned code is read from the row's b_Code view, so it is whatever text the
                // adapter put there.
                Callback_code = ((TextView) view.findViewById(R.id.b_Code)).getText().toString();

                Intent i = new Intent();
                // The caller reads the chosen code under the key "CallBack_Affiliation_code".
                i.putExtra("CallBack_Affiliation_code", Callback_code);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });


        batchlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                UID = list.get(position).getId();
                Delete_Dialog();
                // Returning true consumes the long press, so the plain click handler does not also
                // fire and finish the activity.
                return true;

            }
        });


    }

    public void Delete_Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_delete, null);


        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.delete_confirm);

        builder.setView(view);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete task runs on its own; the dialog closes at once without waiting for
                // it.
                new Delete_affiliation_Async().execute();
                ad.dismiss();
            }
        });

        ad = builder.create();
        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The confirmation sits at the bottom of the screen, and clearing FLAG_DIM_BEHIND leaves
        // the list behind it undimmed.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        ad.show();
    }

    private void getList() {
        new getAffiliationAsync().execute();
    }

    public void newDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_add_new_affiliation, null);

        code = view.findViewById(R.id.affiliation_code);
        affiliation = view.findViewById(R.id.complete_affiliation_name);

        builder.setView(view);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                complete_Affiliation_name = affiliation.getText().toString();
                Affiliation_code = code.getText().toString();

                // Only empty strings are rejected; a field holding just spaces passes this check
                // and is saved.
                if (!complete_Affiliation_name.isEmpty() && !Affiliation_code.isEmpty()) {

                    SaveToDB();
                } else {
                    Toast.makeText(Affiliation.this, "Cannot enter blank fields", Toast.LENGTH_SHORT).show();

                }

            }
        });

        ad = builder.create();
        ad.show();
        // After this the back key and outside taps do not close the form; only Save or Cancel
        // does.
        ad.setCancelable(false);

    }

    private void SaveToDB() {
        // A new entity is built on each save and left in the field, where insertAffiliationAsync
        // picks it up.
        table = new affiliationTable();

        table.setCode(Affiliation_code);
        table.setFullName(complete_Affiliation_name);

        new insertAffiliationAsync().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater()
                .inflate(R.menu.student_list_menu, menu);

        // Here we have taken the reference of our SearchView
        SearchView searchView
                = (SearchView) menu
                .findItem(R.id.action_filter_search)
                .getActionView();

        searchView.setMaxWidth(10000);
        searchView.setQueryHint("Affiliation code or name...");

        // use this method for search process
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // if the user changes the text it calls this method
            @Override
            public boolean onQueryTextChange(String newText) {

                // myadapter is null until the first load completes, so a query typed before then
                // only shows an error toast.
                if (myadapter != null)
                    myadapter.getFilter().filter(newText);
                else
                    Toast.makeText(Affiliation.this.getApplicationContext(), "Error occurred", Toast.LENGTH_SHORT)
                            .show();

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            // this method is called when the user press the search button
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("OnResume", "inside onResume");
        // getList only starts the load, so list here still holds the previous result, or null on
        // the first resume; the fresh rows arrive when the task finishes and installs a new
        // adapter.
        getList();
        if (myadapter != null) {
            myadapter.SwapItems(list);
        } else Log.d("OnResume", "inside onResume but adapter is null");
    }

    public class Delete_affiliation_Async extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Deletes by whatever UID holds when the task runs.
            DATABASE.CRUD().delete_specific_affiliation(UID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "student deletion success ");

            Toast.makeText(getApplicationContext(), "Delete Success", Toast.LENGTH_SHORT).show();
            // Reloading after the delete makes the removed row disappear from the list.
            getList();
        }
    }

    private class getAffiliationAsync extends AsyncTask<Void, Void, List<affiliationTable>> {


        @Override
        protected List<affiliationTable> doInBackground(Void... params) {

            return DATABASE.CRUD().getAll_affiliation();

        }

        @Override
        protected void onPostExecute(List<affiliationTable> affiliationTables) {
            super.onPostExecute(affiliationTables);
            list = affiliationTables;
            // A new adapter is made on each load rather than updating the old one.
            myadapter = new affiliation_Adapter(Affiliation.this, list);
            batchlistView.setAdapter(myadapter);

        }
    }

    private class insertAffiliationAsync extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {

            DATABASE.CRUD().insert_into_affiliation(table);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "Affiliation updated ");

            Toast.makeText(getApplicationContext(), "Updated Success", Toast.LENGTH_SHORT).show();

            // Reload so the new row shows up in the list.
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DATABASE.close();
    }
}
