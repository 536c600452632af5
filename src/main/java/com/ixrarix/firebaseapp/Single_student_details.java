/*
 * Shows and edits one student record from a Room database, chosen by the "student_id" extra of the
 * launching intent. onCreate opens the database and binds the views. It then starts
 * get_individual_Async, which loads the row into list and the list_* fields, and GetPaymentAsync,
 * which loads the fee text. Name, note and phone are edited through an AlertDialog and SaveToDB.
 * Batch, stream, course and affiliation are picked in other activities whose results come back
 * through onActivityResult. Marked and attendance change by taps. Each write runs in an AsyncTask:
 * doInBackground calls DATABASE.CRUD(), and onPostExecute updates the matching TextView on the
 * main thread.
 */
package com.ixrarix.firebaseapp;

import Database.DB_Name;
import Database.database_file;

import Entity.studentTable;

import NamesAndCodes.Names_and_Codes;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class Single_student_details extends AppCompatActivity {

    private String TAG = "Single_student_details Activity";
    /**
     * Room database built in onCreate and closed in onDestroy. Every AsyncTask below reaches the
     * DAO through DATABASE.CRUD().
     */
    database_file DATABASE;
    /**
     * Primary key of the shown student, read once from the launching intent. Every query and
     * update in the tasks below is keyed by it.
     */
    private int UID;


    private TextView joined_on;
    //views
    ImageButton add_value_to_attendance;
    ImageButton remove_value_to_attendance;

    /**
     * Static, so it is shared by all instances of this activity. onCreate replaces it with a new,
     * empty studentTable each time.
     */
    private static studentTable Student_Table_object;

    /**
     * Text copies of the loaded row. get_individual_Async.onPostExecute fills them and setValues
     * pushes them to the views. They stay null until the first load finishes.
     */
    String list_name;
    String list_phone;
    String list_batch;
    String list_course;
    String list_affiliation;
    String list_stream;
    String list_marked;
    String list_attendance;
    String list_note;

    TextView marked;
    TextView attendance;
    TextView phone;
    TextView batchName;
    TextView course;
    TextView stream;
    TextView affiliation;
    TextView name;
    TextView note;
    TextView code;
    private RelativeLayout eAffiliation;
    private RelativeLayout eBatch;
    private RelativeLayout eCourse;
    LinearLayout attendance_data;



    View view;
    private String fees_history;
    /**
     * The edit dialog from the latest newDialog call. SaveToDB and the close_dialog view dismiss
     * it through this field.
     */
    AlertDialog ad;
    private RelativeLayout flagData;

    private RelativeLayout ePhone, eStream;

    /**
     * Working count for the attendance buttons. Each tap reloads it from list before changing it,
     * so it holds no state between taps.
     */
    private int attendance_value;


    /**
     * Trimmed text from the dialog input, taken when Save is pressed.
     */
    String complete_value;
    /**
     * Which field the next edit targets. Each click handler sets it to a Names_and_Codes constant
     * before a dialog or picker opens.
     */
    String call_made_by;
    TextView value;
    private BottomSheetBehavior mbottomSheetBehaviour;
    TextView close_dialog;



    private TextView payment_value_textView;
    TextView fees_paid_for_the_month_of;
    private String value_paid_for_the_month;
    private String fees_value;
    private String updated_batch_value;
    private String updated_stream_value;
    private String updated_course_value;
    private String updated_affiliation_value;
    private String updated_note;
    ArrayList<String> fees_month;
    String complete_Code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_student_details);

        // The cast unboxes an Integer. The intent must therefore carry extras with a "student_id"
        // entry, or this line fails before any view is set up.
        UID = (int) getIntent().getExtras().get("student_id");

        // fallbackToDestructiveMigration makes Room drop and rebuild the tables when no migration
        // exists for the stored schema version, instead of failing to open. By default Room
        // rejects queries on the main thread, which is why every DAO call here runs inside an
        // AsyncTask.
        DATABASE = Room.databaseBuilder(this, database_file.class, DB_Name.DBNAME)
                .fallbackToDestructiveMigration().build();

        Log.d(TAG, "onCreate: UID: " + UID);

        ePhone = findViewById(R.id.ePhone);
        ePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the number from the cached row, not from the phone TextView. It needs list
                // to be filled by get_individual_Async first.
                Uri uri= Uri.parse("tel:" + list.get(0).getPhone());
                Intent intent= new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });

        Student_Table_object = new studentTable();
        //initialise views
        View here = findViewById(R.id.complete_details);
        marked = here.findViewById(R.id.marked_or_not);
        attendance = here.findViewById(R.id.attendance_value);
        phone = here.findViewById(R.id.edit_student_phone);
        batchName = here.findViewById(R.id.edit_student_batch);
        course = here.findViewById(R.id.edit_student_course);
        stream = here.findViewById(R.id.edit_student_stream);
        affiliation = here.findViewById(R.id.edit_student_affiliation);
        name = here.findViewById(R.id.edit_name);
        note = here.findViewById(R.id.edit_note);
        flagData = here.findViewById(R.id.r1);
        attendance_data = findViewById(R.id.r3);
        joined_on = here.findViewById(R.id.joined_on);
        eStream = here.findViewById(R.id.eStream);
        eAffiliation = here.findViewById(R.id.eAffiliation);
        eBatch = findViewById(R.id.eBatch);
        eCourse = here.findViewById(R.id.eCourse);

        //value adder and value subtractor
        add_value_to_attendance = here.findViewById(R.id.add_value_to_attendance);
        remove_value_to_attendance = here.findViewById(R.id.decrease_attendance_value);


        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior. The peek height of 100 is in pixels.
        mbottomSheetBehaviour = BottomSheetBehavior.from(here);
        mbottomSheetBehaviour.setPeekHeight(100);
        mbottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        payment_value_textView = findViewById(R.id.fees_history);
        fees_paid_for_the_month_of = findViewById(R.id.fees_paid_for_the_month_of);


        //calling methods and others
        get_specific_Students();
        // Both loads run in the background and fill their own views when done. The click listeners
        // set up below read list, so they depend on the first load having finished.
        getPayment();


        // Name, note and phone share one path. The handler records the field in call_made_by, then
        // dialog_value_setter opens the text dialog for it.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_made_by = Names_and_Codes.FROM_NAME;
                dialog_value_setter();
            }
        });

        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_made_by = Names_and_Codes.FROM_NOTE;
                dialog_value_setter();
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_made_by = Names_and_Codes.FROM_PHONE;
                dialog_value_setter();
            }
        });


        // Batch, course, stream and affiliation are chosen in separate activities. Request codes
        // 1011 to 1014 tie each returned result to its field in onActivityResult.
        eBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_made_by = Names_and_Codes.FROM_BATCH_NAME;
                Intent intent = new Intent(Single_student_details.this, Batchlist.class);
                startActivityForResult(intent, 1011);
            }
        });


        // Tapping the marked view only records FROM_MARKED in call_made_by; it opens no dialog or
        // picker. The count changes through flagData below.
        marked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_made_by = Names_and_Codes.FROM_MARKED;
            }
        });
        eCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                call_made_by = Names_and_Codes.FROM_COURSE;
                Intent intent = new Intent(Single_student_details.this, Course.class);
                startActivityForResult(intent, 1013);
            }
        });
        eStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                call_made_by = Names_and_Codes.FROM_STREAM;
                Intent intent = new Intent(Single_student_details.this, Stream.class);
                startActivityForResult(intent, 1012);
            }
        });
        eAffiliation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                call_made_by = Names_and_Codes.FROM_AFFILIATION;
                Intent intent = new Intent(Single_student_details.this, Affiliation.class);
                startActivityForResult(intent, 1014);
            }
        });


        flagData.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // The new count is the cached row's marked value plus one. The cached row takes
                // the new count at once, so a second tap before the reload builds on it.
                marked_times = list.get(0).getMarked();
                Log.d(TAG, "onClick marked no of times: " + marked_times);
                marked_times = marked_times + 1;
                list.get(0).setMarked(marked_times);
                new SetFlagAsync(marked_times).execute();
            }
        });


        add_value_to_attendance.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // Attendance is read from the cached row, not from the TextView. The new value is
                // that count plus one, e.g. 7 becomes 8, and it is written as an absolute value.
                // The cached row takes it at once, so a second tap before the reload builds on it.
                attendance_value = list.get(0).getAttendance();
                Log.d(TAG, "onClick attendance no of times: " + attendance_value);
                attendance_value++;
                list.get(0).setAttendance(attendance_value);
                new SetAttendanceAsync(attendance_value).execute();
            }
        });

        remove_value_to_attendance.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                // Same base as the increment: the cached count minus one, written back as an
                // absolute value, e.g. 7 becomes 6, and kept in the cached row.
                attendance_value = list.get(0).getAttendance();
                Log.d(TAG, "onClick attendance no of times: " + attendance_value);
                attendance_value --;
                list.get(0).setAttendance(attendance_value);
                new SetAttendanceAsync(attendance_value).execute();
            }
        });

        // getSupportActionBar() returns null when the theme has no action bar, so this line needs
        // a theme that provides one.
        getSupportActionBar().setTitle("Details");

        // list_affiliation is set only in the load task's onPostExecute. That runs on the main
        // thread after onCreate returns, so here it is still null.
        if (list_affiliation == null) Log.d(TAG, "onCreate: list affiliation is null");

    }


    /**
     * Copies each cached string to its view. Nulls are skipped, so a view keeps its layout text
     * when the row has no value for that field. Attendance and marked arrive as String.valueOf of
     * ints, so after a load they are never null.
     */
    private void setValues(){

        if (list_affiliation != null) {
            affiliation.setText(list_affiliation);
        }
        if (list_batch != null) {
            batchName.setText(list_batch);
        }

        if (list_course != null) {
            course.setText(list_course);
        }

        if (list_attendance != null) {
            attendance.setText(list_attendance);
        }

        if (list_phone != null) {
            phone.setText(list_phone);
        }

        if (list_stream != null) {
            stream.setText(list_stream);
        }

        if (list_marked != null) {
            marked.setText(list_marked);
        }
        if (list_name != null) {
            name.setText(list_name);
        }
        if (list_note != null) {
            note.setText(list_note);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch reads the code returned under its own extra key, stores it in an updated_*
        // field and starts the matching write task. A cancelled picker or any other request code
        // leaves everything unchanged.
        if (resultCode == RESULT_OK && requestCode == 1011) {
            updated_batch_value = data.getStringExtra("CallBack_Batch_code");
            new updated_batch_Async(updated_batch_value).execute();
        }
        else if (resultCode == RESULT_OK && requestCode == 1012) {
            updated_stream_value = data.getStringExtra("CallBack_Stream_code");
            new updated_stream_Async(updated_stream_value).execute();
        }
        else if (resultCode == RESULT_OK && requestCode == 1013) {
            updated_course_value = data.getStringExtra("CallBack_Course_code");
            new update_courseAsync(updated_course_value).execute();
        }
        else if (resultCode == RESULT_OK && requestCode == 1014) {
            updated_affiliation_value = data.getStringExtra("CallBack_Affiliation_code");
            new update_affiliation_Async(updated_affiliation_value).execute();
        }
    }




    /**
     * Reloads the student row. It also runs after each dialog save and after each attendance or
     * marked write, so list and the list_* copies follow the database.
     */
    private void get_specific_Students(){
        new get_individual_Async().execute();
    }

    /**
     * Loads the fee text for UID in the background; GetPaymentAsync fills both fee views.
     */
    private void getPayment() {
        new GetPaymentAsync().execute();
    }


    /**
     * Sends the dialog text to the write task for whatToSet, which is matched by identity against
     * the Names_and_Codes constants. That works because the click handlers pass those same
     * references through call_made_by and newDialog. The Saved toast appears as soon as the task
     * starts, not when the write completes.
     */
    private void SaveToDB(String whatToSet, String value){
        if (whatToSet == Names_and_Codes.FROM_PHONE){
            new SetPhoneAsync(value).execute();
        }
        if (whatToSet == Names_and_Codes.FROM_NOTE){
            new SetNoteAsync(value).execute();
        }
        if (whatToSet == Names_and_Codes.FROM_NAME){
            new SetNameAsync(value).execute();
        }
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();

        ad.dismiss();
    }

    /**
     * Maps call_made_by to newDialog by identity against the constants. A value matching none of
     * them, including null, shows the Invalid input toast instead of a dialog.
     */
    private void dialog_value_setter(){
        if (call_made_by == Names_and_Codes.FROM_NAME) {
            newDialog(Names_and_Codes.FROM_NAME);
        } else if (call_made_by == Names_and_Codes.FROM_ATTENDANCE) {
            newDialog(Names_and_Codes.FROM_ATTENDANCE);
        } else if (call_made_by == Names_and_Codes.FROM_MARKED) {
            newDialog(Names_and_Codes.FROM_MARKED);
        } else if (call_made_by == Names_and_Codes.FROM_PHONE) {
            newDialog(Names_and_Codes.FROM_PHONE);
        } else if (call_made_by == Names_and_Codes.FROM_NOTE) {
            newDialog(Names_and_Codes.FROM_NOTE);
        } else {
            Toast.makeText(getApplicationContext(), "Invalid input", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a new dialog on every call and overwrites the view, value, close_dialog and ad
     * fields, so those always point at the latest dialog. The Save listener captures whatToSet and
     * passes it on to SaveToDB.
     */
    public void newDialog(String whatToSet) {

        //builder
        AlertDialog.Builder builder = new AlertDialog.Builder(Single_student_details.this);

        //view to inflate
        view = getLayoutInflater().inflate(R.layout.dialog_edit_specific_student_data, null);

        //views to initialise
        value = view.findViewById(R.id.complete_value);


        close_dialog = view.findViewById(R.id.close_dialog);

        builder.setView(view);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // trim() means input made only of spaces counts as blank. Such input is rejected
                // with a toast and nothing is written.
                complete_value = value.getText().toString().trim();


                if (complete_value == null || complete_value.isEmpty()) {
                    Toast.makeText(Single_student_details.this, "Cannot enter blank fields", Toast.LENGTH_SHORT).show();
                } else {
                    SaveToDB(whatToSet, complete_value);
                }
                // Runs whether or not a write was started. AsyncTask.execute runs tasks one at a
                // time in the order they were submitted, so this reload reads the row after the
                // write task queued just before it.
                get_specific_Students();
            }
        });
        ad = builder.create();
        ad.show();
        // With cancelable set to false, the back key and outside taps do not close the dialog. It
        // closes only through Cancel, Save or the close_dialog view.
        ad.setCancelable(false);

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

    }




    /**
     * Writes the batch code picked in Batchlist for UID, then shows it in batchName. It reads
     * updated_batch_value, which onActivityResult sets just before starting the task.
     */
    private class updated_batch_Async extends AsyncTask<Void, Void, String> {
        String value_to_set;
        public updated_batch_Async(String value_set){
            this.value_to_set = value_set;
        }
        @Override
        protected String doInBackground(Void... voids) {
            DATABASE.CRUD().update_batch(UID, updated_batch_value);
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            batchName.setText(updated_batch_value);
        }
    }

    /**
     * Same as the batch task, but for the stream code. updated_stream_value is set in
     * onActivityResult for request code 1012.
     */
    private class updated_stream_Async extends AsyncTask<Void, Void, String> {
        String value_to_set;
        public updated_stream_Async(String value_set){
            this.value_to_set = value_set;
        }
        @Override
        protected String doInBackground(Void... voids) {
            DATABASE.CRUD().update_stream(UID, updated_stream_value);
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            stream.setText(updated_stream_value);
        }
    }

    /**
     * Same pattern for the course code returned under request code 1013, read from
     * updated_course_value.
     */
    private class update_courseAsync extends AsyncTask<Void, Void, String> {
        String value_to_set;
        public update_courseAsync(String value_set){
            this.value_to_set = value_set;
        }
        @Override
        protected String doInBackground(Void... voids) {
            DATABASE.CRUD().update_course(UID, updated_course_value);
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            course.setText(updated_course_value);
        }
    }

    /**
     * Same pattern for the affiliation code returned under request code 1014, read from
     * updated_affiliation_value.
     */
    private class update_affiliation_Async extends AsyncTask<Void, Void, String> {
        String value_to_set;
        public update_affiliation_Async(String value_set){
            this.value_to_set = value_set;
        }
        @Override
        protected String doInBackground(Void... voids) {
            DATABASE.CRUD().update_affiliation(UID, updated_affiliation_value);
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            affiliation.setText(updated_affiliation_value);
        }
    }




    /**
     * Writes the name for UID off the main thread, then shows that same text without waiting for
     * the reload started from the dialog. The note and phone tasks below follow the same pattern.
     */
    @SuppressLint("StaticFieldLeak")
    private class SetNameAsync extends AsyncTask<Void, Void, String> {

        String value_to_set;
        public SetNameAsync(String value_set){
            this.value_to_set = value_set;
        }
        @Override
        protected String doInBackground(Void... voids) {
            DATABASE.CRUD().update_name(UID, value_to_set);

            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            name.setText(value_to_set);
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class SetNoteAsync extends AsyncTask<Void, Void, String> {
        String value_to_set;
        public SetNoteAsync(String value_set){
            this.value_to_set = value_set;
        }
        @Override
        protected String doInBackground(Void... voids) {
            DATABASE.CRUD().update_Note(UID, value_to_set);

            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            note.setText(value_to_set);
        }
    }


    @SuppressLint("StaticFieldLeak")
    private class SetPhoneAsync extends AsyncTask<Void, Void, String> {

        String value_to_set;
        public SetPhoneAsync(String value_set){
            this.value_to_set = value_set;
        }
        @Override
        protected String doInBackground(Void... voids) {
            DATABASE.CRUD().update_phone(UID, value_to_set);

            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            phone.setText(value_to_set);
        }
    }

    /**
     * Cached result of get_specific_student(UID). The click handlers read and update element 0, so
     * they need a finished load that returned at least one row.
     */
    private List<studentTable> list;

    @SuppressLint("StaticFieldLeak")
    private class get_individual_Async extends AsyncTask<Void, Void, List<studentTable>> {

        @Override
        protected List<studentTable> doInBackground(Void... voids) {
            // This runs on the background thread. onPostExecute assigns the result on the main
            // thread, where the click handlers read list.
            return DATABASE.CRUD().get_specific_student(UID);
        }

        @Override
        protected void onPostExecute(List<studentTable> studentTables) {
            super.onPostExecute(studentTables);
            // Every list.get(0) below assumes the query returned a row; an empty result for this
            // UID throws an IndexOutOfBoundsException here.
            list = studentTables;

//          setting the values here always
            list_affiliation = list.get(0).getAffiliation();
            list_course = list.get(0).getCourse();
            list_stream = list.get(0).getStream();
            list_attendance = String.valueOf(list.get(0).getAttendance());
            list_marked = String.valueOf(list.get(0).getMarked());
            list_batch = list.get(0).getBatch();
            list_phone = list.get(0).getPhone();
            list_name = list.get(0).getName();
            list_note = list.get(0).getNotes();

            // The join year goes straight to its view, outside setValues and the list_* fields.
            joined_on.setText(list.get(0).getYear_of_joining());

            setValues();
        }
    }


    /**
     * Writes an absolute attendance count, not a delta. For example, if taps queue writes of 8 and
     * then 9, the row ends at 9 because the tasks run in submit order.
     */
    private class SetAttendanceAsync extends AsyncTask<Void, Void , Void> {
        int value_to_set;

        public SetAttendanceAsync(int value){
            this.value_to_set = value;

        }
        @Override
        protected Void doInBackground(Void... voids) {

            DATABASE.CRUD().update_attendance(UID, value_to_set);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The reload replaces list with a fresh copy from the database, which already includes
            // this write. Meanwhile the view shows value_to_set at once, before that reload
            // returns.
            get_specific_Students();
            attendance.setText(String.valueOf(value_to_set));
        }
    }

    /**
     * Same pattern as SetAttendanceAsync, for the marked count built up in the flagData click
     * handler.
     */
    private class SetFlagAsync extends AsyncTask<Void, Void , Void> {
        int value_to_set;

        public SetFlagAsync(int value){
            this.value_to_set = value;

        }
        @SuppressLint("LongLogTag")
        @Override
        protected Void doInBackground(Void... voids) {
            Log.d(TAG, "onClick marked no of times: async task = " + value_to_set);
            DATABASE.CRUD().update_marked(UID, value_to_set);

            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            get_specific_Students();
            marked.setText(String.valueOf(value_to_set));
            Log.d(TAG, "onClick marked no of times: onpost async task = " + value_to_set);


        }
    }




    /**
     * Working count for the flagData handler. Each tap reloads it from list before adding one.
     */
    private int marked_times;

    @SuppressLint("StaticFieldLeak")
    private class GetPaymentAsync extends AsyncTask<Void, Void, String>{
        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(Void... voids) {
            fees_history = DATABASE.CRUD().get_specific_fees_record(UID);
            value_paid_for_the_month = DATABASE.CRUD().get_specific_fees_and_date_record(UID);

            Log.d(TAG, "onChanged: value for fees is: " + fees_history);

            return fees_history;
        }

        @Override
        protected void onPostExecute(String history) {
            super.onPostExecute(history);
            payment_value_textView.setText(history);
            fees_paid_for_the_month_of.setText(value_paid_for_the_month);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Room database that this activity instance built in onCreate.
        DATABASE.close();
    }
}
