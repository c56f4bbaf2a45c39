/*
 * Shows an image in a zoomable PhotoView, taking its URL from the "photoImage" intent extra.
 * Picasso first loads the URL into a plain ImageView; on success its bitmap is copied into the
 * PhotoView, and on failure a toast is shown and the screen closes.
 */
package com.renvidor.sandhyaclasses;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Firebase.AnalyticsApplication;
import com.renvidor.sandhyaclasses.Firebase.EventCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

public class ImageviewerActivity extends AppCompatActivity {

    PhotoView photoView;
    Toolbar _tb_imgView;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewer);

        photoView = (PhotoView) findViewById(R.id.photoview);
        imageView=findViewById(R.id.imageView_imageview_activity);

        //region Analytics
        EventCreator.screenName(this,((AnalyticsApplication) getApplication()).getDefaultTracker());
        //endregion
        String str_photo="";
        // getExtras is dereferenced directly, so starting this activity without extras fails here.
        str_photo =getIntent().getExtras().getString("photoImage");

        // The load below runs whether or not this check finds a connection.
        StaticClass.showToastwhenNoInternetAvailable(this);
        // the picture is shown when Picasso delivers it, without holding the main thread
        Picasso.with(this).load(str_photo).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // Picasso has put a BitmapDrawable into the ImageView, and its bitmap is shared
                // with the PhotoView.
                BitmapDrawable bitmapDrawable = ((BitmapDrawable) imageView.getDrawable());
                Bitmap bitmap = bitmapDrawable.getBitmap();
                photoView.setImageBitmap(bitmap);
            }

            @Override
            public void onError() {
                Toast.makeText(ImageviewerActivity.this,R.string.errorTag, Toast.LENGTH_SHORT).show();
                // Closes the viewer, since there is no image to show.
                onBackPressed();
            }
        });




    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen view again each time the activity resumes, not only on creation.
        EventCreator.screenName(this,((AnalyticsApplication) getApplication()).getDefaultTracker());
    }
}
