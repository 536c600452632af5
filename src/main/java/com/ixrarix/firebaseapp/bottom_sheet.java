/*
 * Bottom sheet of actions for the student whose id sits in the static UID: delete it, open its
 * details screen, or open pending payments. Delete first opens a confirmation dialog. Confirming
 * runs Delete_student_Async, which removes the row through Room off the main thread, then shows a
 * toast, asks the StudentList host to reload and closes the sheet. The value of UID when a button
 * is pressed is the one used, and -1 means no student is picked.
 */
package com.ixrarix.firebaseapp;

import Database.DB_Name;
import Database.database_file;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.room.Room;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class bottom_sheet extends BottomSheetDialogFragment {


    RelativeLayout delete_student_specific,pending_payment,open_individual;
    private String TAG ="bottom_sheet";
    /**
     * Static and shared by every instance; -1 is the empty marker that delete_student checks.
     */
    public static  int UID =-1;
    /**
     * Built only when a delete is requested with a valid UID; the async task queries through it.
     */
    database_file DATABASE;

    //for delete dialog
    TextView cancel,confirm;
    View view;
    AlertDialog ad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v =inflater.inflate(R.layout.dialog_bottom_sheet,container,false);

        delete_student_specific = v.findViewById(R.id.delete_student_specific);
        pending_payment = v.findViewById(R.id.pending_payment);
        open_individual = v.findViewById(R.id.open_individual);



        delete_student_specific.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        delete_student();

                    }
                }
        );

        open_individual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet, then passes UID under student_id to the details screen.
                dismiss();
                Intent intent = new Intent(getContext(),Single_student_details.class);
                intent.putExtra("student_id",UID);
                startActivity(intent);
            }
        });

        pending_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens pending payments while the sheet stays open.
                Intent intent = new Intent(getContext(),Pending_payments.class);
                startActivity(intent);
            }
        });


        return v;
    }

    private void delete_student() {

        if (UID != -1){
            // fallbackToDestructiveMigration lets Room drop and rebuild the tables instead of
            // failing when the stored schema version has no migration path.
            DATABASE = Room.databaseBuilder(getContext(),database_file.class, DB_Name.DBNAME).fallbackToDestructiveMigration()
                    .build();
            Delete_Dialog();

        }else {
            // With UID at -1 nothing happens beyond this log line.
            Log.d(TAG, "delete_student: student id is empty");
        }
    }

    public void Delete_Dialog() {


        // deleting  selected student's record from database
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_delete,null);

        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.delete_confirm);

        builder.setView(view);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; the sheet and UID stay as they were.
                ad.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task reads UID when doInBackground runs, not when the button is pressed.
                new Delete_student_Async().execute();

                ad.dismiss();
            }
        });

        ad = builder.create();
        //to show alertdialog on bottom without dimming behind it.
        Window window = ad.getWindow();
        WindowManager.LayoutParams WMLP = window.getAttributes();
        WMLP.gravity = Gravity.BOTTOM;
        WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Pushes the edited gravity and flags back to the window before it is shown.
        window.setAttributes(WMLP);
        ad.show();
    }

    public class Delete_student_Async extends AsyncTask<Void,Void,Void>

    {

        // Taken when confirm is pressed, so onPostExecute still reaches the list if the sheet is
        // closed and detached before the delete finishes. The host must be StudentList, or this
        // cast throws.
        StudentList studentList = (StudentList) getActivity();

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on a worker thread, as Room rejects queries on the main thread unless told
            // otherwise.
            DATABASE.CRUD().delete_specific_record(UID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "student deletion success ");
            // Runs on the main thread after the delete, so touching the host's views here is
            // allowed.
            Toast.makeText(studentList,"Delete Success",Toast.LENGTH_SHORT).show();

            // myOnResume reloads the list after the delete.
            studentList.myOnResume();
            // Closes the sheet last, after the host has been told to reload.
            dismiss();
        }
    }

}
