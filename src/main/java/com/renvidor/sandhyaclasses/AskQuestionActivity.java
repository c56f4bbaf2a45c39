/*
 * Lets a signed-in student post a question by choosing a class, then a subject, then typing text
 * and optionally attaching a camera or gallery image. Course and subject lists come from
 * CourseService callbacks, and each gets a placeholder at position 0 whose id is 0. Spinner
 * listeners copy the chosen ids and names into fields that saveQuest reads later, and image
 * picking stores the file path in image_path, which holds "empty" when nothing is attached.
 * Submission has two steps: AskService creates the question and returns its id, and only then, if
 * an image is attached, a Retrofit multipart call uploads it against that id before
 * AskedQuestActivity is opened.
 */
package com.renvidor.sandhyaclasses;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListCourse;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackListSubCourse;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackStringInt;
import com.renvidor.sandhyaclasses.Models.Ask;
import com.renvidor.sandhyaclasses.Models.Course;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.IAskApi;
import com.renvidor.sandhyaclasses.Retrofit_Model.SaveImage;
import com.renvidor.sandhyaclasses.Services.AskService;
import com.renvidor.sandhyaclasses.Services.CourseService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AskQuestionActivity extends AppCompatActivity  {
    /**
     * Course list from the server with the "Select Class" placeholder inserted at index 0, so each
     * index equals the course spinner position showing that course.
     */
    ArrayList<Course> _listCourse;
    /**
     * Subject list for the chosen class with "Select Subject" at index 0; it is replaced each time
     * a class triggers getSubCourse.
     */
    ArrayList<SubCourse> _listSubCourse;
    Spinner _courseSpinner,_subCourseSpinner;
    EditText _et_question;
    ImageView btn_close;
    Button _submit;
    CourseService courseService;
    ProgressDialog _ProgressDialog;
    AskService askService;

    /**
     * Ids chosen in the spinners; 0 means the placeholder is chosen or nothing is chosen yet, and
     * saveQuest refuses to submit while _subCourseId is 0.
     */
    int _courseID=0,_subCourseId=0;
    LinearLayout activityAsk;
    String _courseName="",_subCourseName="";

    /**
     * Path of the attached image, or the five-character sentinel "empty" when there is none; both
     * the length test in saveQuest and the upload check after saving rely on this sentinel.
     */
    protected String image_path = "empty";

    ImageView image_ask_question_solution;
    private String mCurrentPhotoPath;
    /**
     * Absolute path the camera is told to write to; it is set just before the capture intent
     * starts and read back in onActivityResult.
     */
    String pictureImagePath ;
    private Context context = this;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera capture from a gallery pick.
     */
    Integer REQUEST_CAMERA = 1, SELECT_FILE = 0;
    protected android.net.Uri imageUri = null;
    /**
     * Request code for the camera permission prompt.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    Toolbar _tbAsk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        _tbAsk = (Toolbar) findViewById(R.id.tb_ask);
        activityAsk = (LinearLayout) findViewById(R.id.activityAsk);
        setSupportActionBar(_tbAsk);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Ask Questions");

        // Sends this screen name to the analytics tracker held by the Application object; the cast
        // requires the app to run under AnalyticsApplication.
        EventCreator.screenName(AskQuestionActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());

        _courseSpinner = (Spinner) findViewById(R.id.spinner_AskActivity_course);
        _subCourseSpinner = (Spinner) findViewById(R.id.spinner_AskActivity_subcourse);
        _submit = (Button) findViewById(R.id.button_ask_submit);
        _et_question = (EditText) findViewById(R.id.et_AskQuestion);
        image_ask_question_solution = (ImageView) findViewById(R.id.image_ask_question_solution);
        btn_close = (ImageView)findViewById(R.id.btn_ask_question_closebutton);
        // The question box and the image picker stay hidden until the subject spinner reports a
        // selection.
        _et_question.setVisibility(View.INVISIBLE);

        // Every network call in this screen shows this single non-cancellable dialog, so each
        // success and error callback has to dismiss it.
        _ProgressDialog = new ProgressDialog(this);
        _ProgressDialog.setTitle("");
        _ProgressDialog.setMessage("Please wait....");
        _ProgressDialog.setCancelable(false);

        // The subject spinner stays disabled until getSubCourse has loaded subjects for a chosen
        // class.
        _subCourseSpinner.setClickable(false);
        _subCourseSpinner.setEnabled(false);

        image_ask_question_solution.setVisibility(View.INVISIBLE);

        // Starts the chain: courses load, a class selection loads subjects, and a subject
        // selection reveals the input fields.
        getCourse();

        //SUBMIT BUTTON
        _submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQuest();
            }
        });


        //ADD IMAGE
        image_ask_question_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImage();
            }
        });

        //CLOSE BUTTON
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the attachment restores the add-image placeholder and resets image_path
                // to the sentinel, so saveQuest neither counts the image toward the minimum
                // content nor uploads it.
                image_ask_question_solution.setImageResource(R.drawable.add_image);
                btn_close.setVisibility(View.GONE);
                image_path = "empty";

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes this screen; super is still called for its return value.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Loads all courses only when the connectivity helper reports a network, hiding the form
     * behind the progress dialog until the reply arrives; with no network nothing loads and the
     * form stays visible with an empty class spinner.
     */
    private  void getCourse(){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(getApplicationContext())){
            _ProgressDialog.show();
            activityAsk.setVisibility(View.GONE);
            courseService = new CourseService(getApplicationContext());
            courseService.getAllCourse(new IServerCallbackListCourse() {
                @Override
                public void onSuccess(ArrayList<Course> listCourse) {
                    _ProgressDialog.dismiss();
                    activityAsk.setVisibility(View.VISIBLE);
                    _listCourse = new ArrayList<>();
                    // The new list is discarded at once, so _listCourse is the same list the
                    // service returned; inserting the placeholder below therefore also shifts
                    // listCourse and keeps the two in step.
                    _listCourse = listCourse;
                    Course temp = new Course();
                    temp.courseName = "Select Class";
                    temp.courseId = 0;
                    // Example: a reply [A(5), B(7)] becomes [Select Class(0), A(5), B(7)], and the
                    // spinner then shows three rows.
                    _listCourse.add(0, temp);
                    // Creating adapter for spinner
                    ArrayList<String> categories = new ArrayList<String>();
                    for (int i = 0; i < _listCourse.size(); i++) {
                        categories.add(i, _listCourse.get(i).courseName);
                     }
                    // Spinner position i shows the name at _listCourse index i, which is how the
                    // listener maps a position back to an id.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AskQuestionActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            categories);
                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // attaching data adapter to spinner
                    _courseSpinner.setAdapter(dataAdapter);

                    // Preselect the course saved in preferences
                    int cid= MySharedPref.getCourseId(AskQuestionActivity.this);
                    if (cid>0){
                        // Scans the list the spinner shows, so the matching index is also the
                        // spinner position; with [Select Class(0), A(5), B(7)] and a saved id of
                        // 7, the loop stops at i=2. A saved id of 0 or below skips the scan and
                        // leaves the placeholder selected.
                        for (int i=listCourse.size()-1; i>=0; i--){
                            if (cid== listCourse.get(i).courseId){
                                _courseSpinner.setSelection(i);
                                break;
                            }

                            if(_courseID!=0){
                                getSubCourse(_courseID);
                            }
                        }

                    }


                    // The placeholder at position 0 yields id 0, so choosing it never starts a
                    // subject fetch.
                    _courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            _courseID = _listCourse.get(position).courseId;
                            _courseName = _listCourse.get(position).courseName;
                            if(_courseID!=0){
                                getSubCourse(_courseID);
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            _subCourseSpinner.setClickable(false);
                        }
                    });

                }

                @Override
                public void onError(VolleyError volleyError) {
                    // On failure the form stays hidden, because activityAsk is made visible again
                    // only in onSuccess.
                    _ProgressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Fetches the subjects of the given class and rebuilds the subject spinner with a "Select
     * Subject" placeholder at 0; each call replaces the previous list, adapter and listener.
     */
    public void getSubCourse(int coursId){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(getApplicationContext())){
            _ProgressDialog.show();
            courseService = new CourseService(getApplicationContext());
            courseService.getAllSubCourse(coursId,null,new IServerCallbackListSubCourse() {
                @Override
                public void onSuccess(ArrayList<SubCourse> listSubCourse) {
                    _ProgressDialog.dismiss();
                    _listSubCourse = new ArrayList<SubCourse>();
                    _listSubCourse = listSubCourse;
                    // The spinner is enabled only after a successful load, so on an error or with
                    // no network it keeps its previous state.
                    _subCourseSpinner.setClickable(true);
                    _subCourseSpinner.setEnabled(true);
                    SubCourse temp = new SubCourse();
                    temp.subCourseName = "Select Subject";
                    temp.subCourseId = 0;
                    _listSubCourse.add(0, temp);
                    // Creating adapter for spinner
                    ArrayList<String> categories = new ArrayList<String>();
                    for (int i = 0; i < _listSubCourse.size(); i++) {
                        categories.add(i, _listSubCourse.get(i).subCourseName);
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AskQuestionActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            categories);
                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // attaching data adapter to spinner
                    _subCourseSpinner.setAdapter(dataAdapter);

                    // Any position, the placeholder included, reveals the question box and the
                    // image picker; the placeholder's id 0 is rejected later by saveQuest.
                    _subCourseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            _subCourseId = _listSubCourse.get(position).subCourseId;
                            _subCourseName = _listSubCourse.get(position).subCourseName;
                            _et_question.setVisibility(View.VISIBLE);
                            image_ask_question_solution.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                @Override
                public void onError(VolleyError volleyError) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Offers Camera, Gallery or Cancel; both picking paths end in startActivityForResult, and
     * onActivityResult handles the result by request code.
     */
    private void addImage() {
        final CharSequence[] items = { "Camera", "Gallery", "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Image");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {

                    // From Android 6.0 the camera and storage permissions must be granted at run
                    // time, camera first; when one is missing it is requested and the camera does
                    // not open, so the user must choose Camera again after granting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // The storage request below uses 200.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
                        } else {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},200);

                            } else {
                                // Names the photo after the current time in yyyyMMdd_HHmmss form
                                // plus ".jpg" in the shared Pictures directory; pictureImagePath
                                // keeps this path because the camera app does not return it.
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                String imageFileName = timeStamp + ".jpg";
                                File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;
                                File file = new File(pictureImagePath);
                                // FileProvider turns the file into a content URI under the
                                // authority packageName + ".provider", which must match a provider
                                // declared in the manifest whose paths cover this directory, or
                                // getUriForFile throws.
                                Uri outputFileUri = FileProvider.getUriForFile(
                                        AskQuestionActivity.this,
                                        getApplicationContext().getPackageName() + ".provider", file);
                                Intent cameraIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // With EXTRA_OUTPUT the camera writes the full-size photo to that
                                // file and returns no image in the result intent, which is why
                                // onActivityResult reads the file rather than the data.
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

                                // Grants the receiving camera app read access to the content URI.
                                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                            }
                        }
                    }else {
                        // Below Android 6.0 these permissions are granted at install, so the same
                        // capture setup runs without checks.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = timeStamp + ".jpg";
                        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;
                        File file = new File(pictureImagePath);
                        Uri outputFileUri = FileProvider.getUriForFile(
                                AskQuestionActivity.this,
                                getApplicationContext().getPackageName() + ".provider", file);
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        startActivityForResult(cameraIntent, REQUEST_CAMERA);
                    }

                } else if (items[item].equals("Gallery")) {
                    // A gallery pick returns a content URI in the result data, which
                    // onActivityResult converts to a file path for the upload.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), SELECT_FILE);
                } else if (items[item] == "Cancel") {
                    dialog.dismiss();
                }

            }
        });
        builder.show();
    }

    /**
     * Creates an empty JPEG in the app's own external Pictures directory; createTempFile adds
     * random characters between the prefix and the suffix to keep names unique, and the path is
     * kept in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Etakshila_" + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, leaving any earlier attachment and image_path as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode==REQUEST_CAMERA){
                // The camera returns no path, so the one chosen before launch is used; if that
                // file is missing the preview is not updated, but image_path still points at it
                // and the close button still appears.
                image_path = pictureImagePath;
                File imgFile = new  File(image_path);
                if(imgFile.exists()){
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    image_ask_question_solution.setImageBitmap(myBitmap);
                }
                btn_close.setVisibility(View.VISIBLE);
            }
            else if(requestCode==SELECT_FILE){
                // data holds the picked content URI; the preview loads it directly, while the
                // upload needs the real file path resolved below.
                Uri selectedImageUri = data.getData();
                image_ask_question_solution.setImageURI(selectedImageUri);
                image_path = StaticClass.getRealPathFromURI(getApplicationContext(), selectedImageUri);
                // a picture that cannot be read is not sent
                if (image_path == null) {
                    image_path = "empty";
                }
                btn_close.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports this screen to the analytics tracker again each time it returns to the
        // foreground.
        EventCreator.screenName(AskQuestionActivity.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
    }

    /**
     * Builds an Ask from the spinner ids, the signed-in user's id and the typed text, checks that
     * a subject is chosen and that there is enough content, then asks the server to store it.
     */
    private void saveQuest(){
        if(StaticClass.showToastwhenNoInternetAvailableBoolean(getApplicationContext())){
            Ask ask = new Ask();

                ask.courseId = _courseID;
                ask.subCourseId = _subCourseId;
                ask.userId= MySharedPref.getUserId(this);
                // A single space stands in for an empty box, so quest is never null and its length
                // of 1 fails the text test below.
                ask.quest=" ";

                if(!_et_question.getText().toString().equals("") && _et_question.getText().toString()!=null){
                    ask.quest =_et_question.getText().toString();
                }
                askService= new AskService(this);
            if (ask.subCourseId == 0){

                Toast.makeText(this, "Please Select a Subject for the Question", Toast.LENGTH_SHORT).show();


            }else {



                // Content rule: more than 10 characters of text, or an attachment whose path is
                // longer than 6 characters, and the five-character "empty" sentinel never
                // qualifies. "What is pi?" (11 characters) passes without an image, while "Help"
                // passes only with one.
                if ((ask.quest.length() > 10 || image_path.length()>6) && ask.subCourseId != 0){
                    _ProgressDialog.show();
                    askService.saveQuest(ask, new IServerCallbackStringInt() {
                        @Override
                        public void onSucess(String servercallback, int qid) {
                            _ProgressDialog.dismiss();
                            // "s" is the server's success marker; qid is the new question's id,
                            // which the image upload needs.
                            if(servercallback.equals("s")){
                                _et_question.setText("");
                                // Upload the attached image for the newly created question
                                if (qid > 0 && !image_path.equals("empty")){
                                    // The question is already stored at this point, so a failed
                                    // upload loses only the image, not the question.
                                    UploadImage_usingMultipart(image_path, qid);
                                }
                                else {
                                    Toast.makeText(AskQuestionActivity.this, "You Question has been submitted successfully", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(AskQuestionActivity.this, AskedQuestActivity.class));
                                }
                            }else {
                                Toast.makeText(AskQuestionActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {

                            _ProgressDialog.dismiss();
                            Toast.makeText(AskQuestionActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else {
                    _ProgressDialog.dismiss();
                    Toast.makeText(this, "Please enter a question", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Uploads the file at imagePathAns as a multipart part named "file" to the question-image
     * endpoint for question qid, sending the stored token as a bearer header. Retrofit is built on
     * each call with a Gson converter to parse the SaveImage reply; enqueue sends the request off
     * the main thread and delivers the callbacks on it, so the dialog and toasts can be used
     * directly.
     */
    private void UploadImage_usingMultipart(String imagePathAns , int qid) {

        if(StaticClass.showToastwhenNoInternetAvailableBoolean(getApplicationContext())){
            _ProgressDialog.show();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(IAskApi.QUESTION_IMG_UPLOAD_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            IAskApi QuestApi = retrofit.create(IAskApi.class);
            File file = new File(imagePathAns);
            // The whole file becomes the body of the "file" part.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part parts = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            Call<SaveImage> responseBodyCall = QuestApi.uploadQuestionImage(StaticClass.BEARER+ MySharedPref.getToken(this),qid,parts);
            responseBodyCall.enqueue(new retrofit2.Callback<SaveImage>() {
                @Override
                public void onResponse(Call<SaveImage> call, Response<SaveImage> response) {
                    _ProgressDialog.dismiss();
                    // A null body, as Retrofit gives for a non-2xx reply, or any msg other than
                    // "s" counts as failure, and the user stays on this screen.
                    if(response.body() != null && response.body().msg.equals("s")){
                        Toast.makeText(getApplicationContext(),"Question Posted Successfully",Toast.LENGTH_LONG).show();
                        startActivity(new Intent(AskQuestionActivity.this, AskedQuestActivity.class));
                    }
                    else{
                        Toast.makeText(getApplicationContext(), R.string.errorTag,Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailure(Call<SaveImage> call, Throwable t) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.errorTag,Toast.LENGTH_SHORT).show();
                    Log.d("Retrofit Log Error: ", t.getLocalizedMessage());
                }
            });

        }
    }
    /**
     * Restarts this screen by finishing it and starting the same intent again, which reloads the
     * courses and clears the form.
     */
    private void refreshActivity(){
        Intent i = getIntent();
        finish();
        startActivity(i);
    }

}
