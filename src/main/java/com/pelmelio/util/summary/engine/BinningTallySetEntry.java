package com.pelmelio.util.summary.engine;

import java.math.BigInteger;

/** Contains the 'bin' object and its associated tally.
 * the Comparable interface defines sorting by tally.
 */
public final class BinningTallySetEntry implements Comparable
{
	/** The object defining what 'bin' the associated 
	 * tally is aggregating.
	 */
	private Object bin;
	
	/** The running tally, held as a BigInteger so it
	 * cannot overflow.
	 */
	private BigInteger tally;
	
	/** Construct an entry for the bin with a zero tally.
	 * 
	 * @param bin
	 */
	public BinningTallySetEntry(Object bin)
	{
		this.bin = bin;
		this.tally = new BigInteger("0");
	}

	/** Access the 'bin' associated.
	 * 
	 * @return the bin.
	 */
	public Object getBin()
	{
		return bin;
	}
	
	/**Get Tally.
	 * 
	 * @return the tally
	 */
	public BigInteger getTally()
	{
		return tally;
	}

	/** Increase the tally by this amount.
	 * 
	 * @param additional
	 */
	public void addToTally(int additional)
		throws ArithmeticException
	{
		// Going through the decimal string keeps negative values, so a negative amount lowers the
		// tally.
		tally = tally.add(new BigInteger(Integer.toString(additional)));
	}
	
	public void addToTally(long additional)
		throws ArithmeticException
	{
		tally = tally.add(new BigInteger(Long.toString(additional)));
	}
	
	/**Compare the tallies of two bins entries. 
	 * If the tallies are equal the bins themselves are compared;
	 * if the bins are not comparable, their hash codes decide.
	 * A result of 0 is reported as an assertion failure.
	 * 
	 * @return negative, zero or positive as this entry sorts before, with or after the other
	 */
	public int compareTo(Object other)
	{
		if (!(other instanceof BinningTallySetEntry))
			throw new IllegalArgumentException("Trying to compare the wrong class.");
			
		BinningTallySetEntry compareEntry = (BinningTallySetEntry)other;
		// Tally is the primary key; for equal tallies the bins break the tie so a TreeSet keeps
		// both entries.
		int result = this.tally.compareTo(compareEntry.getTally());
		if (0==result)
		{
			// Strings compare by their natural order; bins that are not Comparable fall back to
			// hash codes, which never yield 0.
			try{result = ((Comparable)this.getBin()).compareTo(compareEntry.getBin());}
			catch(ClassCastException cce){result = this.getBin().hashCode()>compareEntry.getBin().hashCode()? 1:-1;}
		}
			
		// Only a 0 from the bins' own compareTo reaches here; the result is still returned, so a
		// TreeSet would drop one of the two.
		if (0==result)
			logException(new IllegalStateException("Assertion failure: no two bins should be equal")); 

		return result;
	}
	
	/** Compares the bin for equality with the given object.
	 */
	public boolean equals(Object other)
	{
		// Compares the bin with the argument itself, not with another entry's bin.
		return bin.equals(other);
	}

	public int hashCode()
	{
		return bin.hashCode();
	}
	
	/** Report an exception by printing its stack trace.
	 * 
	 * @param e
	 */
	private void logException(Exception e)
	{
		e.printStackTrace();
	}
}
