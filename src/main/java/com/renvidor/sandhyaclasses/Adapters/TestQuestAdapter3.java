/*
 * Adapter over a list of TestQuest items whose rows are plain inflations of the custom_test_quest
 * layout, with no question data bound to them. addListItemToAdapter appends to the caller's list
 * and refreshes the view, and the row count follows the list size.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvidor.sandhyaclasses.Interface.ICallbackItemClickReturnCardView;
import com.renvidor.sandhyaclasses.Models.TestQuest;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class TestQuestAdapter3 extends BaseAdapter
{
    Context _context;
    /**
     * The caller's own list object, so appending here also changes the list the caller holds.
     */
    ArrayList<TestQuest> _listTest;
    LayoutInflater _inflator;
    ICallbackItemClickReturnCardView _icallback;

    public TestQuestAdapter3(Context context, ArrayList<TestQuest> _listTest, ICallbackItemClickReturnCardView callbackItemClickReturnCardView)
    {
        this._context=context;
        this._listTest=_listTest;
        this._inflator=LayoutInflater.from(_context);
        this._icallback=callbackItemClickReturnCardView;
    }

    public void addListItemToAdapter(ArrayList<TestQuest> list)
    {
       //add list to current list
        _listTest.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return _listTest.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // A new row is inflated on each call; the position, the recycled view and the callback are
        // not used.
        view=_inflator.inflate(R.layout.custom_test_quest,viewGroup,false );

        return view;
    }
}
