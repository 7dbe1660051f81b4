/*
 * Predicate a caller uses to accept or reject a candidate word string.
 */
package com.garvonor.wordsearch.arithmetic;

public interface WordFilter {
	public boolean isUseful(String word);
}
