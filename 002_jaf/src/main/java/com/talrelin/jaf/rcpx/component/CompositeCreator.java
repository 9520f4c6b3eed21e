/*
 * Builds an SWT container from ContainerMetaData and runs pluggable processors before and after it
 * is built. createControl sets a FillLayout on a parent that has none, then loads processor
 * classes by name from processorClassNames and sorts them into metadata and composite lists.
 * Metadata processors run first and may change the metadata, then a view, button or content
 * generator builds the composite, and composite processors then run on the result. The editor id
 * is pushed down the whole metadata tree before any generator runs, so nested controls share the
 * creator's editor id.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcpx.component.helper.ButtonCompositGenerator;
import com.talrelin.jaf.rcpx.component.helper.ContentCompositeGenerator;
import com.talrelin.jaf.rcpx.component.helper.ViewCompostieGenerator;
import com.talrelin.jaf.rcpx.processor.ICompositeProcessor;
import com.talrelin.jaf.rcpx.processor.IMetaDataProcessor;
import com.talrelin.jaf.rcpx.processor.ProcessorGenerator;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.springframework.util.StringUtils;

public class CompositeCreator extends ControlCreator {
	private Log log = LogFactory.getLog(CompositeCreator.class);
	public CompositeCreator() {}
	public CompositeCreator(DataBindingContext context) {
		super(context);
	}
	public CompositeCreator(DataBindingContext context,String EditorId) {
		super(context,EditorId);
	}
	public Object createControl(ControlMetaData metadata, Composite control) {
		this.parent = control;
		this.cmd =  metadata;
		// The editor id is copied onto the metadata here first, because addEditorIdToMetaDatas
		// spreads the root's editorid to every descendant.
		this.cmd.editorid=this.editorId;
		this.parent = control;
		if(control.getLayout() == null){
			control.setLayout(new FillLayout());
		}
		// 生成切面对象
		List<ICompositeProcessor> compositeProcessorList = new ArrayList<ICompositeProcessor>();
		List<IMetaDataProcessor>  metadataProcessorList = new ArrayList<IMetaDataProcessor>();
		this.getProcessors(compositeProcessorList,metadataProcessorList);
		// 前置处理
		this.metadataProcess(metadataProcessorList);
		
		// A separate metadataProcessorClass runs after the processors from processorClassNames, so
		// it sees any changes they made.
		if ( StringUtils.hasText(((ContainerMetaData)cmd).metadataProcessorClass) ){
			process((ContainerMetaData)cmd);
		}
		Composite composite;
		// type must be non-null, since equals is called on it. Any value other than "view" or
		// "button" falls through to the content generator.
		if (((ContainerMetaData) cmd).type.equals("view")) {
			this.addEditorIdToMetaDatas((ContainerMetaData) cmd);
			composite= ViewCompostieGenerator.createView(control,
					(ContainerMetaData) cmd, this.context);
		} else if (((ContainerMetaData) cmd).type.equals("button")) {
			this.addEditorIdToMetaDatas((ContainerMetaData) cmd);
			composite= ButtonCompositGenerator.createButtonComposite(control,
					(ContainerMetaData) cmd, this.context);
		} else { // 缺省的作为标准类型容器对象处理
			this.addEditorIdToMetaDatas((ContainerMetaData) cmd);
			composite= ContentCompositeGenerator.createContentComposite(control,
					(ContainerMetaData) cmd, this.context);
		}
		//后置处理
		compositeProcess(compositeProcessorList,composite);
		return composite;
	}
	
	
	/**
	 * 增加editoid:只要容器控件下的子控件都有editorid
	 * @param containerMetaData
	 */
	private void addEditorIdToMetaDatas(ContainerMetaData containerMetaData){
		if(containerMetaData.controlMetadatas!=null){
			List controlList =containerMetaData.controlMetadatas;
			for(int i=0;i<controlList.size();i++){	
					ControlMetaData controlMetadata = (ControlMetaData)controlList.get(i);
					controlMetadata.editorid=containerMetaData.editorid;
			}
		}
				
		Stack stack = new Stack();
		stack.add(containerMetaData);
		while(!stack.empty()){
			ContainerMetaData pmd=(ContainerMetaData)stack.pop();
			pmd.editorid=containerMetaData.editorid;
			List controlList =pmd.controlMetadatas;
			if(controlList!=null){
				for(int i=0;i<controlList.size();i++){
					ControlMetaData control =(ControlMetaData)controlList.get(i);
					control.editorid=containerMetaData.editorid;
				}
			}
			if(pmd.containerMetaDatas!=null){
				List containerList =pmd.containerMetaDatas;
				for(int j=0;j<containerList.size();j++){
					ContainerMetaData container =(ContainerMetaData)containerList.get(j);
					stack.push(container);
				}
			}
		}
	}

	/**
	 * Reads the class name and the target metadata from cmd, while metadata is used only for the
	 * caption in the log. Unchecked exceptions, including a failed cast, propagate; checked
	 * reflection errors such as a missing class are only logged.
	 */
	public void process(ContainerMetaData metadata){
		// 生成切面对象
		try {
			// 得到processor的類信息
			Class classinstance = Class.forName(((ContainerMetaData) cmd).metadataProcessorClass);

			// 通过类信息得到类的实例对象
			IMetaDataProcessor processor = (IMetaDataProcessor) classinstance
					.newInstance();

			// 这个实例进行相应的前置处理
			processor.process(((ContainerMetaData)cmd));
		} catch (RuntimeException  e) {
			throw e;
		} catch (Exception e) {
			log.error("名称为"
					+ metadata.caption
					+ "的页面创建相关联的processor出错:"
					+ ((ContainerMetaData)cmd).metadataProcessorClass+"异常原因是："+e.getMessage());
		}

	}
	/**
	 * Runs each class in processorClassNames as an ICompositeProcessor, then any processors that
	 * ProcessorGenerator builds from the processors string. A class that is not an
	 * ICompositeProcessor throws ClassCastException, which is rethrown.
	 */
	public void process(Composite composite) {
		if (((ContainerMetaData) cmd).processorClassNames != null
				&& ((ContainerMetaData) cmd).processorClassNames.size() > 0) {
			// 生成切面对象
			for (int i = 0; i < ((ContainerMetaData) cmd).processorClassNames.size(); i++) {
				String classname = (String) ((ContainerMetaData) cmd).processorClassNames.get(i);
				try {
					// 得到processor的類信息
					Class classinstance = Class.forName(classname);

					// 通过类信息得到类的实例对象
					ICompositeProcessor processor = (ICompositeProcessor) classinstance
							.newInstance();

					// 这个实例进行相应的后置处理
					processor.process(composite, ((ContainerMetaData) cmd));
				} catch (RuntimeException  e) {
					throw e;
				} catch (Exception e) {
					 log.warn("名称为"+cmd.caption+"的页面创建相关联的processor出错:"+classname+"异常原因是："+e.getCause(),e);
				}
			}

		}
		if(cmd.processors!=null&&!cmd.processors.equals("")){
			List list = ProcessorGenerator.generateProcessors(cmd.processors, ICompositeProcessor.class);
			for (int i = 0; i < list.size(); i++) {
				((ICompositeProcessor) list.get(i)).process(composite, ((ContainerMetaData) cmd));
			}
		}
		
		
	}
	
	/**
	 * One instance is made per class name. An object that implements both interfaces goes only to
	 * the composite list, because that check comes first, and objects that implement neither are
	 * dropped.
	 */
	private void getProcessors(List<ICompositeProcessor> compositeProcessorList,List<IMetaDataProcessor>  metadataProcessorList){
		// 生成切面对象
		if (((ContainerMetaData) cmd).processorClassNames != null
				&& ((ContainerMetaData) cmd).processorClassNames.size() > 0) {
			for (int i = 0; i < ((ContainerMetaData) cmd).processorClassNames.size(); i++) {
				String classname = (String) ((ContainerMetaData) cmd).processorClassNames.get(i);
				try {
					// 得到processor的類信息
					Class classinstance = Class.forName(classname);
					// 通过类信息得到类的实例对象
					Object obj = classinstance.newInstance();
					if(obj instanceof ICompositeProcessor){
						compositeProcessorList.add((ICompositeProcessor)obj);
					}else if(obj instanceof IMetaDataProcessor){
						metadataProcessorList.add((IMetaDataProcessor)obj);
					}
				} catch (RuntimeException  e) {
					// Unchecked exceptions stop createControl, while checked ones such as
					// ClassNotFoundException are logged and that name is skipped.
					throw e;
				} catch (Exception e) {
					// 异常不抛出,打印日志
					log.error("异常原因是："+e.getMessage());
				}
			}

		}
	}
	
	private void metadataProcess(List<IMetaDataProcessor> metadataProcessorList){
		// The try wraps the whole loop, so the first exception is logged and the remaining
		// metadata processors are skipped.
		try{
		if(metadataProcessorList!=null&&metadataProcessorList.size()>0){
			//生成切面对象
			for (int i = 0; i < metadataProcessorList.size(); i++) {
				IMetaDataProcessor processor  = metadataProcessorList.get(i) ;
				//这个实例进行相应的前置处理
				processor.process(((ContainerMetaData)cmd));
			}
		}
		}catch(Exception e){
			log.error("异常原因是："+e.getMessage());
		}
	}
	
	private void compositeProcess(List<ICompositeProcessor> compositeProcessorList,Composite composite){
		// As with metadataProcess, one failing processor is logged and stops the later ones, but
		// the composite is still returned.
		try{
			if(compositeProcessorList!=null&&compositeProcessorList.size()>0){
				//生成切面对象
				for (int i = 0; i < compositeProcessorList.size(); i++) {
					ICompositeProcessor processor  = compositeProcessorList.get(i) ;
					//这个实例进行相应的后置处理
					processor.process(composite,((ContainerMetaData)cmd));
				}
			}
			}catch(Exception e){
				log.error("异常原因是："+e.getMessage());
			}
	}
}
