package com.garvonor.wordsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The menu that Back opens over the game. New Game and Exit answer MainActivity with a result
 * code; Word List and Settings open their screens; Back returns to the game as it was.
 */
public class IndexActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);

		findViewById(R.id.Button_Index_NewGame).setOnClickListener(this);
		findViewById(R.id.Button_Index_WordList).setOnClickListener(this);
		findViewById(R.id.Button_Index_Settings).setOnClickListener(this);
		findViewById(R.id.Button_Index_Exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.Button_Index_NewGame)
		{
			setResult(MainActivity.NEW_GAME);
			finish();
		}
		else if(id == R.id.Button_Index_Exit)
		{
			setResult(MainActivity.EXIT);
			finish();
		}
		else if(id == R.id.Button_Index_WordList)
		{
			startActivity(new Intent(this, DictionaryActivity.class));
		}
		else if(id == R.id.Button_Index_Settings)
		{
			startActivity(new Intent(this, SettingActivity.class));
		}
	}
}
