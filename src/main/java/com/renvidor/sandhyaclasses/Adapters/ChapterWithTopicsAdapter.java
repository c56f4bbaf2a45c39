/*
 * Backs an outer RecyclerView of chapters, each row nesting a horizontal RecyclerView of that
 * chapter's topics driven by its own TopicAdapter. onBindViewHolder reads the chapter fields once,
 * sizes the title according to whether the chapter is free, and wires the row's controls. The test
 * layout calls back into a hosting TopicActivity, and the test button opens TestType2Activity.
 * Both notes controls open NotesActivity, and each intent carries the chapter name and its
 * chapter, course and sub-course ids as extras. A "more" label appears for chapters with over
 * three topics and scrolls the nested list to its end.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.sandhyaclasses.CustomLibraries.RecyclerViewCustom;
import com.renvidor.sandhyaclasses.Models.ChapterWithTopics;
import com.renvidor.sandhyaclasses.Models.Topic;
import com.renvidor.sandhyaclasses.NotesActivity;
import com.renvidor.sandhyaclasses.R;
import com.renvidor.sandhyaclasses.TestType2Activity;
import com.renvidor.sandhyaclasses.TopicActivity;

import java.util.ArrayList;

public class ChapterWithTopicsAdapter extends RecyclerView.Adapter<ChapterWithTopicsAdapter.ItemRowHolder> {
    /**
     * May be null: getItemCount then reports 0 rows instead of throwing.
     */
    private ArrayList<ChapterWithTopics> listChWithTopic;
    private Context mContext;
    /**
     * Passed unchanged to every TopicAdapter created in onBindViewHolder.
     */
    private String shortname;

    public ChapterWithTopicsAdapter(Context context, ArrayList<ChapterWithTopics> dataList, String shortname) {
        this.listChWithTopic = dataList;
        this.mContext = context;
        this.shortname = shortname;
    }

    @Override
    public ChapterWithTopicsAdapter.ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout root's own layout_ attributes are not applied.
        // The RecyclerView's LayoutManager supplies the row's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_ch_with_topics, null);
        return new ItemRowHolder(v);
    }


    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int position) {
        // Chapter fields are copied into final locals so the click listeners below capture this
        // row's values, not whatever the list holds later.
        final String chapterName = listChWithTopic.get(position).chapter.chapterName;
        final int chapterId = listChWithTopic.get(position).chapter.chapterId;
        final int courseId = listChWithTopic.get(position).chapter.courseId;
        final int subCourseId = listChWithTopic.get(position).chapter.subCourseId;
        final boolean isFree = listChWithTopic.get(position).chapter.isFree;


        final ArrayList<Topic> list = listChWithTopic.get(position).listTopics;
        TopicAdapter topicAdapter = null;

        if (itemRowHolder.tvChapterName != null) {
            itemRowHolder.tvChapterName.setText(chapterName);

            if (isFree) {
                // Width 0 lets the weight decide the title's share of the TableRow. Free chapters
                // get the smaller weight 6.9 against 8.4, leaving room for the iv_isFree badge
                // made visible in the same branch.
                TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6.9f);
                itemRowHolder.tvChapterName.setLayoutParams(lp);
                itemRowHolder.tvChapterName.setPadding(0, 12, 0, 0);
                itemRowHolder.iv_isFree.setVisibility(View.VISIBLE);
            } else {

                TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 8.4f);
                itemRowHolder.tvChapterName.setLayoutParams(lp);
                itemRowHolder.iv_isFree.setVisibility(View.GONE);

            }
        } else
            Toast.makeText(mContext, "chapter is null", Toast.LENGTH_SHORT).show();

        // A new TopicAdapter is built on every bind with this chapter's topics and sub-course id.
        topicAdapter = new TopicAdapter(mContext, list, subCourseId, shortname);
        // The threshold is strictly more than three. A chapter with 4 topics shows "more", while
        // one with exactly 3 hides it.
        if (list.size() > 3) {
            itemRowHolder.tv_more.setVisibility(View.VISIBLE);
        } else {
            itemRowHolder.tv_more.setVisibility(View.GONE);
        }

        // All listeners are attached only when the nested list exists in the inflated row. Without
        // it the buttons stay unwired.
        if (itemRowHolder.recycler_view_list != null) {
            itemRowHolder.recycler_view_list.setHasFixedSize(true);

            itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            itemRowHolder.recycler_view_list.setAdapter(topicAdapter);


            itemRowHolder.btnTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Acts only when the adapter's context is a TopicActivity, handing it the
                    // bound position. Any other host makes the click do nothing.
                    if (mContext instanceof TopicActivity)
                        ((TopicActivity) mContext).btnTest_click(position);
                }
            });

            itemRowHolder.btnTestbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), TestType2Activity.class);
                    intent.putExtra("chapterName", chapterName);
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("subCourseId", subCourseId);
                    // The "activity" extra tells TestType2Activity it was opened from the topic
                    // screen. The notes intents below omit it.
                    intent.putExtra("activity", "TopicActivity");
                    v.getContext().startActivity(intent);
                }
            });
            itemRowHolder.btnNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), NotesActivity.class);
                    intent.putExtra("chapterName", chapterName);
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("subCourseId", subCourseId);
                    v.getContext().startActivity(intent);
                }
            });

            // Same target and extras as the btnNotes layout above, so both notes controls behave
            // alike.
            itemRowHolder.btnNotesbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(v.getContext(), NotesActivity.class);
                    intent.putExtra("chapterName", chapterName);
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("subCourseId", subCourseId);
                    v.getContext().startActivity(intent);

                }
            });

            itemRowHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // After a 250 ms delay the nested list scrolls to its last index. With 5
                    // topics that is position 4, read from the adapter's count at run time.
                    itemRowHolder.recycler_view_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            itemRowHolder.recycler_view_list.smoothScrollToPosition(itemRowHolder.recycler_view_list.getAdapter().getItemCount() - 1);
                        }
                    }, 250);
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return (null != listChWithTopic ? listChWithTopic.size() : 0);
    }

    /**
     * Looks up each row's views once at creation, so binding only fills values and listeners.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView tvChapterName, tv_more, tv_isFree;
        LinearLayout btnTest, btnNotes;
        Button btnTestbutton, btnNotesbutton;
        RecyclerViewCustom recycler_view_list;
        ImageView iv_isFree;

        public ItemRowHolder(View itemView) {
            super(itemView);
            this.tvChapterName = (TextView) itemView.findViewById(R.id.tvChapter);
            this.recycler_view_list = (RecyclerViewCustom) itemView.findViewById(R.id.recycler_view_list);
            this.btnTest = (LinearLayout) itemView.findViewById(R.id.btnTest);
            this.btnTestbutton = (Button) itemView.findViewById(R.id.btnTestbutton);
            this.btnNotes = (LinearLayout) itemView.findViewById(R.id.btnNotes);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            btnNotesbutton = (Button) itemView.findViewById(R.id.btnNotesbutton);

            this.iv_isFree = (ImageView) itemView.findViewById(R.id.iv_isFree);
        }

    }
}
