package com.talrelin.jaf.persistence.jaform.config;

import com.talrelin.jaf.persistence.jaform.parent.IDao;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *   表与 Dao、Dto、主键的映射信息
 */
public class Ormap implements Serializable {

	private static final long serialVersionUID = 1304893466490691054L;
	
	/**
	 * The logger is per instance and not transient.
	 */
	Log _logger = LogFactory.getLog(Ormap.class);

	//实体table 的名称
	String tableName;
	
	//Dao的名称
    String daoName;
    
    //实体类的名称
    String dtoName;
	
    //主键的名称
	String pkName;

	//Dao接口
	IDao iDao;
	
	
	/**
	 * Ormap is filled by its setters when the bean is built. setDaoName also creates the dao
	 * instance.
	 */
	public Ormap() {
		super();
	}

	/**
	 * @return 返回 daoName。
	 */
	public String getDaoName() {
		return daoName;
	}
	
	public String getDtoName() {
		return dtoName;
	}

	/**
	 * @return 返回 tableName。
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @return 返回 pkName。
	 */
	public String getPkName() {
		return pkName;
	}

	
	/**
	 * @return 返回 iDao。
	 */
	public IDao getIDao() {
		// This is the instance created in setDaoName. It stays null until that setter runs.
		return iDao;
	}

	/**
	 * @param daoName 要设置的 daoName。
	 */
	public void setDaoName(String daoName) {
		this.daoName = daoName;
		// 通过反射加载dao(ORMap对象)
		try {
			// The dao class needs a public no-argument constructor and must be loadable when the
			// bean is populated. Any failure aborts with OrmapFactoryException.
			iDao = (IDao) Class.forName(daoName).newInstance();
		} catch (Exception e) {
			_logger.error("不能装载类：" + daoName);

			throw new OrmapFactoryException("不能装载类：" + daoName, e);
		}
	}


	/**
	 * @param dtoName
	 */
	public void setDtoName(String dtoName) {
		this.dtoName = dtoName;
	}
		
	
	/**
	 * @param pkName 要设置的 pkName。
	 */
	public void setPkName(String pkName) {
		this.pkName = pkName;
	}

	/**
	 * @param tableName 要设置的 tableName。
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}					
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(tableName);
		sb.append("\n").append(daoName);
		sb.append("\n").append(dtoName);
		sb.append("\n").append(pkName);		
		return sb.toString();
	}

}
