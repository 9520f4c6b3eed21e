/*
 * Data source whose delegate is looked up by JNDI name; setJndiName and then init must run before
 * getConnection, since delegate stays unset until init succeeds.
 */
package com.talrelin.jaf.persistence.jdbc.core;

import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JndiDataSource extends JAFDataSource {
	
	private static Log _logger=LogFactory.getLog(JndiDataSource.class);
	String jndiName;
	
	public JndiDataSource() {
	}

	public void init() throws SQLException{
		
		try {
			InitialContext ic = new InitialContext();
			delegate = (DataSource)ic.lookup(jndiName);
		} catch (NamingException e) {
			_logger.error("数据源Jndi未找到.",e);
			// A lookup failure is logged and rethrown as SQLException carrying only the naming
			// message.
			throw new SQLException("数据源Jndi未找到："+e.getMessage());
		}
	}
	
	public void setJndiName(String jndiName){
		this.jndiName=jndiName;
	}
}
