/*
 * Shows the signed-in user's profile from shared preferences, lets them pick a course from a
 * spinner filled by a server call, and replaces the profile photo from the camera or the gallery.
 * onCreate fills the text views and then starts the course load, wires the photo-change dialog and
 * fetches the current picture link, which Picasso loads into ivUserPic. A chosen photo comes back
 * through onActivityResult, is shown locally and is uploaded as multipart through Retrofit with
 * the stored token. A successful upload reply reloads the image from the returned URL. One shared
 * _progressDialog covers every network call: each call shows it and each of its callbacks
 * dismisses it.
 */
package com.renvidor.sandhyaclasses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Adapters.CourseAdapter;
import com.renvidor.sandhyaclasses.Common.CommonPermissions;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Interface.ISercalBackUpdatePic;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListCourse;
import com.renvidor.sandhyaclasses.Models.City;
import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.Models.State;
import com.renvidor.sandhyaclasses.Models.User;
import com.renvidor.sandhyaclasses.Models.UserDetails;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.IAccountApi;
import com.renvidor.sandhyaclasses.Retrofit_Model.ResponseModel;
import com.renvidor.sandhyaclasses.Services.AccountService;
import com.renvidor.sandhyaclasses.Services.CommonService;
import com.renvidor.sandhyaclasses.Services.CourseService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProfileActivity extends AppCompatActivity {
    private TextView _tvUsername, tv_setting_name, tv_setting_mobile, tv_setting_email,
            tv_setting_state, tv_setting_city, tv_setting_school, _tvChangePhotp, btn_setting_editDetails;
    private LinearLayout LL_setting_edit;
    private Toolbar _myToolbar;
    private ImageView ivUserPic;
    private CommonService commonService;
    private Spinner _spCourse;
    /**
     * Replaced by the list the server returns, and the spinner listener indexes it by adapter
     * position, so it must stay the same list the adapter was built from.
     */
    private ArrayList<Course> _listCourse;
    private ArrayList<State> _listStates;
    private ArrayList<City> _listCity;
    private String state, city;
    private ProgressDialog _progressDialog;
    private AccountService accountService;
    private TextView etv_setting_mobile;
    User u = new User();
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * camera results from gallery results.
     */
    private int REQUEST_CAMERA = 1, REQUEST_GALLERY = 0;
    /**
     * Held as a field so the anonymous listeners and callbacks can reach the activity without
     * qualifying this.
     */
    private Context context = this;
    /**
     * Absolute path of the file the camera was told to write. It is set just before the camera
     * intent starts and read back in onActivityResult, and it keeps its value after a capture.
     */
    private String pictureImagePath;
    protected boolean selection = false;
    /**
     * Matched in onRequestPermissionsResult to resume the camera flow once the runtime permission
     * answer arrives.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    protected Uri imageUri;
    protected ContentValues values;

    @SuppressLint({"SetTextI18n", "RestrictedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The dialog is not cancelable, so the user cannot dismiss it while a request runs; only
        // the request callbacks hide it.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setMessage("Please Wait...");
        _progressDialog.setTitle("");
        _progressDialog.setCancelable(false);

        _spCourse = (Spinner) findViewById(R.id.spCourse);

        _myToolbar = (Toolbar) findViewById(R.id.myToolbar);
        _tvUsername = (TextView) findViewById(R.id.tvUsername);
        tv_setting_name = (TextView) findViewById(R.id.tv_setting_name);
        tv_setting_mobile = (TextView) findViewById(R.id.tv_setting_mobile);
        tv_setting_email = (TextView) findViewById(R.id.tv_setting_email);
        tv_setting_state = (TextView) findViewById(R.id.tv_setting_state);
        tv_setting_city = (TextView) findViewById(R.id.tv_setting_city);
        tv_setting_school = (TextView) findViewById(R.id.tv_setting_school);
        _tvChangePhotp = (TextView) findViewById(R.id.tvChangePhoto);
        btn_setting_editDetails = (TextView) findViewById(R.id.btn_setting_editDetails);
        LL_setting_edit = (LinearLayout) findViewById(R.id.LL_setting_edit);
        ivUserPic = (ImageView) findViewById(R.id.ivUserPic);

        // Name and mobile are shown exactly as stored. The optional fields below fall back to a
        // label when they are not set.
        _tvUsername.setText(MySharedPref.getUsername(this));
        tv_setting_name.setText(MySharedPref.getUsername(this));
        tv_setting_mobile.setText(MySharedPref.getMobileNo(this));

        // A stored value equal to the literal text "null" makes the view show the label "Email ID"
        // instead of the value; the same rule applies to state, city and school below.
        if ((MySharedPref.getEmail(context) != null && !MySharedPref.getEmail(context).equals("null")) || MySharedPref.getEmail(context).equals("")) {
            tv_setting_email.setText(MySharedPref.getEmail(context));
        } else {
            tv_setting_email.setText("Email ID");
        }
        if ((MySharedPref.getState(context) != null && !MySharedPref.getState(context).equals("null")) || MySharedPref.getState(context).equals("")) {
            tv_setting_state.setText(MySharedPref.getState(context));
        } else {
            tv_setting_state.setText("State");
        }
        if ((MySharedPref.getCity(context) != null && !MySharedPref.getCity(context).equals("null")) || MySharedPref.getCity(context).equals("")) {
            tv_setting_city.setText(MySharedPref.getCity(context));
        } else {
            tv_setting_city.setText("City");
        }
        if ((MySharedPref.getSchoolName(context) != null && !MySharedPref.getSchoolName(context).equals("null")) || MySharedPref.getSchoolName(context).equals("")) {
            tv_setting_school.setText(MySharedPref.getSchoolName(context));
        } else {
            tv_setting_school.setText("School Name");
        }


        // Making the toolbar the action bar lets the home-as-up arrow reach onSupportNavigateUp,
        // which routes to onBackPressed.
        setSupportActionBar(_myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("My Profile");

        LL_setting_edit.setVisibility(View.VISIBLE);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        // getAllCourse and updateProfilePic both start asynchronous requests that share the
        // progress dialog, while changePic only attaches a click listener and does no work until
        // the user taps.
        getAllCourse();
        changePic();
        updateProfilePic(MySharedPref.getUserId(context));

        btn_setting_editDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profile fields are filled only in onCreate, so edits made in EditProfileActivity
                // do not appear here until this activity is created again.
                Intent intent = new Intent(context, EditProfileActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onNavigateUp() {
        // Up navigation goes through onBackPressed so that both the arrow and the back key end on
        // HomeActivity.
        onBackPressed();
        return super.onNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, then a fresh HomeActivity is started on top.
        super.onBackPressed();
        startActivity(new Intent(context, HomeActivity.class));
    }

    /**
     * Attaches the listener that offers Camera, Gallery and Cancel. Each choice starts an activity
     * whose result returns to onActivityResult under its own request code.
     */
    private void changePic() {
        _tvChangePhotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                builder.setTitle("Change Profile");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        CommonPermissions permission = new CommonPermissions();
                        // The CommonPermissions result gates both Camera and Gallery. When it is
                        // false, neither choice does anything in this listener.
                        boolean result = permission.checkCameraPermission(ProfileActivity.this);
                        if (items[item].equals("Camera")) {
                            if (result) {
                                // From Lollipop up the runtime CAMERA permission is checked. If it
                                // is missing, the request goes out and onRequestPermissionsResult
                                // continues the flow.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
                                    } else {
                                        // The pattern yyyyMMdd_HHmmss gives a 15-character name,
                                        // so each capture gets a new .jpg in the public Pictures
                                        // directory unless two captures fall within the same
                                        // second.
                                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                        pictureImagePath = storageDir.getAbsolutePath() + "/" + timeStamp + ".jpg";
                                        File file = new File(pictureImagePath);

                                        // The authority must equal the package name plus
                                        // ".provider" as declared for the FileProvider. If the
                                        // file lies outside the provider's configured paths,
                                        // getUriForFile throws IllegalArgumentException.
                                        Uri fileUri = FileProvider.getUriForFile(
                                                ProfileActivity.this,
                                                getApplicationContext().getPackageName() + ".provider",
                                                file);
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // With EXTRA_OUTPUT the camera writes the full-size image
                                        // to the file instead of returning a thumbnail, which is
                                        // why onActivityResult checks pictureImagePath.
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        startActivityForResult(cameraIntent, REQUEST_CAMERA);
                                    }
                                } else {
                                    // Below Lollipop no runtime permission check is made, and the
                                    // same file and intent are built directly.
                                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                    pictureImagePath = storageDir.getAbsolutePath() + "/" + timeStamp + ".jpg";
                                    File file = new File(pictureImagePath);

                                    Uri fileUri = FileProvider.getUriForFile(
                                            ProfileActivity.this,
                                            getApplicationContext().getPackageName() + ".provider",
                                            file);
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivityForResult(cameraIntent, REQUEST_CAMERA);

                                }

                            }
                        } else if (items[item].equals("Gallery")) {
                            if (result) {
                                // Picks from external image storage. The chooser titled "Select
                                // File" returns its URI under REQUEST_GALLERY.
                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
                            }
                        } else if (items[item] == "Cancel") {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so pictureImagePath and the current picture
        // stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // A thumbnail is only returned when no output file was given to the camera
                if (data != null && data.getExtras() != null && data.getExtras().get("data") != null) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    // The thumbnail bitmap is stored through StaticClass to get a URI, then turned
                    // into a file path because the upload works on file paths.
                    Uri tempUri = StaticClass.getImageUri(context, bitmap);
                    UploadImage_usingMultipart(StaticClass.getRealPathFromURI(getApplicationContext(), tempUri), MySharedPref.getUserId(context));
                    ivUserPic.setImageURI(tempUri);
                }

                // This check is independent of the thumbnail branch. It finds an image only when
                // the camera actually wrote the file at the path set before launch.
                if (pictureImagePath != null) {
                    File imgFile = new File(pictureImagePath);

                    if (imgFile.exists()) {
                        // The file is decoded at full size for the preview, while the upload sends
                        // the file itself.
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        UploadImage_usingMultipart(pictureImagePath, MySharedPref.getUserId(context));
                        ivUserPic.setImageBitmap(myBitmap);
                    }
                }
            } else if (requestCode == REQUEST_GALLERY) {
                // The gallery result's URI is resolved to a real file path for the multipart
                // upload and is shown directly in the image view.
                Uri uri = data.getData();
                UploadImage_usingMultipart(StaticClass.getRealPathFromURI(getApplicationContext(), uri), MySharedPref.getUserId(context));
                ivUserPic.setImageURI(uri);


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera request is handled here. On grant, the camera starts without
        // EXTRA_OUTPUT, so its result comes back as a thumbnail in the "data" extra and takes the
        // first branch of onActivityResult.
        if (requestCode == MY_CAMERA_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else {
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns null when decoding fails. If the URL cannot be formed, imageUrl stays null and the
     * NullPointerException from openStream is caught by the second block, so null is returned too.
     */
    public Bitmap convertToBitmap(File file) {
        Bitmap bitmap = null;
        URL imageUrl = null;
        try {
            imageUrl = file.toURL();
        } catch (MalformedURLException e) {
        }

        try {
            bitmap = BitmapFactory.decodeStream(imageUrl.openStream());
        } catch (Exception e) {
        }
        return bitmap;
    }

    private void createDirectoryAndSaveFile(Bitmap imageToSave) {
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());

        String imgSaved = timeStamp + ".jpg";
        String extr = Environment.getExternalStorageDirectory().toString();
        Integer counter = 0;

        File file = new File(extr, imgSaved);

        OutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (counter == 0) {
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        MySharedPref.setDPName(this, imgSaved);
        User u = new User();
        u.profilePic = imgSaved;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Runs only when StaticClass reports connectivity; otherwise the spinner stays empty and no
     * listener is attached.
     */
    private void getAllCourse() {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            // An empty list is set before the request so that code reading _listCourse never meets
            // null while the call is pending.
            _listCourse = new ArrayList<>();
            _progressDialog.show();
            new CourseService(getApplicationContext()).getAllCourse(new IServerCallbackListCourse() {
                @Override
                public void onSuccess(final ArrayList<Course> listCourses) {
                    _progressDialog.dismiss();
                    _listCourse = listCourses;
                    CourseAdapter adapter = new CourseAdapter(ProfileActivity.this, _listCourse);
                    _spCourse.setAdapter(adapter);
                    int id;
                    // A saved id of zero or less means no course was chosen before, and the
                    // spinner keeps its first item.
                    id = MySharedPref.getCourseId(ProfileActivity.this);
                    if (id > 0) {
                        // The search runs from the end and stops at the first match. For example,
                        // with ids 3, 7, 7 and a saved id of 7, position 2 is selected.
                        for (int pos = listCourses.size() - 1; pos >= 0; pos--) {
                            if (id == listCourses.get(pos).courseId) {
                                _spCourse.setSelection(pos);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError ex) {
                    _progressDialog.dismiss();
                    Toast.makeText(context,
                            R.string.errorTag, Toast.LENGTH_SHORT).show();

                }
            });
            // The listener is attached right away, before the reply arrives, and it fires only
            // once the adapter set in onSuccess has items.
            _spCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes _listCourse, which holds the same list the adapter was
                    // built from.
                    int courseId = _listCourse.get(i).courseId;
                    // The saved id is what getAllCourse reads on the next visit to restore the
                    // spinner selection.
                    MySharedPref.setCourseId(ProfileActivity.this, courseId);
                    User user = new User();
                    user.courseId = MySharedPref.getCourseId(ProfileActivity.this.context);
                    user.username = MySharedPref.getUsername(context);
                    user.mobile = MySharedPref.getMobileNo(context);

                    if ((!MySharedPref.getEmail(context).equals(null) && !MySharedPref.getEmail(context).equals("null")) || MySharedPref.getEmail(context).equals("")) {
                        user.email = MySharedPref.getEmail(context);
                    } else {
                        user.email = "";
                    }
                    if ((!MySharedPref.getState(context).equals(null) && !MySharedPref.getState(context).equals("null")) || MySharedPref.getState(context).equals("")) {
                        user.state = MySharedPref.getState(context);
                    } else {
                        user.state = "";
                    }
                    if (MySharedPref.getStateId(context) != 0) {
                        user.stateId = MySharedPref.getStateId(context);
                    } else {
                        user.stateId = 0;
                    }
                    if ((!MySharedPref.getCity(context).equals(null) && !MySharedPref.getCity(context).equals("null")) || MySharedPref.getCity(context).equals("")) {
                        user.city = MySharedPref.getCity(context);
                    } else {
                        user.city = "";
                    }
                    if (MySharedPref.getCityId(context) != 0) {
                        user.cityId = MySharedPref.getCityId(context);
                    } else {
                        user.cityId = 0;
                    }
                    if ((!MySharedPref.getSchoolName(context).equals(null) && !MySharedPref.getSchoolName(context).equals("null")) || MySharedPref.getSchoolName(context).equals("")) {
                        user.schoolName = MySharedPref.getSchoolName(context);
                    } else {
                        user.schoolName = "";
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Opens EditProfileActivity, just as the click listener set in onCreate does.
     */
    public void btn_setting_editDetails(View view) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        startActivity(intent);
    }

    private void refreshActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Skipped without connectivity. A new Retrofit client with a Gson converter is built on every
     * call against IAccountApi.AccountAPI_URL.
     */
    private void UploadImage_usingMultipart(String path, int userId) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _progressDialog.show();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(IAccountApi.AccountAPI_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            IAccountApi service = retrofit.create(IAccountApi.class);


            File file = new File(path);
            // The whole file becomes the body. It is sent as a form part named "file" under the
            // file's own name.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            // The stored token is sent with the prefix "BEARER " through uploadImageJSON.
            Call<ResponseModel> resultCall = service.uploadImageJSON("BEARER " + MySharedPref.getToken(context), body);

            resultCall.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    _progressDialog.dismiss();
                    ResponseModel responseModel = response.body();
                    // an error status (e.g. an expired token) has no body
                    if (responseModel == null) {
                        Toast.makeText(getApplicationContext(), R.string.errorTag, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String messgae = responseModel.msg;
                    String Uri = responseModel.URL;
                    // A message containing "s" together with a URL longer than 10 characters
                    // counts as success and loads that URL with placeholder and error drawables.
                    // Otherwise a message containing "f" shows the generic error, and any other
                    // reply shows nothing.
                    if (messgae.contains("s") && Uri.length() > 10) {
                        Picasso.with(context)
                                .load(Uri)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.error)
                                .into(ivUserPic);
                        Toast.makeText(getApplicationContext(), "Image Updated Successfully", Toast.LENGTH_LONG).show();
                    } else if (messgae.contains("f")) {
                        Toast.makeText(getApplicationContext(), R.string.errorTag, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    // Network or parse failures show the generic error and log the throwable's
                    // localized message.
                    _progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),
                            R.string.errorTag, Toast.LENGTH_SHORT)
                            .show();
                    Log.d("Retrofit Log Error: ", t.getLocalizedMessage());
                }
            });
        }
    }


    /**
     * Asks AccountService for the user's details and loads userPic into ivUserPic. A null link or
     * the text "null" leaves the current image in place, and the dialog is dismissed on every
     * path.
     */
    private void updateProfilePic(int userid) {
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(context)) {
            _progressDialog.show();

            new AccountService(context).UpdateUserProfilePic(userid, new ISercalBackUpdatePic() {
                @Override
                public void onSucess(UserDetails userDetails) {
                    String dpLink = userDetails.userPic;
                    if (dpLink != null && !dpLink.equals("null")) {
                        Picasso.with(context)
                                .load(dpLink)
                                .into(ivUserPic);
                        _progressDialog.dismiss();
                        return;
                    }
                    _progressDialog.dismiss();


                }

                @Override
                public void onError(VolleyError ex) {
                    _progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Only calls super. The profile text views are not refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
