package com.pelmelio.ui.texteditor.view;

/**
 * Marks a run of characters, from its start index up to (not including) its
 * end index. Runs sort by start, then by end.
 */
public class SubString implements Comparable {

	private int startIndex;
	private int endIndex;

	public SubString(int startIndex, int endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public int getLength() {
		return endIndex - startIndex;
	}

	/**
	 * Anything that is not a SubString throws ClassCastException. Example order: (2,5) before
	 * (2,7) before (3,4); equal runs give 0.
	 */
	public int compareTo(Object o) {
		SubString other = (SubString) o;
		if (startIndex != other.startIndex) {
			return startIndex < other.startIndex ? -1 : 1;
		}
		return endIndex < other.endIndex ? -1 : (endIndex == other.endIndex ? 0 : 1);
	}

	public boolean equals(Object o) {
		return (o instanceof SubString) && compareTo(o) == 0;
	}

	public int hashCode() {
		// Equal runs have the same start and end, so they hash alike; for example (1,4) hashes to
		// 35.
		return startIndex * 31 + endIndex;
	}
}
