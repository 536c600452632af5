/*
 * Shows a date picker that opens on today's date and reports the chosen date to the hosting
 * activity, which must implement DatePickerDialog.OnDateSetListener. Before the dialog is built,
 * the caller's key in received_from is copied into the host's checker field, so the shared
 * listener can tell which date was picked. The key survives rotation through the saved state.
 */
package Dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixrarix.firebaseapp.Batchlist;
import com.ixrarix.firebaseapp.StudentList;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    /**
     * Set by the caller before show(), since it is read while the dialog is being built.
     */
    public String received_from = "empty";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A picker rebuilt after rotation gets its key back from the state saved below.
        if (savedInstanceState != null) received_from = savedInstanceState.getString("received_from", received_from);
        Log.d("DaTE","onDateSet: value received on dialog open: "+received_from);
        // The batch keys need a Batchlist host and every other key a StudentList host; a host of
        // the wrong class fails the cast.
        if (received_from.equals("batch_start") || received_from.equals("batch_end")){
            ((Batchlist)getActivity()).checker = received_from;
        }else if(received_from.equals("payment_history")) {
            ((StudentList)getActivity()).checker = received_from;
        }else{
            Log.d("DaTE","Some Error Happened- "+received_from);
            ((StudentList)getActivity()).checker = received_from;
        }

        // Calendar.MONTH is zero based, which is also what DatePickerDialog takes, so the value is
        // passed unchanged.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(),(DatePickerDialog.OnDateSetListener) getActivity(),
                year,month,day);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("received_from", received_from);
    }
}
