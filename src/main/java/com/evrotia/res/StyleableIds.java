/*
 * Groups of integer ids held as public static final arrays. final fixes only the reference, so any
 * code can overwrite entries, and every user of the array would see the change.
 */
package com.evrotia.res;

public final class StyleableIds {

	public static final int[] group1 = { 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c };
	public static final int[] group2 = { 0x7f010034, 0x7f010035, 0x7f010036,
			0x7f010037 };
	public static final int[] group3 = { 0x7f010011 };
	public static final int[] group4 = { 0x7f010010, 0x7f010012, 0x7f010013,
			0x7f010014 };
	public static final int[] group5 = { 0x7f010015, 0x7f010016, 0x7f010017,
			0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c };
	public static final int[] group6 = { 0x7f010032, 0x7f010033 };
	public static final int[] group7 = { 0x7f010020, 0x7f010021, 0x7f010022,
			0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
			0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
			0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031 };
	public static final int[] group8 = { 0x7f010000, 0x7f010001, 0x7f010002,
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008 };
	/**
	 * Shares 0x7f010010 with group4 and 0x7f010011 with group3, so the same id can appear in more
	 * than one group.
	 */
	public static final int[] group9 = { 0x7f01000e, 0x7f01000f, 0x7f010010,
			0x7f010011 };
	public static final int[] group10 = { 0x7f01001d, 0x7f01001e, 0x7f01001f };
}
