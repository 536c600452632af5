/*
 * Shows one teacher's profile, fetched from the server by the user id passed in the launching
 * intent, and lets the user edit it in a dialog. onCreate reads the id and calls loadProfile,
 * which fills the text views and keeps the subject name and subject id for later updates. The
 * floating button opens newDialog; its Save handler fills blank fields from the values already on
 * screen and calls SaveDataToServer, which reloads the profile when the update succeeds. The
 * subject comes back from the Subjects screen through onActivityResult, and the gender comes from
 * the spinner through onItemSelected. Each network call first shows the loader from loadDialog and
 * dismisses it in its callback.
 */
package com.ixrarix.firebaseapp;

import NamesAndCodes.Names_and_Codes;

import POJO.LoginUserResponse;
import POJO.ServerResponse;
import POJO.Teacher;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements OnItemSelectedListener so the gender spinner in the edit dialog reports its choice to
 * this activity.
 */
public class Profile extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    TextView userName, userPhone, userAddress, userSubject, userGender,userpincode,usercity,userPrice,user_Add_additional_info;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    FloatingActionButton fab;
    AlertDialog ad,mydialog; //ad for add profile and mydialog for showing loader progress dialog
    TextView subjects; //used in dialog box as button click and subject name display
    private static final String[] genders = {Names_and_Codes.MALE, Names_and_Codes.FEMALE, Names_and_Codes.OTHER}; //used for gender spinner in dialog
    /**
     * Status code of the last profile fetch; only 1 means teacher data came back.
     */
    private static int statusCode;
    getData_From_App_Save_to_server ServerData,SendData;
    private List<Teacher> TeacherList;
    String profile_name;
    private String TAG="Profile activity";
    private int ID;// received user id, its used as key to find user via its id in server and show profile
    //Dialog box Edit text and there variables
    View view;String taddress,tcity,tpincode,t_additionalInfo,tprice,tgender;
    String tsubjects="empty";
    Spinner spinner; //for gender spinner in dialog
    EditText address,pincode,city,price,add_additional_info;
    /**
     * Set by loadProfile from the server and by onActivityResult from the Subjects screen; the
     * Save handler copies it into tsubjects.
     */
    String subject_name;
    /**
     * Static subject id sent with every update, parsed from the server's subject id or taken from
     * the Subjects result.
     */
    private static int subject_id_choose_fromList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        fab=findViewById(R.id.addDetails);
        userAddress=findViewById(R.id.userAddress);
        userName=findViewById(R.id.userName);
        userSubject=findViewById(R.id.userSubject);
        usercity=findViewById(R.id.usercity);
        userpincode=findViewById(R.id.userpincode);
        userPhone=findViewById(R.id.userPhone);
        userGender=findViewById(R.id.userGender);
        userPrice=findViewById(R.id.userPrice);
        user_Add_additional_info=findViewById(R.id.additionalInfo);
        // The logout menu item overwrites the phone and password kept in these preferences.
        sharedPreferences=getSharedPreferences(Names_and_Codes.Login_credentials,MODE_PRIVATE);
        editor=sharedPreferences.edit();
        getSupportActionBar().setTitle("Profile");

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              newDialog();
            }
        });

        // The launching intent must carry an Integer extra "userId"; this id keys both the profile
        // fetch and the update.
        ID=(Integer)getIntent().getExtras().get("userId");
        Log.d(TAG, "onCreate: received id: "+ID); //find user via its id in server and show profile

        loadProfile();//makes getdata from server call put details on textviews

    }

    /**
     * Logs out by overwriting the stored phone and password with the default values, then closing
     * this screen.
     */
    private void user_logout() {

        editor.putString("phone", Names_and_Codes.DEFAULT_PHONE); //reset stored credentials to defaults and close
        editor.putString("password",Names_and_Codes.DEFAULT_PASSWORD);//this activity using finish method
        // commit writes synchronously, so the defaults are stored before finish closes the
        // activity.
        editor.commit();
        Profile.this.finish();

    }

    /**
     * Builds a new edit dialog on each call, so the field references below always point to the
     * views of the latest dialog.
     */
    public void newDialog()
    {
        Log.d(TAG, "onClick: subject whose string value= "+ subject_id_choose_fromList);
        AlertDialog.Builder builder = new AlertDialog.Builder(Profile.this);

        view = getLayoutInflater().inflate(R.layout.dialog_complete_teacher_details, null);
        //layout var for elements on dialog_complete_teacher_details
        spinner=view.findViewById(R.id.spinner);
        pincode=view.findViewById(R.id.pincode);
        city=view.findViewById(R.id.cityName);
        subjects=view.findViewById(R.id.subject);
        address=view.findViewById(R.id.address);
        price=view.findViewById(R.id.price);
        add_additional_info=view.findViewById(R.id.add_additional_info);


        builder.setView(view);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // These reads happen only when Save is pressed, so they capture whatever the user
                // typed at that moment.
                tpincode=pincode.getText().toString();
                tcity=city.getText().toString();
                t_additionalInfo=add_additional_info.getText().toString();
                tsubjects=String.valueOf(subject_name); //global var where got from subjects class
                taddress=address.getText().toString();
                tprice=price.getText().toString();
                Log.d(TAG, "onClick: tsubject string value= "+tsubjects);
                // Each blank field falls back to the value shown in the profile, so the update
                // always sends a full set. For example, if only price is typed as "500", every
                // other value is copied from the profile text views and only the price changes.
                if (tpincode.isEmpty())
                   tpincode=userpincode.getText().toString();
                if (tcity.isEmpty())
                    tcity=usercity.getText().toString();
                if(tsubjects.isEmpty())
                    tsubjects=userSubject.getText().toString();
                // tgender is not read from a text field; onItemSelected sets it from the spinner.
                if (tgender.isEmpty())
                    tgender=userGender.getText().toString();
                if(taddress.isEmpty())
                    taddress=userAddress.getText().toString();
                if(tprice.isEmpty())
                    tprice=userPrice.getText().toString();
                if(t_additionalInfo.isEmpty())
                    t_additionalInfo=user_Add_additional_info.getText().toString();

                SaveDataToServer();



            }
        });
        ad = builder.create();
        ad.show();
        // Set after show so the dialog closes only through its Cancel or Save buttons.
        ad.setCancelable(false);

        // The chosen subject comes back in onActivityResult under request code 5044, which updates
        // subject_name and this label.
        subjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Profile.this,Subjects.class);
                startActivityForResult(intent, 5044);

            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genders);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        //to preselect the gender currently shown in the profile
        if(userGender.getText().toString()!=null) {
            // Looks up the shown gender in the genders array and selects that spinner entry; the
            // selection is reported through onItemSelected, which sets tgender.
            int spinnerPosition = adapter.getPosition(userGender.getText().toString());
            spinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Shows the loader, sends every t-value with the token and ID, and reloads the profile on
     * success. Any failure only dismisses the loader.
     */
    private void SaveDataToServer()
    {
        loadDialog();
        SendData= retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        // The argument order must match the parameter order of the service's updateProfile method.
        Call<LoginUserResponse> call=SendData.updateProfile(Names_and_Codes.TOKEN_ID,ID,tsubjects,tgender,taddress,tpincode,tcity,tprice,subject_id_choose_fromList,t_additionalInfo);
        //make post call to SendData and use this data to send it to web server

        call.enqueue(new Callback<LoginUserResponse>() {
            @Override
            public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    // Passing a body-less response to onFailure means every failed call takes the
                    // same path that dismisses the loader.
                    onFailure(call, new HttpException(response));
                    return;
                }

                Toast.makeText(Profile.this,"Successfully Updated",Toast.LENGTH_SHORT).show();

                Log.d("Server Response", "onResponse: " + response.body().getProgress());
                // The loader must be dismissed before loadProfile runs, because loadProfile stores
                // a new dialog in mydialog.
                mydialog.dismiss();
                loadProfile(); //to show users latest profile details



            }
            @Override
            public void onFailure(Call<LoginUserResponse> call, Throwable t) {

                Toast.makeText(Profile.this,"Error",Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                mydialog.dismiss();
            }
        });
    }

    /**
     * Creates and shows a new non-cancelable loader and stores it in mydialog, replacing the
     * previous reference. Callers dismiss it through mydialog in their callbacks, so each call
     * must be paired with exactly one dismiss. The view field is overwritten too.
     */
    private void loadDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        view =getLayoutInflater().inflate(R.layout.dialog_loader_network_operations,null);
        builder.setView(view);
        mydialog = builder.create();

        // The layout attributes are changed in place on the window before show, placing the loader
        // at the bottom-left corner with no offset.
        WindowManager.LayoutParams wmlp = mydialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wmlp.x = 0;   //x position
        wmlp.y = 0;   //y position

        mydialog.setCancelable(false);

        mydialog.show();

    }



    /**
     * Shows the loader, fetches this user's record by token and ID, and copies the first teacher
     * in the response into the text views. Any other status code shows a toast instead.
     */
    private void loadProfile()
    {
        loadDialog();

        ServerData= retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
        Call<ServerResponse> call=ServerData.getSingleDataFromServer(Names_and_Codes.TOKEN_ID,ID);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.body() == null) { // an HTTP error status carries no body
                    onFailure(call, new HttpException(response));
                    return;
                }

                statusCode=response.body().getStatuscode();

                if (statusCode==1)
                {
                    // Only the first entry of the list is used; the list is also kept so the
                    // backup menu item can read the phone.
                    TeacherList = response.body().getTeachers();
                    profile_name=TeacherList.get(0).getName();
                    userName.setText(TeacherList.get(0).getName());
                    userAddress.setText(TeacherList.get(0).getAddress());
                    usercity.setText(TeacherList.get(0).getCity());
                    userGender.setText(TeacherList.get(0).getGender());
                    userSubject.setText(TeacherList.get(0).getSubject());
                    userpincode.setText(TeacherList.get(0).getPincode());
                    userPhone.setText(TeacherList.get(0).getPhone());
                    userPrice.setText(TeacherList.get(0).getPrice());
                    user_Add_additional_info.setText(TeacherList.get(0).getAdd_additional_info());
                    // The server sends the subject id as text, so it must be a numeric string for
                    // parseInt.
                    subject_id_choose_fromList=Integer.parseInt(TeacherList.get(0).getSubject_id());
                    Log.d(TAG, "onResponse: Server Response for price: " + TeacherList.get(0).getPrice());
                    // Keeping the current subject name means a Save without picking a new subject
                    // sends the existing subject again.
                    subject_name=TeacherList.get(0).getSubject();
                    mydialog.dismiss();//to dismiss loaders
                }
                else
                {
                    Toast.makeText(Profile.this.getApplicationContext(),"No data to show",Toast.LENGTH_SHORT).show();
                    mydialog.dismiss();//to dismiss loaders
                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Log.d(TAG, "onResponse: Server Response incorrect");
                Toast.makeText(Profile.this.getApplicationContext(),"Make sure your internet is working",Toast.LENGTH_SHORT).show();
                mydialog.dismiss();//to dismiss loaders
            }
        });
    }


    //for spinner (gender) item click select and unselect
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of the genders array: 0 is MALE, 1 is FEMALE, 2 is OTHER.
        switch (position) {
            case 0:
                tgender=Names_and_Codes.MALE;
                break;
            case 1:
                tgender=Names_and_Codes.FEMALE;
                break;

            case 2:
                tgender=Names_and_Codes.OTHER;
                break;

        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    //for subject code
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request 5044 from the Subjects screen updates the subject. The
        // id defaults to 1 when the reply has no "subject_id" extra.
        if (resultCode == RESULT_OK && requestCode == 5044) {
             subject_name = data.getStringExtra("subject_name");
            subject_id_choose_fromList= data.getIntExtra("subject_id",1);
              Log.d(TAG, "onActivityResult: subject item id"+subject_id_choose_fromList);
              // The Save handler recomputes tsubjects from subject_name anyway, so subject_name is
              // the value that counts.
              tsubjects= String.valueOf(subject_name);
            subjects.setText(subject_name);
        } else
        {
            Log.d(TAG, "error occured: "+subject_id_choose_fromList);
        }
    }

    //for menus on actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_menu,menu);



        return true;
    }

    //for menu item on select actions
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each handled item returns true; other items go to the superclass.
        switch (item.getItemId()){
            case R.id.logout:
                user_logout();
                return true;
            case R.id.share:
                // profile_name holds the name from the last successful loadProfile.
                String message="Hi i am "+profile_name+", i am a teacher you can find me on https://play.google.com/store/apps/details?id=com.example.tuitionmanager .";
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,"Tuition Manager");
                intent.putExtra(Intent.EXTRA_TEXT,message);
                startActivity(Intent.createChooser(intent,getResources().getString(R.string.share_using)));
                return true;
            case R.id.backup_restore:
                if (TeacherList == null) { // the profile has not loaded: no phone to back up under
                    Toast.makeText(Profile.this, "No data to show", Toast.LENGTH_SHORT).show();
                    return true;
                }
                Intent intent1 =new Intent(Profile.this,Backup_Restore.class);
                intent1.putExtra("phone",TeacherList.get(0).getPhone());//backup or restore needs the user phone
                intent1.putExtra("id",ID);
                startActivity(intent1);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
