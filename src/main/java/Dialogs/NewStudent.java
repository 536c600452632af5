/*
 * Full-screen dialog that enters a new student and stores it as a studentTable row in the Room
 * database. Views are bound in onViewCreated. The batch, stream, course and affiliation fields are
 * filled from picker activities started for a result and returned through onActivityResult, and
 * the joining-date field opens a DatePickerFragment. Saving checks that name, phone and fees are
 * filled, then insertStudentAsync writes the row on a background thread, refreshes the StudentList
 * host and closes the dialog.
 */
package Dialogs;

import Database.DB_Name;
import Database.database_file;

import Entity.studentTable;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.room.Room;

import com.ixrarix.firebaseapp.Affiliation;
import com.ixrarix.firebaseapp.Batchlist;
import com.ixrarix.firebaseapp.Course;
import com.ixrarix.firebaseapp.Guides;
import com.ixrarix.firebaseapp.R;
import com.ixrarix.firebaseapp.Stream;
import com.ixrarix.firebaseapp.StudentList;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewStudent extends DialogFragment{

    /**
     * Set only by newInstance. The close button and the save callback dismiss the dialog they
     * belong to, also one the fragment manager rebuilt after rotation, not this instance.
     */
    private static NewStudent frag;
    /**
     * Static, so every dialog shares it; each onCreateView closes the previous handle before
     * building a new one, and the insert task uses whichever handle is current when it runs.
     */
    private static database_file DbObject;
    private String TAG="New student fragment";

    public static String dateOfJoining="prev";
    private int current_month;
    /**
     * Static, so code outside this fragment can reach the joining-date field; the insert task
     * reads its text directly when it builds the row.
     */
    public static TextView dasdDOJText;
    public String checker = "default";

    String marked;
    String notes;
    String phone,name,fees,batch,course,affiliation,attendance,
            payment_history,year_of_joining,stream;


    TextView streamLayout,from;
    RelativeLayout layout_for_snackbar,need_help;
    EditText completename,fee,
            contactNo;
    TextView batch_name,course_text,affiliation_text;
    TextView close_dialog;
    ImageButton save;
    /**
     * Records the new instance in frag and gives it an empty argument bundle.
     */
    public static NewStudent newInstance(String title)
    {
        frag=new NewStudent();
        Bundle args=new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //prepare database; the one the previous dialog built is no longer used
        if(DbObject!=null) DbObject.close();
        DbObject= Room.databaseBuilder(getContext(),database_file.class,
                DB_Name.DBNAME).build();
        Log.d(TAG, "db place "+getActivity().getDatabasePath(DB_Name.DBNAME).getAbsolutePath());

        //create a date value only month
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        String currentDateandTime = sdf.format(new Date());
        // Two-digit month of the device clock, e.g. "03" parses to 3; it becomes the new student's
        // last_paid_month.
        current_month = Integer.parseInt(currentDateandTime);



        View v=inflater.inflate(R.layout.dialog_add_new_student,container);

        return v;
    }

    //results of the picker activities started from this dialog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent setIntent){
        if (resultCode == Activity.RESULT_OK && requestCode == 1011){
            batch_name.setText(setIntent.getStringExtra("CallBack_Batch_code"));
        }else if(resultCode == Activity.RESULT_OK && requestCode == 1012){
            streamLayout.setText(setIntent.getStringExtra("CallBack_Stream_code"));
        }else if(resultCode == Activity.RESULT_OK && requestCode == 1013){
            course_text.setText(setIntent.getStringExtra("CallBack_Course_code"));
        }else if(resultCode == Activity.RESULT_OK && requestCode == 1014){
            affiliation_text.setText(setIntent.getStringExtra("CallBack_Affiliation_code"));
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a Holo Light theme shows the layout without the default dialog
        // frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        close_dialog=view.findViewById(R.id.close_dialog);
        completename=view.findViewById(R.id.dasdName);
        fee=view.findViewById(R.id.fee);
        contactNo=view.findViewById(R.id.dasdContact);
        batch_name=view.findViewById(R.id.batch);
        streamLayout=view.findViewById(R.id.stream);
        layout_for_snackbar=view.findViewById(R.id.layout_for_snackbar);
        course_text=view.findViewById(R.id.course);
        affiliation_text=view.findViewById(R.id.Affiliation);

        save=view.findViewById(R.id.add_multi);
        dasdDOJText=view.findViewById(R.id.dasdDOJText);
        need_help=view.findViewById(R.id.need_help);

        // The click copies the field texts into member strings first, because the background
        // insert reads those members and not the views. Only name, phone and fees are checked, so
        // batch, stream, course and affiliation may be stored empty.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name=completename.getText().toString();
                phone=contactNo.getText().toString();
                fees=fee.getText().toString();
                course=course_text.getText().toString();
                batch=batch_name.getText().toString();
                stream=streamLayout.getText().toString();
                affiliation=affiliation_text.getText().toString();
                // isEmpty rejects only zero-length text, so a value made of spaces passes.
                if (name.isEmpty() || phone.isEmpty() || fees.isEmpty()){
                    Toast.makeText(getContext(), "Cannot enter blank fields", Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("here", "i am here");
                    SaveToDB();
                }
            }
        });


        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this dialog, which after rotation is not the instance newInstance made.
                dismiss();
            }
        });


        //open the picker activities; request codes 1011-1014 are handled in onActivityResult
        batch_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getContext(), Batchlist.class);
                startActivityForResult(i,1011);
            }
        });

        streamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getContext(),Stream.class);
                startActivityForResult(i,1012);
            }
        });

        course_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getContext(),Course.class);
                startActivityForResult(i,1013);
            }
        });

        affiliation_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getContext(),Affiliation.class);
                startActivityForResult(i,1014);
            }
        });

        dasdDOJText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key student_date_of_joining reaches DatePickerFragment's last branch, which
                // writes it to a StudentList host's checker; the picker is shown on the activity's
                // fragment manager, not on this fragment's child manager.
                DatePickerFragment date_picker = new DatePickerFragment();
                date_picker.received_from="student_date_of_joining";
                date_picker.show(getActivity().getSupportFragmentManager(),"Pick Date");
            }
        });

        need_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without requesting a result, so it never reaches onActivityResult.
                Intent i= new Intent(getContext(), Guides.class);
                startActivity(i);
            }
        });
    }

    /**
     * Each call starts a new task with a new empty row, so tapping save twice before the dialog
     * closes inserts two rows.
     */
    private void SaveToDB(){
        // Starting new thread for data insertion...

        new insertStudentAsync().execute(new studentTable());
    }


    /**
     * Runs on a background thread because Room refuses queries on the main thread unless the
     * builder allows them, which this builder does not.
     */
    private class insertStudentAsync extends AsyncTask<studentTable,Void,Void> {
        @Override
        protected Void doInBackground(studentTable... student) {
            student[0].setPhone(phone);
            student[0].setName(name);
            student[0].setFees(fees);
            student[0].setStream(stream);
            student[0].setCourse(course);
            student[0].setAffiliation(affiliation);
            student[0].setBatch(batch);
            // current_month was set in onCreateView, so the row's last paid month is the month in
            // which the dialog was opened.
            student[0].setLast_paid_month(current_month);
            // The joining date is stored as the field's text, unparsed, in whatever form was
            // written there.
            student[0].setYear_of_joining(dasdDOJText.getText().toString());

            Log.d(TAG, "doInBackground: new student- "+dasdDOJText.getText().toString());

            DbObject.CRUD().insert_into_student(student[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            // A dialog closed or rebuilt while the row was stored has no activity left to update.
            if(getActivity()==null) return;
            // The cast requires the host to be a StudentList; myOnResume is called on it before
            // the dialog is dismissed.
            Toast.makeText(getContext(), "Saved",Toast.LENGTH_SHORT).show();
            ((StudentList)getActivity()).myOnResume();
            onStop();
            dismiss();
        }
    }
}
