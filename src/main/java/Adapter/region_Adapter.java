/*
 * Shows subjects in a list and filters them by subject name. The field named b_code shows the
 * subject name and b_name shows the subject id. The list given to the constructor is
 * ArrayAdapter's storage, and a finished search clears and refills it. Full_list is assigned only
 * in the constructor, so searches always scan the subjects the adapter started with.
 */
package Adapter;

import POJO.subject;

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

public class region_Adapter extends ArrayAdapter implements Filterable {

    Context context;
    List<subject> list;
    /**
     * Set once in the constructor; it stays the search base for this adapter's whole life.
     */
    List<subject> Full_list;
    TextView b_code, b_name;

    /**
     * getView inflates custom_subject_item itself, so the layout id 0 passed to super is not used
     * there.
     */
    public region_Adapter(@NonNull Context context, @NonNull List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        Full_list = new ArrayList<>(list);

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row keeps its layout and gets both texts set again for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_subject_item, parent, false);

        }

        b_code = convertView.findViewById(R.id.b_Code);
        b_code.setText(list.get(position).getSubject_name());

        b_name = convertView.findViewById(R.id.b_NAME);
        b_name.setText(list.get(position).getSubject_id());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<subject> filteredList = new ArrayList<>();
                // Null or empty text restores the full subject list.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(Full_list);

                } else {

                    String filterpatern = constraint.toString().trim().toLowerCase();
                    for (subject topic : Full_list) {
                        // Only the name is searched, never the id: "che" matches Chemistry, but
                        // typing part of an id alone finds nothing unless the name also holds it.
                        if (topic.getSubject_name().toLowerCase().contains(filterpatern)) {
                            filteredList.add(topic);


                        }

                    }

                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // No null check first; results.values always comes from performFiltering above.
                list.clear();
                list.addAll((List<subject>) results.values);
                notifyDataSetChanged();

            }
        };
    }
}
