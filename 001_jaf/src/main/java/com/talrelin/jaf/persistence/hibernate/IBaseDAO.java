/*
 * Declares the persistence contract a DAO implementation supplies for mapped objects. Create,
 * delete and update each come as single-object, array and array-with-batch-size overloads. Lookups
 * are by id, by a where string with parameters, by value object or by example, with session-style
 * merge, attach and clear beside them. Every method reports failure through the single checked
 * JAFDatabaseException.
 */
package com.talrelin.jaf.persistence.hibernate;

import com.talrelin.jaf.persistence.dao.exception.JAFDatabaseException;

import java.io.Serializable;
import java.util.List;

public abstract interface IBaseDAO
{
  public abstract void create(Object object)
    throws JAFDatabaseException;

  public abstract void create(Object[] objects)
    throws JAFDatabaseException;

  public abstract void create(Object[] objects, long batchSize)
    throws JAFDatabaseException;

  public abstract Object createWithResult(Object object)
    throws JAFDatabaseException;

  public abstract void delete(Object object)
    throws JAFDatabaseException;

  public abstract void delete(Object[] objects)
    throws JAFDatabaseException;

  public abstract void delete(Object[] objects, long batchSize)
    throws JAFDatabaseException;

  /**
   * Unlike the void array form, single update returns an Object, as do the WithResult variants;
   * the array WithResult forms return an array.
   */
  public abstract Object update(Object object)
    throws JAFDatabaseException;

  public abstract void update(Object[] objects)
    throws JAFDatabaseException;

  public abstract Object updateWithResult(Object object)
    throws JAFDatabaseException;

  public abstract Object[] updateWithResult(Object[] objects)
    throws JAFDatabaseException;

  public abstract Object[] updateWithResult(Object[] objects, long batchSize)
    throws JAFDatabaseException;

  /**
   * The where-based find returns a List of matches, while the id-based overload below returns a
   * single Object.
   */
  public abstract List find(Class clazz, String where, List params)
    throws JAFDatabaseException;

  public abstract Object find(Class clazz, Serializable id)
    throws JAFDatabaseException;

  public abstract Object findCascade(Class clazz, Serializable id)
    throws JAFDatabaseException;

  public abstract List findByVO(Class clazz, Object vo)
    throws JAFDatabaseException;

  public abstract void clear()
    throws JAFDatabaseException;

  public abstract List findByExample(Object example)
    throws JAFDatabaseException;

  public abstract Object merge(Object object)
    throws JAFDatabaseException;

  public abstract void attachDirty(Object object)
    throws JAFDatabaseException;

  public abstract void attachClean(Object object)
    throws JAFDatabaseException;
}
