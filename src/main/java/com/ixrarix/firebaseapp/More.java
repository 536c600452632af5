/*
 * Lets the user send a free-text suggestion or report to the server, and offers a button that
 * opens the dialer with a fixed number. The submit handler rejects blank input after trimming.
 * post_query then shows a non-cancelable loader, sends the text with the shared token through
 * Retrofit, and closes the activity when the reply's status string parses to 200. Every callback
 * path dismisses the loader, and any other outcome leaves the screen open so the text can be sent
 * again.
 */
package com.ixrarix.firebaseapp;

import NamesAndCodes.Names_and_Codes;

import POJO.After_data_save_response_from_server;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class More extends AppCompatActivity {

    /**
     * user_query holds the trimmed text from the last tap on submit.
     */
    private String TAG = "More activity", user_query;

    EditText query;

    Button submit, callUs;

    getData_From_App_Save_to_server ServerData;

    /**
     * Static, so it is shared by all instances of this class; it holds the parsed status of the
     * last reply.
     */
    private static int statusCode;

    Call<After_data_save_response_from_server> serverResponseCall;

    View view;

    AlertDialog ad, mydialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        query = findViewById(R.id.query);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After trimming, input made only of spaces becomes empty and is rejected below.
                user_query = query.getText().toString().trim();

                if (user_query == null || user_query.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "cannot post empty data", Toast.LENGTH_SHORT).show();
                } else {
                    post_query(user_query);
                }
            }
        });

        callUs = findViewById(R.id.callUs);
        callUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone_no = "+915550100000";

                Uri u = Uri.parse("tel:" + phone_no);
                // ACTION_DIAL only fills in the fixed number, so the user still has to start the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, u);

                startActivity(intent);
            }
        });

    }

    /**
     * Posts user_query and reports the outcome with a toast; the loader is opened first because
     * both callbacks dismiss mydialog.
     */
    private void post_query(String user_query) {
        loadDialog();
        ServerData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        ServerData.suggest_report(Names_and_Codes.TOKEN_ID, user_query)
                .enqueue(new Callback<After_data_save_response_from_server>() {
                    @Override
                    public void onResponse(Call<After_data_save_response_from_server> call, Response<After_data_save_response_from_server> response) {
                        if (response.body() == null) { // an HTTP error status carries no body
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // The status arrives as a string and is parsed, so "200" becomes 200; a
                        // non-numeric value would throw NumberFormatException here.
                        statusCode = Integer.parseInt(response.body().getStatusCode());

                        if (statusCode == 200) {
                            Toast.makeText(getApplicationContext(), "Successfully posted ", Toast.LENGTH_SHORT).show();
                            mydialog.dismiss();
                            // finish closes the screen only on success and returns to the caller.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Failed to post data", Toast.LENGTH_SHORT).show();
                            mydialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<After_data_save_response_from_server> call, Throwable t) {
                        Log.d(TAG, "onResponse: Server Response incorrect");
                        // A missing body and a transport error both end here, so the user sees the
                        // connectivity message in either case.
                        Toast.makeText(getApplicationContext(), "Make sure your internet is working", Toast.LENGTH_SHORT).show();
                        mydialog.dismiss();
                    }
                });
    }


    /**
     * Shows the bottom-left, non-cancelable loader and stores it in mydialog; each call replaces
     * the earlier reference.
     */
    private void loadDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);

        builder.setView(view);
        mydialog = builder.create();
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position

        mydialog.setCancelable(false);
        mydialog.show();

    }
}
