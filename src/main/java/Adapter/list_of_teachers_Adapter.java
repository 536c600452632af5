/*
 * Shows teachers in a list with name, subject, price and gender, and searches them by name or
 * subject. The list given to the constructor is also ArrayAdapter's storage, and a finished search
 * clears and refills it from the result. Full_list is set only in the constructor, so every search
 * scans the rows the adapter was built with.
 */
package Adapter;

import POJO.Teacher;

import android.content.Context;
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

public class list_of_teachers_Adapter extends ArrayAdapter implements Filterable {

    Context context;
    List<Teacher> list;
    /**
     * Fixed copy of the starting rows; nothing else shown reassigns it, so it is the only base
     * searches can draw from.
     */
    List<Teacher> Full_list;
    TextView tName,tSubject,tPrice,tAddress;

    /**
     * The layout id 0 is left unused by getView, which inflates custom_looking_for_teacher_item
     * instead.
     */
    public list_of_teachers_Adapter(@NonNull Context context, @NonNull List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        Full_list = new ArrayList<>(list);

    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates only when no recycled row is given, then refills all four texts so a reused row
        // shows the current teacher.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_looking_for_teacher_item, parent, false);

        }

        tName = convertView.findViewById(R.id.tName);
        tName.setText(list.get(position).getName());

        tSubject = convertView.findViewById(R.id.tSubject);
        tSubject.setText(list.get(position).getSubject());

        tPrice = convertView.findViewById(R.id.tPrice);
        tPrice.setText(list.get(position).getPrice());

        tAddress = convertView.findViewById(R.id.tAddress);
        tAddress.setText(list.get(position).getGender());



        return convertView;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Teacher> filtered_list = new ArrayList<>();
                if (constraint == null || constraint.length() == 0) {
                    // No text or an empty one returns every teacher in Full_list.
                    filtered_list.addAll(Full_list);
                } else {
                    String filter_paterrn = constraint.toString().trim().toLowerCase();
                    for (Teacher item : Full_list) {
                        // Both sides are lowercased after trimming, so " ali " matches a name
                        // Alina, and "math" matches a subject Mathematics. Each teacher is added
                        // at most once.
                        if (item.getName().toLowerCase().contains(filter_paterrn) || item.getSubject().toLowerCase().contains(filter_paterrn)) {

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
                // Unlike the other search adapters shown, no null check comes first; the result
                // list is always built by performFiltering, so it is copied straight into the
                // adapter's storage.
                list.clear();
                list.addAll((List<Teacher>) results.values);
                notifyDataSetChanged();
            }
        };
    }

}
