package com.garvonor.wordsearch.arithmetic;

public class LetterMatrix {

	private char letters[][] = null;
	private int size = 0;
	
	/**
	 * The matrix is square and zero-filled, and '\0' marks an empty cell, as isEmpty relies on.
	 */
	LetterMatrix(int size)
	{
		this.size = size;
		this.letters = new char[size][size];
	}
	
	
	/**
	 * Returns the character on the given position in the grid
	 * @param x the x-coordinate
	 * @param y the y-coordinate
	 * @return the found character,
	 * @throws IndexOutOfBoundsException - if either coordinate is a negative number
	 * or if coordinate is equal or bigger than size of grid
	 */
	
	public char getChar(int x, int y)
			throws IndexOutOfBoundsException {
		if (x < 0 || y < 0 || x >= this.size || y >= this.size)
			throw new IndexOutOfBoundsException();
		return this.letters[x][y];
	}
	
	/**
	 * There is no explicit bounds check here; out-of-range coordinates fail on the array access.
	 */
	void setChar(char c, int x, int y){
		this.letters[x][y] = c;		
	}
	
	public int getSize(){
		return this.size;
	}
	
	/**
	 * Returns the string occurs on the given line
	 * @param startX 
	 * @param startY
	 * @param endX
	 * @param endY
	 * @return
	 * @throws IndexOutOfBoundsException - if either coordinate is a negative number
	 * or if coordinate is equal or bigger than size of grid
	 */
	public String getString(int startX, int startY, int endX, int endY)
			throws IndexOutOfBoundsException{
		return new String(this.getChars(startX, startY, endX, endY));
	}
	
	public void fill(String str,int startX, int startY,
			int endX, int endY)
			throws IndexOutOfBoundsException{
		// Only the end is range-checked. A bad start fails on the array access itself, and
		// ArrayIndexOutOfBoundsException is an IndexOutOfBoundsException.
		if( endX < 0 || endY < 0 || endX >= this.size || endY >= this.size)
			throw new IndexOutOfBoundsException();

		int dx = endX - startX;
		int dy = endY - startY;
		
		int len = str.length();		
		// Each step moves at most one cell per axis toward the end, so only horizontal, vertical
		// or 45-degree lines work. str.length() letters are written whatever the distance to the
		// end.
		for(int i = 0; i < len; i++)
		{
			this.setChar(str.charAt(i), startX, startY);
			// move to next letter position
			startX = dx > 0 ? startX + 1 : dx < 0 ? startX - 1 : startX;
			startY = dy > 0 ? startY + 1 : dy < 0 ? startY - 1 : startY;
		}
	}
	/**
	 * Returns the string occurs on the given line
	 * @param startX 
	 * @param startY
	 * @param endX
	 * @param endY
	 * @return
	 * @throws IndexOutOfBoundsException - if either coordinate is a negative number
	 * or if coordinate is equal or bigger than size of grid
	 */
	public String getChars(int startX, int startY, int endX, int endY)
			throws IndexOutOfBoundsException {
		if( endX < 0 || endY < 0 || endX >= this.size || endY >= this.size)
			throw new IndexOutOfBoundsException();

		int dx = endX - startX;
		int dy = endY - startY;
		// The length is the span of the moving axis plus one; (2,5) to (5,2) gives 4. Each cell,
		// start included, is bounds-checked by getChar.
		int len = Math.abs(dx != 0 ? dx : dy) + 1;
		
		char[] retval = new char[len];

		for (int i = 0; i < len; i++) {
			retval[i] = this.getChar(startX, startY);
			// move to next letter position
			startX = dx > 0 ? startX + 1 : dx < 0 ? startX - 1 : startX;
			startY = dy > 0 ? startY + 1 : dy < 0 ? startY - 1 : startY;
		}

		return new String(retval);
	}
	

	public boolean isEmpty(int x, int y) 
	{
		return getChar(x, y) == '\0';		
	}


/**
 * Top is y-1, so y grows downward. Neighbours past an edge throw IndexOutOfBoundsException.
 */
public char charOnTop(int x, int y) throws IndexOutOfBoundsException {
	return this.getChar(x, y-1);
}

public char charOnTopAndRight(int x, int y) throws IndexOutOfBoundsException {
	return this.getChar(x+1, y-1);
}

public char charOnRight(int x, int y) throws IndexOutOfBoundsException {
	return this.getChar(x+1, y);
}

public char charOnBottomAndRight(int x, int y) throws IndexOutOfBoundsException {
	return this.getChar(x+1, y+1);
}

public char charOnBottom(int x, int y) throws IndexOutOfBoundsException {
	return this.getChar(x, y+1);
}

public char charOnBottomAndLeft(int x, int y) throws IndexOutOfBoundsException {
	return this.getChar(x-1, y+1);
}

public char charOnLeft(int x, int y) throws IndexOutOfBoundsException {
	return this.getChar(x-1, y);
}

public char charOnTopAndLeft(int x, int y) throws IndexOutOfBoundsException {
	return this.getChar(x-1, y-1);
}


/**
 * Utility methods for LetterMatrix
 */
/**
 * Changes the matrix to lower case
 */
public void toLowerCase(){
	char c;
	for(int i = 0; i < this.size; i++){
		for(int j = 0; j < this.size; j++){
			c = this.letters[i][j];
			// Character.toLowerCase leaves '\0' unchanged, so empty cells stay empty.
			this.letters[i][j] = Character.toLowerCase(c);
		}
	}
}
/**
 * Changes the matrix to upper case
 */
public void toUpperCase(){
	char c;
	for(int i = 0; i < this.size; i++){
		for(int j = 0; j < this.size; j++){
			c = this.letters[i][j];
			this.letters[i][j] = Character.toUpperCase(c);
		}
	}
}

}
