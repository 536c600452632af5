/*
 * Shows stream rows in a list as a code and full name, filtered by either field. The list passed
 * to the constructor is the same object ArrayAdapter reads, so search results are shown by
 * clearing and refilling it. Full_list keeps every row a search can return. SwapItems puts in new
 * rows and shows all of them.
 */
package Adapter;

import Entity.streamTable;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class stream_Adapter extends ArrayAdapter implements Filterable {
    private String TAG = "Stream Adapter";
    Context context;
    List<streamTable> list;
    /**
     * Copy kept apart from list so narrowing the shown rows never drops rows from the search base.
     */
    List<streamTable> Full_list;
    TextView b_code, b_name;

    /**
     * Layout id 0 goes to super because getView below inflates custom_stream_item directly.
     */
    public stream_Adapter(@NonNull Context context, @NonNull List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        Full_list = new ArrayList<>(list);


    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled view is reused; both texts are always set, so no text from an earlier row
        // stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_stream_item, parent, false);

        }

        b_code = convertView.findViewById(R.id.b_Code);
        b_code.setText(list.get(position).getCode());

        b_name = convertView.findViewById(R.id.b_NAME);
        b_name.setText(list.get(position).getFullName());


        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<streamTable> filtered_list = new ArrayList<>();
                // An empty or missing text returns everything; text made only of spaces trims to
                // "" and also matches every row.
                if (constraint == null || constraint.length() == 0) {
                    filtered_list.addAll(Full_list);
                } else {
                    String filter_paterrn = constraint.toString().trim().toLowerCase();
                    for (streamTable item : Full_list) {
                        // Trimmed and lowercased text is looked for inside the lowercased name,
                        // then the code: "sci" matches a name Science or a code SCI.
                        if (item.getFullName().toLowerCase().contains(filter_paterrn) || item.getCode().toLowerCase().contains(filter_paterrn)) {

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
                    // Runs on the UI thread; changing the shared list and calling
                    // notifyDataSetChanged makes the list show only the matches.
                    list.addAll((List<streamTable>) results.values);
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
    public void SwapItems(List<streamTable> updated_list) {
        // Taking the copy before clearing keeps the data when updated_list is list itself, and
        // makes later searches scan the new rows.
        Full_list = new ArrayList<>(updated_list);
        list.clear();
        list.addAll(Full_list);
        notifyDataSetChanged();
    }
}
