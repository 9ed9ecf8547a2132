package com.dorvevo.marketmob.model;

/**
 * One search word (hot word, suggestion or keyword history entry) with its mark and sequence.
 */
public class SearchTag {

	private String word;

	private int mark;

	private int sequence;

	/**
	 * Used with the setters; the two-argument form leaves sequence at 0.
	 */
	public SearchTag() {
	}

	public SearchTag(int mark, String word) {
		this.mark = mark;
		this.word = word;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
