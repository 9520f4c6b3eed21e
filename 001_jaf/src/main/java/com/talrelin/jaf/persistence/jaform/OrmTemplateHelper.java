/*
 * Looks up the bean named "ormTemplate.GLOBAL.ID" in the application context on each call and
 * casts it to IOrmTemplate.
 */
package com.talrelin.jaf.persistence.jaform;

import com.talrelin.jaf.core.loader.ContextFactory;

/**
 * 得到OrmTemplate的帮助类
 * 
 *
 */
public class OrmTemplateHelper
{

	public static IOrmTemplate getOrmTemplate()
	{
		return (IOrmTemplate) ContextFactory.getApplicationContext().getBean("ormTemplate.GLOBAL.ID");
	}
}
