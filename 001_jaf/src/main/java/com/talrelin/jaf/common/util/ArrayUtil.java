package com.talrelin.jaf.common.util;

import java.lang.reflect.Array;
import java.util.List;

public abstract class ArrayUtil {
	/**
	 * 搜索元素，如果两个元素同时为null也被视为发现元素。
	 * 
	 * @param a
	 * @param e
	 * @return
	 */
	public static int equalsSearch(Object[] a, Object e) {
		// A null array gives -1. A null e matches the first null slot. Otherwise a[i].equals(e)
		// decides, and the first match wins.
		if (a == null)
			return -1;
		for (int i = 0; i < a.length; i++) {
			if (a[i] == null && e == null) {
				return i;
			}
			if (a[i] != null && e == null) {
				continue;
			}
			if (a[i] != null && a[i].equals(e))// e可以为null
				return i;
		}
		return -1;
	}

	/**
	 * 数组末尾插入元素
	 * 
	 * @param a
	 *            可以为null
	 * @param e
	 *            要加入的元素
	 * @return
	 */
	public static Object[] insert(Object[] a, Object e) {
		if (a != null)
			return insert(a, e, a.getClass().getComponentType(), -1);
		else
			return insert(a, e, Object.class, -1);
	}

	/**
	 * 数组末尾插入元素
	 * 
	 * @param a
	 *            可以为null
	 * @param e
	 *            要加入的元素
	 * @return
	 */
	public static Object[] insert(Object[] a, Object e, Class type) {
		return insert(a, e, type, -1);
	}

	/**
	 * 在数组指定下标处插入元素
	 * 
	 * @param a
	 *            可以为null
	 * @param e
	 *            要加入的元素
	 * @return
	 */
	public static Object[] insert(Object[] a, Object e, int index) {
		if (a != null)
			return insert(a, e, a.getClass().getComponentType(), index);
		else
			return insert(a, e, Object.class, index);
	}

	/**
	 * 在数组指定下标处插入元素
	 * 
	 * @param a
	 *            可以为null
	 * @param e
	 *            要加入的元素
	 * @param index
	 *            小于0或超出数组长度时插入到末尾
	 * @return
	 */
	public static Object[] insert(Object[] a, Object e, Class type, int index) {
		// type is used only when a is null. Otherwise the result keeps a's own component type, so
		// e must be storable in it.
		if (a == null) {
			a = (Object[]) Array.newInstance(type, 0);
		}
		Object[] newArray = createArray(a, a.length + 1);
		if (index < 0 || index >= newArray.length)// 数组元素从0开始，所以当index == newArray.length
			// 是就等同于插入到末尾
			index = a.length;
		for (int i = 0; i < index; i++) {
			newArray[i] = a[i];
		}
		// An out-of-range index appends. Example: insert({x,y}, z, 1) gives {x,z,y}, and index 5
		// gives {x,y,z}.
		newArray[index] = e;
		for (int i = index + 1; i < newArray.length; i++) {
			newArray[i] = a[i - 1];
		}
		return newArray;
	}

	/**
	 * 数组中移除指定的元素
	 * 
	 * @param array
	 * @param element
	 * @return
	 */
	public static Object[] remove(Object[] array, Object element) {
		// Matches by reference, not equals, and the result is always one shorter. So element is
		// expected to occur exactly once. An empty array gives an empty result.
		Object[] tempArray = createArray(array, array.length - 1);
		int l = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] != element) {
				tempArray[l] = array[i];
				l++;
			}
		}
		return tempArray;
	}

	/**
	 * 数组中移除指定的元素
	 * 
	 * @param array
	 * @param element
	 * @param type
	 * @return
	 */
	public static Object[] remove(Object[] array, Object element, Class type) {
		Object[] tempArray = createArray(array, array.length - 1);
		int l = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i] != element) {
				tempArray[l] = array[i];
				l++;
			}
		}
		return tempArray;
	}

	/**
	 * When either side is null the other array itself is returned, not a copy. The result has a's
	 * component type, so b's elements must fit it.
	 */
	public static Object[] append(Object[] a, Object[] b) {
		if (a == null)
			return b;
		if (b == null)
			return a;
		Object[] tempArray = createArray(a, a.length + b.length);
		for (int i = 0; i < a.length; i++) {
			tempArray[i] = a[i];
		}
		for (int i = a.length; i < a.length + b.length; i++) {
			tempArray[i] = b[i - a.length];
		}
		return tempArray;
	}

	/**
	 * Works on a copy, so a is unchanged. Each a[j] equal to some b[i] is left out of the result.
	 * Elements of b must be non-null.
	 */
	public static Object[] remove(Object[] a, Object[] b) {
		Object[] tempArray = createArray(a, a.length);
		
		System.arraycopy(a, 0, tempArray, 0, a.length);
		
		int l = 0;
		for (int j = 0; j < a.length; j ++){
			boolean found = false;
			for (int i = 0; i < b.length; i ++){
				if (b[i].equals(a[j])){
					found = true;
				}
			}
			if (!found){
				tempArray[l] = a[j];
				l ++;
			}
		}
		Object[] result = createArray(a, l);
		System.arraycopy(tempArray, 0, result, 0, l);
		return result;
	}

	/**
	 * A null list gives an empty array of type. Every element must be assignable to type.
	 */
	public static Object[] toArray(List list, Class type) {
		Object[] array = null;
		if (list == null) {
			array = (Object[]) Array.newInstance(type, 0);// 代替Object[],避免后面发生数组存储类型非法的异常
		} else {
			array = (Object[]) Array.newInstance(type, list.size());
			for (int i = 0; i < list.size(); i++) {
				array[i] = list.get(i);
			}
		}
		return array;
	}

	/**
	 * A negative size is clamped to 0. The component type always comes from objects.
	 */
	private static Object[] createArray(Object[] objects, int size) {
		Class clz = objects.getClass().getComponentType();
		if (size >= 0) {
			return (Object[]) Array.newInstance(clz, size);
		} else {
			return (Object[]) Array.newInstance(clz, 0);
		}
	}
}
