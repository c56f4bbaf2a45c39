package com.renvidor.sandhyaclasses.Common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks the permissions that taking or picking a photo needs.
 */
public class CommonPermissions {
    public static final int REQUEST_CAMERA_PERMISSIONS = 123;

    /** True when the camera and storage permissions are granted; otherwise asks for them and answers false. */
    public boolean checkCameraPermission(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA_PERMISSIONS);
                return false;
            }
        }
        return true;
    }
}
