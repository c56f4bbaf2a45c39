package com.renvidor.sandhyaclasses.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.Interface.IAlertDialog;
import com.renvidor.sandhyaclasses.Models.CustomPaging;
import com.renvidor.sandhyaclasses.R;
import com.renvidor.sandhyaclasses.UpgradeAccountActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Constants and small helpers shared by the screens. Every server address is built from SERVER_ROOT.
 */
public class StaticClass {

    /** Port of the backend replacement (stubs/backend) on this machine; the setting backend.port overrides it. */
    public static final int SERVER_PORT = Integer.getInteger("backend.port", 8765);
    public static final String SERVER_ROOT = "http://127.0.0.1:" + SERVER_PORT;

    public static final String WEB_API_WITHOUR_API = SERVER_ROOT;
    public static final String API_PATH = SERVER_ROOT + "/api/";
    public static final String DEV_API = API_PATH;
    public static final String WEB_QUEST_URL = SERVER_ROOT;
    public static final String BEARER = "Bearer ";

    public static final String tag_error = "tag_error";
    public static final String tag_data = "tag_data";
    public static final String email = "payments@sandhyaclasses.example";
    public static final String logo_icon_online_path = SERVER_ROOT + "/logo.png";
    public static final String mathConfigString = "MathJax.Hub.Config({tex2jax: {inlineMath: [['$','$'], ['\\\\(','\\\\)']], processEscapes: true}});";

    /** True when the device has a connected network; otherwise tells the user and answers false. */
    public static boolean showToastwhenNoInternetAvailableBoolean(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void showToastwhenNoInternetAvailable(Context context) {
        showToastwhenNoInternetAvailableBoolean(context);
    }

    /** A page of the server that renders this LaTeX text. */
    public static String showLatex_byLatexString(String latex) {
        return SERVER_ROOT + "/latex?text=" + Uri.encode(latex);
    }

    public static String getPrevExamQuestWebUrl_byPrevExamQuestId(int prevExamQuestId) {
        return WEB_QUEST_URL + "/prevExam/quest?prevExamQuestId=" + prevExamQuestId;
    }

    /** Sets the list's height to the sum of its rows, so it shows whole inside a scroll view. */
    public static void setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void setListViewHeightBasedOnItems2(ListView listView) {
        setListViewHeightBasedOnItems(listView);
    }

    /** A yes/no dialog that hands the choice to the callback. */
    public static void showAlertDialog(Context context, String title, String msg, final IAlertDialog callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveButtonClick(dialog, which);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeButtonClick(dialog, which);
                    }
                })
                .show();
    }

    public static String NullChecker(String value) {
        return value == null || value.equals("null") ? "" : value;
    }

    /** The server's date (yyyy-MM-ddTHH:mm:ss) as the app shows it, e.g. 05 Mar 2026. */
    public static String getFormattedDate(Context context, String serverDate) {
        if (serverDate == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(serverDate);
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /** The dialog a locked item shows to an unpaid user: its button opens the plans. */
    public static void openPremiumSuscribeDialod(final Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_textview_with_2_button, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_planName);
        TextView tvDetails = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_planDetails);
        TextView okBtn = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_okButton);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_textview_with_2_button_cancleBtn);
        tvTitle.setText("Premium content");
        tvDetails.setText("Subscribe to a plan to unlock all videos and tests.");
        okBtn.setText("View Plans");
        cancelBtn.setText("Cancel");

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        alertDialog.show();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                context.startActivity(new Intent(context, UpgradeAccountActivity.class));
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /** Stores the bitmap in the media store and answers its content Uri. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "profile", null);
        return Uri.parse(path);
    }

    /**
     * The file path of a picked image, for an upload that opens it as a File. loadInBackground runs
     * the query on the calling thread, so this blocks it until the provider answers. Only the DATA
     * column of the first row is read. A picker may give no cursor, no row or no file path: then the
     * image itself is copied to the cache and that copy's path is answered (null if it cannot be read).
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        String result = null;
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.moveToFirst()) result = cursor.getString(column_index);
            cursor.close();
        }
        if (result == null) result = copyToCacheFile(context, contentUri);
        return result;
    }

    /** Copies a picked image that has no file path to a file in the cache; null when it cannot be read. */
    private static String copyToCacheFile(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The installed version code as text. */
    public static String getAppVersion(Context context) {
        try {
            return Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** The page's bounds in a list of total items, both inclusive, and the number of pages. */
    public static CustomPaging calcCustomPagingIndex(int total, int pageSize, int currentPage) {
        CustomPaging paging = new CustomPaging();
        paging.totalPage = (total + pageSize - 1) / pageSize;
        paging.startIndex_from0 = (currentPage - 1) * pageSize;
        paging.endIndex = Math.min(currentPage * pageSize, total) - 1;
        return paging;
    }
}
