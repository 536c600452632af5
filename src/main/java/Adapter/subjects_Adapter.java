/*
 * Shows subject rows in a list and narrows them by a typed query. The same list object is handed
 * to ArrayAdapter and kept in list, so the adapter's count and getItem read whatever list holds at
 * the time. Full_list is a copy taken once in the constructor and is the base that every search
 * reads. The filter builds its matches from Full_list off the UI thread, then publishResults
 * empties list and refills it with those matches on the UI thread, so the rows on screen change
 * while the search base stays whole.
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
import java.util.Collection;
import java.util.List;

public class subjects_Adapter extends ArrayAdapter implements Filterable
{
    TextView b_code;
    TextView b_name;
    Context context;
    List<subject> list;
    List<subject> Full_list;

    public subjects_Adapter(@NonNull Context context, @NonNull List list) {
        super(context,0,list);
        this.context=context;
        this.list=list;
        this.Full_list=new ArrayList<>(list); ///copy of original data
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if(convertView==null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_subject_item, parent,false);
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
            protected FilterResults performFiltering(CharSequence s) {

                List<subject> temp_list = new ArrayList<>();

                // A null or empty query returns every row from Full_list, so clearing the search
                // box undoes any earlier narrowing.
                if(s == null || s.length() == 0)
                {
                    temp_list.addAll(Full_list);
                }
                else
                {
                    // The query is trimmed and lowercased and compared only against the lowercased
                    // subject name, so " Phy " matches "Physics" but a query for an id matches
                    // nothing.
                    String searching_pattern=s.toString().trim().toLowerCase();

                    for (subject i:Full_list)
                    {
                        if((i.getSubject_name().toLowerCase().contains(searching_pattern)))
                        {
                            temp_list.add(i);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values=temp_list;

                return results;
            } ////// end of perform filtering

            @Override
            protected void publishResults(CharSequence s, FilterResults results) {

                // Clearing list also empties the adapter's own rows, because it is the same object
                // given to super; Full_list is untouched.
                list.clear();
                list.addAll((Collection<? extends subject>) results.values);
                notifyDataSetChanged();

            }
        };
    }




}
