package com.pelmelio.util.summary.engine;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/** A SizeBoundedSortedMap has a size specified at 
 * construction time. As the user attempts to 'insert'
 * elements the set retains only a number of elements
 * that corresponds with the constructed size.
 */
public class SizeBoundedSortedMap
{
	/**
	 * Defines the order of the map to be ascending.
	 * (Elements appear as smallest keys appear on the left.)
	 */
	public static final int SORT_ASCENDING = 1;

	/**
	 * Defines the order of the map to be descending
	 * (Elements appear as smallest keys appear on the right.)
	 */
	public static final int SORT_DESCENDING = -1;

	/* This private member defines the number of elements
	 * to be held by the SizeBoundedSortedMap object.
	 */
	private int maxSize;
	
	/* This private member defines the sorted order of
	 * the elements in the map. Its purpose is to defined
	 * whether the lowest keys or highest keys should be
	 * thrown on the floor as new entries are added.
	 */
	private int sortDirection;
	
	/* This private structure holds all the entries.
	 * If more than maxsize elements are inserted,
	 * entries with the highest keys are dropped
	 * for ascending order and those with the smallest keys
	 * are tossed for descending order.
	 */
	private TreeMap sortedList;

	/**
	 * Rejects sizes below 1 and any direction other than the two constants, so maxSize is always
	 * at least 1.
	 */
	public SizeBoundedSortedMap(int maxSize, int sortDirection)
	{
		if (1>maxSize)
			throw new IllegalArgumentException("SizeBoundedSortedMap must have at least one element");
			
		this.maxSize = maxSize;

		this.sortDirection = sortDirection;
		if (SORT_ASCENDING == this.sortDirection)
			sortedList = new TreeMap();
		else if (SORT_DESCENDING == this.sortDirection)
		{
			// Reverses the entries' order, so lastKey is the smallest key in descending mode and
			// the largest in ascending mode.
			Comparator comp = new Comparator() {
				public int compare(Object lhs, Object rhs)
				{
					return -((Comparable)lhs).compareTo(rhs);
				}
				
			};
			sortedList = new TreeMap(comp);
		}
		else
			throw new IllegalArgumentException("Sort must be ASCENDING or DESCENDING");
	}

	public int size()
	{
		return sortedList.size();
	}

	/** Add Entry into the map.
	 * 
	 * @param valueObject
	 * @param sortKey
	 * @return true if the Entry was added to the map.
	 */
	public boolean add(Object valueObject, int sortKey)
	{
		// Int keys become Integer and long keys become Long; keys of different types in one map
		// fail when compared.
		return add(valueObject, new Integer(sortKey));
	}
	
	/** Add Entry into the map.
	 * 
	 * @param valueObject
	 * @param sortKey
	 * @return true if the Entry was added to the map.
	 */
	public boolean add(Object valueObject, long sortKey)
	{
		return add(valueObject, new Long(sortKey));
	}
	
	/** Add Entry into the map.
	 * 
	 * @param valueObject
	 * @param sortKey
	 * @return true if the Entry was added to the map.
	 */
	public boolean add(Object valueObject, Object sortKey)
	{
		SizeBoundedSortedMapEntry entry = new SizeBoundedSortedMapEntry(valueObject, sortKey);

		// With room left every entry goes in; once full, the new entry is compared with the one
		// that would be dropped next.
		boolean added = newEntryShouldBeAdded(entry);
		
		if (added)
		{
			insert(entry);
			// Insert first and then trim, so at most one entry over maxSize exists and the last
			// one in sort order is removed.
			if (size()>maxSize)
				pop();
		}
		
		return added;
	}

	/** Evaluate whether the current entry deserves to be in the map
	 * 
	 * @param entry
	 * @return true if the current entry should be added to the map
	 */
	private boolean newEntryShouldBeAdded(SizeBoundedSortedMapEntry entry)
	{
		boolean results = false;
		// Below capacity the entry is always accepted without any comparison.
		if (size()<maxSize)
			results = true;
		else
		{
			SizeBoundedSortedMapEntry peekEntry = peek();
			// Only reachable if the map is empty and full at once, which maxSize of at least 1
			// rules out.
			if (null == peekEntry)
				results = true;
			else
			{
				/* have the current entry and the last entry, now compare them to see
				 * if the current entry should get on the list. If the comparison
				 * is not negative, the current entry is put on the list.
				 */
				if (0 <= compareEntries(entry, peekEntry))
					results = true;
			}
		}

		return results;
	}
	
	/** Compare the Entires taking ascending/descending into account.
	 * 
	 * @param entry
	 * @param peekEntry
	 * @return non-negative if entry belongs in the map ahead of peekEntry
	 */
	private int compareEntries(SizeBoundedSortedMapEntry entry, SizeBoundedSortedMapEntry peekEntry)
	{
		int results = 0;
		// In ascending mode a smaller entry than the current last is wanted, so the sign is
		// flipped to keep "non-negative means accept".
		if (SORT_ASCENDING == this.sortDirection)
			results = -entry.compareTo(peekEntry);
		else
			results = entry.compareTo(peekEntry);

		return results;
	}

	/** Put the entry into the map.
	 * @param entry
	 */
	private void insert(SizeBoundedSortedMapEntry entry)
	{
		// Entry is both key and value; its creation counter keeps equal keys from replacing each
		// other.
		sortedList.put(entry, entry);
	}

	/** Look at the last entry in sort order.
	 * @return the last entry, or null if the map is empty
	 */
	private SizeBoundedSortedMapEntry peek()
	{
		SizeBoundedSortedMapEntry entry = null;
		try
		{
			entry = (SizeBoundedSortedMapEntry) sortedList.get(sortedList.lastKey());
		}
		catch(NoSuchElementException nsee)
		{
			// ok, list was probably empty, nothing to do
		}

		return entry;
	}
	
	/** Remove the last entry in sort order.
	 * @return the removed entry, or null if the map is empty
	 */
	private SizeBoundedSortedMapEntry pop()
	{
		SizeBoundedSortedMapEntry entry = null;
		try
		{
			// The key object is the entry itself, so lastKey gives the entry directly without a
			// get.
			entry = (SizeBoundedSortedMapEntry)sortedList.lastKey();
			sortedList.remove(entry);
		}
		catch(NoSuchElementException nsee)
		{
			// ok, list was probably empty, nothing to do
		}

		return entry;
	}
	
	/**
	 * This method returns an iterator to retrieve the elements
	 * in the map. The sortDirection parameter defines the order
	 * the elements are returned in.
	 * 
	 * @return iterator which returns records in requested order
	 */
	public Iterator iterator()
	{
		// A live view in map order: ascending keys, or descending keys for SORT_DESCENDING.
		Collection values = sortedList.values();
		return values.iterator();
	}
}
