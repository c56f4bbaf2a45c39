/*
 * Builds rows for a list of tests, each with a title, a time line, a question count and, for
 * locked tests, a lock icon. getView inflates a new row on every call without reusing convertView.
 * The time line shows a duration when totalTime parses to a positive number; if there is no
 * totalTime, it shows the submission date instead. The literal text "null" is treated like a
 * missing value.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Common.StaticClass;
import com.renvidor.sandhyaclasses.Models.TestList;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TestListAdapter extends BaseAdapter {

    private ArrayList<TestList> testList;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private TextView _tvTestName;

    public TestListAdapter(Context mcontext, ArrayList<TestList> list) {
        testList = list;
        this.context = mcontext;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return testList.size();
    }

    @Override
    public Object getItem(int position) {
        return testList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the test's testHeaderId.
        return testList.get(position).testHeaderId;
    }

    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItem = mLayoutInflater.inflate(R.layout.custom_list_test, parent, false);
        TextView _tvTestName=(TextView)listItem.findViewById(R.id.tv_testname_custom);
        ImageView _ivTestList=(ImageView) listItem.findViewById(R.id.iv_custom_list_test);
        TextView _tvTime=(TextView)listItem.findViewById(R.id.tv_custom_test_list_totalTime);
        TextView _tvTotalQuest=(TextView)listItem.findViewById(R.id.tv_custom_test_list_totalQuest);
        _tvTestName.setText(testList.get(position).title);
        try
        {
            // A totalTime that is null or the literal text "null" means no duration, and submitDT
            // is shown only if it is present in the same sense.
            if(testList.get(position).totalTime==null || testList.get(position).totalTime.equals("null"))
            {
                if(testList.get(position).submitDT!=null && !(testList.get(position).submitDT.equalsIgnoreCase("null")))
                    _tvTime.setText(testList.get(position).submitDT);

            }
            else
            {
                Log.d(StaticClass.tag_data,"time : "+testList.get(position).totalTime
                        + " total quest : "+ Integer.toString(testList.get(position).totalQuest));
                // totalTime is read as seconds and divided by 60 with integer division, so "150"
                // shows "Time : 2 min"; zero or negative values blank the line.
                if (Integer.parseInt(testList.get(position).totalTime)>0)
                    _tvTime.setText("Time : "+Integer.parseInt(testList.get(position).totalTime)/60+" min");
                else
                    _tvTime.setText("");

            }
        }
        catch (Exception e)
        {
            // A non-numeric totalTime throws NumberFormatException above, which is only printed
            // here, leaving the time view as inflated.
            e.printStackTrace();
        }



        // A count of zero or less leaves the question line blank.
        if (testList.get(position).totalQuest>0)
        {
            _tvTotalQuest.setText("Ques. "+Integer.toString(testList.get(position).totalQuest));
        }
        else
            _tvTotalQuest.setText("");

        // Unlocked tests keep whatever image the row layout defines.
        if(testList.get(position).isLocked)
            {
                _ivTestList.setScaleType(ImageView.ScaleType.CENTER);
                Picasso.with(context).load(R.drawable.ic_lock).resize(70, 70).into(_ivTestList);

            }

        return listItem;
    }
}
