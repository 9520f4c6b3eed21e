package com.talrelin.jaf.rcp.generation.processor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessorGenerator {

	private static Log _logger = LogFactory.getLog(ProcessorGenerator.class);
	
	public static String PROCESSOR_SPLITER = ",";//$NON-NLS-1$
	/**
	 * 根据配置字符串和处理元数据的接口名称返回所配置的实现类集合
	 * @param processors
	 * @return
	 */
	public static List generateProcessors(String processors , Class IProcess){
		List processorList = new ArrayList();
		List processorStringList = parse(processors);
		// One entry per name, in order. A name that fails to load adds null, so the list size
		// always equals the name count.
		for(int i = 0 ;i < processorStringList.size() ; i++){
			processorList.add(generateAProcessor((String)processorStringList.get(i), IProcess));
		}
		return processorList;
	}
	
	/**
	 * 创建一个IProcess接口的实例
	 * @param processor  ：实现类全路径名称
	 * @return
	 */
	public static Object generateAProcessor(String processor, Class IProcess){
		
		try {
			// Names are not trimmed here; parse trims each name from the configured list.
			Class processorImp = Class.forName(processor);
			//判断是否有此实现类
			if(isVaildImpl(processorImp,IProcess)){
				// Needs an accessible no-argument constructor; otherwise the error is logged and
				// null returned.
				return processorImp.newInstance();
			}else{
				return null;
			}
		} catch (ClassNotFoundException e) {
			_logger.error("can not find class --"+processor+"--"+e.getMessage());//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		} catch (InstantiationException e) {
			_logger.error("can not instantiate class --"+processor+"--"+e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		} catch (IllegalAccessException e) {
			_logger.error("can not instantiate class --"+processor+"--"+e.getMessage()); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		}
		return null;
	}
	
	/**
	 * 根据传入的Class 判断是否有效的IPocess实现类
	 * @param processorImp
	 * @param IProcess
	 * @return
	 */
	public static boolean isVaildImpl(Class processorImp, Class IProcess){
		// Interfaces declared directly on the class are matched by name; otherwise one inherited
		// through a superclass or subinterface is accepted via isAssignableFrom.
		Class[] interfaceclass = processorImp.getInterfaces();
		for(int i = 0 ;i < interfaceclass.length ; i++){
			if(interfaceclass[i].getName().equals(IProcess.getName())){
				return true;
			}
		}
		return IProcess.isAssignableFrom(processorImp);
	}
	
	/**
	 * 根据传入的字符串解析出相应的list数据
	 * @param processors
	 * @return
	 */
	public static List parse(String processors){
		List list = new ArrayList();
		// Trailing empty pieces are dropped by split, so "a,b," yields two names.
		String[] s = processors.split(PROCESSOR_SPLITER);
		for(int i = 0 ; i<s.length; i++){
			list.add(s[i].trim());
		}
		return list;
	}
	
	
}
