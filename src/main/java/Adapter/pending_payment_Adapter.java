/*
 * Lists students with unpaid fees, each with name, fee, batch and the number of months due, and
 * filters them by name or batch. Each time a row is built it reads the current month and the saved
 * payment mode, lowers the month by one in normal mode, and subtracts the student's last paid
 * month. The list given to the constructor is the adapter's storage, Full_list is the search base,
 * and SwapItems resets both.
 */
package Adapter;

import Entity.studentTable;

import NamesAndCodes.Names_and_Codes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrarix.firebaseapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class pending_payment_Adapter extends ArrayAdapter implements Filterable {
    /**
     * Static, so one copy of each counter and month value is shared by every instance of this
     * adapter and changed by every getView call.
     */
    private static int count, last_paid_month, current_month, dues_month = 0;
    private String TAG = "pending payment adapter";
    Context context;
    List<studentTable> list;
    List<studentTable> Full_list;
    TextView s_Name, s_phone, s_batch, no_of_months;
    SharedPreferences sharedPreferences;
    private String type_of_payment;
    /**
     * Also static; holds the month last read by getCurrent_month.
     */
    private static int mon = 0;

    public pending_payment_Adapter(@NonNull Context context, @NonNull List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        Full_list = new ArrayList<>(list);


    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_pending_payment_item, parent, false);

        }
        // Months here are 1 to 12 within a year, with no year taken into account.
        current_month = getCurrent_month();

        // The preferences object must be set before get_saved_credential runs, as that method
        // reads from it.
        sharedPreferences = getContext().getSharedPreferences(Names_and_Codes.PAYMENT_MODE, Context.MODE_PRIVATE);
        get_saved_credential();

        // In normal mode the due count stops at the month before the current one. In May with the
        // last paid month 3, normal mode gives 4 - 3 = 1 month due and advance mode gives 5 - 3 =
        // 2.
        if (type_of_payment.equals(Names_and_Codes.NORMAL)) {
            current_month = current_month - 1;

        } else {
            Log.d(TAG, "advance payemnt is selected so do nothing");
        }

        // Counts getView calls across all instances, for the log line only.
        count++;
        Log.d(TAG, "pending_payment_Adapter: getview is called: " + count);
        s_Name = convertView.findViewById(R.id.s_Name);
        s_Name.setText(list.get(position).getName());

        s_phone = convertView.findViewById(R.id.s_phone);
        // The view kept as s_phone shows the fee value.
        s_phone.setText(list.get(position).getFees());

        s_batch = convertView.findViewById(R.id.s_batchName);
        s_batch.setText(list.get(position).getBatch());

        last_paid_month = list.get(position).getLast_paid_month();
        no_of_months = convertView.findViewById(R.id.no_of_months_due);

        // Uses the month adjusted above for payment mode, minus the student's own last paid month.
        dues_month = current_month - last_paid_month;

        Log.d(TAG, "dues month: " + dues_month);
        Log.d(TAG, "last paid month: " + last_paid_month);

        // Integer.toString is needed: setText with a plain int would look the number up as a
        // string resource id.
        no_of_months.setText(Integer.toString(dues_month));

        // Students whose marked value is above 3 have their name drawn in orange; the others in the
        // row's normal colour, which the fee text keeps, also on a recycled row.
        if (list.get(position).getMarked() > 3) {
            s_Name.setTextColor(context.getResources().getColor(R.color.orange));
            Log.d("student adapter", "getting value from db " +
                    "marked value: " + list.get(position).getMarked() + "" +
                    "note value: " + list.get(position).getNotes() + "" +
                    "attendance: " + list.get(position).getAttendance());
        } else {
            s_Name.setTextColor(s_phone.getTextColors());
        }

        return convertView;
    }

    /**
     * Formats today's date as a two-digit month in the default time zone, so May gives "05", which
     * parses to 5.
     */
    private int getCurrent_month() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        Date d = new Date();

        String string_month = simpleDateFormat.format(d);
        mon = Integer.parseInt(string_month);
        Log.d(TAG, "Current_month is: " + mon);
        return mon;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<studentTable> filtered_list = new ArrayList<>();
                // Null or empty text shows every student again.
                if (constraint == null || constraint.length() == 0) {
                    filtered_list.addAll(Full_list);
                } else {
                    String filter_paterrn = constraint.toString().trim().toLowerCase();
                    for (studentTable item : Full_list) {
                        // Matches the trimmed, lowercased text against name or batch: "b2" matches
                        // a batch named B2 Evening. Name and batch must be non-null for rows that
                        // reach each test.
                        if (item.getName().toLowerCase().contains(filter_paterrn) || item.getBatch().toLowerCase().contains(filter_paterrn)) {

                            filtered_list.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered_list;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Full_list is never null here: the constructor and SwapItems both copy a list.
                if (Full_list != null) {
                    list.clear();
                    // Refills the list ArrayAdapter reads, so getView above then builds rows only
                    // for the matching students.
                    list.addAll((List<studentTable>) results.values);
                    notifyDataSetChanged();
                } else {
                    Log.d(TAG, "publishResults: null list ");
                }
            }
        };
    }

    /**
     * Copies the given rows into the list given to super, so the count, getItem and getView all read
     * them, and keeps a separate copy of them as the search base.
     */
    public void SwapItems(List<studentTable> updated_list) {
        // The copy comes first so that passing list itself does not empty the new data. Any active
        // search is cleared by this.
        Full_list = new ArrayList<>(updated_list);
        list.clear();
        list.addAll(Full_list);
        notifyDataSetChanged();
    }

    /**
     * Stores the mode in type_of_payment; if nothing is saved, the default ADVANCE is used, so no
     * month is subtracted.
     */
    private void get_saved_credential() {
        // Read the saved payment mode from shared preferences
        type_of_payment = sharedPreferences.getString(Names_and_Codes.TYPE, Names_and_Codes.ADVANCE);
        Log.d(TAG, "shared pref payment mode: " + type_of_payment);

    }
}
