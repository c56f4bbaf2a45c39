package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

/**
 * Shows each question label, and a tap marks that label red and tells the callback.
 */
public class TestAdapter extends RecyclerView.Adapter<TestAdapter.viewHolder> {
    Context _context;
    private ArrayList<String> questionNo;
    private ICallbackItemClickListener _callback;
    /**
     * -1 means no question has been tapped yet.
     */
    int selectedPosition = -1;

    public TestAdapter(Context context, ArrayList<String> questionNo, ICallbackItemClickListener callback) {
        _context = context;
        this.questionNo = questionNo;
        _callback = callback;

    }

    @Override
    public TestAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_test, null);
        return new TestAdapter.viewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final TestAdapter.viewHolder holder, final int position) {
        // Each item's text is the label string exactly as given.
        holder.textView.setText(questionNo.get(position));
        // a recycled label is red only for the tapped question
        holder.textView.setTextColor(position == selectedPosition ? Color.RED : _context.getResources().getColor(R.color.black));

        holder.textView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the bind call. The red colour is set on this
                        // holder's view, and binding sets it again from selectedPosition.
                        selectedPosition=position;
                        holder.textView.setTextColor(Color.RED);
                        _callback.onItemClick(v, position, holder.textView);
                    }
                }



        );

    }

    @Override
    public int getItemCount() {
        return questionNo.size();
    }

    class viewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        viewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_QuesNo_custom);


        }
    }
}
