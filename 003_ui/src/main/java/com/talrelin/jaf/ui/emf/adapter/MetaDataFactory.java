/*
 * Converts EMF model objects into metadata objects by dispatching on each object's EClass to an
 * adapter. A static block fills the EClass-to-adapter table once at class load, and callers reach
 * the conversion through the lazily created singleton from INSTANCE. Separately, it keeps a list
 * of default-value processors that callers register and then apply to a metadata instance in
 * registration order.
 */
package com.talrelin.jaf.ui.emf.adapter;

import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.adapter.impl.BaseMetadataAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.ButtonAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.CheckboxAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.ColumnAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.ComboAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.FileUploadAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.ImageAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.JButtonAreaAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.JContentAreaAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.JPageAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.JUIComponentAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.JUIMenuAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.JViewerAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.LabelAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.ListAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.PassWordAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.PlaceHolderAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.RadioButtonAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.ReportAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.SeparatorAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.TableAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.TextAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.TextAreaAdapter;
import com.talrelin.jaf.ui.emf.adapter.impl.TreeAdapter;
import com.talrelin.jaf.ui.emf.defautvalue.IMetaDataDefaultValueProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <description> ecore元数据模型(JMD模块文件中相关元素节点)到元数据类转换工厂 </description>
 * 此类从ecore元模型可以映射到MetaDataFactory的javabean对象 
 */
public class MetaDataFactory implements IMetaDataAdapterFactory,IMetaDataFactory{
	/**
	 * Created on the first INSTANCE call and reused afterwards.
	 */
	private static IMetaDataFactory facory;

	/**
	 * Written only in the static block below, so it is read-only after class initialisation. An
	 * EClass missing from it makes getAdapter return null.
	 */
	private static Map<EClass, IMetaDataAdapter> ADAPTER_MAP = new HashMap<EClass, IMetaDataAdapter>();

	/**
	 * This list is separate from the one in FontAndControlProcessorRegister. A processor
	 * registered in one class does not run from the other.
	 */
	private static List<IMetaDataDefaultValueProcessor> METADATA_DEFAULT_List = 
			new ArrayList<IMetaDataDefaultValueProcessor>();
	
	private static Log log = LogFactory.getLog(MetaDataFactory.class);
	
	// 在此注册各类JMD节点元素适配器
	static {
		// Each EClass maps to exactly one adapter instance, which is shared by every conversion of
		// that class. Adding a new model element type means adding its entry here.
		ADAPTER_MAP.put(ModelPackage.Literals.JUI_MENU,
				new JUIMenuAdapter());
		
		ADAPTER_MAP.put(ModelPackage.Literals.JPAGE,
				new JPageAdapter());// 页面适配器
		
		ADAPTER_MAP.put(ModelPackage.Literals.JVIEWER,
				new JViewerAdapter());// 视图适配器
		
		ADAPTER_MAP.put(ModelPackage.Literals.JUI_COMPONENT,
				new JUIComponentAdapter());
		
		ADAPTER_MAP.put(ModelPackage.Literals.BUTTON,
				new ButtonAdapter());
		
		ADAPTER_MAP.put(ModelPackage.Literals.TEXT, new TextAdapter());

		// 页面-按钮区域数转换
		ADAPTER_MAP.put(ModelPackage.Literals.JBUTTON_AREA,
				new JButtonAreaAdapter());
		
		// 页面-内容区域数转换
		ADAPTER_MAP.put(ModelPackage.Literals.JCONTENT_AREA,
				new JContentAreaAdapter());
		
		// 内容区域填充对象
		ADAPTER_MAP.put(ModelPackage.Literals.PLACE_HOLDER,
				new PlaceHolderAdapter());
		
		// 下拉框
		ADAPTER_MAP.put(ModelPackage.Literals.COMBO,
				new ComboAdapter());
		
		// 复选框
		ADAPTER_MAP.put(ModelPackage.Literals.CHECKBOX ,
				new CheckboxAdapter());
		
		// 单选按钮
		ADAPTER_MAP.put(ModelPackage.Literals.RADIO_BUTTON ,
				new RadioButtonAdapter());
		
		// 表格
		ADAPTER_MAP.put(ModelPackage.Literals.TABLE,
				new TableAdapter());
		
		// 列
		ADAPTER_MAP.put(ModelPackage.Literals.COLUMN,
				new ColumnAdapter());
		
		// 多行文本
		ADAPTER_MAP.put(ModelPackage.Literals.TEXTAREA ,
				new TextAreaAdapter());
		
		//列表
		ADAPTER_MAP.put(ModelPackage.Literals.LIST ,
				new ListAdapter());
		
		//密码框
		ADAPTER_MAP.put(ModelPackage.Literals.PASSWORD ,
				new PassWordAdapter());
		
		//报表
		ADAPTER_MAP.put(ModelPackage.Literals.JREPORT ,
				new ReportAdapter());
		
		//图片
		ADAPTER_MAP.put(ModelPackage.Literals.IMAGE,
				new ImageAdapter());
		
		//元数据
		ADAPTER_MAP.put(ModelPackage.Literals.METADATA,
				new BaseMetadataAdapter());
		
		//label
		ADAPTER_MAP.put(ModelPackage.Literals.LABEL,
				new LabelAdapter());
		
		//文件上传
		ADAPTER_MAP.put(ModelPackage.Literals.FILE_UPLOADER,
				new FileUploadAdapter());
		
		//树
		ADAPTER_MAP.put(ModelPackage.Literals.TREE,
				new TreeAdapter());
		
		//分隔条
		ADAPTER_MAP.put(ModelPackage.Literals.JCONTENT_AREA_SEPARATOR,
				new SeparatorAdapter());
		
	}

	/**
	 * Private, so INSTANCE is the only way to obtain the factory.
	 */
	private MetaDataFactory() {
	}

	/**
	 * Synchronized so that two threads calling it together cannot each create an instance.
	 */
	public static synchronized IMetaDataFactory INSTANCE() {
		if (facory == null)
			facory = new MetaDataFactory();
		return facory;
	}

	public IMetaDataAdapter getAdapter(EClass eClass) {
		return ADAPTER_MAP.get(eClass);
	}

	/**
	 * 根据ecore模型生成相应的元数据类(类似于javabean)
	 */
	public Object getMetaData(EObject eObject) {
		// A null model object gives null without any logging. Callers such as id lookups pass null
		// when an id is not registered.
		if (eObject != null) {
			IMetaDataAdapter adapter = this.getAdapter(eObject.eClass());
			// An EClass with no adapter is logged as an error ("the adapter for this type does not
			// exist") and gives null. For example, an EObject whose class is BUTTON goes to
			// ButtonAdapter, while an unlisted class returns null.
			if(adapter != null){
				return this.getAdapter(eObject.eClass()).adapter(eObject);
			}else{
				log.error(eObject.eClass() + "该类型对象对应的适配器不存在!");
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Processors accumulate for the life of the process and run in the order they were added.
	 */
	public synchronized static void registerMetaDataProcessor(IMetaDataDefaultValueProcessor processor){
		METADATA_DEFAULT_List.add(processor);
	}
	
	/**
	 * Each processor receives the same instance in turn, so a later processor sees the values an
	 * earlier one set.
	 */
	public synchronized static void injectMetaDataDefaultValue(Object metaDataInstance){
		for(IMetaDataDefaultValueProcessor processor : METADATA_DEFAULT_List){
			processor.inject(metaDataInstance);
		}
	}

}
