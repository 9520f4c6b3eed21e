package com.talrelin.jaf.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p>Description:
 * 此接口被系统的各个部分使用，进行获取数据库连接，可以实现以下功能： 
 * 	I.	配置数据库连接信息数据，通过各种不同的方式； 
 * 	II.	对分布式的数据库，实现自定义的策略，实现数据缓冲等等优化处理； 
 *      i.	获取连接时，分布式策略选择，决定取用哪一个实际连接； 
 * 	III. 实现动态代理，通过spring进行配置，执行时调用的是 spring的InvocationHandler,这样我们可以再实现这个InvocationHandler，进行动态代理 
 * </p>
 * 
 */
public interface IDataSource {
	
	/**
	 * 获取数据连接
	 * ***************************************************************** 
	 * I. 配置数据库连接信息数据，通过各种不同的方式； 
	 * II. 对分布式的数据库，实现自定义的策略，实现数据缓冲等等优化处理； 
	 * 	i. 获取连接时，分布式策略选择，决定取用哪一个实际连接； 
	 * ***************************************************************** 
	 * 
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException;
	
	/**
	 * 关闭数据连接，资源释放
	 *
	 * @param conn
	 */
	public void closeConnection(Connection conn);
	
}
