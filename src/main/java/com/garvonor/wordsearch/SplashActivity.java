package com.garvonor.wordsearch;

import android.content.Intent;

import com.garvonor.android.splash.GradualSplashActivity;

/**
 * The launcher: fades the logo in, then opens the game.
 */
public class SplashActivity extends GradualSplashActivity
{
	@Override
	protected int getLogoImageResourceId()
	{
		return R.drawable.splash_logo;
	}

	@Override
	protected int getBackgroundColor()
	{
		return 0xFF1E3A5F;
	}

	@Override
	protected Intent getNextIntent()
	{
		return new Intent(this, MainActivity.class);
	}
}
