/*
 * Carries one word to find, whether it has been found, and the grid end points where it was
 * selected.
 */
package com.garvonor.wordsearch.arithmetic;

public class Word {
	private String value = null;
	private boolean finished = false;
	
	private int startX;
	private int startY;
	private int endX;
	private int endY=0;
	
	/**
	 * Package-private, like the coordinate setters, so only code in this package can create words
	 * or record their positions; the value is copied into a new String.
	 */
	Word(String val){
		super();
		value = new String(val);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = new String(value);
	}

	public int getStartX() {
		return startX;
	}

	void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	void setStartY(int startY) {
		this.startY = startY;
	}

	public int getEndX() {
		return endX;
	}

	void setEndX(int endX) {
		this.endX = endX;
	}

	public int getEndY() {
		return endY;
	}

	void setEndY(int endY) {
		this.endY = endY;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}	
}
