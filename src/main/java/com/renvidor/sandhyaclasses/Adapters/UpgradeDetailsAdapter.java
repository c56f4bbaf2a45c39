/*
 * Shows one plan's detail entries in a ListView. Each newly inflated row shows the entry's name, a
 * "Validity : " line, the price and an HTML description in a WebView. The list price is struck
 * through and the net price shown only when discAmt is positive. Before binding, each entry is
 * stamped with the header plan name given to the constructor. The buy button starts
 * OrderSummaryActivity with that entry as the "planMasterDetails" extra. Two private helpers build
 * dialogs: one shows a plan name and text in a custom layout, the other loads a plan's page from
 * WEB_QUEST_URL in a WebView.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Models.PlanMasterDetails;
import com.renvidor.sandhyaclasses.OrderSummaryActivity;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class UpgradeDetailsAdapter extends BaseAdapter {
    /**
     * The caller's list itself is kept: getCount, getItem and getItemId read it directly, and
     * getView writes planName into its items.
     */
    private ArrayList<PlanMasterDetails> arrayList = new ArrayList<>();
    private String planName;
    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition = -1;
    private ProgressDialog progressDialog = null;
    public UpgradeDetailsAdapter(Context context, ArrayList<PlanMasterDetails> arrayList, String planName) {
        this.context=context;
        this.planName=planName;
        this.arrayList=arrayList;
        inflater = LayoutInflater.from(context);
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from planDetailId, not from the position.
        return arrayList.get(position).planDetailId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so the else branch below only has
        // to hide the net price; no strike-through or text color carries over from another entry.
        convertView=inflater.inflate(R.layout.custom_upgrade_details,parent,false);
        TextView tv_planDetailName=(TextView)convertView.findViewById(R.id.custom_upgrade_planDetailName);
        LinearLayout rlPlanDetails = (LinearLayout) convertView.findViewById(R.id.ll_upgradeDetails_parentLayout);
        TextView tv_validUpto=(TextView)convertView.findViewById(R.id.custom_upgrade_vaildUpto);
        TextView tvPrice=(TextView)convertView.findViewById(R.id.custom_upgrade_priceStrikeThrough);
        TextView tvNetPrice=(TextView)convertView.findViewById(R.id.custom_upgrade_netPrice);
        Button btnBuy=(Button)convertView.findViewById(R.id.custom_upgrade_btn_buy);
        WebView wv= (WebView)convertView.findViewById(R.id.wvPlanDetail);
        // This is enabled before loadData so that scripts inside planDesc can run.
        wv.getSettings().setJavaScriptEnabled(true);

        final PlanMasterDetails data = arrayList.get(position);
        // Writes into the shared model object so that planName reaches OrderSummaryActivity
        // through the intent extra; the same entry is rewritten each time its row is bound.
        data.planName=planName;
        tv_planDetailName.setText(data.planDetailName);
        tv_validUpto.setText("Validity : " + data.strValidUptoDT);
        tvPrice.setText(Integer.toString(data.price));
        wv.loadData(data.planDesc,"text/html","UTF-8");

        //if discount is greater zero then only it will display price in strike thru.
        if(data.discAmt>0){
            tvNetPrice.setVisibility(View.VISIBLE);
            tvNetPrice.setText(Integer.toString(data.netPrice));
            tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPrice.setTextColor(context.getResources().getColor(R.color.black));
        }
        else{
            tvNetPrice.setVisibility(View.GONE);
        }

        // data is final and captured per row, so each button sends the entry bound to its own row,
        // with planName already set.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,OrderSummaryActivity.class);
                // The receiving activity must read the entry back under the same
                // "planMasterDetails" key.
                intent.putExtra("planMasterDetails",data);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Shows planName and planDetails in the custom_dialog_textview layout. The window background
     * is made transparent so the layout's own background shows through. The view is set on the
     * created dialog before show, because the builder was given none.
     */
    private void openDialodForViewPlan(final String planName, String planDetails) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_textview, null);
        TextView tv_planName = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_planName);
        TextView tv_planDetails = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_planDetails);
        TextView tv_OK = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_okButton);


        tv_planDetails.setText(planDetails);
        tv_planName.setText(planName);

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        alertDialog.show();

        // The listener is attached after show and captures the final alertDialog, so the OK text
        // view can dismiss it.
        tv_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void alertDialogWithWebView(String title, int planDetailId) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        final ProgressDialog progressDialog1=new ProgressDialog(context);
        progressDialog1.setCancelable(false);
        progressDialog1.setTitle("");
        progressDialog1.setMessage("Please wait page is loading");
        // For planDetailId 42, the text added after the base URL is "/plandetail?plandetailId=42".
        String url=StaticClass.WEB_QUEST_URL+"/plandetail?plandetailId="+planDetailId;
        WebView wv=new WebView(context);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog1.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog1.dismiss();
            }
        });
        wv.loadUrl(url);
        alert.setView(wv);
        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alert.show();
    }
}
