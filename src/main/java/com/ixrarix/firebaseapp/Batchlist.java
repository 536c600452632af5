/*
 * Shows the stored batches in a list and lets the user add one through a form dialog, delete one
 * after a long-press confirmation, filter the list from the search box, or tap one to hand its
 * code back as the activity result. All database work goes through a Room database that is opened
 * in onCreate and closed in onDestroy. Each query runs in an AsyncTask, because this builder does
 * not call allowMainThreadQueries and Room rejects main-thread queries without it. The tasks and
 * the UI share state only through fields: the form values and BatchTable for inserts, UID for
 * deletes, and list with myAdapter for display. Every insert or delete ends by reloading the list,
 * which builds a fresh adapter.
 */
package com.ixrarix.firebaseapp;

import Adapter.batch_Adapter;

import Database.DB_Name;
import Database.database_file;

import Dialogs.DatePickerFragment;

import Entity.batchTable;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.room.Room;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is itself the date listener, so a date picked in either picker comes back to
 * onDateSet, which uses checker to decide which form field gets it.
 */
public class Batchlist extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    /*View and widgets*/
    ListView batchlistView;
    FloatingActionButton fab;
    View view;
    EditText code,Batch,schedule;
    TextView confirm,cancel;
    AlertDialog ad;
    batchTable BatchTable;
    /**
     * onDateSet reads this to choose the field to fill. It must hold "batch_start" or "batch_end"
     * when a date arrives; with its starting value "default", every pick ends in the error toast.
     */
    public String checker="default";
    TextView batch_start,batchEnd;
    /**
     * This is static, so the id from a long press is shared by every instance of this activity.
     * Delete_batch_Async reads it on its worker thread once confirm is tapped.
     */
    private static int UID;

    String TAG="Batchlist Activity",
            Callback_code,
            Batch_code,
            complete_Batch_name,
            complete_schedule,
            startBatch,
            endBatch;
    /**
     * Holds the rows from the last finished load, in the order the adapter was built with. It is
     * null until the first getBatchAsync completes.
     */
    List<batchTable> list;
    database_file DATABASE;
    batch_Adapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batchlist);

        fab=findViewById(R.id.add_new);
        batchlistView=findViewById(R.id.batchlistView);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog();
            }
        });

        // Because the builder does not allow main-thread queries, every DATABASE.CRUD() call below
        // has to stay inside an AsyncTask's doInBackground.
        DATABASE= Room.databaseBuilder(this,
                database_file.class,
                DB_Name.DBNAME).build();

        getSupportActionBar().setTitle("Batch");

        getBatchList();

        batchlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The code is taken from the tapped row's b_Code text rather than from list, so
                // the result is whatever that row displays.
                Callback_code = ((TextView) view.findViewById(R.id.b_Code)).getText().toString();

                Intent CallBack_intent = new Intent();
                CallBack_intent.putExtra("CallBack_Batch_code",Callback_code);
                // RESULT_OK, with the code under "CallBack_Batch_code", goes back to whichever
                // activity started this one for a result, and finish closes the picker at once.
                Batchlist.this.setResult(RESULT_OK,CallBack_intent);

                Batchlist.this.finish();
            }
        });


        batchlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes list, the rows of the last load. The id is kept in UID
                // because the dialog returns right away, and the deletion happens only later, on
                // confirm.
                UID=list.get(i).getId();
                Delete_Dialog();
                return true;
            }
        });

    }//end of onCreate

    /**
     * Builds a confirmation sheet anchored to the bottom of the screen. Only confirm starts
     * Delete_batch_Async. Both buttons close the sheet through ad, so ad must point at this
     * dialog; create assigns it before show.
     */
    public void Delete_Dialog(){

        final  AlertDialog.Builder alertadd=new AlertDialog.Builder(Batchlist.this);
        view = getLayoutInflater().inflate(R.layout.dialog_delete, null);

        cancel=view.findViewById(R.id.cancel);
        confirm=view.findViewById(R.id.delete_confirm);

        alertadd.setView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Delete_batch_Async().execute();
                ad.dismiss();
            }
        });


        ad=alertadd.create();

        Window window=ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        // This clears only the dim-behind bit and keeps the other window flags, so the list stays
        // at full brightness behind the sheet.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        ad.show();
    }
    public class Delete_batch_Async extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // Removes the row whose id equals UID, the batch that was long-pressed last.
            DATABASE.CRUD().delete_specific_batch(UID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "student deletion success ");
            Toast.makeText(getApplicationContext(), "Delete Success", Toast.LENGTH_SHORT).show();

            // Reloading the list makes the deleted row go away.
            getBatchList();

        }
    }

    /**
     * This only starts the load. list and myAdapter change later, on the main thread, when
     * getBatchAsync finishes.
     */
    private void getBatchList(){
        new getBatchAsync().execute();
    }

    private class getBatchAsync extends AsyncTask<Void, Void, List<batchTable>>{
        @Override
        protected List<batchTable> doInBackground(Void... voids) {
            // The field is assigned in onPostExecute, on the main thread that reads it.
            return DATABASE.CRUD().getAll_batch();
        }

        @Override
        protected void onPostExecute(List<batchTable> batchTables) {
            super.onPostExecute(batchTables);
            list=batchTables;

            // Each load builds a new adapter, and the search view always calls myAdapter, so
            // searches from now on run against these rows.
            myAdapter=new batch_Adapter(Batchlist.this,list);

            batchlistView.setAdapter(myAdapter);

        }
    }//end of getBatchlist

    /**
     * Builds the add-batch form. Save copies all five fields into activity fields and saves only
     * when both name and code are non-empty; the dates and schedule may be blank. AlertDialog
     * closes on either button by default, so a rejected entry is dropped and the form has to be
     * reopened.
     */
    public void newDialog(){

        final  AlertDialog.Builder alertadd=new AlertDialog.Builder(Batchlist.this);
        view = getLayoutInflater().inflate(R.layout.dialog_add_new_batch, null);
        code=view.findViewById(R.id.batch_code);
        Batch=view.findViewById(R.id.complete_batch_name);

        batchEnd=view.findViewById(R.id.batchEnd);
        batch_start=view.findViewById(R.id.batch_start);
        schedule=view.findViewById(R.id.scheduledDates);

        alertadd.setView(view);
        alertadd.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertadd.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                complete_Batch_name=Batch.getText().toString();
                Batch_code=code.getText().toString();

                startBatch=batch_start.getText().toString();
                endBatch=batchEnd.getText().toString();
                complete_schedule=schedule.getText().toString();

                if(complete_Batch_name.isEmpty() ||  Batch_code.isEmpty()){
                    Toast.makeText(Batchlist.this, "Cannot enter blank fields",Toast.LENGTH_SHORT).show();

                }else{
                    SaveToDB();
                }

            }
        });

        ad=alertadd.create();
        ad.show();
        // From here on, Back and taps outside the dialog no longer close the form, which leaves
        // Cancel and Save as the only ways out.
        ad.setCancelable(false);


        // Each date field opens its own DatePickerFragment, whose received_from names that field.
        // The chosen date returns through onDateSet below.
        batch_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment picker=new DatePickerFragment();
                picker.received_from="batch_start";
                picker.show(getSupportFragmentManager(),"Pick Date");

            }
        });

        batchEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment picker=new DatePickerFragment();
                picker.received_from="batch_end";
                picker.show(getSupportFragmentManager(),"Pick Date");
            }
        });


    }//end of newDialog

    /**
     * Packs the values captured by Save into BatchTable in constructor order: code, name, start,
     * end, schedule. insertBatchAsync stores whatever BatchTable holds when its background step
     * runs.
     */
    private void SaveToDB(){

        BatchTable=new batchTable(Batch_code,complete_Batch_name,
                startBatch,endBatch,complete_schedule
        );

        new insertBatchAsync().execute();
    }//end of SaveToDB

    private class insertBatchAsync extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            DATABASE.CRUD().insert_into_batch(BatchTable);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "batchlist updated ");
            Toast.makeText(getApplicationContext(), "Updated Success", Toast.LENGTH_SHORT).show();

            // Reloads the list so that the new batch appears in it.
            getBatchList();
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, as Calendar.MONTH is, so month is passed on unchanged;
        // for example, March arrives as 2.
        Calendar c=Calendar.getInstance();
        c.set(Calendar.YEAR,year);
        c.set(Calendar.MONTH,month);
        c.set(Calendar.DAY_OF_MONTH,day);

        // Uses the default date style of the device locale, so the text placed in the field
        // differs from one locale to another.
        String current_date=DateFormat.getDateInstance().format(c.getTime());

        // After a rotation the picker comes back without the add-batch form, whose fields are then
        // null: the date falls to the error branch.
        if(checker.equals("batch_start") && batch_start != null) {
            batch_start.setText(current_date);
            Log.d("DaTE", "onDateSet: batch start"+current_date);
        }
        else if(checker.equals("batch_end") && batchEnd != null){
            batchEnd.setText(current_date);
            Log.d("DaTE", "onDateSet: batch end"+current_date);
        }
        else{
            Toast.makeText(getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
            Log.d("DaTE", "onDateSet: some error happened: "+checker);
        }
    }//end onDateSetListener

    //////////////////////on create options menu start

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.student_list_menu,menu);

        MenuItem menuItem=menu.findItem(R.id.action_filter_search);
        SearchView searchView=(SearchView)menuItem.getActionView();
        searchView.setMaxWidth(10000);
        searchView.setQueryHint("Batch code or name...");



        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling; the filtering is
                // done as the text changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // myAdapter stays null until the first load finishes. Typing before that only
                // shows the error toast.
                if(myAdapter!=null){
                    myAdapter.getFilter().filter(newText);
                }else{
                    Toast.makeText(getApplicationContext(), "Error occurred", Toast.LENGTH_SHORT).show();
                }

                return false;
            }

        });




        return true;
    }

    //////////////////////on create menu ends

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("OnResume","inside onResume");


        // The load runs in the background, so SwapItems below receives list from the previous
        // load. The fresh rows arrive when getBatchAsync sets a new adapter.
        getBatchList();
        if(myAdapter!=null){
            myAdapter.SwapItems(list);
        }else{
            Log.d("OnResume","inside onResume but adapter is null" );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database built in onCreate, so each build has a matching close.
        DATABASE.close();
    }
}//end on main
