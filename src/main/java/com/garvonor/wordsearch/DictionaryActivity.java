/*
 * Shows the dictionary screen by inflating its layout and filling the list with a
 * DictionaryAdapter that receives this activity as both arguments.
 */
package com.garvonor.wordsearch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class DictionaryActivity extends Activity {
    private ListView listView;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dictionary_activity);
        listView = (ListView) findViewById(R.id.lv_main);
        listView.setAdapter(new DictionaryAdapter(this, this));
	}
}
