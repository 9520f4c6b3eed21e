/*
 * Comparator that orders beans by one named property read through PropertyUtils, used to sort
 * lists by that property.
 */
package com.talrelin.jaf.common.format;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JavaBean比较器
 * 
 * 
 */
class BeanComparator implements Comparator
{

	private static Log _logger = LogFactory.getLog(BeanComparator.class);

	String field;

	public BeanComparator(String field)
	{
		super();
		this.field = field;
	}

	public int compare(Object o, Object o1)
	{
		try
		{

			Object ret1 = PropertyUtils.getProperty(o, field);
			Object ret2 = PropertyUtils.getProperty(o1, field);

			// A null on the left sorts first, and two null values count as equal.
			if (ret1 == null)
				return ret2 == null ? 0 : -1;
			else if (ret2 == null)
				return 1;

			// Comparable values use their natural order; any other type compares by its toString
			// text, where "10" sorts before "9".
			if (ret1 instanceof Comparable)
				return ((Comparable) ret1).compareTo((Comparable) ret2);
			else
			{
				return ret1.toString().compareTo(ret2.toString());
			}
		}
		catch (IllegalAccessException e)
		{
			_logger.info(e);
		}
		catch (InvocationTargetException e)
		{
			_logger.info(e);
		}
		catch (NoSuchMethodException e)
		{
			_logger.info(e);
		}
		// A property that cannot be read is logged and the pair counts as equal, so a stable sort
		// such as Collections.sort keeps their existing order.
		return 0;

	}

}
