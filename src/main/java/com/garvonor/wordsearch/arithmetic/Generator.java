/*
 * Builds a square word-search grid and the list of words hidden in it. Random dictionary words
 * become seeds, each laid in one of four directions, sometimes reversed, with crossings allowed on
 * shared letters, and a recursive search backtracks when the seed quota cannot be met. Empty cells
 * then get random letters, and every row, column and diagonal is scanned both ways for further
 * dictionary words to add to the answers, which start with the seeds. The grid, seeds and answers
 * live in the singleton and are overwritten by each generatePuzzle call, which also supplies the
 * dictionary and size that generate needs.
 */
package com.garvonor.wordsearch.arithmetic;

import android.util.Log;

import java.util.Random;

public class Generator
{
	private static final String TAG = "Generator";
	/**
	 * How many different random words doGenerate tries at one recursion depth before backtracking.
	 */
	private static final int WORD_RETRY_MAX = 3;
	/**
	 * How many random placements pushSeed tries for one word.
	 */
	private static final int PLACE_RETRY_MAX = 3;
	private static Generator me = null;
	/**
	 * Indexed [x][y]; a cell holding 0 is empty until fillBoard.
	 */
	private char _map[][] = null;
	private int _width = 10;
	private int _height = 10;
	private int _level = Puzzle.LEVEL_NORMAL;

	/**
	 * Only the first _seedCount entries are placed words; the MyWord objects are reused across
	 * puzzles.
	 */
	private MyWord _seeds[];
	private int _seedCount;
	private int _seedCountMax;

	// The possible answers
	private MyWord _answers[];
	/**
	 * Answers beyond _answerCountMax are refused by addAnswer.
	 */
	private int _answerCount;
	private int _answerCountMax;

	private Dictionary _dict = null;
	private Random _rand;

	public static Generator getInstance()
	{
		if (me == null)
			me = new Generator();
		return me;
	}

	private Generator()
	{
		_dict = null;
		_rand = new Random();
		// allocate the maximum possible
		_seeds = new MyWord[Puzzle.HARD_LEVEL_ANSWERS_MAX];
		for (int i = 0; i < Puzzle.HARD_LEVEL_ANSWERS_MAX; i++)
		{
			_seeds[i] = new MyWord();
		}

		// the biggest possible solutions
		_answers = new MyWord[Puzzle.HARD_LEVEL_ANSWERS_MAX];
		for (int i = 0; i < Puzzle.HARD_LEVEL_ANSWERS_MAX; i++)
		{
			_answers[i] = new MyWord();
		}

	}

	// ////////////////////////////////////
	// Generate the Puzzle
	// ////////////////////////////////////
	public void reset()
	{
		// reset
		_seedCount = 0;
		_answerCount = 0;

		int dict_size;
		// The default branch covers the normal level and any unrecognised level value.
		switch (_level)
		{
		default:
			_seedCountMax = Puzzle.NORMAL_LEVEL_ANSWERS_MAX;
			_answerCountMax = Puzzle.NORMAL_LEVEL_ANSWERS_MAX;
			break;
		case Puzzle.LEVEL_EASY:
			_seedCountMax = Puzzle.EASY_LEVEL_ANSWERS_MAX;
			_answerCountMax = Puzzle.EASY_LEVEL_ANSWERS_MAX;
			break;
		case Puzzle.LEVEL_HARD:
			_seedCountMax = Puzzle.HARD_LEVEL_ANSWERS_MAX;
			_answerCountMax = Puzzle.HARD_LEVEL_ANSWERS_MAX;
			break;
		}

		// Only the seed quota shrinks, so scanning can still add answers beyond the seeds. At any
		// level a dictionary of over 2000 words costs 2 seeds; at the hard level one of 401 to
		// 2000 words costs 1, and one of 400 or fewer costs 2.
		dict_size = _dict.getSize();
		if (dict_size > 2000)
			_seedCountMax -= 2;
		else if (_level == Puzzle.LEVEL_HARD)
		{
			if (dict_size > 1000)
				_seedCountMax -= 1;
			else if (dict_size > 400)
				_seedCountMax -= 1;
			else
				_seedCountMax -= 2;
		}

		return;

	}

	// generate from level selection
	public Puzzle generatePuzzle(Dictionary dict, int width, int level)
	{
		Log.i(TAG, "generatePuzzle level=" + level);

		// The same value is used for both dimensions, so the grid is always square.
		_dict = dict;
		_width = width;
		_height = width;

		// A fresh array starts every cell at 0, so nothing from the previous puzzle remains.
		this._map = new char[_width][_height];

		_level = level;

		int ret = generate();
		// generate returns -1 when the quota fell to zero without placing a seed.
		if (ret != 0)
		{
			return null;
		}

		LetterMatrix letters = new LetterMatrix(_width);
		char c;
		for (int y = 0; y < _height; y++)
		{
			for (int x = 0; x < _width; x++)
			{
				c = _map[x][y];
				letters.setChar(c, x, y);
			}
		}
		Word seeds[] = new Word[_answerCount];
		Word word = null;		
		for (int i = 0; i < _answerCount; i++)
		{
			word = new Word(_answers[i].str);
			word.setStartX(_answers[i].start_x);
			word.setStartY(_answers[i].start_y);
			// The end cell is start plus step times (len - 1); for example a start of (2,7), step
			// (1,-1) and length 4 give an end of (5,4). For a seed laid backward, the letters from
			// start to end read the word in reverse.
			word.setEndX(_answers[i].start_x + _answers[i].delta_x * (_answers[i].len - 1));
			word.setEndY(_answers[i].start_y + _answers[i].delta_y * (_answers[i].len - 1));
			seeds[i] = word;
		}		

		return new Puzzle(letters, seeds);
	}

	public int generate()
	{
		this.reset();

		// doGenerate either meets the quota or leaves _seedCount at 0. On failure, both quotas
		// drop by 4 and the whole search reruns; once no seed is left to place, generate fails.
		while (true)
		{
			// A failed pass has popped every seed, and each pop redraws the map from the seeds
			// still placed, so the next pass starts on an empty grid. With a quota of 10, the
			// passes try 10, 6 and 2 seeds before giving up.
			_seedCount = 0;
			doGenerate();
			if (_seedCount > 0)
				break;
			_seedCountMax -= 4;
			_answerCountMax -= 4;
			if (_seedCountMax <= 0)
				return -1;

		}
		fillBoard();
		// resolvePuzzle copies the seeds in again as the first answers, so the count must start
		// from zero here.
		_answerCount = 0;
		// Its result is not checked; resolvePuzzleLine always returns true, so resolvePuzzle does
		// too.
		resolvePuzzle();

		shuffleAnswers();
		return 0;
	}

	// returns true once the seed quota is reached
	private boolean doGenerate()
	{
		String cur_word;
		boolean succ = false;
		if (_seedCount >= _seedCountMax)
		{
			// completed
			succ = true;
		}
		else
		{

			// This is a depth-first search whose depth equals the seed quota: each level tries up
			// to WORD_RETRY_MAX words, and a word whose subtree fails is removed by popSeed before
			// the next word is tried.
			int r = WORD_RETRY_MAX;
			while (r > 0)
			{
				do
				{
					cur_word = _dict.getRandomWord();
				} while (this.findSeed(cur_word) >= 0);

				// A word that finds no conflict-free place still uses up one of the r attempts.
				if (pushSeed(cur_word) == true)
				{
					if (doGenerate() == true)
					{
						// all completed
						succ = true;
						break;
					}
					else
					{
						popSeed();
					}
				}
				r--;
			}

		}

		return succ;
	}

	// /////////////////

	// return true if conflicts
	// Same with pushSeed except no alter on map
	private boolean checkConflict(MyWord w)
	{
		int x, y, i;
		char c;

		// A cell fits when it is empty or already holds the same letter, which lets words cross.
		// The caller must make sure the whole word lies inside the grid.
		boolean succ = true;
		x = w.start_x;
		y = w.start_y;
		for (i = 0; i < w.len; i++)
		{
			c = _map[x][y];
			if (c == 0 || c == w.getChar(i))
			{
				// great!
				x += w.delta_x;
				y += w.delta_y;
				continue;
			}
			succ = false;
			break;
		}

		return !succ;
	}

	// resolved the conflicts
	private boolean resolveConflict(MyWord cur_word)
	{
		int x, y;
		int ox, oy;
		boolean succ = true;
		// Every path through this loop ends in a break, so its body runs once; the start is tested
		// first, then moved forward, then backward.
		while (true)
		{
			if (checkConflict(cur_word) == false)
			{
				break;
			}

			// begin the resolve the conflict
			// move the crossing
			ox = cur_word.start_x;
			oy = cur_word.start_y;
			succ = false;
			// forward
			x = ox + cur_word.delta_x;
			y = oy + cur_word.delta_y;
			while (x >= 0 && x < _width && y >= 0 && y < _height)
			{
				if (x + cur_word.delta_x * (cur_word.len - 1) < 0
						|| x + cur_word.delta_x * (cur_word.len - 1) >= _width
						|| y + cur_word.delta_y * (cur_word.len - 1) < 0
						|| y + cur_word.delta_y * (cur_word.len - 1) >= _height)
				{
					break;
				}
				cur_word.start_x = x;
				cur_word.start_y = y;

				if (checkConflict(cur_word) == false)
				{
					succ = true;
					break;
				}

				x += cur_word.delta_x;
				y += cur_word.delta_y;
			}

			if (succ == true)
			{
				// ok! get out the loop
				break;
			}
			// backward
			x = ox - cur_word.delta_x;
			y = oy - cur_word.delta_y;
			while (x >= 0 && x < _width && y >= 0 && y < _height)
			{
				if (x + cur_word.delta_x * (cur_word.len - 1) < 0
						|| x + cur_word.delta_x * (cur_word.len - 1) >= _width
						|| y + cur_word.delta_y * (cur_word.len - 1) < 0
						|| y + cur_word.delta_y * (cur_word.len - 1) >= _height)
				{
					break;
				}

				cur_word.start_x = x;
				cur_word.start_y = y;

				if (checkConflict(cur_word) == false)
				{
					succ = true;
					break;
				}

				x -= cur_word.delta_x;
				y -= cur_word.delta_y;
			}

			if (succ == true)
			{
				break;
			}

			// can't find the conflict-free place
			break;
		}

		return succ;

	}

	public int findSeed(String str)
	{
		int retval = -1;

		int i;

		for (i = 0; i < _seedCount; i++)
		{
			if (str.compareTo(_seeds[i].str) == 0)
			{
				return i;
			}
		}
		return retval;
	}

	public boolean pushSeed(String str)
	{
		int retry = PLACE_RETRY_MAX;
		boolean succ = false;
		int i, x, y;
		MyWord cur_word;

		if (findSeed(str) >= 0)
		{
			// duplicated -- re-select
			return false;
		}

		// The slot at _seedCount is filled even if placement fails; the count only moves on
		// success, so a failed slot is reused.
		cur_word = _seeds[_seedCount];
		cur_word.str = str;
		cur_word.len = str.length();

		// The reversal is chosen once per word and kept across placement retries.
		cur_word.backward = _rand.nextBoolean();

		while (retry > 0)
		{
			getRandomPlace(cur_word); // place the word to puzzle
			succ = resolveConflict(cur_word);
			if (succ == true)
			{
				// put the word in map
				x = cur_word.start_x;
				y = cur_word.start_y;
				for (i = 0; i < cur_word.len; i++)
				{
					_map[x][y] = cur_word.getChar(i);
					x += cur_word.delta_x;
					y += cur_word.delta_y;
				}

				_seedCount++;
				break;
			}
			retry--;
		}

		return succ;
	}

	public void popSeed()
	{
		// Seeds can share cells, so removing one cannot simply clear its letters; fillSeeds
		// rebuilds the whole map from the remaining seeds.
		if (_seedCount > 0)
		{
			_seedCount--;
			fillSeeds();
		}
		return;
	}

	public void fillSeeds()
	{
		int x, y;
		int i, num;
		MyWord curWord;

		for (y = 0; y < _height; y++)
		{
			for (x = 0; x < _width; x++)
			{
				_map[x][y] = 0;
			}
		}

		for (num = 0; num < this._seedCount; num++)
		{
			curWord = this._seeds[num];

			x = curWord.start_x;
			y = curWord.start_y;
			for (i = 0; i < curWord.len; i++)
			{
				_map[x][y] = curWord.getChar(i);
				x += curWord.delta_x;
				y += curWord.delta_y;
			}
		}
	}

	public void fillBoard()
	{
		int x, y;
		for (x = 0; x < _width; x++)
		{
			for (y = 0; y < _height; y++)
			{
				// Only cells still at 0 get a random letter, so seed letters stay in place.
				if (_map[x][y] == 0)
					_map[x][y] = _dict.getRandomChar();
			}
		}

	}

	// /////////
	// Resolve puzzle
	// /////////
	public boolean resolvePuzzle()
	{
		int x, y;

		// import the seeds to answer
		for (int i = 0; i < _seedCount; i++)
		{
			// Seeds are copied as new answers ahead of any scanned word, so every placed word is
			// an answer.
			MyWord word = _seeds[i];
			_answers[_answerCount].copy(word);
			_answerCount++;
		}

		// Each column is read downward and upward, and each row rightward and leftward.
		for (x = 0; x < _width; x++)
		{
			if (resolvePuzzleLine(x, 0, 0, 1) == false)
				return false;
			if (resolvePuzzleLine(x, 0, 0, -1) == false)
				return false;
		}
		for (y = 0; y < _height; y++)
		{
			if (resolvePuzzleLine(0, y, 1, 0) == false)
				return false;
			if (resolvePuzzleLine(0, y, -1, 0) == false)
				return false;
		}

		// top-left -> bottom-right \
		x = 0;
		// The staircase (0,0),(1,0),(1,1),(2,1),... raises x+y by one per step, so it meets each
		// of the 2n-1 lines of constant x+y once; each line is read both ways.
		y = 0;
		int dx = 1;
		int dy = 0;
		while (x >= 0 && x < _width && y >= 0 && y < _height)
		{
			if (resolvePuzzleLine(x, y, 1, -1) == false)
				return false;
			if (resolvePuzzleLine(x, y, -1, 1) == false)
				return false;
			x += dx;
			y += dy;
			dx = 1 - dx;
			dy = 1 - dy;
		}

		// bottom-left -> top-right /
		x = 0;
		// This staircase starts at the bottom-left and raises x-y by one per step, so it meets
		// each line of constant x-y once.
		y = _height - 1;
		dx = 1;
		dy = 0;
		while (x >= 0 && x < _width && y >= 0 && y < _height)
		{
			if (resolvePuzzleLine(x, y, 1, 1) == false)
				return false;
			if (resolvePuzzleLine(x, y, -1, -1) == false)
				return false;
			x += dx;
			y -= dy; // minus to move the walk upwards
			dx = 1 - dx;
			dy = 1 - dy;
		}

		return true;
	}

	// return false when no more to resolve
	// return true when all good
	public boolean resolvePuzzleLine(int x, int y, int dx, int dy)
	{
		int x1, y1, len, match_len;
		char c;
		String str_word;
		// 1. rewind to the start
		x1 = x - dx;
		y1 = y - dy;
		while (x1 >= 0 && x1 < _width && y1 >= 0 && y1 < _height)
		{
			x1 -= dx;
			y1 -= dy;
		}
		x1 += dx;
		y1 += dy;

		// 2. search
		String str_answer;
		while (x1 >= 0 && x1 < _width && y1 >= 0 && y1 < _height)
		{
			str_word = "";
			x = x1;
			y = y1;
			len = 0;
			// length of the longest run that is still a dictionary prefix
			match_len = 0;
			// From each start cell the run grows forward; from length 3 on, the run stops at the
			// first string that matchPrefix does not report as a prefix. Only that longest prefix
			// run is then tested as a whole word. For example, if "cat", "cate" and "cater" pass
			// but the next string fails, only "cater" is tested.
			while (x >= 0 && x < _width && y >= 0 && y < _height)
			{
				c = _map[x][y];
				str_word = str_word + c;
				len++;
				if (len >= _dict.getWordLenMin())
				{
					if (_dict.matchPrefix(str_word) < 0)
						break;
					match_len = len;
				}
				x += dx;
				y += dy;
			}

			if (match_len > 0)
			{
				// A word already listed is skipped, so a word appearing in two places is kept
				// once.
				str_answer = str_word.substring(0, match_len);
				if (_dict.matchWord(str_answer) >= 0)
				{
					// found it
					if (findAnswer(str_answer) == false)
					{
						// add to the answer
						addAnswer(str_answer, x1, y1, dx, dy);
					}
				}
			}
			x1 += dx;
			y1 += dy;
		}

		return true;

	}

	// true - found
	// false - can't
	public boolean findAnswer(String word)
	{
		boolean retval = false;
		int i;
		for (i = 0; i < _answerCount; i++)
		{
			if (word.compareTo(_answers[i].str) == 0)
			{
				retval = true;
				break;
			}
		}

		return retval;
	}

	// true - ok
	// false - can't add
	public boolean addAnswer(String word, int start_x, int start_y, int dx,
			int dy)
	{
		int word_len = word.length();
		int end_x = start_x + dx * (word_len - 1);
		int end_y = start_y + dy * (word_len - 1);

		// check the overlap
		MyWord w;
		int x1, y1, x2, y2;

		// A new span that lies on the same line as an existing answer and shares cells with it is
		// dropped, yet true is returned. This keeps a scanned word that reads along part of a seed
		// out of the list.
		for (int i = 0; i < _answerCount; i++)
		{
			w = _answers[i];
			x1 = w.start_x;
			y1 = w.start_y;
			x2 = x1 + w.delta_x * (w.len - 1);
			y2 = y1 + w.delta_y * (w.len - 1);

			if (Grid_overlap(start_x, start_y, end_x, end_y, x1, y1, x2, y2))
			{
				// overlapped already
				return true;
			}
		}

		// A false result here is ignored by resolvePuzzleLine, so words found after the quota is
		// full are silently left out.
		if (_answerCount >= _answerCountMax)
		{
			// all full
			return false;
		}

		MyWord curWord = _answers[_answerCount];
		curWord.str = word;
		// Scanned words are read from start to end, so they are never reversed.
		curWord.backward = false;
		curWord.len = word_len;
		curWord.start_x = start_x;
		curWord.start_y = start_y;
		curWord.delta_x = dx;
		curWord.delta_y = dy;

		// move the counter
		_answerCount++;

		return true;
	}

	public void shuffleAnswers()
	{
		int i, j;
		MyWord w;

		int count = this._answerCount;

		if (count > 0)
		{

			// This is a Fisher-Yates shuffle; it swaps only references in _answers, and those are
			// separate objects from the seeds.
			for (i = count - 1; i > 0; i--)
			{
				j = _rand.nextInt(i + 1);
				if (j == i)
				{
					// no move
				}
				else
				{
					// move
					w = _answers[i];
					_answers[i] = _answers[j];
					_answers[j] = w;
				}
			}

		}

		return;
	}

	private void getRandomPlace(MyWord word)
	{
		int len = word.len;
		int len_x = _width; // the possible length for x, absolute
		int len_y = _width; // the possible length for y, absolute

		// range is the number of start offsets that keep the word inside the grid along a stepped
		// axis; for example, width 10 and length 4 give starts 0 to 6. Height is taken as equal to
		// width.
		int range = len_x - len + 1;

		switch (getRandomDirection())
		{
		case 0: // top-left -> bottom-right
			word.delta_x = 1;
			word.delta_y = 1;
			word.start_x = _rand.nextInt(range);
			word.start_y = _rand.nextInt(range);
			break;
		case 1: // bottom-left ->top-Right
			word.delta_x = 1;
			word.delta_y = -1;
			word.start_x = _rand.nextInt(range);
			// Counting down from the bottom row keeps the end row, start_y - (len - 1), at 0 or
			// more.
			word.start_y = _height - _rand.nextInt(range) - 1;
			break;
		case 2: // from left to right
			word.delta_x = 1;
			word.delta_y = 0;
			word.start_x = _rand.nextInt(range);
			word.start_y = _rand.nextInt(len_y);
			break;
		case 3: // top-down
			word.delta_x = 0;
			word.delta_y = 1;
			word.start_x = _rand.nextInt(len_x);
			word.start_y = _rand.nextInt(range);
			break;

		default:
			break;
		}
		return;
	}

	private int getRandomDirection()
	{
		int total, rand, index;
		int[] m = new int[4];

		// Each direction starts with a weight of ceil(quota / 4) and loses 1, but never below 1,
		// for each seed already laid that way, so less-used directions are favoured.
		int seed_avg = (_seedCountMax + 3) / 4; // remember the _seedCountMax, not _seedCount
		m[0] = m[1] = m[2] = m[3] = seed_avg;

		int i;
		MyWord w;

		for (i = 0; i < _seedCount; i++)
		{
			w = _seeds[i];
			if (w.delta_x == 1 && w.delta_y == 1)
			{
				// top-left -> bottom-right
				if (m[0] > 1)
					m[0]--;
			}
			else if (w.delta_x == 1 && w.delta_y == -1)
			{
				// bottom-left ->top-Right
				if (m[1] > 1)
					m[1]--;
			}
			else if (w.delta_x == 1 && w.delta_y == 0)
			{
				// to Right
				if (m[2] > 1)
					m[2]--;
			}
			else if (w.delta_x == 0 && w.delta_y == 1)
			{
				// to bottom
				if (m[3] > 1)
					m[3]--;
			}
		}

		// Worked example: a quota of 8 gives a weight of 2 for each direction. After two
		// left-to-right seeds the weights are 2, 2, 1, 2, for a total of 7. A draw of 0 or 1 picks
		// 0, 2 or 3 picks 1, 4 picks 2, and 5 or 6 picks 3.
		total = m[0] + m[1] + m[2] + m[3];
		rand = _rand.nextInt(total);
		index = 0;
		total = 0;
		for (i = 0; i < 4; i++)
		{
			total = total + m[i];
			if (rand < total)
			{
				index = i;
				break;
			}
		}

		return index;
	}

	// /////////
	// MyWord
	// /////////
	public class MyWord
	{

		public void copy(MyWord w)
		{
			// The fields are copied, so each answer is its own object and shuffling or overwriting
			// it leaves the seeds alone.
			this.str = w.str;
			this.start_x = w.start_x;
			this.start_y = w.start_y;
			this.delta_x = w.delta_x;
			this.delta_y = w.delta_y;
			this.len = w.len;
			this.backward = w.backward;
		}

		public char getChar(int index)
		{
			// index counts cells from the start cell; for "cat" laid backward, index 0 returns
			// 't'.
			if (this.backward)
			{
				return this.str.charAt(this.len - index - 1);
			}
			else
			{
				return this.str.charAt(index);
			}
		}

		public String str;
		public int start_x;
		public int start_y;
		public int delta_x;
		public int delta_y;
		public int len;
		public boolean backward;
	}

	// ((anx,any),(bnx,bny)) and ((px,py),(qx,qy)) as follows(n stand for
	// number):
	// true - overlapped
	// false - non-overlapped
	boolean Grid_overlap(int anx, int any, int bnx, int bny, int px, int py,
			int qx, int qy)
	{
		boolean retval = false;

		// The cross-product tests check whether a point is collinear with p and q. For example,
		// (2,0)-(4,0) against (0,0)-(5,0) counts as overlapping, while two words crossing on one
		// shared cell in different directions do not.
		if (Grid_contain(anx, any, px, py, qx, qy))
		{
			// a lies on p-q; overlapped if b is on the same line
			if ((bnx - px) * (qy - py) == (qx - px) * (bny - py))
			{
				retval = true;
			}
		}
		else if (Grid_contain(bnx, bny, px, py, qx, qy))
		{
			// b lies on p-q; overlapped if a is on the same line
			if ((anx - px) * (qy - py) == (qx - px) * (any - py))
			{
				retval = true;
			}
		}
		else if (Grid_contain(px, py, anx, any, bnx, bny))
		{
			// p lies on a-b, which holds p-q whole if q is on the same line
			if ((qx - anx) * (bny - any) == (bnx - anx) * (qy - any))
			{
				retval = true;
			}
		}

		return retval;
	}

	// See if the px,py is in the line, not ray
	boolean Grid_contain(int px, int py, int nx, int ny, int mx, int my)
	{
		// The first term is zero exactly when p is collinear with n and m; the two range checks
		// then confine p to the segment between n and m on each axis.
		if ((px - nx) * (my - ny) == (mx - nx) * (py - ny)
				&& (nx <= px && px <= mx || nx >= px && px >= mx)
				&& (ny <= py && py <= my || ny >= py && py >= my))
			return true;
		else
			return false;
	}

}
