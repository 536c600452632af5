/*
 * Lists students from the Room database. A tap opens a bottom_sheet for that student, a long press
 * opens a dialog to record a monthly fee payment, the floating button shows the NewStudent dialog,
 * the search view filters the adapter, and a menu item opens Batchlist. Recording a payment runs
 * through fields shared by several callbacks. The long press sets UID and runs GetPaymentAsync,
 * which loads fees_history and value_paid_for_the_month. The spinner sets spinner_item and
 * last_month_choosen_for_pending_fees, and a date picked through onDateSet is appended to
 * fees_history into fees_complete_history_value. Save then appends the month, and
 * UpdatePaymentAsync writes all three values and reloads the payment fields.
 */
package com.ixrarix.firebaseapp;

import Adapter.student_Adapter;

import Database.DB_Name;
import Database.database_file;

import Dialogs.DatePickerFragment;
import Dialogs.NewStudent;

import Entity.studentTable;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.room.Room;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class StudentList extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {


    /**
     * Chooses which onDateSet branch handles a picked date; its starting value sends dates to the
     * NewStudent joining-date field.
     */
    public String checker = "student_date_of_joining";

    ListView batchlistView;

    List<studentTable> list;

    Spinner spinner;

    student_Adapter myAdapter;

    FragmentManager fm;

    NewStudent newStudentDialogFragment;

    AlertDialog ad;


    FloatingActionButton fab;

    private int marked_value = 0, attendance_value = 0, payment_value = 0;
    private int UID;

    database_file DATABASE;

    Payment_History payment_history;

    /**
     * Position of the last tapped or long-pressed row; UID is read from list at this position.
     */
    private int list_item_cliked;


    // these 3 components are associated with the Custom views --> (see activity/payment_history for more clearer understanding)

    TextView change_date;

    Button save_dates;

    View view;


    /**
     * Newline-joined payment dates built in onDateSet and written by UpdatePaymentAsync; it stays
     * "default" until a date is picked in the payment branch.
     */
    private String fees_complete_history_value = "default";
    private String TAG = "StudentList activity";

    private String fees_paid_on="default";

    private String after_receiving_value_fromPayment_History;

    /**
     * Spinner position of the chosen month: 0 is the "Select Month" placeholder, 1 is January and
     * 12 is December. UpdatePaymentAsync stores this number.
     */
    private int last_month_choosen_for_pending_fees;


    PublisherAdView mPublisherAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);

        fab = findViewById(R.id.addStudent);
        batchlistView = findViewById(R.id.batchlistView);

        fab.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       showEditDialog();
                                   }
                               }
        );


        getSupportActionBar().setTitle("Students");


        // If the schema version changes without a migration, Room drops and recreates the tables,
        // which discards the stored rows.
        DATABASE = Room.databaseBuilder(this, database_file.class, DB_Name.DBNAME).fallbackToDestructiveMigration().build();


        getAllStudents();


        batchlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                list_item_cliked = position;

                // Needs list to have loaded; position maps directly to the row shown.
                UID = list.get(list_item_cliked).getId();

                Log.d(TAG, "onCreate: item clicked: " + list_item_cliked + "id of student: " + UID);

                // first retrieve the payment and previous date of payment of the student, then show the dialog

                getPayment();


                // The sheet gets the student id through its field before it is shown.
                bottom_sheet bottom_sheet = new bottom_sheet();
                bottom_sheet.UID = UID;
                bottom_sheet.show(getSupportFragmentManager(), "Mydialog");


                Log.d(TAG, "check last paid : " + list.get(position).getLast_paid_month());


            }
        });


        payment_history = new Payment_History();


        batchlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                list_item_cliked = position;

                UID = list.get(list_item_cliked).getId();


                Log.d(TAG, "long babe: " +list.get(position).getExtra_date());



                // Loads this student's own fees_history and value_paid_for_the_month; the short read
                // is done before a date can be picked and Save pressed.
                getPayment();
                paying_for_the_month_Dialog();

                return true;
            }
        });


        mPublisherAdView = findViewById(R.id.publisherAdView);


        // Default request with no extra targeting, loaded into the banner view from the layout.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();


        // Start loading the ad in the background.
        mPublisherAdView.loadAd(adRequest);


    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("OnResume", "inside onResume");

        getAllStudents();

        if (myAdapter != null)
            myAdapter.SwapItems(list);
        else
            Log.d("OnResume", "inside onResume but adapter is null");


    }


    private void showEditDialog() {


        fm = getSupportFragmentManager();

        newStudentDialogFragment = NewStudent.newInstance("Some Title");
        Log.d(TAG, "showEditDialog: showing fragment is");
        // show() commits a fragment transaction and returns at once, so the next log line runs
        // before the user has touched the dialog.
        newStudentDialogFragment.show(fm, "fragment_edit_name");
        Log.d(TAG, "showEditDialog: fragment is now closed");


        newStudentDialogFragment.checker = "student_date_of_joining";


    }

    /**
     * Holds the selected month text. On Save, value_paid_for_the_month is put in front of it, so
     * "January" stored plus "February" chosen gives "January\nFebruary", the value written to the
     * database.
     */
    public String spinner_item;
    /**
     * Earlier payment dates for UID, loaded by GetPaymentAsync and extended in onDateSet.
     */
    private String fees_history;


    public void paying_for_the_month_Dialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(StudentList.this);
        view = getLayoutInflater().inflate(R.layout.paying_for_the_month_of_dialog, null);

        spinner = view.findViewById(R.id.spinner);
        change_date = view.findViewById(R.id.change_date);
        save_dates = view.findViewById(R.id.save_dates);

        save_dates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Saving needs a month other than the placeholder and a changed date label; only
                // the payment branch of onDateSet replaces the default label text.
                if (spinner_item != "Select Month") {

                    if (!change_date.getText().toString().equals(getResources().getString(R.string.change_date))) {

                        // A first payment may have no stored value; mapping it to "" gives
                        // "\nMarch" instead of text starting with "null".
                        if (value_paid_for_the_month == null)
                            value_paid_for_the_month = "";


                        spinner_item = value_paid_for_the_month + "\n" + spinner_item;


                        // The task reads UID, fees_complete_history_value, spinner_item and the
                        // month index when it runs, so all of them must already be set.
                        new UpdatePaymentAsync().execute();
                        ad.dismiss();

                    } else {
                        Snackbar.make(v, "Select a date of the payment", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                    }

                } else
                    Snackbar.make(v, "Please select a month for which the payment is being made", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
            }
        });


        builder.setView(view);


        change_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // onClick the below lines will be executed so as to open the date dialog box
                pick_payment_date();

            }
        });


        // The spinner lives inside the dialog's view, so its adapter can still be attached after
        // the dialog is shown.
        ad = builder.create();
        ad.show();


        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, months);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // This also fires for the initial selection, so spinner_item starts as "Select
                // Month" once the adapter is set.
                spinner_item = spinner.getSelectedItem().toString();

                Log.d(TAG, "spinner onItemSelected: " + spinner_item);

                last_month_choosen_for_pending_fees = spinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


                Log.d(TAG, "spinner nothing selected: " + spinner_item);

            }
        });


    }


    /**
     * Index 0 is a placeholder, so each month's position is its calendar number from 1 to 12.
     */
    private static final String[] months = {

            "Select Month", "January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December",

    };


    private void pick_payment_date() {


        fm = getSupportFragmentManager();


        DatePickerFragment dialog = new DatePickerFragment();

        // Tells the picker fragment which screen the request comes from.
        dialog.received_from = "payment_history";

        dialog.show(fm, "pick a date");


    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // DatePicker months are 0-based like Calendar.MONTH, so month 0 sets January with no
        // adjustment.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


        // Formats the date in the device's default locale with the medium style.
        String date = DateFormat.getDateInstance().format(calendar.getTime());


        // checker tells which screen the picked date belongs to

        if (checker.equals("student_date_of_joining")) {


            // Writes the static date and label on NewStudent, so that dialog must have created its
            // label before a joining date is picked.
            NewStudent.dateOfJoining = date;
            NewStudent.dasdDOJText.setText(date);


            Log.d("DaTE", "onDateSet: student joining: " + date);

        } else if (checker.equals("payment_history")) {


            fees_paid_on = date;

            Log.d(TAG, "onDateSet: payment made on: " + date + "fees complete history: " + fees_complete_history_value + "fees_history; "+fees_history);

            if(fees_history==null)
                fees_history="";

            // With history "A" and picked date "B" this gives "A\nB"; an empty history gives
            // "\nB".
            fees_complete_history_value = fees_history + "\n" + fees_paid_on;

            Log.d(TAG, "onDateSet: before saving newly updated payment date the value of fees: " + fees_complete_history_value);


            Log.d(TAG, "last paid on the month of: " + last_month_choosen_for_pending_fees);


            // Replacing the label is what lets Save's date check pass.
            change_date.setText(date);


        } else {

            Log.d(TAG, "onDateSet: in Student list activity some error happened: "+checker);

        }


    }


    public void getAllStudents() {

        new GetAllStudentsAsyncTask().execute();
    }


    private class GetAllStudentsAsyncTask extends AsyncTask<Void, Void, List<studentTable>> {
        @Override
        protected List<studentTable> doInBackground(Void... voids) {

            // list is assigned in onPostExecute, on the main thread where the click handlers index
            // into it by position.
            return DATABASE.CRUD().getAll_student();
        }

        @Override
        protected void onPostExecute(List<studentTable> studentTables) {
            super.onPostExecute(studentTables);
            list = studentTables;


            // Each load installs a new adapter, and search filtering then applies to it.
            myAdapter = new student_Adapter(StudentList.this, studentTables);
            batchlistView.setAdapter(myAdapter);


        }
    }


    private void getPayment() {

        new GetPaymentAsync().execute();


    }


    /**
     * Runs two DAO reads for the current UID and stores the results in fields; onPostExecute does
     * nothing with the returned history.
     */
    private class GetPaymentAsync extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {

            // fees_history and value_paid_for_the_month are set on the background thread and read
            // later by the payment dialog and onDateSet.
            fees_history = DATABASE.CRUD().get_specific_fees_record(UID);


            // Month history used by Save, which adds the newly chosen month after it.
            value_paid_for_the_month = DATABASE.CRUD().get_specific_fees_and_date_record(UID);

            Log.d(TAG, "onChanged: value for fees is: " + fees_history);

            return fees_history;
        }

        @Override
        protected void onPostExecute(String history) {
            super.onPostExecute(history);


        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.search_for_student_list, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_filter_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();


        searchView.setQueryHint("Student name or batch...");


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                if (myAdapter != null) {

                    myAdapter.getFilter().filter(s);


                } else {

                    Toast.makeText(getApplicationContext(), "Error occurred", Toast.LENGTH_SHORT).show();


                }

                return false;
            }
        });


        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens Batchlist and consumes the event; any other item goes to the default handling.
        if (item.getItemId() == R.id.batch_mode) {

            startActivity(new Intent(StudentList.this, Batchlist.class));
            return true;

        } else

        {
            return super.onOptionsItemSelected(item);

        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        Log.d(TAG, "studentlist on stop called ");
    }

    /**
     * Reloads the student list.
     */
    public void myOnResume() {

        getAllStudents();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        DATABASE.close();
        // The field is cleared after closing, so any later use fails fast on null.
        DATABASE = null;
    }



    /**
     * Starts empty and is overwritten by each GetPaymentAsync run.
     */
    private String value_paid_for_the_month = "";


    private class UpdatePaymentAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {


            // Writes the date history and the month history for the same student.
            DATABASE.CRUD().update_payment(UID, fees_complete_history_value, spinner_item);

            // Stores the spinner position (1 to 12) of the month just paid for.
            DATABASE.CRUD().update_last_payment_month(UID, last_month_choosen_for_pending_fees);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.d(TAG, "studentlist updated ");
            Toast.makeText(getApplicationContext(), "Updated Success", Toast.LENGTH_SHORT).show();

            // fees_history and value_paid_for_the_month are refreshed, so the next payment appends to
            // the saved history.
            getPayment();

        }
    }


}
