/*
 * Holds a list of Spring XML resource paths and builds one ClassPathXmlApplicationContext from
 * them on the first getContext call. It reuses that context until destroyContext closes it and
 * clears the field, so the next call builds a fresh one. ContextFactory reads fileList directly
 * from the instance it gets as the bean named applicationContextLoader.
 */
package com.talrelin.jaf.core.loader;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 加载配置文件的类，可以在 config/ContextLoader.xml 中注入需要装载的配置文件 <code>
 * 	<bean id="applicationContextLoader" class="com.talrelin.jaf.core.loader.ApplicationContextLoader" >
 * 		<property name="fileList">
 * 			<list>
 * 				<value>config/ApplicationContext.xml</value>
 * 				<value>config/ApplicationContext-hibernate3.0.xml</value>
 * 			</list> 
 * 		</property>
 * 	</bean>
 * </code>
 */
public class ApplicationContextLoader {
	private static Log _logger = LogFactory.getLog(ApplicationContextLoader.class);

	/**
	 * Package-private so ContextFactory can read it. Elements are cast to String, so any other
	 * element type fails with ClassCastException when the context is built.
	 */
	List fileList;

	private ApplicationContext context = null;

    public void destroyContext() {
        // Does nothing when no context was built. After clearing, the next getContext rebuilds
        // from fileList.
        if(context != null) {
        	if(context instanceof AbstractApplicationContext){
        		((AbstractApplicationContext)context).destroy();
        	}else{
	            // A context that is not an AbstractApplicationContext only gets a closed event. A
	            // failure is logged, not thrown, so the field is still cleared.
	            try {
	            	context.publishEvent(new ContextClosedEvent(context));
	            } catch (Exception e) {
	                _logger.error("context.publishEvent(new ContextClosedEvent(context)) Error ", e);
	            }
        	}
            context = null;
        }
    }
	/**
	 * 需要Context时，调用ApplicationContextLoader.getContext()方法。
	 */
	public ApplicationContext getContext() {

		if (context == null) {
			// A null or empty list is rejected on every call, since context stays null and this
			// check runs again.
			if (fileList == null || fileList.size() == 0) {
				_logger.error("装载配置文件为空 ");
				throw new RuntimeException("装载配置文件为空");
			}

			// Copies the list in order, so two entries become ss[0] and ss[1] and are passed to
			// the constructor in that order.
			String[] ss = new String[fileList.size()];
			for (int i = 0; i < fileList.size(); i++) {
				ss[i] = (String) fileList.get(i);
				_logger.info("装载配置文件 " + i + " " + ss[i]);
			}

			context = new ClassPathXmlApplicationContext(ss);
		}

		return context;
	}

	public void setFileList(List fileList) {
		this.fileList = fileList;
	}

}
