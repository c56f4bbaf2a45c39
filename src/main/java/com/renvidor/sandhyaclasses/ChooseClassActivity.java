/*
 * Shows the courses returned by CourseService.getAllCourse in a grid so the user can pick a class.
 * onCreate reads the user id from the launching intent and then calls getAllClass, which shows a
 * non-cancelable progress dialog and requests the courses. On success the grid gets a
 * Course_GridviewAdapter built from the list and that user id. On failure the error is logged and
 * a generic message is toasted.
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.Course_GridviewAdapter;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListCourse;
import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.Services.CourseService;

import java.util.ArrayList;

public class ChooseClassActivity extends AppCompatActivity {

    private Context _context;
    private GridView _gv_reg_course;
    private int _userId;
    private ProgressDialog _progressDialog;

    public ChooseClassActivity()
    {
        _context=this;
        // 0 is also the default used when the intent carries no userId extra, so in that case the
        // adapter receives 0.
        _userId=0;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        _progressDialog = new ProgressDialog(_context);
        _progressDialog.setTitle("");
        _progressDialog.setMessage("Please wait....");
        _progressDialog.setCancelable(false);
        _userId = getIntent().getIntExtra("userId", 0);
        _gv_reg_course=(GridView)findViewById(R.id.gv_reg_course);
        getAllClass();
    }

    private void getAllClass()
    {

        CourseService courseService=new CourseService(_context);
        _progressDialog.show();
        courseService.getAllCourse(new IServerCallbackListCourse() {

            @Override
            public void onSuccess(ArrayList<Course> courselst) {
                _progressDialog.dismiss();
                Course_GridviewAdapter courseGridviewAdapter = new Course_GridviewAdapter(_context,courselst,_userId);
                _gv_reg_course.setAdapter(courseGridviewAdapter);
            }

            @Override
            public void onError(VolleyError error) {
                _progressDialog.dismiss();
                // String.valueOf turns a null error message into the text "null", so the log call
                // gets a non-null string even when the error carries no message.
                Log.e(StaticClass.tag_error, String.valueOf(error.getMessage()));
                String errorstring = getString(R.string.errorTag);
                Toast.makeText(_context,errorstring,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
