/*
 * Bottom sheet for a batch list, keyed by the batch id in the static UID, which is -1 when nothing
 * is chosen. The Room handle is built each time the view is created, so it is ready before any
 * button is pressed. The delete goes through a confirmation dialog and a background task that
 * calls delete_specific_batch. The open action passes no id to the next screen, and a finished
 * delete only shows a toast and closes the sheet without reloading any list.
 */
package com.ixrarix.firebaseapp;

import Database.DB_Name;
import Database.database_file;

import android.content.Context;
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

/**
 * The same actions as bottom_sheet, but for the batch whose id is in UID: open shows the batch
 * screen and the delete removes that batch.
 */
public class bottom_sheet_batchlist extends BottomSheetDialogFragment {


    RelativeLayout delete_student_specific, pending_payment, open_individual;
    private String TAG = "bottom_sheet";
    /**
     * Static batch id shared by all instances; delete_student acts only when it is not -1.
     */
    public static int UID = -1;
    database_file DATABASE;

    //for delete dialog
    TextView cancel, confirm;
    View view;
    AlertDialog ad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_bottom_sheet_batchlist, container, false);

        delete_student_specific = v.findViewById(R.id.delete_student_specific);
        pending_payment = v.findViewById(R.id.pending_payment);
        open_individual = v.findViewById(R.id.open_individual);



        // Built without a destructive migration fallback, so a schema version change with no
        // migration makes Room fail when the database is first used rather than wipe it.
        DATABASE = Room.databaseBuilder(getContext(),database_file.class,DB_Name.DBNAME).build();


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
                // UID holds a batch id, not a student's, so the sheet closes and the batch screen
                // opens, which shows each batch's code, name, dates and schedule.
                dismiss();
                Intent intent = new Intent(getContext(), Batchlist.class);
                startActivity(intent);
            }
        });

        pending_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens pending payments and leaves the sheet open behind it.
                Intent intent = new Intent(getContext(), Pending_payments.class);
                startActivity(intent);
            }
        });


        return v;
    }

    private void delete_student() {

        if (UID != -1) {
            // This log runs right after the dialog is shown, before the user answers, so it does
            // not mean a delete happened.
            Delete_Dialog();
            Log.d(TAG, "delete_student: " + UID);

        } else {
            // With UID at -1 only this log line runs.
            Log.d(TAG, "delete_student: student id is empty");
        }
    }

    public void Delete_Dialog() {


        // deleting selected batch from database
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        view = getLayoutInflater().inflate(R.layout.dialog_delete, null);

        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.delete_confirm);

        builder.setView(view);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; the sheet stays open.
                ad.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task reads the static UID when it runs on its worker thread.
                new Delete_batch_Async().execute();

                ad.dismiss();
            }
        });

        ad = builder.create();
        //to show alertdialog on bottom without dimming behind it.
        Window window = ad.getWindow();
        WindowManager.LayoutParams WMLP = window.getAttributes();
        WMLP.gravity = Gravity.BOTTOM;
        WMLP.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Writes the edited gravity and flags back to the window before it is shown.
        window.setAttributes(WMLP);
        ad.show();
    }

    public class Delete_batch_Async extends AsyncTask<Void, Void, Void>

    {

        // Taken when confirm is pressed, as the sheet may be closed and detached before
        // onPostExecute runs.
        Context context = getActivity().getApplicationContext();

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on a worker thread, as Room refuses queries on the main thread by default.
            DATABASE.CRUD().delete_specific_batch(UID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "student deletion success ");
            // Runs on the main thread once the delete ends; no list is reloaded here, only this
            // toast and the dismissal follow.
            Toast.makeText(context, "Delete Success", Toast.LENGTH_SHORT).show();

            dismiss();
        }
    }

}
