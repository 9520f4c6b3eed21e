/*
 * Describes one display and underlying value pair for list binding rather than a widget, so the
 * Control create throws and the no-argument create builds a Mapper instead. convert turns a whole
 * list of these descriptions into Mappers in one pass.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.rcp.generation.util.ValueWrapper;
import com.talrelin.jaf.ui.util.Mapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Mapper元数据定义
 */
public class MapperMetaData extends ControlMetaData {
	private static Log _logger = LogFactory.getLog(MapperMetaData.class);
	public String underlyValue;
	public String displayValue;
	public String underlyValueClass;


    public MapperMetaData() {
    }

    @Override
    public Control create(Composite parent) {
    	// Always throws, since this metadata never produces a widget.
    	throw new UnsupportedOperationException();//MapperMetaData不支持此方法
    }

    /**
     * 返回底层对象实例
     * @return Mapper实例，创建失败时抛出IllegalStateException
     */
    public Mapper create() {
        Mapper mapper = null;
		try {
            // displayValue is copied directly, and underlyValue is converted by ValueWrapper using
            // underlyValueClass. Any failure is logged and rethrown unchecked.
            mapper=Mapper.class.newInstance();
            // getField finds only public fields, so Mapper must declare underlyValue as public or
            // NoSuchFieldException follows.
            Field field=Mapper.class.getField("underlyValue");
            mapper.displayValue = this.displayValue;
            mapper = (Mapper)ValueWrapper.wrap(mapper,field, this.underlyValue, this.underlyValueClass);

		} catch (InstantiationException e) {
			// Every catch branch, including the final catch of Exception, logs the error and
			// rethrows it as IllegalStateException carrying the cause.
			_logger.error(e);
			throw new IllegalStateException("Cannot create mapper", e);
        } catch (IllegalAccessException e) {
			_logger.error(e);
			throw new IllegalStateException("Cannot create mapper", e);
        } catch (SecurityException e) {
			_logger.error(e);
			throw new IllegalStateException("Cannot create mapper", e);
        } catch (NoSuchFieldException e) {
			_logger.error(e);
			throw new IllegalStateException("Cannot create mapper", e);
        } catch (IllegalArgumentException e) {
			_logger.error(e);
			throw new IllegalStateException("Cannot create mapper", e);
        } catch (Exception e) {
			_logger.error(e);
			throw new IllegalStateException("Cannot create mapper", e);
        }

        return mapper;
    }

    /**
     * Null or empty input gives a new empty list. Every element must be a MapperMetaData, and a
     * failed create throws.
     */
    public static List convert(List metadatas)
    {
    	List des = new ArrayList();
    	
   		if (metadatas != null && metadatas.size() > 0) {
			Iterator iter = metadatas.iterator();
			while (iter.hasNext()) {
				// Order is kept, and the first failing element aborts the whole conversion, so no
				// partly filled list is returned.
				MapperMetaData metadata = (MapperMetaData) iter.next();
				des.add(metadata.create());
			}

			return des;
		}

   		return des;
    }
    
}
