/*
 * Shows the receipt for a saved payment passed in the launching intent as a serializable Payment
 * under "payment". Each of the five fields goes through NULLChecker so a literal "null" string
 * displays as blank, and a button opens HomeActivity.
 */
package com.renvidor.sandhyaclasses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.Payment;

public class PaymentDetailsActivity extends AppCompatActivity {
    private Context context = this;
    private TextView tv_orderNo,tv_txnId,tv_amount,tv_paymentId,tv_paymentStatus;
    private Button btnGotoHome;

    private Payment payment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);

        // Requires the "payment" extra that OrderSummaryActivity puts on its intent.
        payment = (Payment) getIntent().getExtras().getSerializable("payment");

        tv_orderNo = findViewById(R.id.tv_payment_details_orderNO);
        tv_txnId = findViewById(R.id.tv_payment_details_txnId);
        tv_paymentId = findViewById(R.id.tv_payment_details_paymentId);
        tv_amount = findViewById(R.id.tv_payment_details_amount);
        tv_paymentStatus = findViewById(R.id.tv_payment_details_paymentStatus);
        btnGotoHome = findViewById(R.id.btn_payment_details_homeButton);

        //ToolBar
        Toolbar _tbPreviousExam = findViewById(R.id.tb_paymentActivity);
        setSupportActionBar(_tbPreviousExam);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Order Placed");

        tv_orderNo.setText(NULLChecker(payment.orderId));
        tv_txnId.setText(NULLChecker(payment.txnId));
        tv_paymentId.setText(NULLChecker(payment.paymentId));
        tv_amount.setText(NULLChecker(payment.amount));
        tv_paymentStatus.setText(NULLChecker(payment.payStatus));


        btnGotoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HomeActivity.class);
                // NO_HISTORY means HomeActivity opened from here is not kept on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            }
        });

    }

    /**
     * Maps the literal text "null", which a field may hold as a string, to an empty string; any
     * other value, including "", is returned unchanged.
     */
    private String NULLChecker(String value){

        if (value.equals("null")){
            return "";
        }else {
            return value;
        }
    }
}
