/*
 * Lists the stored courses and lets the user add one from a form with a code and a name, delete
 * one after a long-press confirmation, filter the list through the search box, or tap one to
 * return its code as the activity result. The Room database is opened in onCreate and closed in
 * onDestroy. Each query runs in an AsyncTask, because the builder does not allow main-thread
 * queries. The tasks share state through fields: course_code, complete_course_name and table for
 * the insert, UID for the delete, and list with myadapter for display. Every insert or delete ends
 * by reloading the list.
 */
package com.ixrarix.firebaseapp;

import Adapter.course_Adapter;

import Database.DB_Name;
import Database.database_file;

import Entity.coursesTable;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.room.Room;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class Course extends AppCompatActivity {
    /*View and widgets*/
    ListView batchlistView;
    FloatingActionButton fab;
    View view;
    EditText code,course;
    TextView confirm,cancel;
    AlertDialog ad;

    String TAG="Course activity",
            Callback_code,
            course_code,
            complete_course_name;
    List<coursesTable> list;
    coursesTable table;
    /**
     * Holds the id of the long-pressed course. It is set before the delete dialog opens and read
     * by Delete_course_Async on its worker thread. Here it is an instance field, whereas Batchlist
     * keeps its id in a static field.
     */
    int UID;
    database_file DATABASE;
    course_Adapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);

        fab=findViewById(R.id.add_new);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog();
            }
        });
        getSupportActionBar().setTitle("Course");

        batchlistView=findViewById(R.id.batchlistView);

        DATABASE= Room.databaseBuilder(this,
                database_file.class,
                DB_Name.DBNAME).build();

        // Starts the first load. myadapter and list stay null until getCourseAsync posts its
        // result.
        getList();

        batchlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The code comes from the tapped row's b_Code text, so the result is whatever that
                // row shows.
                Callback_code = ((TextView) view.findViewById(R.id.b_Code)).getText().toString();

                Intent CallBack_intent = new Intent();
                // The code goes back under "CallBack_Course_code" with RESULT_OK, and then the
                // screen closes.
                CallBack_intent.putExtra("CallBack_Course_code",Callback_code);
                Course.this.setResult(RESULT_OK,CallBack_intent);

                Course.this.finish();
            }
        });


        batchlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes list from the last load. The id is kept in UID because the
                // deletion only happens later, when confirm is tapped.
                UID=list.get(i).getId();
                Delete_Dialog();
                return true;
            }
        });



    }//end of onCreate

    /**
     * This only queues a background load, so list has not changed yet when it returns.
     */
    public  void getList(){
        new getCourseAsync().execute();
    }

    private class getCourseAsync extends AsyncTask<Void, Void, List<coursesTable>> {
        @Override
        protected List<coursesTable> doInBackground(Void... voids) {
            // The field is assigned in onPostExecute, on the main thread that reads it.
            return DATABASE.CRUD().getAll_course();
        }

        @Override
        protected void onPostExecute(List<coursesTable> coursesTables) {
            super.onPostExecute(coursesTables);
            list=coursesTables;
            // Each load makes a fresh adapter, so the search view filters the newest rows.
            myadapter=new course_Adapter(Course.this,list);
            batchlistView.setAdapter(myadapter);
        }
    }//end of getCourseAsync

    /**
     * Save reads both fields and saves only when neither is empty. A blank entry shows a toast,
     * but the dialog still closes, because AlertDialog buttons dismiss it by default.
     */
    public void newDialog(){

        final  AlertDialog.Builder alertadd=new AlertDialog.Builder(Course.this);
        view = getLayoutInflater().inflate(R.layout.dialog_add_new_course, null);
        code=view.findViewById(R.id.course_code);
        course=view.findViewById(R.id.complete_course_name);

        alertadd.setView(view);
        alertadd.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertadd.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                complete_course_name=course.getText().toString();
                course_code=code.getText().toString();
                if(complete_course_name.isEmpty() ||  course_code.isEmpty()){
                    Toast.makeText(Course.this, "Cannot enter blank fields",Toast.LENGTH_SHORT).show();

                }else{
                    SaveToDB();
                }

            }
        });

        ad=alertadd.create();
        ad.show();
        // After this, only Cancel and Save close the form; Back and taps outside it do not.
        ad.setCancelable(false);



    }//end of newDialog

    private void SaveToDB(){

        // Only the code and the full name are set here; the id is not touched.
        table=new coursesTable();
        table.setCode(course_code);
        table.setFullName(complete_course_name);

        new insertCourseAsync().execute();
    }//end of savetodb

    private class insertCourseAsync extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            DATABASE.CRUD().insert_into_courses(table);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "course updated ");
            Toast.makeText(getApplicationContext(), "Course Added Success", Toast.LENGTH_SHORT).show();

            getList();
        }
    }

    /**
     * Builds a bottom-anchored confirmation sheet without dimming. Confirm starts
     * Delete_course_Async with the current UID. Both buttons close the sheet through ad, which
     * create assigns before show.
     */
    public void Delete_Dialog(){

        final  AlertDialog.Builder alertadd=new AlertDialog.Builder(Course.this);
        view = getLayoutInflater().inflate(R.layout.dialog_delete, null);

        cancel=view.findViewById(R.id.cancel);
        confirm=view.findViewById(R.id.delete_confirm);

        alertadd.setView(view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Delete_course_Async().execute();
                ad.dismiss();
            }
        });


        ad=alertadd.create();

        Window window=ad.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        // Removes only the dim flag, so the course list stays bright behind the sheet.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        ad.show();
    }

    //////////////////////on create options menu start

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.student_list_menu,menu);

        MenuItem menuItem=menu.findItem(R.id.action_filter_search);
        SearchView searchView=(SearchView)menuItem.getActionView();
        searchView.setMaxWidth(10000);
        searchView.setQueryHint("Course code or name...");



        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // myadapter is null only before the first load completes; typing at that point
                // gives the error toast instead of filtering.
                if(myadapter!=null){
                    myadapter.getFilter().filter(newText);
                }else{
                    Toast.makeText(getApplicationContext(), "Error occurred", Toast.LENGTH_SHORT).show();
                }

                return false;
            }

        });

        return true;
    }

    public class Delete_course_Async extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // Deletes the course whose id was stored on the last long press.
            DATABASE.CRUD().delete_specific_course(UID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(TAG, "student deletion success ");
            Toast.makeText(getApplicationContext(), "Delete Success", Toast.LENGTH_SHORT).show();

            // Reloading the list makes the deleted course go away.
            getList();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("OnResume","inside onResume");


        // The load is asynchronous, so SwapItems below works on the list from the previous load.
        // The new rows replace it once getCourseAsync finishes.
        getList();
        if(myadapter!=null){
            myadapter.SwapItems(list);
        }else{
            Log.d("OnResume","inside onResume but adapter is null" );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database built in onCreate, so each build has a matching close.
        DATABASE.close();
    }
}
