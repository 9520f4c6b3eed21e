package com.talrelin.jaf.persistence.dao;

/**
 * 一些持久层通用命名规范
 */
public class NamingConvention extends com.talrelin.jaf.persistence.util.NamingConvention {

}
