/*
 * Hands out JDBC connections taken from Hibernate sessions and remembers which session each came
 * from, so closeConnection can release that session later; a connection must come from
 * getConnection here for closeConnection to act on it.
 */
package com.talrelin.jaf.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import org.hibernate.Session;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HibernateDataSource extends HibernateDaoSupport implements IDataSource {
	
	/**
	 * Keyed by object identity rather than equals so each connection maps to its own session, and
	 * synchronized because threads share the map.
	 */
	private Map sessions = Collections.synchronizedMap(new IdentityHashMap());
	
	public Connection getConnection() throws SQLException {
		Session session = super.getSession();
		Connection connection = session.connection();
		sessions.put(connection, session);
		return connection;
	}
	
	/**
	 * Releases the Hibernate session the connection was taken from, and only when it is non-null
	 * and still open.
	 */
	public void closeConnection(Connection connection) {
		Session session=(Session) sessions.remove(connection);
		if((session!=null)&&(session.isOpen())){
			SessionFactoryUtils.releaseSession(session,getSessionFactory());			
		}
	}

}
