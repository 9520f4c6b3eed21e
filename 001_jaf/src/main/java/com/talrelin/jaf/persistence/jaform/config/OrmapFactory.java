package com.talrelin.jaf.persistence.jaform.config;

import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.persistence.jaform.parent.IDao;

/**
 *   Ormap 的获取类，从应用上下文中按 dto 名称取得
 */
public class OrmapFactory
{

	protected static Ormap getBeanOrmap(String dtoFullName)
	{
		// The Ormap bean id is the DTO's full class name. Any other bean type under that id fails
		// the cast.
		return (Ormap) ContextFactory.getApplicationContext().getBean(dtoFullName);
	}

	/**
	 * 从dto的名字中获取相应的dao。需要根据ormaping.xml加载 Ormap
	 * 
	 * @param dtoFullName Dto全名
	 * @return dao
	 */
	public static IDao getDao(String dtoFullName)
	{
		// Every call looks the bean up again. The dao returned is the single instance held by that
		// Ormap.
		return getBeanOrmap(dtoFullName).getIDao();
	}

	/**
	 * 获取数据库表名，需要根据ormaping.xml加载 Ormap
	 * 
	 * @param dtoFullName Dto全名
	 * @return 数据库的table的名称(tablename)
	 */
	public static String getTableName(String dtoFullName)
	{
		return getBeanOrmap(dtoFullName).getTableName();
	}	

	/**
	 * 获取dto对应的Info类(dto全名加"Info")的实例，Info类以 columnWidthXxx、columnDigitsXxx 方法提供字段长度
	 * 
	 * @param dtoFullName Dto全名
	 * @return Info类的实例
	 */
	public static Object getInfoClass(String dtoFullName) throws Exception
	{
		return Class.forName(dtoFullName + "Info").newInstance();
	}

}
