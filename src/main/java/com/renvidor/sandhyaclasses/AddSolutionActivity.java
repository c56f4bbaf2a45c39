/*
 * Posts an answer to a question in two steps: the text goes to the server through AskService
 * first, and only when that succeeds with a positive answer id and a photo was picked is the photo
 * uploaded under that id as a multipart request. The picked photo's file path lives in image_path,
 * where the text "empty" means nothing was picked; saveAnswer, the save callback and uploadImage
 * all read it. Tapping the image opens the gallery picker, whose result sets both the preview and
 * the path. One progress dialog covers each network step and is dismissed in every callback, and
 * the screen closes only once the last step succeeds.
 */
package com.renvidor.sandhyaclasses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvidor.sandhyaclasses.Common.MySharedPref;
import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.renvidor.sandhyaclasses.Interface.IServerCallbackStringInt;
import com.renvidor.sandhyaclasses.Models.AskAns;
import com.renvidor.sandhyaclasses.Retrofit_API.Services.IAskApi;
import com.renvidor.sandhyaclasses.Retrofit_Model.SaveImage;
import com.renvidor.sandhyaclasses.Services.AskService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Answers a question: the answer text and an optional photo from the gallery. Started with the int extra askId.
 */
public class AddSolutionActivity extends AppCompatActivity {

    /**
     * Request code of the gallery pick; onActivityResult acts only on a result that carries it.
     */
    private static final int SELECT_FILE = 0;
    /**
     * The question being answered; 0 when the askId extra is absent.
     */
    private int _askId;
    /**
     * Holds the marker "empty" until a photo is picked. saveAnswer and the save callback compare
     * against it with equals to decide whether a photo exists to validate and upload.
     */
    private String image_path = "empty";
    private EditText _et_answer;
    private ImageView _iv_answerImage;
    private ProgressDialog _ProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_solution);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_add_solution);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Your Answer");
        // Reports this screen to Analytics under the activity's class name.
        EventCreator.screenName(this, ((AnalyticsApplication) getApplication()).getDefaultTracker());

        _askId = getIntent().getIntExtra("askId", 0);
        _et_answer = (EditText) findViewById(R.id.et_add_solution_answer);
        _iv_answerImage = (ImageView) findViewById(R.id.iv_add_solution_image);
        _ProgressDialog = new ProgressDialog(this);
        _ProgressDialog.setMessage("Saving ....");
        // Not cancelable, so back cannot dismiss the wait while a request is still in flight.
        _ProgressDialog.setCancelable(false);

        _iv_answerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection, wrapped in a chooser; the choice
                // comes back to onActivityResult under SELECT_FILE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), SELECT_FILE);
            }
        });
        findViewById(R.id.btn_add_solution_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswer();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, leaves the preview and image_path as they
        // were.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE) {
            Uri selectedImageUri = data.getData();
            _iv_answerImage.setImageURI(selectedImageUri);
            // Turns the content Uri into a file path, because uploadImage opens the photo as a
            // File.
            image_path = getRealPathFromURI(selectedImageUri);
        }
    }

    private void saveAnswer() {
        String answer = _et_answer.getText().toString().trim();
        // A blank answer is refused only when no photo was picked either, so a photo with blank
        // text still posts.
        if (answer.isEmpty() && image_path.equals("empty")) {
            Toast.makeText(this, "Please write your answer", Toast.LENGTH_SHORT).show();
            return;
        }
        // When offline, the helper shows its own toast and nothing is sent.
        if (StaticClass.showToastwhenNoInternetAvailableBoolean(this)) {
            AskAns askAns = new AskAns();
            askAns.askId = _askId;
            askAns.userId = MySharedPref.getUserId(this);
            askAns.ans = answer;
            // Shown before the request; each callback dismisses it.
            _ProgressDialog.show();
            new AskService(this).saveUserAns(askAns, new IServerCallbackStringInt() {
                @Override
                public void onSucess(String result, int askAnsId) {
                    _ProgressDialog.dismiss();
                    // The server answers "s" and the new answer's id. Only a positive id lets the
                    // photo be attached, so a reply of "s" with id 0 falls to the next branch and
                    // finishes without uploading, even when a photo was picked.
                    if ("s".equals(result) && askAnsId > 0 && !image_path.equals("empty")) {
                        uploadImage(askAnsId);
                    } else if ("s".equals(result)) {
                        answerSaved();
                    } else {
                        Toast.makeText(AddSolutionActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    _ProgressDialog.dismiss();
                    Toast.makeText(AddSolutionActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Second step, run after the text is saved. It builds its own Retrofit client for the upload
     * URL and sends the file as the form part "file" with the stored token as a bearer header. A
     * failure here only shows the error toast and keeps the screen open.
     */
    private void uploadImage(int askAnsId) {
        _ProgressDialog.show();
        IAskApi askApi = new Retrofit.Builder()
                .baseUrl(IAskApi.ANSWER_IMG_UPLOAD_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(IAskApi.class);
        File file = new File(image_path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        askApi.uploadAnswerImage(StaticClass.BEARER + MySharedPref.getToken(this), askAnsId, part)
                .enqueue(new retrofit2.Callback<SaveImage>() {
                    @Override
                    public void onResponse(Call<SaveImage> call, Response<SaveImage> response) {
                        _ProgressDialog.dismiss();
                        // A null body, which Retrofit gives for a non-2xx reply, counts as a
                        // failure just like a msg other than "s".
                        if (response.body() != null && "s".equals(response.body().msg)) {
                            answerSaved();
                        } else {
                            Toast.makeText(AddSolutionActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveImage> call, Throwable t) {
                        _ProgressDialog.dismiss();
                        Toast.makeText(AddSolutionActivity.this, R.string.errorTag, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The single exit on success: reached from a text-only save or after a successful upload.
     */
    private void answerSaved() {
        Toast.makeText(this, "Your answer has been posted", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reads the DATA column of the first row the media provider returns for the Uri.
     * loadInBackground runs the query synchronously on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null).loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as back.
        onBackPressed();
        return true;
    }
}
