package com.pelmelio.framework.lang;

/**
 * The percentage of a search that is done, shown in tables as a progress bar.
 */
public class SearchPercent extends Number {

	private Float percent;

	public SearchPercent(Float percent) {
		this.percent = percent;
	}

	public int intValue() {
		// Truncates toward zero, so 99.9 reports 99. A null percent makes every accessor throw
		// NullPointerException.
		return percent.intValue();
	}

	public long longValue() {
		return percent.longValue();
	}

	public float floatValue() {
		return percent.floatValue();
	}

	public double doubleValue() {
		return percent.doubleValue();
	}

	public String toString() {
		return percent.toString();
	}
}
