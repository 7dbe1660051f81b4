/*
 * Loads a word list from an app asset and answers exact, prefix and random lookups for puzzle
 * generation. The first line of the asset gives a count, and that many following lines are read;
 * each is trimmed and kept only if WordFilter accepts it. newInstance keeps the last loaded
 * dictionary and reloads only when a different filename is asked for. Both binary searches expect
 * the kept words to be in ascending String.compareTo order.
 */
package com.garvonor.wordsearch.arithmetic;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class Dictionary
{
	// ///////////////////////////
	// Singleton
	// ///////////////////////////
	private static Dictionary static_dict = null;
	private static String static_filename = null;

	// new
	public static Dictionary newInstance(Context context, String filename,
			WordFilter word_filter) throws IOException
	{
		// The cache is keyed on filename alone, so a second call with the same file but a
		// different WordFilter returns the dictionary filtered by the first one.
		if (static_filename == null || static_filename.equals(filename) == false)
		{
			// Clearing the name before loading means a load that throws leaves no cached name, so
			// the next call loads again instead of returning a half-filled dictionary.
			static_filename = null;
			static_dict = new Dictionary();
			static_dict.load(context, filename, word_filter);
			static_filename = filename;
		}

		return static_dict;
	}

	// ///////////////////////////
	// member
	// ///////////////////////////
	private ArrayList<String> words = new ArrayList<String>();	
	private char[] atoz = new char[] { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
			'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u',
			'v', 'w', 'x', 'y', 'z' };
	private Random rand;

	// ///////////////////////////
	// constructor
	// ///////////////////////////
	
	// a private ctor
	private Dictionary()
	{
		rand = new Random();
	}

	private void load(Context context, String filename, WordFilter word_filter)
			throws IOException
	{
		AssetManager assetManager = context.getAssets();
		InputStream is = assetManager.open(filename, AssetManager.ACCESS_UNKNOWN);

		// ISO-8859-1 maps each byte of the asset to exactly one char.
		InputStreamReader isr = new InputStreamReader(is, "ISO-8859-1");
		BufferedReader br = new BufferedReader(isr, 8 * 1024);
		
		// A first line that is not a decimal number raises NumberFormatException, which is
		// rethrown as IOException.
		String str_count = br.readLine();
		int count = 0;
		String str;
		try
		{
			count = Integer.parseInt(str_count);
			for (int i = 0; i < count; i++)
			{
				// If the asset has fewer lines than the count, readLine returns null and trim
				// throws; the catch below turns that into an IOException.
				str = br.readLine();
				str = str.trim();

				if (word_filter.isUseful(str))
				{
					words.add(str);
				}				
			}
		}
		catch (NumberFormatException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage());
		}
		finally
		{
			// Closing the reader also closes the asset stream, on success and on failure alike.
			br.close();
		}

	}

	
	// ///////////////////////////
	// Methods
	// ///////////////////////////
	
	public int getSize()
	{
		return words.size();
	}

	public String getWord(int index)
	{
		if (index < words.size() && index >= 0)
			return words.get(index);
		else
			return null;
	}

	// binary search
	// exactly matched word index
	public int matchWord(String word)
	{
		// Returns -1 for an empty list or a word that is absent.
		int high = words.size() - 1;
		int low = 0;

		int midpos;
		String str_mid;
		int rcmp;
		while (low <= high)
		{
			midpos = (low + high) / 2;
			str_mid = words.get(midpos);
			rcmp = word.compareTo(str_mid);
			if (rcmp > 0)
			{
				// find the right part
				low = midpos + 1;
			}
			else if (rcmp < 0)
			{
				// find the left part
				high = midpos - 1;
			}
			else
			{
				return midpos;
			}
		}

		return -1;
	}

	// binary search
	// a word that start with same prefix
	public int matchPrefix(String word)
	{
		int high = words.size() - 1;
		int low = 0;

		int midpos = 0;
		String str_mid = null;
		int rcmp = 0;
		while (low <= high)
		{
			midpos = (low + high) / 2;
			str_mid = words.get(midpos);

			// Any probed word that starts with the argument ends the search, so the index returned
			// is not necessarily the first word with that prefix.
			if (str_mid.startsWith(word))
				return midpos;

			rcmp = word.compareTo(str_mid);
			if (rcmp > 0)
			{
				// find the right part
				low = midpos + 1;
			}
			else if (rcmp < 0)
			{
				// find the left part
				high = midpos - 1;
			}
			else
			{
				return midpos;
			}
		}

		return -1;
	}

	public String getRandomWord()
	{
		// nextInt throws IllegalArgumentException when no words were kept.
		return getWord(rand.nextInt(words.size()));
	}

	public char getRandomChar()
	{
		return atoz[rand.nextInt(26)];
	}

	/**
	 * These fixed bounds do not depend on the loaded words; Generator uses the minimum as the
	 * shortest run it tests against the dictionary.
	 */
	public int getWordLenMax()
	{
		return 10;
	}

	public int getWordLenMin()
	{
		return 3;
	}

}
