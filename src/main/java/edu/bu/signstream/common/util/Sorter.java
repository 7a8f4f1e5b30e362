/*
 * Sorts int and double arrays, and collections of numeric strings, in ascending order with a
 * recursive selection sort. Each call to a private sort swaps the smallest element of
 * array[min..max] into position min and recurses on the rest, so it uses one level of recursion
 * per element. The string helpers parse every element with Integer.parseInt, so the order is
 * numeric: {"10", "9"} sorts to ["9", "10"].
 */
package edu.bu.signstream.common.util;

import java.util.ArrayList;
import java.util.Set;

@Deprecated
public class Sorter {

	public static Object[] sortIntegerSet(Set set) {
		
		Object[] objects = set.toArray();
		return sortIntegers(objects);
	}
	
	/**
	 * Elements must be Strings holding integers, or the cast or parseInt throws; the result is a
	 * new ascending int array.
	 */
	public static int[] sortPrimitivInt(ArrayList list) {
	    
		Object[] objects = list.toArray();
		int[] toSort = new int[objects.length];
		
		for(int i = 0; i < objects.length; i++) {
			String obj = (String) objects[i];
			toSort[i] = Integer.parseInt(obj);
		}
		sort(toSort);
		return toSort;
	}
	
	private static Object[] sortIntegers(Object[] objects) {
		
		int[] toSort = new int[objects.length];
		Object[] result = new Object[objects.length];
		
		for(int i = 0; i < objects.length; i++) {
			String obj = (String) objects[i];
			toSort[i] = Integer.parseInt(obj);
		}
		
		sort(toSort);
		
		for(int j = 0; j < toSort.length; j++) {
			// Converts the numbers back to strings, so an input such as "09" comes back as "9".
			result[j] = "" + toSort[j];
		}
		
		return result;
	}
	
	public static void sort(int[] array) {
		sort(array, 0, array.length - 1);
	}
	
	public static void sort(double[] array) {
		sort(array, 0, array.length - 1);
	}
	
	private static void sort(int[] array, int min, int max) {
		// Returns at once for a one-element range, and for an empty array.
		if(array == null || array.length  == 0 || min == max) {
			return;
		}
		int index = selectFromIntArray(array, min, max);
		int temp = array[min];
		array[min] = array[index];
		array[index] = temp;
		sort(array, min + 1, max);
	}
	
	private static void sort(double[] array, int min, int max) {
		if(array == null || array.length  == 0 || min == max) {
			return;
		}
		int index = selectFromDoubleArray(array, min, max);
		double temp = array[min];
		array[min] = array[index];
		array[index] = temp;
		sort(array, min + 1, max);
	}
	
	private static int selectFromIntArray(int[] array, int min, int max) {
		int index = min;
		for(int i = min + 1; i <= max; i++) {
			if(array[i] < array[index]) {
				index = i;
			}
		}
		return index;
	}
	
	private static int selectFromDoubleArray(double[] array, int min, int max) {
		int index = min;
		for(int i = min + 1; i <= max; i++) {
			if(array[i] < array[index]) {
				index = i;
			}
		}
		return index;
	}
	
}
