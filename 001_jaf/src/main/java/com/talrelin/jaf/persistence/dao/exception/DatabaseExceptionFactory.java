/*
 * Static factory that wraps database failures in a JAFDatabaseException subtype chosen by a
 * database type name. A Spring DataAccessException always becomes JAFHibernateException. For a
 * SQLException, each link of its getNextException chain is appended to the message, then the DB2
 * or Informix type is picked by case-insensitive name. Any other name, or null, gives
 * DefaultDatabaseException. Overloads without a message supply a fixed default text and delegate.
 */
package com.talrelin.jaf.persistence.dao.exception;

import java.sql.SQLException;

import org.springframework.dao.DataAccessException;

public class DatabaseExceptionFactory {
    /**
     * 获取Hibernate数据库异常
     *
     * @param message String
     * @param ex DataAccessException
     * @return JAFDatabaseException
     */
    public static JAFDatabaseException getException(String message,
                                                    DataAccessException ex) {
        return new JAFHibernateException(message, ex);
    }

    /**
     * 获取Hibernate数据库异常
     *
     * @param ex DataAccessException
     * @return JAFDatabaseException
     */
    public static JAFDatabaseException getException(DataAccessException ex) {
        return getException("Hibernate数据库访问接口错误！", ex);
    }

    /**
     * 根据不同的数据库和所得到的SQLException,据类型获得JAFDB2Exception or
     * JAFInformixException 抛出具体的异常信息
     *
     * @param dbType String
     * @param message String
     * @param e SQLException
     * @return JAFDatabaseException
     */
    public static JAFDatabaseException getException(String dbType,
                                                    String message,
                                                    SQLException e) {
        StringBuffer buff = new StringBuffer();
        buff.append(message);

        SQLException ee2 = e;
        // Numbering starts at 1, so for a chain of two the message "M" becomes
        // "M\n\t原因1:\t<first>\n\t原因2:\t<second>"; a null e leaves just the message.
        int icount = 1;
        while (ee2 != null) {
            buff.append("\n\t").append("原因").
                append(icount).append(":\t").
                append(ee2.getMessage());
            ee2 = ee2.getNextException();
            icount++;
        }

        if (dbType != null) {
            if ("DB2".equalsIgnoreCase(dbType)) {
                return new JAFDB2Exception(buff.toString(), e);
            } else if ("INFORMIX".equalsIgnoreCase(dbType)) {
                return new JAFInformixException(
                    buff.toString(),
                    e);
            }

        }

        // Reached when dbType is null or matches neither name.
        return new DefaultDatabaseException(message, e);
    }

    /**
     * 根据不同的数据库获得JAFDB2Exception or JAFInformixException抛出具体的异常信息
     *
     * @param dbType String
     * @param message String
     * @return JAFDatabaseException
     */
    public static JAFDatabaseException getException(String dbType,
                                                    String message) {
        // Unlike the SQLException overload, this one also maps "HIBERNATE". A null dbType falls to
        // the default because equalsIgnoreCase(null) is false. Every result here has error code -1
        // and a null SQL state.
        if ("DB2".equalsIgnoreCase(dbType)) {
            return new JAFDB2Exception(message);
        } else if ("INFORMIX".equalsIgnoreCase(dbType)) {
            return new JAFInformixException(message);
        } else if ("HIBERNATE".equalsIgnoreCase(dbType)) {
            return new JAFHibernateException(message);
        } else {
            return new DefaultDatabaseException(message);
        }
    }

    /**
     * 根据不同的数据库和所得到的SQLException,据类型获得JAFDB2Exception or
     * JAFInformixException 抛出具体的异常信息
     *
     * @param dbType String
     * @param e SQLException
     * @return JAFDatabaseException
     */
    public static JAFDatabaseException getException(String dbType,
                                                    SQLException e) {
        // Uses a fixed default message, then the same chain formatting and type choice.
        return getException(dbType, "数据库访问错误！", e);
    }

}
