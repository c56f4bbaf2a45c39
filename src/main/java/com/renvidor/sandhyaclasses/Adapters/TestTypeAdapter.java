/*
 * Builds one test card per TestList entry and chooses between two card layouts by the activityName
 * passed to the constructor and the item's testHeaderId. With "ChapterWithTopicAdapter", and with
 * "HomeActivity" for any header other than 3, the single-button card is shown. With "HomeActivity"
 * and header 3, a two-button card is shown instead. Clicks go to the ICallbackItemClickListener
 * with the position, a button view and the item. On the two-button card, buttonId is written onto
 * the item before the call, so the listener can tell which button was pressed. With any other
 * activityName, the inflated layout is returned with nothing filled in.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class TestTypeAdapter extends BaseAdapter {

    private ArrayList<TestList> testTypeList;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private TextView _tvTestName;

    /**
     * Matched by exact string against the two names used in getView.
     */
    protected String activityName;

    private ICallbackItemClickListener callback;

    public TestTypeAdapter(Context _context, ArrayList<TestList> testTypeList, String activityName, ICallbackItemClickListener iCallbackItemClickListener) {
        this.testTypeList = testTypeList;
        context = _context;
        this.activityName = activityName;
        callback = iCallbackItemClickListener;
        mLayoutInflater = LayoutInflater.from(_context);
    }


    @Override
    public int getCount() {

        return testTypeList.size();
    }

    @Override
    public Object getItem(int position) {

        return testTypeList.get(position);

    }

    @Override
    public long getItemId(int position) {

        // The id reported for a row is the test header id of its item.
        return testTypeList.get(position).testHeaderId;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is ignored, so no recycled state
        // carries over.
        View layout = mLayoutInflater.inflate(R.layout.custom_list_test_type, parent, false);
        final TestList _item = testTypeList.get(position);

        if (activityName.equals("ChapterWithTopicAdapter")) {

            ImageView iv_testImag = layout.findViewById(R.id.iv_custom_test_Image);

            TextView tv_testname = layout.findViewById(R.id.tv_testname_custom);

            TextView tv_testAction = layout.findViewById(R.id.tv_custom_list_test_test_action);
            TextView tv_testdis = layout.findViewById(R.id.tv_testDis_custom);

            final CardView btn_givetest = layout.findViewById(R.id.btn_giveTest_custom);
            CardView customListTestType1 = layout.findViewById(R.id.customListTestType1);
            CardView customListTestType2 = layout.findViewById(R.id.customListTestType2);

            customListTestType1.setVisibility(View.VISIBLE);
            customListTestType2.setVisibility(View.GONE);



            // imagPath is used as a drawable resource id; when it is null, the layout's own image
            // stays.
            if (_item.imagPath != null) {
                iv_testImag.setImageResource(_item.imagPath);
            }

            tv_testname.setText(_item.title);
            tv_testdis.setText(_item.discription);
            tv_testAction.setText("Open Test");

            btn_givetest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's position and item, so the callback receives
                    // the values of the row that was tapped.
                    callback.onItemClick(v, position, btn_givetest, _item);
                }
            });


        } else if (activityName.equals("HomeActivity")) {

            // Header id 3 is the only one that gets the two-button card in this activity.
            if (_item.testHeaderId != 3) {

                ImageView iv_testImag = layout.findViewById(R.id.iv_custom_test_Image);

                TextView tv_testname = layout.findViewById(R.id.tv_testname_custom);

                TextView tv_testAction = layout.findViewById(R.id.tv_custom_list_test_test_action);
                TextView tv_testdis = layout.findViewById(R.id.tv_testDis_custom);

                final CardView btn_giveTest = layout.findViewById(R.id.btn_giveTest_custom);
                CardView customListTestType1 = layout.findViewById(R.id.customListTestType1);
                CardView customListTestType2 = layout.findViewById(R.id.customListTestType2);

                customListTestType1.setVisibility(View.VISIBLE);
                customListTestType2.setVisibility(View.GONE);


                if (_item.imagPath != null) {
                    iv_testImag.setImageResource(_item.imagPath);
                }

                tv_testname.setText(_item.title);
                tv_testdis.setText(_item.discription);
                tv_testAction.setText("Open Test");


                btn_giveTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onItemClick(v, position, btn_giveTest, _item);
                    }
                });


            } else {

                ImageView iv_testImag = layout.findViewById(R.id.iv_custom_test_Image2);

                TextView tv_testname = layout.findViewById(R.id.tv_testname_custom2);

                TextView tv_testAction = layout.findViewById(R.id.tv_custom_list_test_test_action2);
                TextView tv_testdis = layout.findViewById(R.id.tv_testDis_custom2);

                final CardView btn_giveTest = layout.findViewById(R.id.btn_giveTest_custom2);
                final CardView btn_viewTest = layout.findViewById(R.id.btn_viewTest_custom2);

                CardView customListTestType1 = layout.findViewById(R.id.customListTestType1);
                CardView customListTestType2 = layout.findViewById(R.id.customListTestType2);

                customListTestType2.setVisibility(View.VISIBLE);
                customListTestType1.setVisibility(View.GONE);

                if (_item.imagPath != null) {
                    iv_testImag.setImageResource(_item.imagPath);
                }

                tv_testname.setText(_item.title);
                tv_testdis.setText(_item.discription);
                tv_testAction.setText("Open Test");

                btn_giveTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // buttonId 1 marks the give-test button.
                        _item.buttonId = 1;
                        callback.onItemClick(v, position, btn_giveTest, _item);
                    }
                });


                btn_viewTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _item.buttonId = 2;
                        // buttonId 2 marks the view-test button. btn_giveTest is still passed as
                        // the view, so the listener must tell the two buttons apart by buttonId.
                        callback.onItemClick(v, position, btn_giveTest, _item);
                    }
                });


            }


        }

        return layout;

    }


}
