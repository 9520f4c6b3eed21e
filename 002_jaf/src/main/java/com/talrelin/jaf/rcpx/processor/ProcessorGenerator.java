/*
 * Builds processor instances from a comma-separated list of class names. parse splits and trims
 * the names, and each name is loaded and instantiated through its no-argument constructor. An
 * instance is kept only if its class implements the requested interface somewhere in its
 * hierarchy.
 */
package com.talrelin.jaf.rcpx.processor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessorGenerator {

	private static Log _logger = LogFactory.getLog(ProcessorGenerator.class);

	public static final String PROCESSOR_SPLITER = ",";

	public static List generateProcessors(String processors, Class IProcess) {
		List processorList = new ArrayList();
		List processorStringList = parse(processors);
		// A name that cannot be loaded, instantiated or matched adds a null, so the list keeps one
		// slot per name, in input order.
		for (int i = 0; i < processorStringList.size(); i++) {
			processorList.add(generateAProcessor((String) processorStringList
					.get(i), IProcess));
		}
		return processorList;
	}

	public static Object generateAProcessor(String processor, Class IProcess) {
		try {
			Class processorImp = Class.forName(processor);
			if (isVaildImpl(processorImp, IProcess)) {
				return processorImp.newInstance();
			} else {
				// A class that loads but does not implement the interface returns null here
				// without logging, unlike the failure cases below.
				return null;
			}
		} catch (ClassNotFoundException e) {
			_logger.error("can not find class --" + processor + "--"
					+ e.getMessage());
		} catch (InstantiationException e) {
			_logger.error("can not instantiate class --" + processor + "--"
					+ e.getMessage());
		} catch (IllegalAccessException e) {
			_logger.error("can not instantiate class --" + processor + "--"
					+ e.getMessage());
		}
		return null;
	}

	/**
	 * Interfaces of the class, of its superclasses and their super-interfaces are compared,
	 * by name.
	 */
	public static boolean isVaildImpl(Class processorImp, Class IProcess) {
		// For an interface passed in, getSuperclass is null, so only its own super-interfaces are
		// searched.
		for (Class c = processorImp; c != null; c = c.getSuperclass()) {
			Class[] interfaceclass = c.getInterfaces();
			for (int i = 0; i < interfaceclass.length; i++) {
				if (interfaceclass[i].getName().equals(IProcess.getName())
						|| isVaildImpl(interfaceclass[i], IProcess)) {
					return true;
				}
			}
		}
		return false;
	}

	public static List parse(String processors) {
		List list = new ArrayList();
		// Names are trimmed, so "a.X, b.Y" gives "b.Y". A null argument throws NullPointerException.
		String[] parts = processors.split(PROCESSOR_SPLITER);
		for (int i = 0; i < parts.length; i++) {
			list.add(parts[i].trim());
		}
		return list;
	}
}
