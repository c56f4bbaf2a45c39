/*
 * Lists chapter names, each with a remove icon. Tapping the icon deletes that name from the
 * caller's list, refreshes the list view and then reports the tap through the supplied callback
 * with the removed row's position.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickListener;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class SelectedChaptersAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor swaps in the caller's list reference, so removals here change the caller's
     * list too.
     */
    ArrayList<String> list = new ArrayList<>();
    LayoutInflater layoutInflater;
    ICallbackItemClickListener callback;

    public SelectedChaptersAdapter(Context context, ArrayList<String> listchapterName, ICallbackItemClickListener callback) {
        this.context = context;
        this.callback = callback;
        list = listchapterName;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        view = layoutInflater.inflate(R.layout.custom_single_item_textview, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.cutom_singleItemTextView);
        // Final so the click listener can pass this icon as the callback's third argument.
        final ImageView imageView = (ImageView) view.findViewById(R.id.remove_chpter);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal happens before the callback, so the callback sees the shortened list.
                // For example, with [a, b, c], a tap on b at position 1 leaves [a, c], and the
                // callback receives 1, which now holds c.
                list.remove(position);
                notifyDataSetChanged();
                callback.onItemClick(v, position, imageView);

            }
        });
        textView.setText(list.get(position));


        return view;
    }

}
