/*
 * Shows a set of filter and sort choices and hands the chosen one back to the calling screen as an
 * activity result. Most choices act at once: the click stores a code in the static sort_type, puts
 * it in a result Intent under Names_and_Codes.CallBack_sort_code, sets RESULT_OK and finishes.
 * Subject and pin code need a second input first. Subject opens the Subjects screen and answers
 * from onActivityResult, while pin code opens a dialog and answers from its Search button. Each
 * path that sets a result finishes straight after, so the caller sees one choice per visit.
 */
package com.ixrarix.firebaseapp;

import NamesAndCodes.Names_and_Codes;

import POJO.Teacher;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class Filter_data_as_per_need extends AppCompatActivity {
    TextView high_to_low,low_to_high,sort_by_pincode,other,male,subject;
    AlertDialog mydialog;
    View view;
    EditText complete_value;
    private List<Teacher> TeacherList;

      /**
       * Static, so the last chosen code is shared by every instance and outlives this screen; each
       * path writes it again before putting it in a result.
       */
      private static String sort_type;

    private static String pin_by_user;

    AlertDialog ad;
    int statusCode;

    /*SUBJECTLIST*/
    private int subject_id_choose_fromList;
    /**
     * Static and only written from the Subjects result, where it is used for the log line alone.
     */
    private static String subject_name_choose_fromList;
    TextView female;
    /*END */



    getData_From_App_Save_to_server ServerData;
    private static String TAG = "Filter_data_as_per_need";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_data_as_per_need);

        /*REFERING IDs*/
        high_to_low = findViewById(R.id.high_to_low);
        low_to_high = findViewById(R.id.low_to_high);
        subject = findViewById(R.id.sort_by_subject);
        sort_by_pincode = findViewById(R.id.sort_by_pincode);
        other = findViewById(R.id.other);
        male = findViewById(R.id.male);
        female = findViewById(R.id.female);

        /*END*/

        /*HIGH_TO_LOW_FUNCTIONALITY*/
        high_to_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives the literal text high_to_low rather than a Names_and_Codes
                // constant, so it has to compare against the same text.
                sort_type = "high_to_low";
                Intent intent = new Intent();
                intent.putExtra(Names_and_Codes.CallBack_sort_code,sort_type);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        /*END HIGH_TO_LOW_FUNCTIONALITY*/


        /* LOW TO HIGH FUNCIONALITY*/
        low_to_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_type = "low_to_high";
                Intent intent = new Intent();
                intent.putExtra(Names_and_Codes.CallBack_sort_code,sort_type);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        /*END LOW TO HIGH.FUNCTIONALITY*/


        /*SORT BY SUBJECT FUNCTIOLALITY*/
        subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This value is only provisional: when Subjects returns a subject,
                // onActivityResult replaces it with SUBJECT before building the result.
                sort_type = "low_to_high";
               Intent i2 = new Intent(Filter_data_as_per_need.this,Subjects.class);
               // Request code 5501 is the one onActivityResult checks, so changing it here means
               // changing it there too.
               startActivityForResult(i2,5501);
            }
        });

        /*END SORT BY SUBJECT*/


        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_type = Names_and_Codes.MALE;
                Intent intent = new Intent();
                intent.putExtra(Names_and_Codes.CallBack_sort_code,sort_type);
                setResult(RESULT_OK,intent);
                finish();
            }
        });


        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_type = Names_and_Codes.FEMALE;
                Intent intent = new Intent();
                intent.putExtra(Names_and_Codes.CallBack_sort_code,sort_type);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_type = Names_and_Codes.OTHER;
                Intent intent = new Intent();
                intent.putExtra(Names_and_Codes.CallBack_sort_code,sort_type);
                setResult(RESULT_OK,intent);
                finish();
            }
        });


        /* SORT BY PINCODE*/
        sort_by_pincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_pincode_from_user();
            }
        });

        /*END SORT BY PINCODE*/

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Both checks are needed: a cancelled Subjects screen or any other request code leaves
        // this screen open with no result set.
        if(resultCode == RESULT_OK && requestCode == 5501)
        {
            subject_name_choose_fromList = data.getStringExtra("subject_name");
            // If Subjects returns no subject_id, the default 1 is passed on, so the caller always
            // receives an int.
            subject_id_choose_fromList = data.getIntExtra("subject_id",1);

            Log.d(TAG, "onActivityResult: sub name "+subject_name_choose_fromList);
            sort_type = Names_and_Codes.SUBJECT;
            Intent intent = new Intent();
            intent.putExtra(Names_and_Codes.CallBack_sort_code,sort_type);
            // Only the id travels back to the caller; the subject name stays here for logging.
            intent.putExtra(Names_and_Codes.SUBJECT_ID,subject_id_choose_fromList);
            setResult(RESULT_OK,intent);
            finish();
        }
    }


    /**
     * Opens a dialog for a pin code; only the Search button can produce a result, and only with
     * non-blank text.
     */
    public void get_pincode_from_user() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_for_pincode_filter_teacher, null);
        complete_value = view.findViewById(R.id.complete_value);

        builder.setView(view);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Trimming means input made only of spaces counts as empty, and padded input is
                // sent bare, e.g. " 123 " goes out as "123".
                pin_by_user = complete_value.getText().toString().trim();
                if (!pin_by_user.isEmpty()) {

                    sort_type = Names_and_Codes.PINCODE;
                    Intent intent = new Intent();
                    intent.putExtra(Names_and_Codes.CallBack_sort_code,sort_type);
                    intent.putExtra(Names_and_Codes.PIN_TO_SEARCH,pin_by_user);
                    setResult(RESULT_OK,intent);
                    finish();
                    }
                    else{
                    // Standard AlertDialog buttons close the dialog after their handler runs, so
                    // after this toast the user has to tap the pin code option again.
                    Toast.makeText(getApplicationContext(),"Please enter pin code ",Toast.LENGTH_SHORT).show();

                }
            }

        });

        ad = builder.create();
        ad.show();
        // Set after show, this stops back presses and outside taps from closing the dialog,
        // leaving Cancel and Search as the only ways out.
        ad.setCancelable(false);
    }

}
