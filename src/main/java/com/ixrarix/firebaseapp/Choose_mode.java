/*
 * Serves as the home screen. Three buttons open the student list, the tutor search and the login
 * screen, and the options menu opens the suggestion and guides screens. Login is given the phone
 * and password saved in the login-credentials preferences, which are read again on each tap of
 * getRecognized.
 */
package com.ixrarix.firebaseapp;

import NamesAndCodes.Names_and_Codes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public class Choose_mode extends AppCompatActivity {

    private Button all_List_student,getRecognized;
    private Button batch_Mode;
    String phone;
    String password;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_mode);



        all_List_student=findViewById(R.id.all_list_student);
        getRecognized=findViewById(R.id.getRecognized);
        // Opens the private preferences file named by Names_and_Codes.Login_credentials. This
        // class only reads from it.
        sharedPreferences=getSharedPreferences(Names_and_Codes.Login_credentials,MODE_PRIVATE);

        all_List_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Choose_mode.this, StudentList.class);
                startActivity(i);
            }
        });

        findViewById(R.id.looking_for_tutor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Choose_mode.this, Looking_for_tutor.class);
                startActivity(i);
            }
        });


        getRecognized.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has to run first, because it fills the phone and password fields that the extras
                // below read.
                get_saved_credential();
                Intent i=new Intent(Choose_mode.this,Login.class);
                // Both values are trimmed, so spaces around the saved text never reach Login.
                i.putExtra("phone",phone.trim());
                i.putExtra("password",password.trim());
                startActivity(i);
            }
        });




    }//end onCreate
    private void get_saved_credential(){
        // A missing key yields the matching default from Names_and_Codes.
        phone=sharedPreferences.getString("phone", Names_and_Codes.DEFAULT_PHONE);
        password=sharedPreferences.getString("password",Names_and_Codes.DEFAULT_PASSWORD);
        Log.d("shared", "shared pref retrived:"+phone);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.more,menu);

        return true;
    }




    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returns true for the two handled item ids; any other item is left to the superclass.
        int id=item.getItemId();
        if(id==R.id.suggest_feature){
            startActivity(new Intent(Choose_mode.this,More.class));
            return true;
        }
       else if (id==R.id.guides){
            startActivity(new Intent(Choose_mode.this, Guides.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}//end of main
