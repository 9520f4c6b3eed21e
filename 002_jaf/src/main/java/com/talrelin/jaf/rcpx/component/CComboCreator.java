/*
 * Builds a CCombo wrapped in a ComboViewer, placed by hand to the right of a label in an inner
 * composite, and binds it through the DataBindingContext. The items come from one source, chosen
 * in this order: an enum factory, then a static mapper list and/or a reflectively called factory
 * method, then a cascading model source. findEnumtype and convertToMapper turn the metadata into
 * the item list. findEnumtype reads the inherited cmd field, which createControl sets first.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.ui.util.ReflectiveUtil;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.ui.metadata.ComboMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.MapperMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * 下拉列表
 */
public class CComboCreator extends ControlCreator {
	
	private static Log logger=LogFactory.getLog(ComboCreator.class);
	
	public CComboCreator() {
		super();
	}
	
	public CComboCreator(DataBindingContext context) {
		super(context);
	}
	
	public CComboCreator(DataBindingContext context, String EditorID) {
		super(context, EditorID);
	}

	public Object createControl(ControlMetaData metadata, Composite control) {
		if (metadata instanceof ComboMetaData) {
			cmd = metadata;
			this.parent = control;

			Composite innerComposite = createDefaultInnerComposite(control);
			
			CLabel clabel = createDefaultCLabel(innerComposite);
			setFontAndBgForLabel(clabel,cmd);
			// The base style is the numeric value of componentstyle; readonly adds SWT.READ_ONLY
			// so no text can be typed in.
			int style=constants.asNumber(cmd.componentstyle).intValue();
			if(((ComboMetaData)cmd).readonly){
				style|=SWT.READ_ONLY;
			}
			CCombo ccombo=new CCombo(innerComposite,style);
			ComboViewer comboViewer = new ComboViewer(ccombo);
			

			CCombo combo = comboViewer.getCCombo();
			//设置可用Disable
			combo.setEnabled(cmd.enable);
			//设置是否可见
			combo.setVisible(cmd.visible);
			//是否能够输入,根据是否可用来选择不同的背景色 
			if(cmd.enable){
				combo.setBackground(SWTResourceManager.getColor(255, 255, 255));
			}else{
				combo.setBackground(SWTResourceManager.getColor(240, 240, 240));
			}
			setData(combo, cmd);
			setFontAndBgForControl(combo,cmd);
			
			//设置可视下拉行数
			if(((ComboMetaData)cmd).visibleitemcount<=5){
				combo.setVisibleItemCount(5);
			}else{
				combo.setVisibleItemCount(((ComboMetaData)cmd).visibleitemcount);
			}
			
			setupInputBonds(clabel, combo);

			// An enum factory takes precedence when a context exists; the factory and the viewer
			// are also stored on the widget under the keys "emunFactory" and "refViewer" before
			// binding.
			if (context != null&&((ComboMetaData)cmd).enumFactory!=null) {
				comboViewer.getCCombo().setData("emunFactory", ((ComboMetaData)cmd).enumFactory);
				comboViewer.getCCombo().setData("refViewer",comboViewer);
				
				bindForEmunFactory(comboViewer);
			} else if (context != null && cmd.binding!=null && (((ComboMetaData)cmd).modelsource==null||"".equals(((ComboMetaData)cmd).modelsource))) {
				if(((ComboMetaData)cmd).mapperlist!=null)
					bindByMapper(comboViewer);
				if (((ComboMetaData)cmd).factory != null && !"".equals(((ComboMetaData)cmd).factory) && ((ComboMetaData)cmd).underly != null && ((ComboMetaData)cmd).display!=null)
				    bindByCustom(comboViewer);
			}else if(StringUtil.hasText(((ComboMetaData) metadata).modelsource) && ((ComboMetaData) metadata).underly != null && ((ComboMetaData) metadata).display != null){
				bindForCascade(comboViewer);
			}
			return combo;	
		}
		return null;
	}

    
    private void setupInputBonds(CLabel leftcontrol, CCombo combo) {
		combo.setSize(cmd.width, cmd.height);
		combo.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x + cmd.labelrightspace,
				super.getheight((GridData) combo.getParent().getLayoutData(), combo.getSize().y));
	}
    
	
	/**
	 * 用反射获取通过Factory来获得下拉列表的所有项的实例
	 * 
	 * @param metadata
	 * @return
	 */
    public List findEnumtype(ControlMetaData metadata) {
		try {
			// The factory string is colon-separated: "getList:A:B" calls method getList with the
			// arguments [value of the constantname field, "A", "B"], so the constant is always the
			// first argument.
			String[] strs = ((ComboMetaData)cmd).factory.split(":");
			String factorymethodname = strs[0];
			Object[] args = new Object[strs.length];
			args[0] = ReflectiveUtil.reflectField(((ComboMetaData)cmd).constantname);
			for (int i = 1; i < strs.length; i++) {
				args[i] = strs[i];
			}
			List rtList = (List) ReflectiveUtil.reflectMethod(factorymethodname, args);
			// A null or empty result is replaced by a list holding one blank Mapper, so the
			// returned list is never empty.
			if(rtList!=null&&rtList.size()!=0)
				return rtList;
			else{
				rtList = new ArrayList();
				rtList.add(new Mapper("",""));
				return rtList;
			}
		} catch (Exception e) {
			// Reflection failures are logged and rethrown unchecked, which aborts control
			// creation.
			logger.error(e);
			throw new RuntimeException(e);
		}
	}
    
    
    /**
	 * 转换List
	 * 
	 * @param orilist
	 * @return
	 */
	public List convertToMapper(List orilist) {
		List rtList = new ArrayList();
		if(orilist!=null){
			// The type of the first element decides the conversion. MapperMetaData items are each
			// turned into a Mapper, a list of Mappers is returned as is, and any other type or a
			// null list gives an empty list.
			if (orilist.get(0) instanceof MapperMetaData) {
				for (int i = 0; i < orilist.size(); i++) {
					MapperMetaData mmd = (MapperMetaData) orilist.get(i);
					rtList.add(mmd.create());
				}
				return rtList;
			} 
			else if (orilist.get(0) instanceof Mapper)
				return orilist;
		}
		return rtList;
	}
	
	/**
	 * 绑定的是现行的枚举类型
	 * 
	 * @param comboViewer
	 */
	private void bindForEmunFactory(ComboViewer comboViewer){
		this.getBindingContext()
		.bindComboWithFactory(comboViewer, ((ComboMetaData)cmd).binding, ((ComboMetaData)cmd).enumFactory,((ComboMetaData)cmd).enumParam);
	}
	
	/**
	 * 级联选择
	 * @param comboViewer
	 */
	private void bindForCascade(ComboViewer comboViewer){
		// The model-side property is backtomodelvalue when it has text, otherwise the regular
		// binding.
		if(StringUtil.hasText(((ComboMetaData)cmd).backtomodelvalue))
			this.getBindingContext()
			.bindAbstractListViewerForCascade(comboViewer, ((ComboMetaData)cmd).backtomodelvalue,
					((ComboMetaData)cmd).display,
					((ComboMetaData)cmd).underly, ((ComboMetaData)cmd).modelsource);
		else
			this.getBindingContext()
			.bindAbstractListViewerForCascade(comboViewer, ((ComboMetaData)cmd).binding,
					((ComboMetaData)cmd).display,
					((ComboMetaData)cmd).underly, ((ComboMetaData)cmd).modelsource);
	}
	
	/**
	 * mapper类绑定
	 * @param comboViewer
	 */
	private void bindByMapper(ComboViewer comboViewer){
		this.getBindingContext()
		.bindAbstractListViewer(comboViewer, ((ComboMetaData)cmd).binding, convertToMapper(((ComboMetaData)cmd).mapperlist));
	}
	
	/**
	 * 根据自定义绑定模型
	 * @param comboViewer
	 */
	private void bindByCustom(ComboViewer comboViewer){
		this.getBindingContext()
		.bindAbstractListViewer(comboViewer, ((ComboMetaData)cmd).binding, ((ComboMetaData)cmd).display,
				((ComboMetaData)cmd).underly, findEnumtype(cmd));
	}
}
