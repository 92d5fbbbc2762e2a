package com.pelmelio.util.summary.engine;

/** Contains a value object and an associated sort Key.
 * This combination provides the flexibility of providing
 * secondary key for comparison by including the valueObject
 * in the comparison when the keys are equal. When both key
 * and value compare equal, entries are ordered by creation.
 */
public final class SizeBoundedSortedMapEntry implements Comparable
{
	private Object valueObject;
	private Object sortKey;
	/**
	 * Creation counter used as the last tiebreak so no two entries ever compare equal.
	 */
	private long guid;

	/**
	 * Shared across all instances and incremented without synchronization.
	 */
	private static long instanceCount = 0;
    
	public SizeBoundedSortedMapEntry(Object valueObject, Object sortKey)
	{
		this.valueObject = valueObject;
		// The cast throws ClassCastException at construction for a non-Comparable key rather than
		// later on insert.
		this.sortKey = (Comparable)sortKey;
		this.guid = instanceCount++;
	}

	public Object getValueObject()
	{
		return valueObject;
	}

	public Object getSortKey()
	{
		return sortKey;
	}

	private long getGUID()
	{
		return guid;
	}
	
	/** Compare Entry object with another SizeBoundedSortedMapEntry.
	 * Fail on any other class.
	 * 
	 * @param obj
	 * @return the key comparison, then the value comparison, then the creation order
	 */
	public int compareTo(Object obj)
	{
		if (!(obj instanceof SizeBoundedSortedMapEntry))
			throw new IllegalArgumentException("Trying to compare the wrong class.");
			
		SizeBoundedSortedMapEntry other = (SizeBoundedSortedMapEntry) obj;
		int keyComparator = computeKeyComparator(other);

		if (0 == keyComparator)
		{
			int valueComparator = computeValueComparator(other);
			if (0 == valueComparator)
			{
				// Key and value both tie, so the older entry sorts first.
				return computeGUIDComparator(other);
			}
			else
				return valueComparator;
		}
		else
			return keyComparator;
	}

	/**
	 * @param other
	 * @return the comparison of the sort keys
	 */
	private int computeKeyComparator(SizeBoundedSortedMapEntry other)
	{
		return ((Comparable)this.getSortKey()).compareTo((other.getSortKey()));
	}

	/**
	 * @param other
	 * @return the comparison of the value objects, or 0 if either is not Comparable
	 */
	private int computeValueComparator(SizeBoundedSortedMapEntry other)
	{
		Object thisValueObject = this.getValueObject();
		Object otherValueObject = other.getValueObject();
		int valueComparator = 0;
					
		if (thisValueObject instanceof Comparable 
		&&  otherValueObject instanceof Comparable)
		{
			// Values of different Comparable types may throw ClassCastException here.
			valueComparator = ((Comparable)thisValueObject).compareTo((Comparable)otherValueObject);
		}
		return valueComparator;
	}
    
    /*Return the GUID Comparator, a monotonically increasing
     * value remembered along with this object.
     */
	private int computeGUIDComparator(SizeBoundedSortedMapEntry other)
	{
		return new Long(this.getGUID()).compareTo(new Long(other.getGUID()));
	}
	
	/** This simple implementaion simply returns false; ordering
	 * is defined by compareTo.
	 */
	public boolean equals(Object obj)
	{
		// Never equal, even to itself; lookups in the TreeMap rely on compareTo, not on this.
		return false;
	}
}
