/*
 * Shows affiliation rows in an Android list, each as a code and a full name, and narrows them to
 * the rows whose name or code holds a typed text. The list passed in is the same object handed to
 * ArrayAdapter, so clearing and refilling it changes what the list shows. Full_list keeps the rows
 * every search starts from. SwapItems replaces both at once, while a finished search refills only
 * the shown list.
 */
package Adapter;

import Entity.affiliationTable;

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

public class affiliation_Adapter extends ArrayAdapter implements Filterable {
    private String TAG = "Affiliation Adapter";
    Context context;
    List<affiliationTable> list;
    /**
     * Separate copy used as the search base, so filtering can shrink the shown list without losing
     * the rows it filters from.
     */
    List<affiliationTable> Full_list;
    TextView b_code, b_name;

    /**
     * getView below inflates its own layout in place of the layout id 0 given to super here.
     */
    public affiliation_Adapter(@NonNull Context context, @NonNull List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        Full_list = new ArrayList<>(list);


    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row view is kept and only its texts are rewritten; attachToRoot false leaves
        // adding the view to the list itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_affiliation_item, parent, false);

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
                List<affiliationTable> filtered_list = new ArrayList<>();
                // No text or an empty text gives back every row. Spaces alone are not empty, so
                // they reach the else branch, trim to an empty pattern, and every name contains
                // the empty string, so all rows match again.
                if (constraint == null || constraint.length() == 0) {
                    filtered_list.addAll(Full_list);
                } else {
                    String filter_paterrn = constraint.toString().trim().toLowerCase();
                    for (affiliationTable item : Full_list) {
                        // Case is ignored on both sides: typing MAT matches a name holding Mat or
                        // a code such as mat. Any row checked here needs a non-null name, and a
                        // non-null code whenever its name does not match.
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
                    // Runs on the UI thread with what performFiltering built on a worker thread.
                    // Refilling the adapter's own storage changes getCount and getView, and
                    // notifyDataSetChanged redraws the list.
                    list.addAll((List<affiliationTable>) results.values);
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
    public void SwapItems(List<affiliationTable> updated_list) {
        // Full_list is copied before list is cleared, so passing list itself still works: the copy
        // is taken first, then list is refilled from it. Any search in force is dropped and all
        // new rows are shown.
        Full_list = new ArrayList<>(updated_list);
        list.clear();
        list.addAll(Full_list);
        notifyDataSetChanged();
    }
}
