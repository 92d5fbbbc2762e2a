package com.pelmelio.util.summary.engine;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/*** A set of 'bins', each with a tally associated.  Duplicate
 * entries to a bin are not allowed but a new item that hashes
 * to a bin that already exists will cause that bin's counter
 * to be incremented by the new item's tally.
 */
public class BinningTallySet
{
	/**
	 * Maps each bin object to its BinningTallySetEntry; the bin's own equals and hashCode decide
	 * which adds share a bin.
	 */
	private HashMap tallyBins;
	
	public BinningTallySet()
	{
		tallyBins = new HashMap();
	}

	/** Return the number of 'bins' held by this set.
	 * 
	 * @return the number of 'bins' held by this set.
	 */
	public int size()
	{
		return tallyBins.size();
	}

	/** Add a bin with the given tally.
	 * If the bin is already in the Set, its tally is increased
	 * and true is returned. If not in the set, it is added with
	 * the given tally.
	 * 
	 * @param bin
	 * @param tally
	 * @return true if the bin was already in the set, false otherwise.
	 */
	public boolean add(Object bin, int tally)
	{
		// Widened to long so both overloads share one path; every int value fits in a long
		// exactly.
		return add(bin, (long)tally);
	}

	/**
	 * Add a bin with the given tally.
	 * If the bin is already in the Set, its tally is increased
	 * and true is returned. If not in the set, it is added with
	 * the given tally.
	 * 
	 * @param bin
	 * @param tally
	 * @return true if the bin was already in the set, false otherwise.
	 */
	public boolean add(Object bin, long tally)
	{
		boolean binAlreadyInSet = false;
		
		if (null==bin)
			throw new IllegalArgumentException("Cannot add null as a bin.");
			
		// Built on every call but only stored when the bin is new; an existing bin keeps its first
		// entry object.
		BinningTallySetEntry entry = new BinningTallySetEntry(bin);

		// Two adds of 3 and 4 to the same bin leave one entry with tally 7 and return false, then
		// true.
		if (tallyBins.containsKey(bin))
		{
			BinningTallySetEntry oldEntry = (BinningTallySetEntry)tallyBins.get(bin);
			oldEntry.addToTally(tally);
			binAlreadyInSet = true;
		}
		else
		{
			entry.addToTally(tally);
			tallyBins.put(bin, entry);
			binAlreadyInSet = false;
		}
		
		return binAlreadyInSet;
	}
	
	/**
	 * Access the data stored in this BinningTallySet.
	 * 
	 * @return iterator Over the set of BinningTallySetEntry objects.
	 */
	public Iterator iterator()
	{
		// Order follows the HashMap and is unspecified; use the ascending or descending iterators
		// for tally order.
		return tallyBins.values().iterator();
	}
	
	/**
	 * Iterate over bins in ascending tally order.
	 * 
	 * @return iterator Over the set of BinningTallySetEntry objects.
	 */
	public Iterator ascendingIterator()
	{
		// A fresh TreeSet on each call, so the sort costs O(n log n) per iterator and later adds
		// are not seen by it.
		TreeSet sortedTally = new TreeSet(tallyBins.values());
		return sortedTally.iterator();
	}

	/**
	 * Iterate over bins in descending tally order.
	 * 
	 * @return iterator Over the set of BinningTallySetEntry objects.
	 */
	public Iterator descendingIterator()
	{
		Comparator comp = new Comparator() {
			public int compare(Object lhs, Object rhs)
			{
				// Negating compareTo reverses the entries' own order, which is tally first, then
				// bin.
				return -((Comparable)lhs).compareTo(rhs);
			}
			
		};
		TreeSet sortedTally = new TreeSet(comp);
		sortedTally.addAll(tallyBins.values());
		return sortedTally.iterator();
	}
}
