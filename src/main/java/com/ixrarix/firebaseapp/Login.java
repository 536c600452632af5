/*
 * Signs a user in with phone and password through Retrofit and, on success, replaces itself with
 * the Profile screen. The starting Intent decides the entry path. When it comes from sign-up, the
 * screen only asks the user to log in. Otherwise it takes phone and password extras and signs in
 * at once when both differ from the Names_and_Codes defaults. Automatic and button sign-ins both
 * fill UserPhone and UserPassword first and then call login_user, which shows the loader and reads
 * the response, and a ticked remember box stores the credentials after a successful sign-in.
 */
package com.ixrarix.firebaseapp;

import NamesAndCodes.Names_and_Codes;

import POJO.LoginUserResponse;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Login extends AppCompatActivity {
    LinearLayout sign_Up;
    Button login;
    TextInputEditText password;
    EditText phone;
    AlertDialog mydialog;
    View view;
    String TAG = "Login activity";
    getData_From_App_Save_to_server SendData;
    String UserPassword, UserPhone;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    CheckBox checkBox;
    TextView forgot_password;
    String from_shared_pref_password;
    String from_shared_pref_phone;
    /**
     * Public and static, so it is shared by every instance and readable from other classes; it
     * holds the call_made_by extra of the most recent Login.
     */
    public static String call_made_from = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sign_Up = findViewById(R.id.sign_Up);
        login = findViewById(R.id.signin);
        password = findViewById(R.id.new_Password);
        phone = findViewById(R.id.new_Email);
        forgot_password = findViewById(R.id.forgot_password);
        checkBox = findViewById(R.id.check_remember_user);

        sharedPreferences = getSharedPreferences(Names_and_Codes.Login_credentials, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        //getting information from signup class
        call_made_from = String.valueOf(getIntent().getExtras().get("call_made_by"));

        // String.valueOf turns a missing extra into the text null instead of a null reference, so
        // the equals calls here and below always receive a non-null string.
        if (call_made_from.equals("Signup"))
        {
            Toast.makeText(this, "Please login to continue ", Toast.LENGTH_SHORT).show();
        }
        else
        {

            from_shared_pref_phone = String.valueOf(getIntent().getExtras().get("phone"));
            from_shared_pref_password = String.valueOf(getIntent().getExtras().get("password"));

            // Both values must differ from their defaults; if either still holds its default, no
            // automatic sign-in happens and the user types credentials.
            if(!from_shared_pref_phone.equals(Names_and_Codes.DEFAULT_PHONE) && !from_shared_pref_password.equals(Names_and_Codes.DEFAULT_PASSWORD))
            {
                Log.d(TAG, "onCreate:shared pref value is:"+from_shared_pref_phone);

                UserPhone = from_shared_pref_phone;
                UserPassword = from_shared_pref_password;
                login_user();
            }
            else
            {
                Log.d(TAG,"onCreate:shared pref value is default");
            }
        }

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, Forgot_Password.class);
                startActivity(intent);

            }
        });
        sign_Up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first so this Login leaves the back stack, and pressing back from
                // SignUp does not return to it.
                finish();
                Intent intent = new Intent(Login.this, SignUp.class);
                startActivity(intent);
            }
        });

        //Save user data on pressing login button
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are taken as typed, without trimming, while save_login_credentials trims
                // what it stores, so a phone typed with a trailing space is sent with it now and
                // without it on a later automatic sign-in.
                UserPassword = password.getText().toString();
                UserPhone = phone.getText().toString();

                if (!UserPassword.isEmpty() && !UserPhone.isEmpty()) {

                    login_user();
                } else {
                    Toast.makeText(Login.this, "Fields Required", Toast.LENGTH_SHORT).show();
                    // mydialog can still hold a loader from an earlier call; the null check covers
                    // a first press, when no loader has been made yet.
                    if (mydialog != null) {
                        mydialog.dismiss();
                    }
                }
            }
        });
    }

    private void login_user() {
        loadDialog();


        SendData = retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<LoginUserResponse> call = SendData.LoginUser(UserPhone, UserPassword);
        call.enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    // Routing through onFailure reuses its error toast and loader dismissal, and
                    // the return keeps the code below from reading a null body.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The id is read before the outcome is known but is only passed on in the success
                // branch.
                int id = response.body().getID();
                Log.d("Server Response", "onResponse: " + id);
                // Failure is recognised by this exact progress text; any other progress text is
                // treated as a successful sign-in.
                if (response.body().getProgress().equals("Failed To Login User not registered")) {
                    Toast.makeText(Login.this, "Phone or password incorrect", Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();
                } else {
                    // Login finishes before Profile starts, so back from Profile does not come
                    // here; Profile gets the server id under the userId extra.
                    finish();
                    Intent intent = new Intent(Login.this, Profile.class);
                    intent.putExtra("userId", id);
                    startActivity(intent);

                    // Credentials are saved only after a sign-in the server did not reject.
                    if(checkBox.isChecked())
                    {
                        save_login_credentials();
                    }
                    mydialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {
                Toast.makeText(Login.this, "Error", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }

        });
    }

    /**
     * Writes the trimmed phone and password under the keys phone and password in the
     * Login_credentials preferences file; commit writes before returning.
     */
    public void save_login_credentials()
    {
        editor.putString("phone",UserPhone.trim());
        editor.putString("password",UserPassword.trim());
        editor.commit();
    }

    /**
     * Builds a new non-cancellable loader on each call and stores it in mydialog, so each callback
     * dismisses the loader from the latest call; the window gravity is set to the bottom-left
     * corner with zero offsets.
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

}
