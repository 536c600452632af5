/*
 * Shows the stream rows stored in a Room database in a list. The user can add a stream through a
 * dialog, delete one by long press, filter with the action-bar search, or tap one to hand its code
 * back to the calling activity. Every database access runs in an AsyncTask. getStreamAsync reads
 * all rows and installs a new adapter on the main thread; insertStreamAsync and
 * Delete_stream_Async write and then call getList, so the list reloads. The fields table and UID
 * carry the row to insert and the id to delete from the UI handlers into those tasks, so they must
 * be set before the task is executed.
 */
package com.ixrarix.firebaseapp;

import Adapter.stream_Adapter;

import Database.DB_Name;
import Database.database_file;

import Entity.streamTable;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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

public class Stream extends AppCompatActivity {

    ListView batchlistView;

    FloatingActionButton fab;

    /**
     * Holds whichever dialog was created last; newDialog and Delete_Dialog both reassign it, and
     * the delete dialog's buttons dismiss through this field.
     */
    AlertDialog ad;
    View view;

    EditText code, stream;

    TextView confirm, cancel;

    /**
     * Stream_code and complete_Stream_name hold the text read when Save is pressed, and SaveToDB
     * copies them into table; Callback_code is the code sent back to the caller.
     */
    String Stream_code, complete_Stream_name, TAG = "Stream", Callback_code;

    stream_Adapter myadapter;

    /**
     * Filled by getStreamAsync and null until the first query finishes; the click handlers index
     * into it by the row position.
     */
    List<streamTable> list;

    /**
     * Row built by SaveToDB and read by insertStreamAsync on its background thread.
     */
    streamTable table;

    int UID;

    database_file DATABASE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream);


        fab = findViewById(R.id.add_new);
        fab.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       newDialog();
                                   }
                               }
        );

        batchlistView = findViewById(R.id.batchlistView);

        // Built once per activity instance and closed in onDestroy; the tasks below all reach the
        // DAO through this field.
        DATABASE = Room.databaseBuilder(this, database_file.class, DB_Name.DBNAME).build();


        // Only starts the load; list and myadapter stay null until onPostExecute runs.
        getList();

        getSupportActionBar().setTitle("Stream");


        batchlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The code is taken from the TextView the adapter rendered for this row, not from
                // list.
                Callback_code = ((TextView) view.findViewById(R.id.b_Code)).getText().toString();

                UID = list.get(position).getId();

                Intent intent = new Intent();
                // The caller receives the code under the "CallBack_Stream_code" extra together
                // with RESULT_OK, and finish() returns control to it.
                intent.putExtra("CallBack_Stream_code", Callback_code);

                setResult(RESULT_OK, intent);
                finish();
            }
        });


        batchlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Delete_stream_Async reads UID later, so it is kept in a field rather than
                // passed along.
                UID = list.get(position).getId();

                // Returning true consumes the long press, so the normal item click, which would
                // finish the activity, does not also fire.
                Delete_Dialog();

                return true;
            }
        });


    }


    private void getList() {


        new getStreamAsync().execute();

    }


    public void newDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(Stream.this);
        view = getLayoutInflater().inflate(R.layout.dialog_add_new_stream, null);

        code = view.findViewById(R.id.Stream_code);
        stream = view.findViewById(R.id.complete_Stream_name);

        builder.setView(view);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // nothing to do, the dialog closes itself
            }
        });

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                complete_Stream_name = stream.getText().toString();
                Stream_code = code.getText().toString();


                // Both fields must be non-empty; isEmpty does not trim, so a single space still
                // passes. On failure the dialog has already closed and the text is lost.
                if (!complete_Stream_name.isEmpty() && !Stream_code.isEmpty())

                    SaveToDB();
                else

                    Toast.makeText(Stream.this, "Cannot enter blank fields", Toast.LENGTH_SHORT).show();


            }
        });

        ad = builder.create();
        ad.show();
        // With cancelable off, back press and outside taps do not close the dialog; only Cancel or
        // Save do.
        ad.setCancelable(false);

    }


    /**
     * The dialog uses its own cancel and confirm views instead of builder buttons, so it must be
     * dismissed by hand through ad.
     */
    public void Delete_Dialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(Stream.this);
        view = getLayoutInflater().inflate(R.layout.dialog_delete, null);

        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.delete_confirm);

        builder.setView(view);

        cancel.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // when cancel is clicked
                                          ad.dismiss();
                                      }
                                  }
        );

        confirm.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {



                                           // The task reads UID when it runs, which is the id
                                           // stored by the long press that opened this dialog.
                                           new Delete_stream_Async().execute();


                                           ad.dismiss();

                                       }
                                   }
        );


        // The listeners above look up ad only when clicked, so assigning it here, after they are
        // attached, is enough.
        ad = builder.create();

        Window window = ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Anchors the dialog to the bottom of the screen and clears the dim flag, so the list
        // behind stays undimmed.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        ad.show();


    }


    private void SaveToDB() {


        table = new streamTable();
        table.setCode(Stream_code);
        table.setFullName(complete_Stream_name);

        new insertStreamAsync().execute();


    }


    private class getStreamAsync extends AsyncTask<Void, Void, List<streamTable>> {
        @Override
        protected List<streamTable> doInBackground(Void... voids) {

            // list is assigned in onPostExecute, on the main thread where the click handlers
            // read it.
            return DATABASE.CRUD().getAll_stream();
        }

        @Override
        protected void onPostExecute(List<streamTable> streamTables) {
            super.onPostExecute(streamTables);
            list = streamTables;

            // A fresh adapter is created for each load instead of updating the old one, and
            // myadapter then points to it for search.
            myadapter = new stream_Adapter(Stream.this, list);
            batchlistView.setAdapter(myadapter);

        }
    }


    private class insertStreamAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            DATABASE.CRUD().insert_into_stream(table);

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.d(TAG, "stream updated ");
            Toast.makeText(getApplicationContext(), "Updated Success", Toast.LENGTH_SHORT).show();

            // Reloads the rows so the newly inserted stream appears.
            getList();
        }
    }


    public class Delete_stream_Async extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            DATABASE.CRUD().delete_specific_stream(UID);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.d(TAG, "student deletion success ");
            Toast.makeText(getApplicationContext(), "Delete Success", Toast.LENGTH_SHORT).show();

            // Reloading the list makes the deleted stream go away.
            getList();

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.student_list_menu, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_filter_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        // The large maximum width lets the search view stretch across the action bar.
        searchView.setMaxWidth(10000);

        searchView.setQueryHint("Stream code or name...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // myadapter is null until the first load completes, so typing before then only
                // shows a toast.
                if (myadapter != null) {
                    myadapter.getFilter().filter(s);

                } else {

                    Toast.makeText(getApplicationContext(), "Error occurred", Toast.LENGTH_SHORT).show();

                }

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });


        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();

        Log.d("OnResume", "inside onResume");

        // getList is asynchronous, so SwapItems below gets the list from the previous completed
        // load; the fresh rows arrive later through onPostExecute, which installs a new adapter.
        getList();

        if (myadapter != null)
            myadapter.SwapItems(list);
        else
            Log.d("OnResume", "inside onResume but adapter is null");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DATABASE.close();
    }
}
