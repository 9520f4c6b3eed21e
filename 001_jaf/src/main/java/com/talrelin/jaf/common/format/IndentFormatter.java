/*
 * Turns a flat list of beans linked by id and parent id into a tree in display order, prefixing
 * each title with indent marks for its depth. format trims titles, splits roots from children with
 * divide, sorts both lists, then calls layerScan repeatedly to insert each child after its parent,
 * and finally turns the marks into HTML spaces. All beans are read and written through
 * PropertyUtils, and the titles of the passed-in beans are changed in place.
 */
package com.talrelin.jaf.common.format;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 将List形式参数进行缩近格式化
 * 
 */
public class IndentFormatter
{

	private static Log log = LogFactory.getLog(IndentFormatter.class);

	/**
	 * Each depth level adds this two-character mark to the parent's leading marks.
	 */
	protected static final String indent = "--";

	public static List format(List list, String idProperty, String parentIdProperty, String sortProperty, String titleProperty)
	{

		for (int i = 0; i < list.size(); i++)
		{
			Object obj = list.get(i);

			try
			{
				PropertyUtils.setProperty(obj, titleProperty, PropertyUtils.getProperty(obj, titleProperty).toString().trim());
			}
			catch (IllegalAccessException e)
			{
				log.error("write property " + titleProperty + " error");
			}
			catch (InvocationTargetException e)
			{
				log.error("write property " + titleProperty + " error");
			}
			catch (NoSuchMethodException e)
			{
				log.error("write property " + titleProperty + " error");
			}
		}

		// 避免死循环
		int i = 0;
		List ret = new ArrayList();
		List waitList = new ArrayList();

		// 把顶层父辈容器取出
		divide(list, ret, waitList, parentIdProperty);

		// 排序
		sort(ret, sortProperty);
		sort(waitList, sortProperty);
		while (waitList.size() > 0)
		{
			layerScan(ret, waitList, idProperty, parentIdProperty, titleProperty);

			// Each pass places every child whose parent is already in ret; the eighth pass always
			// throws, so only trees placed within seven passes succeed, and a child whose parent
			// id matches no bean ends in the exception.
			if (++i >= 8)
			{
				throw new RuntimeException("无法格式化数据，原始数据有错 ");
			}
		}

		for (int i1 = 0; i1 < ret.size(); i1++)
		{
			Object obj = ret.get(i1);

			try
			{
				// Every '-' in the title becomes "&nbsp;", including hyphens in the original text,
				// not only the indent.
				PropertyUtils.setProperty(obj, titleProperty, PropertyUtils.getProperty(obj, titleProperty).toString().replaceAll("-",
						"&nbsp;"));
			}
			catch (IllegalAccessException e)
			{
				log.error("write property " + titleProperty + " error");
			}
			catch (InvocationTargetException e)
			{
				log.error("write property " + titleProperty + " error");
			}
			catch (NoSuchMethodException e)
			{
				log.error("write property " + titleProperty + " error");
			}
		}

		return ret;

	}

	/**
	 * 将顶层父亲的对象分离出来
	 * 
	 * @param list
	 * @param ret
	 * @param waitList
	 * @param parentIdProperty
	 */
	protected static void divide(List list, List ret, List waitList, String parentIdProperty)
	{
		for (int i = 0; i < list.size(); i++)
		{
			Object obj = list.get(i);
			try
			{
				// A null parent id marks a root; a bean whose property cannot be read is logged
				// and left out of both lists.
				if (PropertyUtils.getProperty(obj, parentIdProperty) == null)
				{
					ret.add(obj);
				}
				else
				{
					waitList.add(obj);
				}
			}
			catch (IllegalAccessException e)
			{
				log.error("get property " + parentIdProperty + " error");
			}
			catch (InvocationTargetException e)
			{
				log.error("get property " + parentIdProperty + " error");
			}
			catch (NoSuchMethodException e)
			{
				log.error("get property " + parentIdProperty + " error");
			}
		}

	}

	/**
	 * 用逐层叠加的方法从顶层扫描直到最底层
	 * 
	 * @param ret
	 * @param waitList
	 * @param idProperty
	 * @param parentIdProperty
	 */
	protected static void layerScan(List ret, List waitList, String idProperty, String parentIdProperty, String titleProperty)
	{
		// Walking the sorted wait list backwards and inserting each child directly after its
		// parent leaves siblings in ascending order: with A before B, B goes in first, then A
		// lands between the parent and B.
		for (int i = waitList.size() - 1; i >= 0; i--)
		{
			Object obj = waitList.get(i);
			try
			{

				Object parentId = PropertyUtils.getProperty(obj, parentIdProperty);
				if (parentId == null)
					throw new RuntimeException("无法格式化数据，原始数据有错。");
				// Searching ret from the end picks the last bean with a matching id.
				for (int j = ret.size() - 1; j >= 0; j--)
				{
					Object obj1 = ret.get(j);

					if (parentId.equals(PropertyUtils.getProperty(obj1, idProperty)))
					{

						String title = PropertyUtils.getProperty(obj1, titleProperty).toString();
						Object idTitle = PropertyUtils.getProperty(obj, titleProperty);

						String indent = getNextLayerSpace(title);
						PropertyUtils.setProperty(obj, titleProperty, indent + idTitle);

						ret.add(j + 1, obj);
						waitList.remove(obj);
						break;

					}
				}
			}
			catch (IllegalAccessException e)
			{
				log.error("get property " + parentIdProperty + " error");
			}
			catch (InvocationTargetException e)
			{
				log.error("get property " + parentIdProperty + " error");
			}
			catch (NoSuchMethodException e)
			{
				log.error("get property " + parentIdProperty + " error");
			}

		}
	}

	/**
	 * @param title
	 * @return
	 */
	protected static String getNextLayerSpace(String title)
	{
		// Example: parent title "--Sales" has two leading dashes, so the child gets "----"; a root
		// title with no dashes gives "--".
		StringBuffer blankChar = new StringBuffer();
		int j = 0;
		for (; j < title.length(); j++)
		{
			if (title.charAt(j) != '-') break;
			blankChar.append('-');

		}
		blankChar.append(indent);
		return blankChar.toString();
	}

	/**
	 * 排序
	 */
	protected static void sort(List ret, String sqlProperty)
	{
		Collections.sort(ret, new BeanComparator(sqlProperty));
	}

}
