/*
 * Exercises BinningTallySet and SizeBoundedSortedMap on one shared sample. setUp feeds the ten
 * key/value pairs, in order, into a fresh tally set, a top-4 descending map and a bottom-3
 * ascending map. Each test then checks sizes, iteration order or exact contents. The expected
 * positions in the contents tests follow from tracing those ten insertions, so changing the sample
 * data means re-deriving them.
 */
package com.pelmelio.util.summary.engine.test;

import com.pelmelio.util.summary.engine.BinningTallySet;
import com.pelmelio.util.summary.engine.BinningTallySetEntry;
import com.pelmelio.util.summary.engine.SizeBoundedSortedMap;
import com.pelmelio.util.summary.engine.SizeBoundedSortedMapEntry;

import java.util.Iterator;

import junit.framework.TestCase;

public class SummaryStructuresTest extends TestCase
{
	public static final int TOP_MAP_SIZE = 4;
	public static final int BOTTOM_MAP_SIZE = 3;
	public static final int TALLY_SET_SIZE = 9;
	private BinningTallySet tallySet;
	private SizeBoundedSortedMap topMap;
	private SizeBoundedSortedMap bottomMap;

	/*Define sample data as paired strings and longs.
	 */
	public static String[] keys = {"A","B","C","D","E", "A", "F", "G", "H", "I"};
	/**
	 * A appears twice (1 and 6), so the tally set merges it into one bin of 7 and ends with nine
	 * bins, while both maps keep ten separate entries.
	 */
	public static long[] values = {1,  2,  3,  4,  5,  6,   2,   44,  26,  1};

    public void setUp() 
    {
    	tallySet = new BinningTallySet();
    	bottomMap = new SizeBoundedSortedMap(BOTTOM_MAP_SIZE, SizeBoundedSortedMap.SORT_ASCENDING);
    	topMap = new SizeBoundedSortedMap(TOP_MAP_SIZE, SizeBoundedSortedMap.SORT_DESCENDING);
		for (int i=0; i<keys.length; i++)
		{
			// values[i] is a long, so the long overloads are chosen; the maps therefore hold Long
			// sort keys, which the tests cast back.
			tallySet.add(keys[i], values[i]);
			topMap.add(keys[i], values[i]);
			bottomMap.add(keys[i], values[i]);
		}
    }

    public void tearDown() 
    {
    }

	public void testTallySetSize()
	{
		assertEquals("Size of Tally Set was wrong", TALLY_SET_SIZE, tallySet.size());
	}
			
	public void testTallySetAscendingOrder()
	{
		// Starting at 0 is enough because every sample tally is positive.
		long lastval = 0;
		System.out.println("Iterating over bins");
		Iterator iterator = tallySet.ascendingIterator();
		while (iterator.hasNext())
		{
			BinningTallySetEntry entry = (BinningTallySetEntry)iterator.next();
			System.out.println(entry.getBin() +",  " +entry.getTally());
			long value = entry.getTally().longValue();
			assertTrue(lastval <= value);
			lastval = value;
		}
	}
			
	public void testTallySetDescendingOrder()
	{
		// 100 is above the largest tally (44), so the first entry always passes the check.
		long lastval = 100;
		Iterator iterator = tallySet.descendingIterator();
		while (iterator.hasNext())
		{
			BinningTallySetEntry entry = (BinningTallySetEntry)iterator.next();
			long value = entry.getTally().longValue();
			assertTrue(lastval >= value);
			lastval = value;
		}
	}
			
	public void testTallySetContents()
	{
		BinningTallySetEntry[] tallyEntrys = new BinningTallySetEntry[TALLY_SET_SIZE];
		int i =0;
		Iterator iterator = tallySet.ascendingIterator();
		while (iterator.hasNext())
		{
			BinningTallySetEntry entry = (BinningTallySetEntry)iterator.next();
			tallyEntrys[i++] = entry;
		}
		
		if (tallyEntrys[6].getBin().equals("A"))
			assertEquals("Tally for A is incorrect", 7, tallyEntrys[6].getTally().longValue());
		else
			assertEquals("Tally not found", "A", tallyEntrys[6].getBin());

		if (tallyEntrys[0].getBin().equals("I"))
			assertEquals("Tally for I is incorrect", 1, tallyEntrys[0].getTally().longValue());
		else
			assertEquals("Tally not found", "I", tallyEntrys[0].getBin());
			
		if (tallyEntrys[2].getBin().equals("F"))
			assertEquals("Tally for F is incorrect", 2, tallyEntrys[2].getTally().longValue());
		else
			assertEquals("Tally not found", "F", tallyEntrys[2].getBin());
	}
			
	public void testSortedMapSize()
	{
		// Ten inputs exceed both bounds, so each map must sit exactly at its limit.
		assertEquals("Size of top map was wrong", TOP_MAP_SIZE, topMap.size());
		assertEquals("Size of bottom map was wrong", BOTTOM_MAP_SIZE, bottomMap.size());
	}
			
	public void testSortedMapOrder()
	{
		long lastval = 0;
		System.out.println("Iterating over bottom map");
		Iterator iterator = bottomMap.iterator();
		while (iterator.hasNext())
		{
			SizeBoundedSortedMapEntry entry = (SizeBoundedSortedMapEntry)iterator.next();
			System.out.println(entry.getValueObject() +",  " +entry.getSortKey());
			long value = ((Long)entry.getSortKey()).longValue();
			assertTrue(lastval <= value);
			lastval = value;
		}
		
		System.out.println("Iterating over top map");
		lastval = 100;
		iterator = topMap.iterator();
		while (iterator.hasNext())
		{
			SizeBoundedSortedMapEntry entry = (SizeBoundedSortedMapEntry)iterator.next();
			System.out.println(entry.getValueObject() +",  " +entry.getSortKey());
			long value = ((Long)entry.getSortKey()).longValue();
			assertTrue(lastval >= value);
			lastval = value;
		}
	}
			
	public void testMapContents()
	{
		SizeBoundedSortedMapEntry[] topEntrys = new SizeBoundedSortedMapEntry[TOP_MAP_SIZE];
		SizeBoundedSortedMapEntry[] bottomEntrys = new SizeBoundedSortedMapEntry[BOTTOM_MAP_SIZE];
		int i =0;
		Iterator iterator = topMap.iterator();
		while (iterator.hasNext())
		{
			SizeBoundedSortedMapEntry entry = (SizeBoundedSortedMapEntry)iterator.next();
			topEntrys[i++] = entry;
		}
		
		i = 0;
		iterator = bottomMap.iterator();
		while (iterator.hasNext())
		{
			SizeBoundedSortedMapEntry entry = (SizeBoundedSortedMapEntry)iterator.next();
			bottomEntrys[i++] = entry;
		}
		
		assertEquals("Incorrect contents", 1, ((Long)bottomEntrys[0].getSortKey()).longValue());
		assertEquals("Incorrect contents", "B", bottomEntrys[2].getValueObject());
		assertEquals("Incorrect contents", 2, ((Long)bottomEntrys[2].getSortKey()).longValue());

		// Top map trace: E5 evicts A1, A6 evicts B2, G44 evicts C3 and H26 evicts D4. F2 and I1
		// fall below the smallest kept key and are refused, leaving G44, H26, A6, E5.
		assertEquals("Incorrect contents", "G", topEntrys[0].getValueObject());
		assertEquals("Incorrect contents", 44, ((Long)topEntrys[0].getSortKey()).longValue());
		assertEquals("Incorrect contents", "E", topEntrys[3].getValueObject());
		assertEquals("Incorrect contents", 5, ((Long)topEntrys[3].getSortKey()).longValue());
	}
}
