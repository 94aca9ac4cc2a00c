/*
 * Lazily builds a table from SortType ordinal to a fixed 1-based case number and caches it in a
 * static field, so later calls reuse the same array.
 */
package pj.fontmarket.api;

public final class SortTypeOrdinals {

	private static int[] ordinalMap = null;

	public static int[] getOrdinalMap()
	{
		return ordinalMap == null ? buildOrdinalMap() : ordinalMap;
	}

	/**
	 * Each slot is guarded against NoSuchFieldError, so a constant missing at run time leaves its
	 * slot at 0. For example, Rank has ordinal 2 and maps to 3.
	 */
	private static int[] buildOrdinalMap()
	{
		final int[] ordinalMap = new int[SortType.values().length];
		try
		{
			ordinalMap[SortType.All.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{}

		try
		{
			ordinalMap[SortType.Latest.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{}

		try
		{
			ordinalMap[SortType.Rank.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{}
		SortTypeOrdinals.ordinalMap = ordinalMap;
		return ordinalMap;
	}
}
