/*
 * Shows batch rows in a list, each with its code, name, start and end session and scheduled dates,
 * and filters them by name or code. ArrayAdapter already implements Filterable, so overriding
 * getFilter is enough without declaring the interface again. The list given to the constructor is
 * also the adapter's storage, so a finished search clears and refills that same list. Full_list
 * keeps the unfiltered rows, and SwapItems resets both.
 */
package Adapter;

import Entity.batchTable;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrarix.firebaseapp.R;

import java.util.ArrayList;
import java.util.List;

public class batch_Adapter extends ArrayAdapter  {
    private String TAG = "Batch Adapter";
    Context context;
    List<batchTable> list;
    /**
     * Unfiltered copy that every search reads, kept apart from list so a narrowed view can still
     * be widened again.
     */
    List<batchTable> Full_list;
    TextView b_code, b_name;
    TextView b_startDate, b_endDate, b_schedule;

    /**
     * list is kept as the same object passed to super, which is why writing to it changes the rows
     * the adapter reports.
     */
    public batch_Adapter(@NonNull Context context, @NonNull List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        Full_list = new ArrayList<>(list);


    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Only a missing view is inflated; a recycled one keeps its layout and gets all five texts
        // set again below, so no text from an earlier row is left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_batchlist_item, parent, false);

        }

        // These TextView fields are overwritten on every call, so they only ever point at the
        // views of the row built last.
        b_code = convertView.findViewById(R.id.b_Code);
        b_code.setText(list.get(position).getBatch_code());

        b_name = convertView.findViewById(R.id.b_NAME);
        b_name.setText(list.get(position).getBatch_name());

        b_startDate = convertView.findViewById(R.id.b_startDate);
        b_startDate.setText(list.get(position).getStart_batch_session());

        b_endDate = convertView.findViewById(R.id.b_endDate);
        b_endDate.setText(list.get(position).getEnd_batch_session());

        b_schedule = convertView.findViewById(R.id.b_schedule);
        b_schedule.setText(list.get(position).getScheduled_dates());


        return convertView;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<batchTable> filtered_list = new ArrayList<>();
                // Null or empty text restores every row; for example, clearing the search box
                // shows the whole Full_list again.
                if (constraint == null || constraint.length() == 0) {
                    filtered_list.addAll(Full_list);
                } else {
                    String filter_paterrn = constraint.toString().trim().toLowerCase();
                    for (batchTable item : Full_list) {
                        // Pattern and fields are both lowercased: "b1" matches a code "B12". Name
                        // is tested first, so a row matching on both is still added only once.
                        if (item.getBatch_name().toLowerCase().contains(filter_paterrn) || item.getBatch_code().toLowerCase().contains(filter_paterrn)) {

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
                    // Swaps the shown rows for the search result in the list ArrayAdapter reads,
                    // then notifies so the list redraws with the new count.
                    list.addAll((List<batchTable>) results.values);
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
    public void SwapItems(List<batchTable> updated_list) {
        // The copy is made before the clear, so even when updated_list is list itself its rows
        // survive. Later searches then run over these new rows.
        Full_list = new ArrayList<>(updated_list);
        list.clear();
        list.addAll(Full_list);
        notifyDataSetChanged();
    }
}
