/*
 * Describes one option pair, a display value and an underlying value held as a string together
 * with its class name, and turns it into a Mapper. create builds a new Mapper, sets its
 * displayValue, then passes the public underlyValue field, the string value and the class name to
 * ValueWrapper.wrap. convert applies create to each element of a list. ColumnMetaData uses both
 * methods to build combo options.
 */
package com.talrelin.jaf.ui.metadata;

import com.talrelin.jaf.ui.util.Mapper;
import com.talrelin.jaf.ui.util.ValueWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MapperMetaData extends ControlMetaData{
    private static final long serialVersionUID = -8078489636144827034L;

    private static Log _logger = LogFactory.getLog(MapperMetaData.class);

    public String underlyvalue;

    public String displayvalue;

    public String underlyvalueclass;


    public Mapper create()
    {
      Mapper mapper = null;
        try {
            mapper = Mapper.class.newInstance();
            // getField finds only public fields, so underlyValue must stay public on Mapper or the
            // call ends in NoSuchFieldException.
            Field field = Mapper.class.getField("underlyValue");
            mapper.displayValue = this.displayvalue;
            // The result of wrap replaces the local mapper, so the object returned is whatever
            // wrap gives back rather than necessarily the instance created above.
            mapper = (Mapper) ValueWrapper.wrap(mapper,field,this.underlyvalue,underlyvalueclass);

        }catch (InstantiationException e) {
          // Failures are logged and then rethrown as an unchecked exception.
          _logger.error(e);
          throw new IllegalStateException("Cannot create mapper", e);
        }catch (IllegalAccessException e) {
          _logger.error(e);
          throw new IllegalStateException("Cannot create mapper", e);
        }catch (SecurityException e) {
          _logger.error(e);
          throw new IllegalStateException("Cannot create mapper", e);
        }catch (NoSuchFieldException e) {
          _logger.error(e);
          throw new IllegalStateException("Cannot create mapper", e);
        }catch (IllegalArgumentException e) {
          _logger.error(e);
          throw new IllegalStateException("Cannot create mapper", e);
        }catch(Exception e)
        {
    	    _logger.error(e);
    	    throw new IllegalStateException("Cannot create mapper", e);
        }
        return mapper;
    }

    /**
     * 将MapperMetaData列表转换为Mapper列表
     * @param metadatas
     * @return
     */
    public static List convert(List metadatas)
    {
        // A null or empty input gives a new empty list, never null, so callers can iterate the
        // result directly.
        List desList = new ArrayList();
        if (metadatas != null && metadatas.size()>0)
        {
            for (Iterator iter = metadatas.iterator(); iter.hasNext();)
            {
                // Each element must be a MapperMetaData or the cast throws; a failed create
                // throws.
                MapperMetaData metadata = (MapperMetaData) iter.next();
                desList.add(metadata.create());
            }
            return desList;
        }
        else
        {
            return desList;
        }

    }

}
