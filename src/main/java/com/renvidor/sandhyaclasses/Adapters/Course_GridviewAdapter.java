/*
 * Shows one grid cell per course with its short name, and turns a tap on that name into a request
 * that saves the chosen course for the user. A tap opens a progress dialog that cannot be
 * cancelled. It then calls AccountService.updateCourseId_byUserId with the userId given to the
 * constructor, the tapped course's courseId and the token stored in MySharedPref. When the reply
 * is exactly "s", the course id and a logged-in flag are written to MySharedPref and HomeActivity
 * is started. Any other reply only closes the dialog, and a Volley error closes it and shows a
 * toast.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.HomeActivity;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.R;
import com.renvidor.sandhyaclasses.Services.AccountService;

import java.util.ArrayList;

public class Course_GridviewAdapter extends BaseAdapter {
    private ArrayList<Course> CourseArrayList;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Shared by all cells: each tap replaces it with a new dialog, and the server callbacks
     * dismiss whichever dialog the field holds at that moment.
     */
    private ProgressDialog _progressDialog;
    private int userId ;
    public Course_GridviewAdapter(Context context_, ArrayList<Course> courseArrayList_, int userId){
        this.context = context_;
        this.userId = userId;
        this.CourseArrayList = courseArrayList_;
        mLayoutInflater = LayoutInflater.from(context_);
    }
    @Override
    public int getCount() {
        return CourseArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return CourseArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return CourseArrayList.get(position).courseId;
    }
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = mLayoutInflater.inflate(R.layout.custom_list_course_gridview, parent,false);

        TextView tvShortName = (TextView)rowView.findViewById(R.id.custom_list_gridview_shortName);
        tvShortName.setText(CourseArrayList.get(position).shortName);
        tvShortName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _progressDialog = new ProgressDialog(context);
                _progressDialog.setTitle("");
                _progressDialog.setMessage("Please wait....");
                // Because the dialog is not cancelable, only the success or error callback below
                // can close it, and the user cannot act until the request finishes.
                _progressDialog.setCancelable(false);
                _progressDialog.show();

                AccountService accountService = new AccountService(context);
                accountService.updateCourseId_byUserId(userId,CourseArrayList.get(position).courseId,
                        MySharedPref.getToken(context), new IServerCallbackString() {
                    @Override
                    public void onSucess(String message) {
                        _progressDialog.dismiss();
                        // Only the literal reply "s" counts as success. For any other text the
                        // dialog closes with no message and nothing is saved.
                        if(message.equals("s")) {
                            // The course id is saved before HomeActivity starts, so the new screen
                            // can read it from MySharedPref.
                            MySharedPref.setCourseId(context, CourseArrayList.get(position).courseId);
                            MySharedPref.setLogin(context,true);
                            Intent intent = new Intent(context, HomeActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        _progressDialog.dismiss();
                        Toast toast = Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            }
        });
        return rowView;
    }
}
