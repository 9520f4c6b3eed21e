/*
 * Turns MapperMetaData into Mapper value objects. createControl copies the display value directly
 * and sets underlyValue through ValueWrapper, using the declared underly value class. convert
 * applies a fresh creator to each metadata entry and passes no parent composite.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.generation.util.ValueWrapper;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.MapperMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Composite;

public class MapperCreator extends ControlCreator {
	private static Log _logger = LogFactory.getLog(MapperCreator.class);

	public MapperCreator() {
		super();
	}

	public MapperCreator(DataBindingContext context) {
		super(context);
	}

	public MapperCreator(DataBindingContext context, String EditorId) {
		super(context, EditorId);
	}

	public Object createControl(ControlMetaData metadata, Composite control) {
		if (metadata instanceof MapperMetaData) {
			parent = control;
			cmd = metadata;
			Mapper mapper = null;
			// Errors are logged, not thrown. A failed instantiation returns null, and a failure
			// after instantiation returns the partly filled Mapper.
			try {
				mapper = Mapper.class.newInstance();
				Field field = Mapper.class.getField("underlyValue");
				mapper.displayValue = ((MapperMetaData) cmd).displayvalue;
				mapper = (Mapper) ValueWrapper.wrap(mapper, field,
						((MapperMetaData) cmd).underlyvalue,
						((MapperMetaData) cmd).underlyvalueclass);
			} catch (InstantiationException e) {
				_logger.error(e);
			} catch (IllegalAccessException e) {
				_logger.error(e);
			} catch (SecurityException e) {
				_logger.error(e);
			} catch (NoSuchFieldException e) {
				_logger.error(e);
			} catch (IllegalArgumentException e) {
				_logger.error(e);
			} catch (Exception e) {
				_logger.error(e);
			}
			return mapper;
		}
		return null;
	}

	/**
	 * Output keeps the input order. Null or empty input gives an empty list, and each element must
	 * be a MapperMetaData or the cast fails.
	 */
	public static List convert(List metadatas) {
		List des = new ArrayList();

		if (metadatas != null && metadatas.size() > 0) {
			Iterator iter = metadatas.iterator();

			while (iter.hasNext()) {
				MapperMetaData metadata = (MapperMetaData) iter.next();
				MapperCreator creator = new MapperCreator();
				des.add(creator.createControl(metadata, null));
			}

			return des;
		} else {
			return des;
		}
	}
}
