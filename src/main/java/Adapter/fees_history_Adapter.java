/*
 * Shows course rows as a code and a full name in a plain list with no search. The list passed in
 * is the one ArrayAdapter reads, so changes made to it by the caller show up after
 * notifyDataSetChanged.
 */
package Adapter;

import Entity.coursesTable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrarix.firebaseapp.R;

import java.util.List;

public class fees_history_Adapter extends ArrayAdapter {
    Context context;
    List<coursesTable> list;
    TextView b_code, b_name;

    public fees_history_Adapter(@NonNull Context context, @NonNull List list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;


    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused; only the code and name texts are reset for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_fees_history_item, parent, false);

        }

        b_code = convertView.findViewById(R.id.b_Code);
        b_code.setText(list.get(position).getCode());

        b_name = convertView.findViewById(R.id.b_NAME);
        b_name.setText(list.get(position).getFullName());


        return convertView;
    }


}
