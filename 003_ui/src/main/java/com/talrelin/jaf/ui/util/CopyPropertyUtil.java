/*
 * Copies bean property values from an EMF object onto the public fields of a metadata object.
 * Names are matched through Commons BeanUtils property descriptors and Java reflection.
 * copyEObjToMeta matches names directly. copyEObjectToMetaData first gets a name-to-value map from
 * getOriginProps, which can also store values under renamed keys taken from mappedProps, and then
 * writes each public field whose name maps to a non-null value. In every method, an exception is
 * logged and the target is returned as filled up to that point.
 */
package com.talrelin.jaf.ui.util;

import com.talrelin.jaf.ui.metadata.TextMetaData;
import com.talrelin.jaf.ui.metadata.TextareaMetaData;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EObject;

public class CopyPropertyUtil {
	private static Log _logger = LogFactory.getLog(CopyPropertyUtil.class);

	/**
	 * 将eObject中与target公共字段同名的属性值复制到target
	 */
	public static Object copyEObjToMeta(EObject eObject, Object target) {
		try {
			PropertyDescriptor[] pds = PropertyUtils
					.getPropertyDescriptors(eObject.getClass());
			// getFields returns only public fields, inherited ones included, so private fields are
			// never written.
			Field[] targetFields = target.getClass().getFields();
			Map targetMap = new HashMap();
			for (int j = 0; j < targetFields.length; j++) {
				Field targetfield = targetFields[j];
				targetMap.put(targetfield.getName(), targetfield);
			}
			for (int i = 0; i < pds.length; i++) {
				PropertyDescriptor oripd = pds[i];
				Object targetField;
				// A matching property is read and set even when its value is null. A property with
				// no getter, or a value of the wrong type for the field, throws, and the copy
				// stops.
				if ((targetField = targetMap.get(oripd.getName())) != null) {
					Object evalue = PropertyUtils.getProperty(eObject, oripd
							.getName());
					((Field) targetField).set(target, evalue);
				}
			}
			return target;
		} catch (Exception e) {
			_logger.error(e.getMessage(),e);
		}

		return target;
	}

	public static Object copyEObjectToMetaData(EObject origin, Object target,
			Map mappedProps) {
		try {
			Field[] targetFields = target.getClass().getFields();
			// mappedProps must not be null. Otherwise getOriginProps fails on its first property
			// and returns an empty map, so nothing is copied.
			Map originMap = getOriginProps(origin, target, mappedProps);
			for (int j = 0; j < targetFields.length; j++) {
				Field targetfield = targetFields[j];
				Object originvalue;
				// Null values are skipped, so such fields keep their current values.
				if ((originvalue = originMap.get(targetfield.getName())) != null) {
					targetfield.set(target, originvalue);
				}
			}
			return target;
		} catch (Exception e) {
			_logger.error(e.getMessage(),e);
		}
		return target;
	}

	private static Map getOriginProps(Object origin, Object target,
			Map mappedProps) {
		Map originMap = new HashMap();
		try {
			PropertyDescriptor[] pds = PropertyUtils
					.getPropertyDescriptors(origin.getClass());
			for (int i = 0; i < pds.length; i++) {
				PropertyDescriptor oripd = pds[i];
				// Skips "class", which every bean exposes through getClass.
				if (oripd.getName() != null && !oripd.getName().equals("class")) {
					Object targetName;
					// A readable property's value is stored under its own name and, when mapped,
					// also under the mapped name. If two sources yield the same key, the later
					// one in descriptor order wins.
					if ((targetName = mappedProps.get(oripd.getName())) != null
							&& oripd.getReadMethod() != null) {
						Object evalue = PropertyUtils.getProperty(origin, oripd
								.getName());
						originMap.put(targetName, evalue);
					}
					if (oripd.getReadMethod() != null) {
						Object evalue = PropertyUtils.getProperty(origin, oripd
								.getName());
						originMap.put(oripd.getName(), evalue);
					}
				}
			}
			return originMap;
		} catch (Exception e) {
			_logger.error(e.getMessage(),e);
		}
		return originMap;
	}

	/**
	 * Sample run: builds a source, a key-rename map and a target, and only logs the target.
	 */
	public static void main(String[] args) {
		TextMetaData ori = new TextMetaData();
		ori.caption = "caption11111";
		ori.action = "action111111111";

		Map testMap = new HashMap();
		testMap.put("enable", "warp");
		testMap.put("caption", "defaultvalue");

		TextareaMetaData target = new TextareaMetaData();
		_logger.debug(target.toString());

	}

}
