/*
 * Adapts a list of notes to simple rows that show each note's title in a layout that also holds an
 * icon card and image. Only the title text is set from the entry; the icon views are looked up but
 * keep whatever the layout defines.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.Notes;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class NotesListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Notes> _listNotes;

    /**
     * Holds the caller's list itself, so changes to it show up once the adapter is notified.
     */
    public NotesListAdapter(Context context, ArrayList<Notes> listNotes) {
        this._listNotes = listNotes;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return _listNotes.size();
    }

    @Override
    public Object getItem(int position) {
        return _listNotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return _listNotes.get(position).notesId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position without reusing convertView.
        View view = mLayoutInflater.inflate(R.layout.custom_imgaview_with_string, parent, false);
        CardView iconCardView = view.findViewById(R.id.cv_custom_imageviewWithString_icon);
        final TextView notesTitle = view.findViewById(R.id.text_subtopic_imageviewWithString);
        final ImageView iconView = view.findViewById(R.id.icon_subtopic_imageviewWithString);
        Notes notes = new Notes();
        notesTitle.setText(_listNotes.get(position).title);
        return view;
    }

}
