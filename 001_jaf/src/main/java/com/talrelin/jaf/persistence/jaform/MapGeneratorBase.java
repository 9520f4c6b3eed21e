/*
 * Holds the settings for generating DAO, PK, DTO, Qto and mapping outputs from database table
 * metadata. These settings are template names, output paths, package names, class suffixes, audit
 * column names and parent-child table relations. The class only stores the values given to its
 * setters, apart from parsing two keyword strings into maps. Most fields have setters but no
 * getters, so subclasses or same-package code read them as protected fields. Only the Qto settings
 * and the data type processor list have getters.
 */
package com.talrelin.jaf.persistence.jaform;

import com.talrelin.jaf.persistence.jaform.info.ITables;
import com.talrelin.jaf.persistence.jaform.info.ParentChildrenRefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理基本属性
 *
 */
public class MapGeneratorBase
{
	/**
	 * Database type name set by setDbType; no other member here reads it.
	 */
	protected String dbType;

	/**
	 * Source of the table metadata, set from outside through setDatabaseTables.
	 */
	protected ITables databaseTables;

	/*
	 * 要生成配置文件的表列表
	 */
	protected List tablePattern;

	/*
	 * 已经成功生成的表列表
	 */
	protected List generated;

	/*
	 * 数据结构
	 */
	protected String tableSchema;

	/*
	 * 表的创建时间的字段名
	 */
	protected String columnCreateTimeStamp;

	/*
	 * 修改次数字段名
	 */
	protected String columnModifyNumber;

	/*
	 * 表的更新时间字段名
	 */
	protected String columnUpdateTimeStamp;

	/*
	 * 表中校验位字段名
	 */
	protected String columnChecked;

	/*
	 * dao存放路径
	 */
	protected String outputPathDao;

	/*
	 * Pk存放路径
	 */
	protected String outputPathPk;

	/*
	 * DTO存放路径
	 */
	protected String outputPathDto;
	
	/*
	 * Qto存放路径
	 */
	protected String outputPathInfo;

	/*
	 * Mapping配置文件存放路径
	 */
	protected String outputPathXml;

	/*
	 * DAO包名
	 */
	protected String packageDao;

	/*
	 * Pk类包名
	 */
	protected String packagePk;

	/*
	 * DTO类包名
	 */
	protected String packageDto;
	
	/*
	 * Qto类包名
	 */
	protected String packageInfo;
	
	/*
	 * DAO模板文件名
	 */
	protected String vmDao;

	/*
	 * PK模板文件名
	 */
	protected String vmPk;

	/*
	 * DTO模板文件名
	 */
	protected String vmDto;
	
	/*
	 * Qto模板文件名
	 */
	protected String vmInfo;

	/*
	 * MAPPING模板文件名
	 */
	protected String vmOrmapxml;

	/*
	 * DAO的类后缀名
	 */
	protected String suffixDao;

	/*
	 * PK的类后缀名
	 */
	protected String suffixPk;

	/*
	 * DTO的类后缀名
	 */
	protected String suffixDto;
	
	/*
	 * Qto的类后缀名
	 */
	protected String suffixInfo;
	
	/*
	 * 表间的主从关系
	 */
	protected ParentChildrenRefs parentChildrenRels;

	/**
	 * Filled by setExtendsKeywordMap. It starts empty and is never cleared here, so repeated calls
	 * add entries and a repeated key keeps its last value.
	 */
	protected Map extendsKeywordMap = new HashMap();

	/**
	 * Follows the same rules as extendsKeywordMap, filled by setImplementsKeywordMap.
	 */
	protected Map implementsKeywordMap = new HashMap();

	/**
	 * Starts as an empty list; setDataTypeProcessors replaces it outright, including with null.
	 */
	protected List dataTypeProcessors = new ArrayList();
    
	
	public void setColumnChecked(String columnChecked)
	{
		this.columnChecked = columnChecked;
	}

	public void setColumnCreateTimeStamp(String columnCreateTimeStamp)
	{
		this.columnCreateTimeStamp = columnCreateTimeStamp;
	}

	public void setColumnModifyNumber(String columnModifyNumber)
	{
		this.columnModifyNumber = columnModifyNumber;
	}

	public void setColumnUpdateTimeStamp(String columnUpdateTimeStamp)
	{
		this.columnUpdateTimeStamp = columnUpdateTimeStamp;
	}

	public void setDatabaseTables(ITables databaseTables)
	{
		this.databaseTables = databaseTables;
	}

	public void setOutputPathDao(String outputPathDao)
	{
		this.outputPathDao = outputPathDao;
	}

	public void setOutputPathDto(String outputPathDto)
	{
		this.outputPathDto = outputPathDto;
	}

	public void setOutputPathPk(String outputPathPk)
	{
		this.outputPathPk = outputPathPk;
	}

	public void setOutputPathXml(String outputPathXml)
	{
		this.outputPathXml = outputPathXml;
	}

	public void setPackageDao(String packageDao)
	{
		this.packageDao = packageDao;
	}

	public void setPackageDto(String packageDto)
	{
		this.packageDto = packageDto;
	}

	public void setPackagePk(String packagePk)
	{
		this.packagePk = packagePk;
	}

	public void setParentChildrenRels(ParentChildrenRefs parentChildrenRels)
	{
		this.parentChildrenRels = parentChildrenRels;
	}

	public void setSuffixDao(String suffixDao)
	{
		this.suffixDao = suffixDao;
	}

	public void setSuffixDto(String suffixDto)
	{
		this.suffixDto = suffixDto;
	}

	public void setSuffixPk(String suffixPk)
	{
		this.suffixPk = suffixPk;
	}

	/**
	 * Keeps the list reference as given, without copying it.
	 */
	public void setTablePattern(List tablePattern)
	{
		this.tablePattern = tablePattern;
	}

	public void setTableSchema(String tableSchema)
	{
		this.tableSchema = tableSchema;
	}

	public void setVmDao(String vmDao)
	{
		this.vmDao = vmDao;
	}

	public void setVmDto(String vmDto)
	{
		this.vmDto = vmDto;
	}

	public void setVmOrmapxml(String vmOrmapxml)
	{
		this.vmOrmapxml = vmOrmapxml;
	}

	public void setVmPk(String vmPk)
	{
		this.vmPk = vmPk;
	}

	public void setDbType(String dbType)
	{
		this.dbType = dbType;
	}

	public void setGenerated(List generated)
	{
		this.generated = generated;
	}

	/**
	 * Parses a semicolon-separated key=value string; keyword must not be null. Newlines and tabs
	 * are removed first, so an entry may span lines, and each entry is trimmed only at its ends.
	 * For example, "A=B; C=D;E;F=;X=Y=Z" yields A to B and C to D. E, F= and X=Y=Z are skipped
	 * because they do not split into exactly two parts. Spaces around the equals sign stay in the
	 * key and the value.
	 */
	public void setExtendsKeywordMap(String keyword)
	{
		String[] kwArray = keyword.replaceAll("\n", "").replaceAll("\t", "").split(";");
		for (int i = 0; i < kwArray.length; i++)
		{
			String[] pair = kwArray[i].trim().split("=");
			if (pair.length == 2)
				extendsKeywordMap.put(pair[0], pair[1]);
		}
	}

	/**
	 * Parses the same way as setExtendsKeywordMap, but writes into implementsKeywordMap.
	 */
	public void setImplementsKeywordMap(String keyword)
	{
		String[] kwArray = keyword.replaceAll("\n", "").replaceAll("\t", "").split(";");
		for (int i = 0; i < kwArray.length; i++)
		{
			String[] pair = kwArray[i].trim().split("=");
			if (pair.length == 2)
				implementsKeywordMap.put(pair[0], pair[1]);
		}

	}

	public String getSuffixInfo()
	{
		return suffixInfo;
	}

	public void setSuffixInfo(String suffixInfo)
	{
		this.suffixInfo = suffixInfo;
	}

	public String getPackageInfo()
	{
		return packageInfo;
	}

	public void setPackageInfo(String packageInfo)
	{
		this.packageInfo = packageInfo;
	}

	public String getOutputPathInfo()
	{
		return outputPathInfo;
	}

	public void setOutputPathInfo(String outputPathInfo)
	{
		this.outputPathInfo = outputPathInfo;
	}

	public String getVmInfo()
	{
		return vmInfo;
	}

	public void setVmInfo(String vmInfo)
	{
		this.vmInfo = vmInfo;
	}

	/**
	 * Returns the list itself, so a caller that adds to it changes this object's processors.
	 */
	public List getDataTypeProcessors()
	{
		return dataTypeProcessors;
	}

	public void setDataTypeProcessors(List dataTypeProcessors)
	{
		this.dataTypeProcessors = dataTypeProcessors;
	}

	
}
