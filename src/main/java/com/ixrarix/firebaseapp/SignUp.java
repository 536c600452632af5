/*
 * Registers a new user. Save checks that all four fields are filled and that the email and phone
 * match Android's patterns, then calls checkIfUserExists. Only when the server answers that the
 * phone is free does SaveDataToServer create the account and open Login with "call_made_by" set to
 * "Signup". Each network call shows the loader from loadDialog and dismisses it in its callbacks.
 */
package com.ixrarix.firebaseapp;

import POJO.After_data_save_response_from_server;
import POJO.LoginUserResponse;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SignUp extends AppCompatActivity {
    TextInputEditText password;
    Button Save;
    EditText phone,display_name,email;
    getData_From_App_Save_to_server SendData; //retrofit service for server calls
    String UserPassword,UserPhone,UserDisplayName,Uemail;
    AlertDialog mydialog;//mydialog for showing loader progress dialog
    View view,line_1,line_2,line_3;
    private String TAG="Signup class";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        password=findViewById(R.id.password);
        phone=findViewById(R.id.phone);
        Save=findViewById(R.id.save);
        display_name=findViewById(R.id.display_name);
        email=findViewById(R.id.email);
        line_1=findViewById(R.id.line_1);
        line_2=findViewById(R.id.line_2);
        line_3=findViewById(R.id.line_3);

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes input of only spaces count as blank in the check below.
                UserPassword=password.getText().toString().trim();
                UserPhone=phone.getText().toString().trim();
                Uemail=email.getText().toString().trim();
                UserDisplayName=display_name.getText().toString().trim();

                // The blank check runs before the format checks, so an empty email gets the
                // blank-field message rather than the invalid-format one.
                if (UserPassword.isEmpty()|| UserDisplayName.isEmpty()|| UserPhone.isEmpty() || Uemail.isEmpty())
                    Toast.makeText(SignUp.this,"Cannot Enter blank fields",Toast.LENGTH_SHORT).show();

                else if(!isValidMail(Uemail) || !isValidMobile(UserPhone))
                    Toast.makeText(SignUp.this,"Please enter valid email or phone",Toast.LENGTH_SHORT).show();
                else {
                checkIfUserExists();
                }
            }
        });

    }
    /**
     * True only when the whole string matches Android's EMAIL_ADDRESS pattern.
     */
    private boolean isValidMail(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True only when the whole string matches Android's PHONE pattern.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }
    /**
     * Runs only after checkIfUserExists gets status 6210. On success it closes this screen and
     * opens Login marked as coming from Signup.
     */
    private void SaveDataToServer()
    {
        loadDialog();

        SendData= retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // The argument order, password, phone, name and email, must match the service's CreateUser
        // parameters.
        Call<After_data_save_response_from_server> call=SendData.CreateUser(UserPassword,UserPhone,UserDisplayName,Uemail);
        //make post call to SendData and use this data to send it to web server
        call.enqueue(new Callback<After_data_save_response_from_server>() {
            @Override
            public void onResponse(Call<After_data_save_response_from_server> call, Response<After_data_save_response_from_server> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    onFailure(call, new HttpException(response));
                    return;
                }

                Toast.makeText(SignUp.this,"Success",Toast.LENGTH_SHORT).show();
                Log.d("Server Response", "onResponse: " + response.body().getProgress());
                mydialog.dismiss();
                // finish only marks this activity to close, so the Login activity started below
                // still opens.
                SignUp.this.finish();
                Intent intent=new Intent(SignUp.this,Login.class);
                intent.putExtra("call_made_by","Signup");
                startActivity(intent);

            }
            @Override
            public void onFailure(Call<After_data_save_response_from_server> call, Throwable t) {

                Toast.makeText(SignUp.this,"Error",Toast.LENGTH_SHORT).show();

                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }

    /**
     * Creates and shows a new non-cancelable loader at the bottom-left corner and stores it in
     * mydialog for the callbacks to dismiss.
     */
    private void loadDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view =getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog = builder.create();

        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position

        mydialog.setCancelable(false);

        mydialog.show();



    }
    /**
     * Asks the server whether the phone is already registered before anything is created.
     */
    private void checkIfUserExists()
    {

        loadDialog(); //on screen progress bar

        SendData= retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<LoginUserResponse> call=SendData.CheckIfUserExists(UserPhone);
        //ask the server whether a user with this phone already exists before creating one


        call.enqueue(new Callback<LoginUserResponse>() {

            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The status code arrives as text and is parsed here, so it must be numeric.
                int statuscode=Integer.parseInt(response.body().getStatuscode());

                Log.d("Server Response", "onResponse: " + response.body().getProgress());

                // The loader is dismissed before branching, because SaveDataToServer stores a new
                // loader in mydialog.
                mydialog.dismiss();

                // 6200 means the phone is already registered and 6210 means it is free; any other
                // code shows an error message.
                if (statuscode == 6200)
                {
                    Log.d(TAG, "onResponse: user already exists");
                    Toast.makeText(SignUp.this,"User already exists if you forgot password please reset it",Toast.LENGTH_SHORT).show();
                }

                else if (statuscode == 6210)
                {
                    Log.d(TAG, "onResponse: good to signup");
                    SaveDataToServer();
                }
                else {
                    Log.d(TAG, "onResponse: some error happened while checking user exists in db r not");
                    Toast.makeText(SignUp.this,"some error happened while checking user exists in db r not",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {

                Toast.makeText(SignUp.this,"Error occurred check internet",Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });

    }

}
