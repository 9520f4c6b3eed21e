package com.talrelin.jaf.persistence;

import com.talrelin.jaf.persistence.jdbc.core.JAFDataSource;
import com.talrelin.jaf.persistence.jdbc.sql.SQLExecutorFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The local PostgreSQL of the tests: system properties db.host, db.port, db.name, db.user and
 * db.password, defaults localhost/5432/jaf/jaf/jaf.
 */
public class PgTestSupport {

	public static String url() {
		return "jdbc:postgresql://" + System.getProperty("db.host", "localhost") + ":"
				+ System.getProperty("db.port", "5432") + "/" + System.getProperty("db.name", "jaf");
	}

	public static DriverManagerDataSource dataSource() {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.postgresql.Driver");
		ds.setUrl(url());
		ds.setUsername(System.getProperty("db.user", "jaf"));
		ds.setPassword(System.getProperty("db.password", "jaf"));
		return ds;
	}

	/** A plain JAFDataSource: each connection comes straight from the driver. */
	public static JAFDataSource jafDataSource() {
		JAFDataSource ds = new JAFDataSource();
		ds.setDelegate(dataSource());
		return ds;
	}

	public static SQLExecutorFactory factory(String positionStrategyName, String exceedStrategy) {
		SQLExecutorFactory f = new SQLExecutorFactory();
		f.setDataSource(jafDataSource());
		f.setDatabaseType("POSTGRESQL");
		f.setResultSetPositionStrategyName(positionStrategyName);
		f.setExceedRowLimitStrategy(exceedStrategy);
		return f;
	}

	/** Runs set-up statements (DDL, seed rows) in one connection. */
	public static void execute(String[] sqls) throws SQLException {
		Connection conn = dataSource().getConnection();
		try {
			Statement st = conn.createStatement();
			for (int i = 0; i < sqls.length; i++) {
				st.execute(sqls[i]);
			}
			st.close();
		} finally {
			conn.close();
		}
	}

	/** A UTF-8 text file's content. */
	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
