package com.talrelin.jaf.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.SQLException;

import org.hibernate.Session;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HibernateDataSource extends HibernateDaoSupport implements IDataSource {
	
	public Connection getConnection() throws SQLException {
		return super.getSession().connection();
	}
	
	/**
	 * The connection argument is not used. The current Hibernate session is released instead, and
	 * only when it is non-null and still open.
	 */
	public void closeConnection(Connection connection) {
		Session session=super.getSession();
		if((session!=null)&&(session.isOpen())){
			SessionFactoryUtils.releaseSession(session,getSessionFactory());			
		}
	}

}
