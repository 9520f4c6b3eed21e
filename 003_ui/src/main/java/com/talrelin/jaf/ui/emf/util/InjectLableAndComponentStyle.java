/*
 * Copies styling from EMF model objects into the public fields of ControlMetaData. The two font
 * methods move each non-blank FontStyle attribute into either the label-prefixed fields or the
 * component's own fields, leaving a field unchanged when its attribute is blank. inject does this
 * generically: it reads the bean properties of any style object through commons-beanutils and
 * writes them by reflection into same-named public fields, keeping the metadata's id. Unlike
 * CopyDefaultValueUtil, values found here override what metadata already holds.
 */
package com.talrelin.jaf.ui.emf.util;

import com.talrelin.devplatform.model.FontStyle;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Stack;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.common.util.EList;
import org.springframework.util.StringUtils;

public class InjectLableAndComponentStyle {

	private static String KEY_ID = "id";
	
	private static Log _logger = LogFactory.getLog(InjectLableAndComponentStyle.class);
	
	/**
	 * 注入lableStyle的Style
	 * @param fontstyle
	 * @param metadata
	 */
	public static void injectFondStyleForLabel(FontStyle fontstyle,ControlMetaData metadata){
		
		// A null style is a no-op; StringUtils.hasText treats null, empty and whitespace-only text
		// as absent, so a fontheight of " " leaves labelFontheight as it was.
		if (fontstyle == null) return;
		if(StringUtils.hasText(fontstyle.getBackgroundcolor())){
			metadata.labelBackgroundcolor = fontstyle.getBackgroundcolor();
		}
		if(StringUtils.hasText(fontstyle.getBackgroundimagepath())){
			metadata.labelBackgroundimagepath = fontstyle.getBackgroundimagepath();
		}
		if(StringUtils.hasText(fontstyle.getFontheight())){
			metadata.labelFontheight =fontstyle.getFontheight();
		}
		if(StringUtils.hasText(fontstyle.getForegroundcolor())){
			metadata.labelForegroundcolor = fontstyle.getForegroundcolor();
		}
		if(StringUtils.hasText(fontstyle.getFontstyle())){
			metadata.labelFontstyle = fontstyle.getFontstyle();
		}
		if(StringUtils.hasText(fontstyle.getFontname())){
			metadata.labelFontname = fontstyle.getFontname();
		}
	}
	
	/**
	 * 注入Component的style
	 * @param fontstyle
	 * @param metadata
	 */
	public static void injectFondStyleForComponent(FontStyle fontstyle,ControlMetaData metadata){
		
		// Same rules as the label variant, but the values go to the component's own style fields.
		if (fontstyle == null) return;
		if(StringUtils.hasText(fontstyle.getBackgroundcolor())){
			metadata.backgroundcolor = fontstyle.getBackgroundcolor();
		}
		if(StringUtils.hasText(fontstyle.getBackgroundimagepath())){
			metadata.backgroundimagepath = fontstyle.getBackgroundimagepath();
		}
		if(StringUtils.hasText(fontstyle.getFontheight())){
			metadata.fontheight = fontstyle.getFontheight();
		}
		if(StringUtils.hasText(fontstyle.getForegroundcolor())){
			metadata.foregroundcolor = fontstyle.getForegroundcolor();
		}
		if(StringUtils.hasText(fontstyle.getFontstyle())){
			metadata.fontstyle = fontstyle.getFontstyle();
		}
		if(StringUtils.hasText(fontstyle.getFontname())){
			metadata.fontname = fontstyle.getFontname();
		}
	}
	
	/**
	 * 将style中不为空的属性值写入metadata中同名的字段,id保持不变
	 */
	public static Object inject(Object style, Object metadata) {

		if (style != null) {
			try {

				// The id is read from a public field and restored after copying, so a style's id
				// never replaces it; metadata without a public id field throws before anything is
				// copied.
				String id = (String) metadata.getClass().getField(KEY_ID)
						.get(metadata);

				PropertyDescriptor[] pds = PropertyUtils
						.getPropertyDescriptors(style);
				for (int i = 0; i < pds.length; i++) {
					PropertyDescriptor pd = pds[i];
					String propertyName = pd.getName();
					if (pd.getReadMethod() != null) {
						Object overrideValue = PropertyUtils.getProperty(style,
								propertyName);

						// Non-null Integer and Boolean values are written even when zero or false,
						// so they override the metadata's defaults.
						if (pd.getPropertyType().equals(Integer.class)
								|| pd.getPropertyType().equals(Integer.TYPE)) {
							if (overrideValue != null
									&& hasField(metadata.getClass(), propertyName)) {
								Field field = metadata.getClass().getField(
										propertyName);
								field.setAccessible(true);
								field.set(metadata, overrideValue);
							}
						}else if (pd.getPropertyType().equals(Boolean.class)
								|| pd.getPropertyType().equals(Boolean.TYPE)) {
							if (overrideValue != null) {
								if (hasField(metadata.getClass(), propertyName)) {
									Field field = metadata.getClass().getField(
											propertyName);
									field.setAccessible(true);
									field.set(metadata, overrideValue);
								}
							} else if(pd.getPropertyType().equals(List.class)){
								
							}else if(pd.getPropertyType().equals(EList.class)){
								
							}
								
						}  else {
							// Other types skip null and empty-string values, and also the class
							// property that every bean exposes through getClass.
							if (overrideValue != null && !"".equals(overrideValue) && !"class".equals(propertyName))
								if (hasField(metadata.getClass(), propertyName)) {
									Field field = metadata.getClass().getField(
											propertyName);
									field.setAccessible(true);
									field.set(metadata, overrideValue);
								}
						}

					}
				}
				metadata.getClass().getField(KEY_ID).set(metadata, id);
			} catch (Exception e) {
				// Any exception ends the loop and is only logged; fields set before it keep their
				// new values, and the id is not written back.
				_logger.error(e);
			}
		}
		return metadata;
	}

	/**
	 * Searches the declared fields of any visibility on the class and then on each superclass,
	 * stopping after Object; the argument must be a Class despite its Object type. The stack holds
	 * at most one class at a time.
	 */
	private static boolean hasField(Object clazz, String propertyName) {
		Stack stack = new Stack();
		stack.add(clazz);
		while (!stack.empty()) {
			Class current = (Class) stack.pop();
			Field[] fields = current.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getName().equals(propertyName)) {
					return true;
				}
			}
			if (!current.equals(Object.class)
					&& !stack.contains(current.getSuperclass())) {
				stack.add(current.getSuperclass());
			}
		}
		return false;
	}
}
