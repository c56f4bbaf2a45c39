/*
 * Lets the user edit name, email, school, state and city, prefilling the fields from shared
 * preferences and saving through AccountService. onCreate copies the stored state and city into
 * the shared User u, requests the state list, and preloads the stored state's cities without
 * opening any popup. Tapping the city field opens a state popup. A pick there clears u's city and
 * fetches that state's cities, and their callback opens the city popup; a city pick writes into u
 * and the field. Saving checks name and email, adds the ids from preferences, posts u, and copies
 * it into preferences only when the server replies "s".
 */
package com.renvidor.sandhyaclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackCity;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackState;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackString;
import com.renvidor.sandhyaclasses.Models.City;
import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.Models.State;
import com.renvidor.sandhyaclasses.Models.User;
import com.renvidor.sandhyaclasses.Services.AccountService;
import com.renvidor.sandhyaclasses.Services.CommonService;

import java.util.ArrayList;

public class EditProfileActivity extends AppCompatActivity {

    private Context context = this;
    /**
     * Runs parallel to _listState: the name at each index is shown in the state popup, and the
     * same index picks the State.
     */
    ArrayList<String> _listStateName = new ArrayList<String>();
    /**
     * Runs parallel to _listCity in the same way for the city popup; getAllCity rebuilds both
     * together.
     */
    ArrayList<String> _listCityName = new ArrayList<String>();
    ArrayList<State> _listState = new ArrayList<State>();
    ArrayList<City> _listCity = new ArrayList<City>();
    /**
     * Holds the edits across the popups and the save; it starts with the stored state and city and
     * is the object posted in updateUser.
     */
    User u = new User();
    private ProgressDialog _progressDialog;
    private EditText et_setting_name,et_setting_email,et_setting_school,et_city;
    private ArrayList<Course> _listCourse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // The dialog cannot be cancelled, so the screen is blocked while a request runs; each
        // callback dismisses it.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setMessage("Please Wait...");
        _progressDialog.setTitle("");
        _progressDialog.setCancelable(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Edit Details");
        et_setting_name=(EditText)findViewById(R.id.et_setting_name);
        et_setting_email=(EditText)findViewById(R.id.et_setting_email);
        et_setting_school=(EditText)findViewById(R.id.et_setting_school);
        et_city=(EditText)findViewById(R.id.et_city);

        // Tapping the city field first asks for a state; the city popup follows only after that
        // state's cities arrive.
        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select State");
                // Until getAllState returns, the name list is empty and the popup shows no items.
                builder.setItems(_listStateName.toArray(new CharSequence[_listStateName.size()]), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        u.stateId = _listState.get(item).stateId;
                        u.state = _listState.get(item).stateName;
                        // the city of another state no longer holds
                        u.cityId = 0;
                        u.city = null;
                        // A null tag lets the success callback open the city popup.
                        getAllCity(_listState.get(item).stateId,null);
                    }
                });

                builder.create().show();
            }
        });

        // Fields are filled from shared preferences before any network call. The stored state and
        // city are kept unless others are picked here.
        bindDetails();
        u.stateId = MySharedPref.getStateId(context);
        u.state = MySharedPref.getState(context);
        u.cityId = MySharedPref.getCityId(context);
        u.city = MySharedPref.getCity(context);
        // The states and the city preload below are requested one after the other and share one
        // progress dialog.
        getAllState();
        //get All City
        if (MySharedPref.getStateId(context) > 0) {
            getAllCity( MySharedPref.getStateId(context),"pageload");
        }

    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void btn_setting_saveDetails(View view) {
        saveDetails();
    }

    public void bindDetails(){
        // Fields are filled only when the connectivity check returns true.
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            et_setting_name.setText(MySharedPref.getUsername(context));
            // A stored value of the text "null" is shown as an empty field, and any other value,
            // including an empty one, is shown as stored. The school and city checks below give
            // the same result.
            if((MySharedPref.getEmail(context).equals(null) || MySharedPref.getEmail(context).equals("null")) && !(MySharedPref.getEmail(context)).equals("")){
                et_setting_email.setText("");
            }
            else {
                et_setting_email.setText(MySharedPref.getEmail(context));
            }
            if(MySharedPref.getSchoolName(context).equals(null) || MySharedPref.getSchoolName(context).equals("null") && !(MySharedPref.getSchoolName(context)).equals("") ){
                et_setting_school.setText("");
            }
            else {
                et_setting_school.setText(MySharedPref.getSchoolName(context));
            }
            if(MySharedPref.getCity(context).equals(null) || MySharedPref.getCity(context).equals("null") && !(MySharedPref.getCity(context)).equals(""))
            {
                et_city.setText("");
            }
            else {
                et_city.setText(MySharedPref.getCity(context));
            }
        }
    }
    public void saveDetails(){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(context)){
            // A name shorter than two characters, or the text "null", is flagged on the field and
            // nothing is sent; e.g. "A" fails and "Al" passes.
            if(et_setting_name.getText().toString().equals(null) || et_setting_name.getText().toString().equals("null") || et_setting_name.getText().toString().length()<2){
                et_setting_name.setError("Enter at least 3 character ");
            }
            else {
                // Email is flagged only when it reads "null"; any other text goes through
                // unchanged.
                if(et_setting_email.getText().toString().equals(null) || et_setting_email.getText().toString().equals("null")){
                    et_setting_email.setError("Enter a correct Email Address");
                }
                else {
                    // The state and city in u are the stored ones unless picked in the popups on this screen.
                    u.username = et_setting_name.getText().toString();
                    u.email=et_setting_email.getText().toString();
                    // The user id and course are not edited on this screen; they are read from
                    // preferences.
                    u.userId = MySharedPref.getUserId(context);
                    u.schoolName = et_setting_school.getText().toString();
                    u.courseId=MySharedPref.getCourseId(context);
                    updateUser(u, 2);
                }
            }
        }
    }

    private void updateUser(User user, final int tag) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _progressDialog.show();
            AccountService service = new AccountService(context);
            service.updateUser(user, new IServerCallbackString() {
                @Override
                public void onSucess(String message) {
                    _progressDialog.dismiss();
                    // Only a reply of "s", in any case, stores the edits and closes the screen;
                    // "f" shows a failure toast, and any other reply only closes the dialog.
                    if (message.equalsIgnoreCase("s")) {
                        // Preferences are written only after the server accepts, so a failed save
                        // leaves the stored profile unchanged.
                        MySharedPref.setUsername(context, user.username);
                        MySharedPref.setEmail(context, user.email);
                        MySharedPref.setState(context,user.state);
                        MySharedPref.setCity(context,user.city);
                        MySharedPref.setStateId(context, user.stateId);
                        MySharedPref.setCityId(context, user.cityId);
                        MySharedPref.setCourseId(context,user.courseId);
                        MySharedPref.setSchoolName(context,user.schoolName);
                        Toast.makeText(context, "Your changes are saved.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else if (message.equalsIgnoreCase("f")) {
                        Toast.makeText(context, "Failed ! Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    _progressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void getAllState() {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _progressDialog.show();
            CommonService service = new CommonService(context);
            service.getAllStates(new IServerCallbackState() {
                @Override
                public void onSuccess(ArrayList<State> stateList) {
                    _progressDialog.dismiss();
                    _listState = new ArrayList<State>();
                    // Names are appended in the server's order, so they match _listState index for
                    // index.
                    _listState = stateList;
                    for (State c : stateList) {
                        _listStateName.add(c.stateName);
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    _progressDialog.dismiss();
                    Toast.makeText(context, R.string.errorTag, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * On success, replaces the city list and, unless tagged "pageload", opens the picker. On error, only the dialog is
     * closed.
     */
    private void getAllCity(int stateid,String tag) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _progressDialog.show();
            CommonService service = new CommonService(context);
            service.getAllCity_By_stateId(stateid, new IServerCallbackCity() {

                @Override
                public void onSuccess(ArrayList<City> city) {
                    _progressDialog.dismiss();
                    // A null list is treated as no cities, so the popup opens empty.
                    if (city == null) {
                        city = new ArrayList<>();
                    }
                    _listCity = city;
                    // names must stay in step with _listCity for the popup indices
                    _listCityName.clear();
                    for (City c : _listCity) {
                        _listCityName.add(c.cityName);
                    }
                    // on page load the cities are only made ready for a later pick
                    if (!"pageload".equals(tag)) {
                        showCityPopup();
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    // An error leaves the previous city lists in place and shows no message.
                    _progressDialog.dismiss();
                }
            });
        }
    }
    private void showCityPopup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select City");
        builder.setItems(_listCityName.toArray(new CharSequence[_listCityName.size()]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                try {
                    // The field and u change together; the stored preferences change only after a
                    // successful save.
                    et_city.setText(_listCity.get(item).cityName);
                    u.cityId = _listCity.get(item).cityId;
                    u.city = _listCity.get(item).cityName;
                } catch (Exception ex) {

                }

            }
        });

        builder.create().show();
    }

}
