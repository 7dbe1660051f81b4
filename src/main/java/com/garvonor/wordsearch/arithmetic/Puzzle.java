/*
 * Holds one word-search round: the letter grid, the words to find and a count of words still
 * unfound. A caller passes the end points of a selected segment to answer. answer reads those
 * letters from the grid and matches them, forwards or backwards, against the first unfinished word
 * of the same length. It then marks that word finished, stores the selection as the word's
 * position and lowers the count.
 */
package com.garvonor.wordsearch.arithmetic;

public class Puzzle {
	
	public static final int LEVEL_EASY=1;
	public static final int LEVEL_NORMAL=2;
	public static final int LEVEL_HARD=3;
	
	public static final int EASY_LEVEL_ANSWERS_MAX=8;
	public static final int NORMAL_LEVEL_ANSWERS_MAX=12;
	public static final int HARD_LEVEL_ANSWERS_MAX=16;

	
	private int remaining=0;
	private boolean virgin= true;
	private LetterMatrix _matrix = null;
	private Word[] _words  = null;
	
	public Puzzle(){
		super();
	}
	
	public Puzzle(LetterMatrix matrix, Word[] words){
		super();
		_matrix =matrix;
		_words  = words;
		// The count starts at the number of words, and answer lowers it at most once per word
		// because finished words are skipped.
		remaining=_words.length;
	}
	
	public LetterMatrix getMatrix(){
		return _matrix;
	}
	
	public Word[] getWords(){
		return _words;
	}
	
	public int remaining(){
		return remaining;
	}
	
	/**
	 * Returns false when no unfinished word matches, or when an IndexOutOfBoundsException arises
	 * while the letters are read or compared.
	 */
	public boolean answer(int startX, int startY, int endX, int endY){
		try{
			
			boolean isUseful = true;
			String candidate = _matrix.getString(startX,startY,endX,endY);
			for(int i=0;i<_words.length;i++){
				if(_words[i].isFinished() == true){
					continue;
				}
				
				String value = _words[i].getValue();
				int length = value.length();
				if(length != candidate.length()){
					continue;
				}
				
				isUseful = true;
				for(int j=0;j<length;j++){
					if(candidate.charAt(j) != value.charAt(j)){
						isUseful = false;
						break;
					}
				}
				
				// the selection may also have been made backwards
				if(isUseful == false){
					// Example: selecting from the last letter of CAT back to the first gives the
					// candidate TAC. The forward pass fails at j=0, while here
					// candidate.charAt(2)='C' matches value.charAt(0), so the word counts as
					// found.
					isUseful = true;
					for(int j=0;j<length;j++){
						if(candidate.charAt(length-1-j) != value.charAt(j)){
							isUseful = false;
							break;
						}
					}
				}
				
				if(isUseful==true){
					if((startX!=_words[i].getStartX()) ||
					   (startY!=_words[i].getStartY()) ||
					   (endX !=_words[i].getEndX()) ||
					   (endY !=_words[i].getEndY())
					 ){
						_words[i].setStartX(startX);
						_words[i].setStartY(startY);
						_words[i].setEndX(endX);
						_words[i].setEndY(endY);
					}
					
					_words[i].setFinished(true);
					remaining--;
					return true;
				}
			}
		}catch(IndexOutOfBoundsException e){
			
		}
		
		return false;
	}
	
	public boolean isVirgin(){
		return virgin;
	}
	
	public void setVirgin(boolean value){
		virgin = value;
	}
}
