package com.talrelin.jaf.rcpx.component.helper;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.template.IViewerTemplate;
import com.talrelin.jaf.ui.metadata.ViewMetaData;

import java.lang.reflect.Constructor;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.springframework.util.StringUtils;

public class ViewTemplateCompositeGenerator {

	/**
	 * 受保护的缺省构造函数，使用createView方法创建控件
	 */
	protected ViewTemplateCompositeGenerator() {
	}

	/**
	 * 根据metadata中的模版类创建view或editor的容器
	 */
	public static Composite createView(Composite parent, ViewMetaData define,
			DataBindingContext context) {
		// Stays null when no template is named, and then null is returned.
		IViewerTemplate viewcomposite = null;
		if(StringUtils.hasText(define.template)){
			String className = define.template;
	        try {
	            // The template class must have a public constructor taking one Composite and must
	            // extend Composite and implement IViewerTemplate. Otherwise the casts below fail.
	            Class templateClass = Class.forName(className);
	            Class[] arguments = new Class[] { Composite.class};
	
	            // 创建实例
	            Constructor constructor = templateClass.getConstructor(arguments);
	            viewcomposite = (IViewerTemplate) constructor.newInstance(new Object[]{parent});
	        } catch (RuntimeException e) {
	            // Runtime errors, including a failed cast, reach the caller. Checked reflection
	            // errors reach the caller wrapped, with the cause kept.
	            throw e;
	        } catch (Exception e) {
	        	throw new IllegalStateException("Cannot create view template " + className, e);
	        }
		}

		// 保存MetaData引用
		if(null != viewcomposite){
			((Composite) viewcomposite).setData("jaf", define.id);
			((Composite) viewcomposite).setData("META_DATA_KEY", define);
	
			List composites = define.containerMetaDatas;
			viewcomposite.setContentAreas(composites);
			viewcomposite.setEditorID(define.editorid);
			viewcomposite.setContext(context);
	
			// Content areas, editor id and context are all set before render.
			viewcomposite.render();
		}

		return (Composite) viewcomposite;
	}
}
