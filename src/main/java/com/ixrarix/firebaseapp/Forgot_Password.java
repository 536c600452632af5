/*
 * Runs a three-step password reset against the server through Retrofit: mail a one-time code to an
 * address, check the code the user types, then send a new password. Each step is a button whose
 * handler reads its field, shows the loader dialog and enqueues a call whose callback toasts the
 * outcome and dismisses the loader. The steps depend on fields set by earlier ones. value_entered
 * holds the address from step one, and user_otp_entered holds the code from step two. valid_email
 * is filled only once the server accepts that code, and step three sends all three, with the
 * controls for each later step switched on as the earlier step proceeds.
 */
package com.ixrarix.firebaseapp;

import NamesAndCodes.Names_and_Codes;

import POJO.reset_password;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Forgot_Password extends AppCompatActivity {
    EditText forgot_pass_email,checkotp,enter_new_password;
    Button reset,submit,update_new_password;
    String TAG ="Forgot password";


    getData_From_App_Save_to_server SendData;
    TextView still_have_trouble;
    AlertDialog mydialog;
    View view;
    Handler handler;

    String value_entered;
   /**
    * Static and overwritten by each mail or update response; 1 means success in both.
    */
   private static int statusCode;
    private final int SPLASH_DISPLAY_LENGTH = 2000;
     String otp,valid_email,updated_password;
     /**
      * Kept as a field because update_password sends the same code again along with the new
      * password.
      */
     int user_otp_entered;


    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot__password);

        forgot_pass_email = findViewById(R.id.forgot_pass_email);
        reset = findViewById(R.id.reset);
        checkotp = findViewById(R.id.checkOtp);
        submit = findViewById(R.id.submit);
        still_have_trouble = findViewById(R.id.still_have_trouble);
        update_new_password = findViewById(R.id.update_new_password);
        enter_new_password = findViewById(R.id.enter_new_password);
        getSupportActionBar().setTitle("Reset Password");

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field rather than read again later, so the check and update calls
                // use this address even if the user edits the email box afterwards.
                value_entered = forgot_pass_email.getText().toString().trim();
                if(!value_entered.isEmpty())
                {
                    if(isValidMail(value_entered))
                    {
                        send_otp_to_mail();
                        // The code field and submit button are switched on as soon as the request
                        // is queued, before the server has answered, so a failed send still leaves
                        // them usable.
                        checkotp.setEnabled(true);
                        submit.setEnabled(true);
                        submit.setBackgroundColor(ContextCompat.getColor(Forgot_Password.this,R.color.mainBackgound));
                    }
                    else
                    {
                        Toast.makeText(Forgot_Password.this,"Email not valid",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please enter email",Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*END*/


       /* SUBMIT*/
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    otp = checkotp.getText().toString().trim();
                    if(!otp.isEmpty())
                    {
                        Log.d(TAG, "onClick: within if block"+otp);
                        // The code goes to the server as an int, so leading zeros are dropped:
                        // typed text 0042 is sent as 42.
                        user_otp_entered = Integer.parseInt(otp);
                        loadDialog();
                        // the server checks the code that it mailed for this email
                        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
                        // TOKEN_ID comes first in every call in this class, followed by the
                        // address saved at the send step.
                        SendData.check_reset_code(Names_and_Codes.TOKEN_ID,value_entered,user_otp_entered).enqueue(new Callback<reset_password>() {
                            @Override
                            public void onResponse(Call<reset_password> call, Response<reset_password> response) {
                                if (response.body() == null) { // an HTTP error status carries no body
                                    // Routing through onFailure reuses its error toast and loader
                                    // dismissal, and the return keeps the checks below from
                                    // reading a null body.
                                    onFailure(call, new HttpException(response));
                                    return;
                                }
                                mydialog.dismiss();
                                // Status 1 is the only accepted answer; any other value leaves the
                                // new-password controls as they were.
                                if(response.body().getStatuscode() == 1)
                                {
                                    Toast.makeText(getApplicationContext(),"Authentication Success",Toast.LENGTH_SHORT).show();
                                    // Copying the address only here makes valid_email the mark of
                                    // a passed check; before a successful check it is still null
                                    // when update_password sends it.
                                    valid_email = value_entered;
                                    update_new_password.setEnabled(true);
                                    enter_new_password.setEnabled(true);
                                    update_new_password.setBackgroundColor(ContextCompat.getColor(Forgot_Password.this,R.color.mainBackgound));
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(),"Invalid OTP please enter correct OTP",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<reset_password> call, Throwable t) {
                                Toast.makeText(Forgot_Password.this,"Error",Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                                mydialog.dismiss();
                            }
                        });

                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"Cannot enter blank fields",Toast.LENGTH_SHORT).show();
                    }




            }
        });
          /*END SUBMIT*/




        still_have_trouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with a fixed number filled in, so no call
                // permission is needed and the user still places the call.
                Uri call = Uri.parse("tel:"+"5550123456");
                Intent surf = new Intent(Intent.ACTION_DIAL,call);
                startActivity(surf);

            }
        });


       /*SET_NEW_PASSWORD*/
        update_new_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updated_password = enter_new_password.getText().toString().trim();

                // Only blank input is refused here; whether the reset is allowed is left to the
                // server, which receives the saved address and code with it.
                if(!updated_password.isEmpty()){
                    //now we have verified user v can go ahead and reset

                    update_password(updated_password);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Cannot enter blank fields",Toast.LENGTH_SHORT).show();
                }
            }
        });
        /*END*/
    }

    private void send_otp_to_mail() {

        loadDialog();

        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<reset_password> call = SendData.forgot_password(Names_and_Codes.TOKEN_ID,value_entered);
        call.enqueue(new Callback<reset_password>() {
            @Override
            public void onResponse(Call<reset_password> call, Response<reset_password> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Read from the body only after the null check above, so a missing body never
                // reaches this line.
                statusCode = response.body().getStatuscode();
                if(statusCode == 1)
                {
                    // On success the server's data text is shown, otherwise its cause text.
                    Toast.makeText(Forgot_Password.this,response.body().getData(),Toast.LENGTH_SHORT).show();

                }
                else
                {
                    Toast.makeText(Forgot_Password.this,response.body().getCause(),Toast.LENGTH_SHORT).show();
                }

                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<reset_password> call, Throwable t) {
                Toast.makeText(Forgot_Password.this,"Error",Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });


    }
    /**
     * Builds a new non-cancellable loader on each call and stores it in mydialog, so every
     * callback dismisses the loader from the latest call; the window gravity is set to the
     * bottom-left corner with zero offsets.
     */
    private void loadDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view = getLayoutInflater().inflate(R.layout.dialog_loader_network_operations, null);

        builder.setView(view);

        mydialog = builder.create();
        WindowManager.LayoutParams p = mydialog.getWindow().getAttributes();
        p.gravity = Gravity.LEFT | Gravity.BOTTOM;
        p.x = 0;
        p.y = 0;


        mydialog.setCancelable(false);

        mydialog.show();
    }

    /**
     * Uses the platform email pattern, so this checks form only; whether the address belongs to an
     * account is left to the server.
     */
    private boolean isValidMail(String value) {
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    private void update_password(String new_password) {
        loadDialog();
        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // The address is the one accepted by the check step, and the code is the int sent to that
        // check, so this call relies on a prior status 1 from check_reset_code.
        Call<reset_password> call = SendData.update_previous_password(Names_and_Codes.TOKEN_ID,valid_email,new_password,user_otp_entered);
        call.enqueue(new Callback<reset_password>() {
            @Override
            public void onResponse(Call<reset_password> call, Response<reset_password> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    onFailure(call, new HttpException(response));
                    return;
                }
                statusCode = response.body().getStatuscode();
                // As with the other calls, status 1 is success and any other value shows the
                // failure toast.
                if(statusCode == 1)
                {
                    Toast.makeText(Forgot_Password.this,"Successfully reset password",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(Forgot_Password.this,"Reset failed please contact developer",Toast.LENGTH_SHORT).show();
                }
                mydialog.dismiss();
            }

            @Override
            public void onFailure(Call<reset_password> call, Throwable t) {
                Toast.makeText(Forgot_Password.this,"Error",Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }

        });
    }
}
