/*
 * Lists every entry of Settings.TITLE_ARRAY_DICTIONARY as a single-choice row and checks the row
 * whose position equals the saved dictionary index. A tap stores that position through Settings
 * and then finishes the given activity, so the list screen closes as soon as a choice is made.
 */
package com.garvonor.wordsearch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * The word lists of DictionaryActivity: one row per title, the current list checked. Tapping a
 * row saves that list and closes the screen.
 */
public class DictionaryAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to save the chosen index.
     */
    private final Context context;
    /**
     * Finished after a pick; it is the screen hosting this list.
     */
    private final Activity activity;

    public DictionaryAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return Settings.TITLE_ARRAY_DICTIONARY.length;
    }

    @Override
    public Object getItem(int position) {
        return Settings.TITLE_ARRAY_DICTIONARY[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because the title array is a fixed table.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast holds because the single-choice framework layout's root is a CheckedTextView;
        // recycled rows come back as that same view.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(Settings.TITLE_ARRAY_DICTIONARY[position]);
        // The check is set on every bind, since a recycled row still carries the state of the
        // title it last showed.
        row.setChecked(position == Settings.getInstance().getDictionaryIndex());
        // The listener is replaced on each bind so that a reused row saves its current position,
        // not the one it was first built for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.getInstance().updateDictionary(context, position);
                activity.finish();
            }
        });
        return row;
    }
}
