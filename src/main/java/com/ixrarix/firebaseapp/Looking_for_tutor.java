/*
 * Shows a searchable list of teachers fetched from a server through Retrofit, and opens a details
 * dialog for the tapped entry. onCreate checks connectivity, shows a blocking loader and starts
 * the unfiltered fetch. The filter screen is started for result with request code 5000 and returns
 * a sort or filter type; onActivityResult stores that type in static fields, then getSortedList
 * sends the matching request. On success, both fetch paths replace TeacherList and the adapter,
 * and they dismiss the loader on every outcome. The search box filters whichever adapter the last
 * successful response installed, and the details dialog reads TeacherList by the tapped position.
 */
package com.ixrarix.firebaseapp;

import Adapter.list_of_teachers_Adapter;

import NamesAndCodes.Names_and_Codes;

import POJO.ServerResponse;
import POJO.Teacher;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Looking_for_tutor extends AppCompatActivity {

    /**
     * Retrofit service proxy, created again before each request from the shared Retrofit instance.
     */
    getData_From_App_Save_to_server ServerData;

    /**
     * Static, so it is shared by all instances of this activity; it holds the status of the last
     * response, where 1 means teachers were returned.
     */
    private static int statusCode;

    private ListView listView;

    private TextView tPhone, tCity, tAddress;

    AlertDialog ad, mydialog;

    private list_of_teachers_Adapter adapter;

    View view;

    private List<Teacher> TeacherList;

    public static String TAG = "Looking for tutor activity";

    RelativeLayout rv;

    private TextView t_additional_info;

    /**
     * Public and static: set from the filter screen's result and read by getSortedList to pick
     * which request to send, and it keeps its value across instances of this activity.
     */
    public static String sort_type;

    /**
     * Set only when the filter result is the SUBJECT type, then sent with the subject request.
     */
    private static int subject_id;

    /**
     * Set from the filter result when the PINCODE type is chosen, and sent as the value of the pin
     * request.
     */
    String pincode_user;

    /**
     * Holds whichever request getSortedList chose, so one enqueue call serves every filter branch.
     */
    Call<ServerResponse> serverResponseCall;

    PublisherAdView mPublisherAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_for_tutor);

        listView = findViewById(R.id.tList);
        rv = findViewById(R.id.no_data_found_layout);


        // With no active network no request is made; the no-data layout is shown and a toast
        // explains why the list is empty.
        if (isNetworkConnected()) {
            // The loader must be up before the request starts, because both callbacks dismiss
            // mydialog.
            loadDialog();
            loadAllTeachers();
            // Hides the no-data layout at the start; the branch for a status other than 1 shows it
            // again.
            rv.setVisibility(View.INVISIBLE);

        } else {
            if (adapter == null) {
                rv.setVisibility(View.VISIBLE);
            }

            Toast.makeText(getApplicationContext(), "Make sure your internet is working", Toast.LENGTH_SHORT).show();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is used as an index into TeacherList, the list kept from the last
                // successful response.
                newDialog(position);

            }
        });

        // Gather the ad view from the view hierarchy.
        mPublisherAdView = findViewById(R.id.publisherAdView);
        // An ad request built with default settings; loadAd fetches the ad in the background and
        // fills the banner when it arrives.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);


    }


    /**
     * Requests every teacher with the shared token. A body with status 1 replaces TeacherList and
     * installs a new adapter, any other status shows the no-data layout, and a missing body or
     * transport error is only logged. Every branch dismisses the loader opened in onCreate.
     */
    private void loadAllTeachers() {
        ServerData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        ServerData.getDataFromServer(Names_and_Codes.TOKEN_ID).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    // Sending this case to onFailure keeps the dismiss in one place, so the
                    // non-cancelable loader does not stay on screen.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Status 1 is the only value treated as success; for example, 0 goes to the else
                // branch.
                statusCode = response.body().getStatuscode();

                if (statusCode == 1) {
                    TeacherList = response.body().getTeachers();
                    // A new adapter is built on each success, so the search filter always works on
                    // the latest list.
                    adapter = new list_of_teachers_Adapter(Looking_for_tutor.this, TeacherList);
                    listView.setAdapter(adapter);
                    mydialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "No data to show", Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();
                    rv.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Log.d(TAG, "onResponse: Server Response incorrect");
                mydialog.dismiss();
            }
        });
    }

    /**
     * Builds and shows a progress dialog and stores it in mydialog so the network callbacks can
     * dismiss it; each call replaces the earlier reference.
     */
    private void loadDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);

        builder.setView(view);
        mydialog = builder.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();

        // BOTTOM|LEFT gravity with x and y at zero pins the window to the bottom-left corner of
        // the screen.
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position

        // Not cancelable, so back presses and outside taps cannot close it; only a dismiss from a
        // callback does.
        mydialog.setCancelable(false);
        mydialog.show();

    }

    /**
     * Fills a details dialog from the teacher at the given position and connects the phone field
     * to the dialer.
     */
    private void newDialog(int position) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Details");

        view = getLayoutInflater().inflate(R.layout.dialog_load_teacher_details, null);
        tPhone = view.findViewById(R.id.tPhone);
        tCity = view.findViewById(R.id.tCity);
        tAddress = view.findViewById(R.id.tAddress);

        t_additional_info = view.findViewById(R.id.t_additional_info);

        tPhone.setText(TeacherList.get(position).getPhone());
        tCity.setText(TeacherList.get(position).getCity());
        tAddress.setText(TeacherList.get(position).getAddress());
        t_additional_info.setText(TeacherList.get(position).getAdd_additional_info());

        Log.d(TAG, "newDialog: add_additional_info" + TeacherList.get(position).getAdd_additional_info());

        builder.setTitle(TeacherList.get(position).getName());
        builder.setIcon(R.drawable.stream);
        builder.setView(view);

        tPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is read back from the shown text, so the URI is tel: followed by
                // whatever getPhone returned, for example tel:12345.
                String phone_number = "tel:" + tPhone.getText().toString();
                Uri u = Uri.parse(phone_number);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, u);

                startActivity(intent);
            }
        });

        ad = builder.create();
        ad.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu and hooks the SearchView so every keystroke filters the current
        // adapter.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchitem = menu.findItem(R.id.action_filter_search);
        SearchView searchView = (SearchView) searchitem.getActionView();
        searchView.setQueryHint("Teacher name or subject...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                // adapter stays null until a fetch with status 1 installs one, so typing before
                // then only shows the connectivity toast.
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                } else {
                    Toast.makeText(getApplicationContext(), "Make sure your internet is working", Toast.LENGTH_SHORT).show();
                }

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The filter screen is started for result with request code 5000, and onActivityResult
        // checks for the same code.
        if (id == R.id.action_filter) {
            Intent intent = new Intent(Looking_for_tutor.this, Filter_data_as_per_need.class);
            startActivityForResult(intent, 5000);

            return true;
        } else if (id == R.id.suggest_feature_or_report) {

            // The report screen is started plainly, since no result is read back from it.
            Intent i = new Intent(Looking_for_tutor.this, More.class);
            startActivity(i);

            return true;

        }


        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the request that matches sort_type and handles the reply like loadAllTeachers, except
     * that a status other than 1 only shows a toast and does not show the no-data layout. Callers
     * set sort_type first, and for SUBJECT or PINCODE also subject_id or pincode_user.
     */
    private void getSortedList() {


        // The loader goes up before the request is chosen; the callbacks below dismiss it.
        loadDialog();
        if (sort_type != null) {
            ServerData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
            // The two order values share get_sorted_list with the FEMALE, MALE and OTHER values,
            // and each passes sort_type itself as the second argument.
            if (sort_type.equals("low_to_high") || sort_type.equals("high_to_low")) {
                serverResponseCall = ServerData.get_sorted_list(Names_and_Codes.TOKEN_ID, sort_type);
            } else if (sort_type.equals(Names_and_Codes.SUBJECT)) {
                serverResponseCall = ServerData.get_sorted_list_with_subject(Names_and_Codes.TOKEN_ID,
                        sort_type, subject_id);
            } else if (sort_type.equals(Names_and_Codes.FEMALE)
                    || sort_type.equals(Names_and_Codes.MALE) ||
                    sort_type.equals(Names_and_Codes.OTHER)) {
                serverResponseCall = ServerData.get_sorted_list(Names_and_Codes.TOKEN_ID, sort_type);
            } else if (sort_type.equals(Names_and_Codes.PINCODE)) {
                // The PINCODE branch sends pincode_user in place of sort_type.
                serverResponseCall = ServerData.getPin(Names_and_Codes.TOKEN_ID, pincode_user);
            }

            serverResponseCall.enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                    if (response.body() == null) { // an HTTP error status carries no body
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    statusCode = response.body().getStatuscode();

                    if (statusCode == 1) {
                        TeacherList = response.body().getTeachers();
                        adapter = new list_of_teachers_Adapter(Looking_for_tutor.this, TeacherList);
                        listView.setAdapter(adapter);
                        mydialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "No data to show", Toast.LENGTH_SHORT).show();
                        mydialog.dismiss();

                    }

                }

                @Override
                public void onFailure(Call<ServerResponse> call, Throwable t) {
                    Log.d(TAG, "sorted list onResponse: Server Response incorrect: " + sort_type);
                    mydialog.dismiss();
                }
            });
        }
    }


    /**
     * Handles only an OK result for request 5000. Each known sort_type reads its extra when it
     * needs one and then calls getSortedList; an unknown type is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if ((resultCode == RESULT_OK) && (requestCode == 5000)) {
            // sort_type is static, so this value stays in place for later calls to getSortedList.
            sort_type = intent.getStringExtra(Names_and_Codes.CallBack_sort_code);
            if (sort_type.equals("low_to_high") || sort_type.equals("high_to_low")) {
                Log.d(TAG, "filter->looking gor tutor: resquest code: " + requestCode + sort_type);
                getSortedList();
            } else if (sort_type.equals(Names_and_Codes.SUBJECT)) {
                // The extra is read with getExtras().get and cast to Integer, so it must have been
                // put as an int.
                subject_id = (Integer) intent.getExtras().get(Names_and_Codes.SUBJECT_ID);
                getSortedList();
            } else if (sort_type.equals(Names_and_Codes.FEMALE)
                    || sort_type.equals(Names_and_Codes.MALE) ||
                    sort_type.equals(Names_and_Codes.OTHER)) {
                Log.d(TAG, "filter->looking gor tutor: resquest code: " + requestCode + sort_type);
                getSortedList();
            } else if (sort_type.equals(Names_and_Codes.PINCODE)) {
                // String.valueOf turns whatever object the extra holds into text; for example, an
                // int 123456 becomes "123456".
                pincode_user = String.valueOf(intent.getExtras().get(Names_and_Codes.PIN_TO_SEARCH));
                getSortedList();
            } else {
                Log.d(TAG, "not called resquest code: " + requestCode + sort_type);
            }
        }


    }


    /**
     * True whenever the system reports an active network, even if that network cannot reach the
     * server.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

}
