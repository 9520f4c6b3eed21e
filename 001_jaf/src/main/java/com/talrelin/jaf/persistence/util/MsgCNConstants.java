/*
 * Collects Chinese message texts as constants of an interface, so every field is implicitly
 * public, static and final. Many are fragments ending in a comma, colon or semicolon that callers
 * join with values.
 */
package com.talrelin.jaf.persistence.util;

public interface MsgCNConstants {

	String PLCXICZDCXDCSSL = "批量查询 一次最多查询的参数数量";
	String CRCWDH = "插入错误，";
	String CZCWDH = "查找错误，";
	String DDCXYJ = "得到查询语句";
	String DQCLOBZDCXMH = "读取Clob字段出错:";
	String BDTOMYYQTDTOXGL = "本dto没有与其它dto相关联，无法应用此方法";
	String XGCWDH = "修改错误，";
	String SCCWDH = "删除错误，";
	/**
	 * This is the lead-in before the modification count stored in the database; DQJLXGCSW carries
	 * the text placed before the current record's count.
	 */
	String JLYJBXG = "记录已经被修改!数据库中记录修改次数为:";
	String DQJLXGCSW = "; 当前记录修改次数为:";
	String JLJJBSC = "记录已经被删除!";
	String MYJCXGDZD = "没有检查修改的字段";
	String BJLMYYQTJLXGL = "本记录没有与其它记录相关联，无法进行主记录与明细记录之间的数据同步。";
	String SJKBMH = "数据库表：";
	String ZDMH = "字段：";
	String BNWKFH = "不能为空; ";
	String KDBNCH = "宽度不能超过";
	String GZFFH = "个字符; ";
	String SRZDGSDYBZZDGSFH = "输入字段个数多于表中字段个数; ";
	String SRZD = "输入字段 ";
	String BZGBZDZ = " 不在该表字段中; ";
	String CDTOMYXGLDZDTO = "此dto没有相关联的子dto，不能进行此操作";
	String CDTOMYPK = "此dto没有PK，不能进行此操作";
	
	String BJDQDTOSZSFBXGG = "标记当前dto数值是否被修改过";
	String BJDQNXLBXGG = "标记当前哪些列被修改过";
	String BJDQBXGUDLJQYSZ = "标记当前被修改过的列及其原始值";
	String GGQSFBXGDSX = "更改其是否被修改的属性，将其true更改为false";
	String GDBXGDL = "获得被修改的列";
	String TGLMHDYSZ = "通过列名获得其某个列的被修改前的属性值，若其未被修改则返回null";
	String HFXGQDZ = "将dto新修改的值恢复成原始值";
	
}
