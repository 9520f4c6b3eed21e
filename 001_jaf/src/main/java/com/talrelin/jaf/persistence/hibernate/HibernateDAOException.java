/*
 * Checked exception for data-access failures, with the standard message and cause constructors,
 * plus a getDescription that returns one fixed Chinese description whatever the message.
 */
package com.talrelin.jaf.persistence.hibernate;

/**
 * DAO程序异常类
 * 
 * 
 */
public class HibernateDAOException extends Exception {
    private static final long serialVersionUID = -3133357704147878212L;
    public String getDescription() {
        return "数据库操作异常!";
    }
    public HibernateDAOException() {
        super();
    }
    public HibernateDAOException(String message, Throwable cause) {
        super(message, cause);
    }
    public HibernateDAOException(String message) {
        super(message);
    }
    public HibernateDAOException(Throwable cause) {
        super(cause);
    }
}
