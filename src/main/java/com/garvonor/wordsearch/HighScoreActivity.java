/*
 * Shows the high-score table as plain text rows. onCreate binds an empty ArrayAdapter, and
 * showScores rebuilds its rows from HighScore. Clear empties the stored table and then calls
 * showScores again, so the list reflects the wipe at once.
 */
package com.garvonor.wordsearch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the ten best scores (rank, player, words, seconds, seconds per word); Clear empties them.
 */
public class HighScoreActivity extends Activity
{
	private ArrayAdapter<String> adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView)findViewById(R.id.ListView_HighScore)).setAdapter(adapter);
		showScores();

		findViewById(R.id.Button_HighScore_Clear).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HighScore.getInstance().clear();
				showScores();
			}
		});
	}

	private void showScores()
	{
		// The rows are emptied first, so a refill after Clear does not append to the old rows.
		adapter.clear();
		HighScore.Score[] scores = HighScore.getInstance().getScores(10);
		// The array can hold null slots past the last stored score, so the loop stops at the first
		// null.
		for(int i = 0; i < scores.length && scores[i] != null; i++)
		{
			HighScore.Score s = scores[i];
			// Ranks count from one: index 0 is shown as rank 1.
			adapter.add(getString(R.string.highscore_row, i + 1, s.getPlayer(), s.getWord_count(), s.getTime_cost(), s.getSpeed()));
		}
	}
}
