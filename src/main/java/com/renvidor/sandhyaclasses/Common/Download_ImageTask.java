/*
 * Downloads and decodes one image off the main thread, then shows it in the ImageView given to the
 * constructor; onPostExecute runs on the UI thread.
 */
package com.renvidor.sandhyaclasses.Common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class Download_ImageTask extends AsyncTask<String, Void, Bitmap>
    {
        @SuppressLint("StaticFieldLeak")
        protected ImageView bmImage;
        public Download_ImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used, and running the task with no arguments throws here,
            // outside the try.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute (Bitmap result){

            // A failed download or a stream that can't be decoded yields null, which clears the
            // ImageView.
            bmImage.setImageBitmap(result);
        }
    }
