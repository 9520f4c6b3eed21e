/*
 * Builds the SWT composite for a view described by ViewMetaData and runs pluggable processors
 * before and after the build. createControl stores the parent and metadata in the inherited parent
 * and cmd fields. It then sorts the configured processor classes into metadata and composite
 * processors and lets the metadata processors edit the metadata. Next it copies the editor id
 * through the whole container tree, has ViewTemplateCompositeGenerator build the view, and passes
 * the new composite to the composite processors. The helper and process methods read the metadata
 * from cmd, so cmd must already hold a ContainerMetaData when they run.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcpx.component.helper.ViewTemplateCompositeGenerator;
import com.talrelin.jaf.rcpx.processor.ICompositeProcessor;
import com.talrelin.jaf.rcpx.processor.IMetaDataProcessor;
import com.talrelin.jaf.rcpx.processor.ProcessorGenerator;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.springframework.util.StringUtils;

/**
 * 显示VIEW的类，
 */
public class ViewCreator extends ControlCreator {
	/**
	 * Logger per instance. Checked failures from loading or running processors are written here at
	 * error level and otherwise swallowed.
	 */
	private Log log = LogFactory.getLog(ViewCreator.class);

	/**
	 * 构造函数
	 */
	public ViewCreator() {
		super();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ViewCreator(DataBindingContext context) {
		super(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param EditorId
	 */
	public ViewCreator(DataBindingContext context, String EditorId) {
		super(context, EditorId);
	}

	/**
	 * 创建CompositeMeta指向的View.
	 * 
	 * @param control
	 *            - 控件父类
	 * 
	 * @param metadata
	 *            - 元数据
	 * @return 创建的控件
	 */
	public Object createControl(ControlMetaData metadata, Composite control) {
		// Any metadata that is not a ViewMetaData yields null and leaves parent and cmd untouched.
		if (metadata instanceof ViewMetaData) {
			parent = control;
			cmd = metadata;
			cmd.editorid = editorId;// 添加edotrid
			// 父控件没有布局时，设为FillLayout
			if (control.getLayout() == null) {
				control.setLayout(new FillLayout());
			}
			List compositeProcessorList = new ArrayList();
			List metadataProcessorList = new ArrayList();
			// Each class name in processorClassNames is instantiated once here and sorted into the
			// two lists, and the same instances are used before and after the view is built.
			getProcessors(compositeProcessorList, metadataProcessorList);
			// 针对MetaData的Processor先前置，以便设置MetaData的属性，前置目的是为了可以把metadata的处理最大程度上精简到MetaDataProcessor中。
			metadataProcess(metadataProcessorList);
			// A separate single processor named by metadataProcessorClass runs after the list
			// ones, so it sees their changes; a null or blank name skips it.
			if (StringUtils.hasText(((ContainerMetaData) cmd).metadataProcessorClass)) {
				process((ContainerMetaData) cmd);
			}
			//添加edterid到元数据中
			addEditorIdToMetaDatas((ContainerMetaData) cmd);
			// The view is built only after metadata processing and editor-id propagation, so the
			// template generator sees the final metadata, including containers or controls the
			// processors added.
			Composite viewcomposite = ViewTemplateCompositeGenerator.createView(control, (ViewMetaData) cmd, context);
			compositeProcess(compositeProcessorList, viewcomposite);
			return viewcomposite;
		} else {
			return null;
		}
	}

	/**
	 * 向所有的meatdata里面添加edotrid
	 * @param root
	 */
	private void addEditorIdToMetaDatas(ContainerMetaData root) {
		// The root's direct controls are set first; the walk below sets them again along with
		// every nested level.
		if(root.controlMetadatas != null){
		List controlList = root.controlMetadatas;
		for (int i = 0; i < controlList.size(); i++) {
			ControlMetaData controlMetadata = (ControlMetaData) controlList.get(i);
			controlMetadata.editorid = root.editorid;
		}
		}
		
		// An explicit stack walks containerMetaDatas depth-first without recursion, and each
		// popped container and its direct controls get the root's editor id. With children A and
		// B, B is pushed last and handled before A; the result does not depend on this order.
		Stack stack = new Stack();
		stack.add(root);
		while (!stack.empty()) {
			ContainerMetaData pmd = (ContainerMetaData) stack.pop();
			pmd.editorid = root.editorid;
			List controlList = pmd.controlMetadatas;
			if(controlList != null){
				for (int i = 0; i < controlList.size(); i++) {
					ControlMetaData control = (ControlMetaData) controlList.get(i);
					control.editorid = root.editorid;
				}
			}
			if(pmd.containerMetaDatas !=null){
				List containerList = pmd.containerMetaDatas;
				for (int j = 0; j < containerList.size(); j++) {
					ContainerMetaData container = (ContainerMetaData) containerList.get(j);
					stack.push(container);
				}
			}
		}
	}

	/**
	 * Instantiates the class named by cmd's metadataProcessorClass through its no-argument
	 * constructor and runs it on cmd. Checked class-loading and instantiation failures are logged
	 * and ignored, while runtime exceptions, including a failed cast to IMetaDataProcessor,
	 * propagate.
	 */
	public void process(ContainerMetaData metadata) {
		try {
			Class classinstance = Class.forName(((ContainerMetaData) cmd).metadataProcessorClass);
			IMetaDataProcessor processor = (IMetaDataProcessor) classinstance.newInstance();
			processor.process((ContainerMetaData) cmd);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			log.error("异常原因是：" + e.getMessage());
		}

	}

	/**
	 * Runs composite processors from two sources in turn: first a fresh instance of every class in
	 * processorClassNames, then the processors ProcessorGenerator builds from the processors
	 * string. A name that cannot be loaded is logged and skipped, and a runtime exception aborts
	 * the call.
	 */
	public void process(Composite composite) {
		if (((ContainerMetaData) cmd).processorClassNames != null && ((ContainerMetaData) cmd).processorClassNames.size() > 0) {
			for (int i = 0; i < ((ContainerMetaData) cmd).processorClassNames.size(); i++) {
				String classname = (String) ((ContainerMetaData) cmd).processorClassNames.get(i);
				try {
					Class classinstance = Class.forName(classname);
					ICompositeProcessor processor = (ICompositeProcessor) classinstance.newInstance();
					processor.process(composite, (ContainerMetaData) cmd);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					log.error("异常原因是：" + e.getMessage());
				}
			}
		}

		// The empty-string check keeps ProcessorGenerator from being called when no processors are
		// configured.
		if (cmd.processors != null && !cmd.processors.equals("")) {
			List list = ProcessorGenerator.generateProcessors(cmd.processors, ICompositeProcessor.class);
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					ICompositeProcessor processor = (ICompositeProcessor) list.get(i);
					processor.process(composite, (ContainerMetaData) cmd);
				}
			}
		}
	}

	/**
	 * 根据processor，过滤出两个列表，metadataprocessor和compositeprocessor
	 * 
	 * @param compositeProcessorList
	 * @param metadataProcessorList
	 */
	private void getProcessors(List compositeProcessorList, List metadataProcessorList) {
		// A class implementing ICompositeProcessor goes only to the composite list, even if it
		// also implements IMetaDataProcessor. A class implementing neither is created and then
		// dropped.
		if (((ContainerMetaData) cmd).processorClassNames != null && ((ContainerMetaData) cmd).processorClassNames.size() > 0) {
			for (int i = 0; i < ((ContainerMetaData) cmd).processorClassNames.size(); i++) {
				String classname = (String) ((ContainerMetaData) cmd).processorClassNames.get(i);
				try {
					Class classinstance = Class.forName(classname);
					Object processor = classinstance.newInstance();
					if (processor instanceof ICompositeProcessor) {
						compositeProcessorList.add(processor);
					} else if (processor instanceof IMetaDataProcessor) {
						metadataProcessorList.add(processor);
					}
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					// Checked failures such as a missing class are logged, and that name is
					// skipped while the loop continues.
					log.error("异常原因是：" + e.getMessage());
				}
			}
		}
	}

	/**
	 * 调用processor处理metadata的信息
	 * 
	 * @param metadataProcessorList
	 */
	private void metadataProcess(List metadataProcessorList) {
		// One try covers the whole loop, so the first exception stops the remaining processors.
		// Runtime exceptions propagate; checked ones are only logged.
		try {
			if (metadataProcessorList != null && metadataProcessorList.size() > 0) {
				for (int i = 0; i < metadataProcessorList.size(); i++) {
					IMetaDataProcessor processor = (IMetaDataProcessor) metadataProcessorList.get(i);
					processor.process((ContainerMetaData) cmd);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			log.error("异常原因是：" + e.getMessage());
		}

	}

	/**
	 * 调用processor来处理composite
	 * 
	 * @param compositeProcessorList
	 * @param composite
	 */
	private void compositeProcess(List compositeProcessorList, Composite composite) {
		// The first exception ends the loop and is only logged.
		try {
			if (compositeProcessorList != null && compositeProcessorList.size() > 0) {
				for (int i = 0; i < compositeProcessorList.size(); i++) {
					ICompositeProcessor processor = (ICompositeProcessor) compositeProcessorList.get(i);
					processor.process(composite, (ContainerMetaData) cmd);
				}
			}
		} catch (Exception e) {
			log.error("异常原因是：" + e.getMessage());
		}

	}

}
