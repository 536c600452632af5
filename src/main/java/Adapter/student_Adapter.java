package Adapter;

import Entity.studentTable;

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
import java.util.Collection;
import java.util.List;

/**
 * Adapter over studentTable rows with a search on name and batch. list holds the rows on screen
 * and is the same list given to super; Full_list is the unfiltered copy every search starts from.
 */
public class student_Adapter extends ArrayAdapter  implements Filterable
{

    Context context;
    List<studentTable> list;
    List<studentTable> Full_list;
    private String TAG="student adapter";

    TextView s_Name;
    TextView s_phone;
    TextView s_batch;


    public student_Adapter(@NonNull Context context, @NonNull List list) {
        super(context,0,list);
        this.context=context;
        this.list=list;
        // A copy, not the same list: publishResults clears list, which would also empty the search
        // base if both fields pointed at one object.
        this.Full_list=new ArrayList<>(list); ///copy of original data
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // Reuse a recycled row view when one is given; inflate only when there is none.
        if(convertView==null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_student_item, parent,false);
        }

         s_Name = convertView.findViewById(R.id.s_Name);
        s_Name.setText(list.get(position).getName());

         s_phone = convertView.findViewById(R.id.s_phone);
        s_phone.setText(list.get(position).getFees());


         s_batch = convertView.findViewById(R.id.s_batchName);
        s_batch.setText(list.get(position).getBatch());


        // marked is a NOT NULL integer column; a value above 3, e.g. 4, turns the name orange,
        // while 3 or less draws it in the row's normal colour, which the fee text keeps.
        int marked=list.get(position).getMarked();
        if(marked>3)
        {
            /////color student name
             s_Name.setTextColor(context.getResources().getColor(R.color.orange));




            Log.d(TAG,"getting value from db marked value: "+list.get(position).getMarked()+
                    "note value: "+list.get(position).getNotes()+"attendance: "+list.get(position).getAttendance());


        }
        else
        {
            s_Name.setTextColor(s_phone.getTextColors());
        }











        return convertView;
    }


    @Override
    public Filter getFilter() {

        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // only publishResults touches list and the view.
        return new Filter() {


            @Override
            protected FilterResults performFiltering(CharSequence s)
            {

                List<studentTable> temp_list = new ArrayList<>();

                // A null or empty query brings back every row from Full_list.
                if(s == null || s.length() == 0)
                {
                    temp_list.addAll(Full_list);
                }
                else
                {
                    // Query and fields are both lowercased and the query is trimmed, so "  ab"
                    // matches a name "Abel" or a batch "LAB-1".
                    String searching_pattern=s.toString().trim().toLowerCase();

                    for (studentTable i:Full_list)
                    {
                        if( (i.getName().toLowerCase().contains(searching_pattern))||(i.getBatch().toLowerCase().contains(searching_pattern)))
                            temp_list.add(i);
                    }
                }

                FilterResults    results   = new FilterResults();
                results.values=temp_list;

                return results;
            } ////// end of perform filtering

            @Override
            protected void publishResults(CharSequence s, FilterResults results)
            {
                if(Full_list!=null)
                {
                    list.clear();
                    list.addAll((Collection<? extends studentTable>) results.values);
                    notifyDataSetChanged();
                }
                else
                    Log.d(TAG,"publishResults: null list ");

            }
        };
    }




    /**
     * Copies the rows into the list given to super, so the count, getItem and getView all read them,
     * and takes a fresh copy as the new search base; a null list empties the rows and leaves
     * Full_list null.
     */
    public   void SwapItems(List<studentTable> list)
    {
        this.Full_list=list==null ? null : new ArrayList<>(list); ///copy, so filtering list does not shrink it
        this.list.clear();
        if(Full_list!=null) this.list.addAll(Full_list);
        notifyDataSetChanged();

    }





}
