/*
 * Shows the subject list fetched from the server and returns the one the user taps to the activity
 * that started it. onCreate shows a loader that cannot be cancelled and sends a Retrofit request
 * with the stored token. The request's callback fills the ListView through subjects_Adapter and
 * dismisses the loader on every outcome. The search action filters that adapter as text changes,
 * which works only once the list has arrived. A tap puts the subject's name and id into the result
 * intent and finishes, while the not-listed menu item opens More instead.
 */
package com.ixrarix.firebaseapp;

import Adapter.subjects_Adapter;

import NamesAndCodes.Names_and_Codes;

import POJO.Subject_lists;
import POJO.subject;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Subjects extends AppCompatActivity {

    /**
     * Retrofit service proxy, created anew on each loadAll_subjects call.
     */
    getData_From_App_Save_to_server ServerData;
    private static String TAG = "Subjects activity";
    ListView listView;
    private List<subject> subject_List;
    subjects_Adapter adapter;

    //to show the choosen subject name and ID.
    private static String subject_name_choose_fromList;
    private  static int subject_id_choose_fromList;
    /**
     * Static, so the last status code is shared by every instance of this activity; only the value
     * 1 leads to the list being shown.
     */
    private static  int statusCode;
    private TextView subject_name;
    private static String sort_type;

    /**
     * Loader dialog created by loadDialog; both network callbacks dismiss it, so it must exist
     * before the request is sent.
     */
    AlertDialog mydialog;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);
        listView = findViewById(R.id.subject_list);

        getSupportActionBar().setTitle("Subjects");

        // The list stays empty until the callback sets the adapter.
        loadAll_subjects();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

              // position indexes subject_List, the list the adapter was built from, so tapping the
              // third row reads element 2.
              subject_name_choose_fromList  = subject_List.get(position).getSubject_name();
              subject_id_choose_fromList = subject_List.get(position).getId();
                Log.d(TAG, "onItemClick: subject name= "+subject_name_choose_fromList);

                // hand the chosen subject back to the calling activity
                Intent intent = new Intent();
                // The caller reads these under the keys subject_name and subject_id; RESULT_OK
                // marks a made choice, while backing out leaves the caller with the default
                // canceled result.
                intent.putExtra("subject_name",subject_name_choose_fromList);
                intent.putExtra("subject_id",subject_id_choose_fromList);
                setResult(RESULT_OK,intent);
                finish();


            }
        });

    }

    private void loadAll_subjects() {
        // Shown first so mydialog is not null when onResponse or onFailure dismisses it.
        loadDialog();
       ServerData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // enqueue runs the call off the main thread and delivers the callback on the main thread
        // on Android, which is why views can be touched inside it.
        Call<Subject_lists> call = ServerData.get_subject_list(Names_and_Codes.TOKEN_ID);
        call.enqueue(new Callback<Subject_lists>() {
            @Override
            public void onResponse(Call<Subject_lists> call, Response<Subject_lists> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The body's own status code, not the HTTP code, decides whether a list came back.
                statusCode = response.body().getStatuscode();

                if (statusCode == 1){

                    // The list is also kept in the field, since item clicks read names and ids
                    // from it.
                    subject_List = response.body().getSubject_list();
                    adapter = new subjects_Adapter(Subjects.this,subject_List);
                    listView.setAdapter(adapter);
                    mydialog.dismiss();
                }else {
                    // Any status other than 1, for example 0, leaves the list empty and only shows
                    // this notice.
                    Toast.makeText(getApplicationContext(),"No data to show",Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<Subject_lists> call, Throwable t) {

                // Reached both for transport errors from Retrofit and for bodyless responses
                // passed on from onResponse.
                Log.d(TAG, "onResponse: Server Response incorrect");
                Toast.makeText(getApplicationContext(),"Make sure your internet is working",Toast.LENGTH_SHORT).show();
                mydialog.dismiss();
            }
        });

    }

    //to show load dialog
    private void loadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog =builder.create();
        // Sets the window gravity to the bottom-left corner with zero x and y offset.
        WindowManager.LayoutParams WMLP = mydialog.getWindow().getAttributes();
        WMLP.gravity = Gravity.BOTTOM|Gravity.LEFT;
        WMLP.x= 0;//x position
        WMLP.y = 0; // y position
        // Not cancelable, so a back press or an outside tap cannot hide it before a callback
        // dismisses it.
        mydialog.setCancelable(false);
        mydialog.show();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //this is the connection betwen menu and java
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_only,menu);

        //for searching activating
        MenuItem menuItem = menu.findItem(R.id.action_filter_search);
        SearchView searchView = (SearchView) menuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already run while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                //the adapter is null until the subjects have been loaded from the server
                if (adapter != null){
                    // The adapter's Filter works on a worker thread and then updates the shown
                    // rows by the rules the adapter defines.
                    adapter.getFilter().filter(newText);//for filtering
                }else {
                    Toast.makeText(getApplicationContext(),"Make sure your internet is working",Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        });
        // Returning true makes the inflated menu appear.
        return true;
    }


    //opens the More screen when the subject is not listed

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id_choosen = item.getItemId();

        // Consumes this item and opens More on top, leaving this screen in the back stack.
        if (id_choosen == R.id.subject_not_listed){

            Intent intent = new Intent(this,More.class);
            startActivity(intent);
            return true;
        }


        // Any other item goes to the default handling, which returns false when nothing handles
        // it.
        return super.onOptionsItemSelected(item);
    }





}
