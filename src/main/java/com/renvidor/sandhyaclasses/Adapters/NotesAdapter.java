/*
 * Adapts a list of notes to rows showing a two-digit note number, title, body text and an image.
 * getView inflates a fresh row each time, fills the text views from the entry, then picks an image
 * URL and hands it with the row's image view to Download_ImageTask, which is started for every
 * row.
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

import com.renvidor.sandhyaclasses.Common.Download_ImageTask;
import com.renvidor.sandhyaclasses.Models.Notes;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class NotesAdapter extends BaseAdapter {
    private ArrayList<Notes> notesList = new ArrayList<>();
    Context context;

    private LayoutInflater mLayoutInflater;

    public NotesAdapter(Context context, ArrayList<Notes> notesList) {
        this.context = context;
        this.notesList = notesList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notesList.size();
    }

    @Override
    public Object getItem(int position) {
        return notesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the note's notesId.
        return notesList.get(position).notesId;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.custom_list_notes, parent, false);
        Notes notes = new Notes();
        notes = notesList.get(position);
        TextView tv_notes_notesNo = view.findViewById(R.id.tv_custom_list_notes_notes_no);
        TextView tv_notes_notesTitle = view.findViewById(R.id.tv_custom_list_notes_notes_title);
        ImageView iv_notes_image = view.findViewById(R.id.imageview_custom_list_notes_notes_image);
        TextView tv_notes_notesData = view.findViewById(R.id.tv_custom_list_notes_notes_data);
        // Numbers below ten get a leading zero, so 7 shows as "07" and 12 as "12".
        if(notes.notesNo<10){
            tv_notes_notesNo.setText("0"+Integer.toString(notes.notesNo));
        }else if(notes.notesNo>9){
            tv_notes_notesNo.setText(Integer.toString(notes.notesNo));
        }

        tv_notes_notesTitle.setText(notes.title);
        tv_notes_notesData.setText(notes.notesData);
        // Three cases pick the image: a null imgName leaves imgUrl null, the literal string "null"
        // picks a fixed fallback URL, and any other value is used as is; only the last case makes
        // the image view visible here.
        String imgUrl = null;
        if (notes.imgName != null) {
            if (!notes.imgName.equals("null")) {
                imgUrl = notes.imgName;
                iv_notes_image.setVisibility(View.VISIBLE);
            } else
                imgUrl = "http://image10.bizrate-images.com/resize?sq=60&uid=2216744464";
        }


        new Download_ImageTask(iv_notes_image).execute(imgUrl);
        return view;
    }
}
