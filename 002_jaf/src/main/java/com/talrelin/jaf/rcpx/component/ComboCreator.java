/*
 * Builds an SWT combo box with a caption label from ComboMetaData and connects its item list and
 * selection to a DataBindingContext. createControl stores the metadata and parent in the inherited
 * cmd and parent fields, then lays out the label and combo inside an inner composite. It then
 * picks one binding path: an enum factory, a static mapper list or reflective factory call, or a
 * cascading model source. The private bind helpers and findEnumtype all read cmd, so they work
 * only after createControl has set it.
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
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ComboCreator extends ControlCreator {
	 private static Log logger =LogFactory.getLog(ComboCreator.class);
	public ComboCreator() {
	}
	public ComboCreator(DataBindingContext context) {
		super(context);
	}
	public ComboCreator(DataBindingContext context,String EditorID) {
		super(context,EditorID);
	}
	
	/**
	 * Returns null for metadata that is not ComboMetaData, so callers must check the result before
	 * using it as a Combo.
	 */
	public Object createControl(ControlMetaData metadata, Composite control) {
		
		
			if (metadata instanceof ComboMetaData) {
				cmd = metadata;
				parent = control;
				Composite innerComposite =this.createDefaultInnerComposite(control);
				CLabel clabel=createDefaultCLabel(innerComposite);
				setFontAndBgForLabel(clabel,cmd);
				//解析样式设定
				int style = super.constants.asNumber(cmd.componentstyle)
						.intValue();
				// The read-only flag is ORed onto the style parsed from componentstyle, so the
				// user cannot type free text, only pick listed items.
				if(((ComboMetaData) cmd).readonly){
					style=style| SWT.READ_ONLY;
				}
				//生成Combo 控件样式
				ComboViewer comboViewer =new ComboViewer(innerComposite, style);
				
				Combo combo=comboViewer.getCombo();
				combo.setEnabled(cmd.enable);
				combo.setVisible(cmd.visible);
				
				// Enabled combos get a white background and disabled ones a light grey, set before
				// setFontAndBgForControl.
				if(cmd.enable){
					combo.setBackground(SWTResourceManager.getColor(255, 255, 255));
				}
				else{
					combo.setBackground(SWTResourceManager.getColor(240, 240, 240));
				}
				setData(combo,cmd);
				setFontAndBgForControl(combo,cmd);
				// The visible item count never drops below 5: a configured 3 becomes 5, while 8
				// stays 8.
				if(((ComboMetaData) cmd).visibleitemcount<=5){
					combo.setVisibleItemCount(5);
				}
				else{
					combo.setVisibleItemCount(((ComboMetaData) cmd).visibleitemcount);
				}
				setupInputBonds(clabel,combo);
				// 设置数据绑定
				if (context != null && ((ComboMetaData) cmd).enumFactory!=null){
					comboViewer.getCombo().setData("emunFactory", ((ComboMetaData) cmd).enumFactory);
					comboViewer.getCombo().setData("refViewer", comboViewer);
				bindForEmunFactory(comboViewer);
				}else if (context != null && cmd.binding != null
						&& (((ComboMetaData) cmd).modelsource == null||"".equals(((ComboMetaData) cmd).modelsource))) {
					// These two checks are independent, so with both a mapper list and a full
					// factory setup, both bindings are applied in turn.
					if(((ComboMetaData) cmd).mapperlist!=null){
						bindByMapper(comboViewer);
					}
					if(((ComboMetaData) cmd).factory != null&& (!"".equals(((ComboMetaData) cmd).factory))
									&&((ComboMetaData) cmd).underly!=null&&((ComboMetaData) cmd).display!=null){
						bindByCustom(comboViewer);
					}
					
				}else if (StringUtil.hasText(((ComboMetaData) metadata).modelsource)
						&& ((ComboMetaData) metadata).underly !=null&&((ComboMetaData) metadata).display!=null){
					bindForCascade(comboViewer);
				}

				return combo;
			}
			return null;
		
	}

	/**
	 * Places the combo right of the label: with label x 0, width 80 and labelrightspace 5, the
	 * combo's x is 85. The cast assumes the inner composite's layout data is GridData.
	 */
	private void setupInputBonds(CLabel leftcontrol, Combo combo) {
				
				combo.setSize(cmd.width,cmd.height);
				combo.setLocation(leftcontrol.getSize().x
						+ leftcontrol.getLocation().x + cmd.labelrightspace, super.getheight((GridData)combo.getParent().getLayoutData(),combo.getSize().y));
	}

	
	
	/**
	 * 按factory配置调用工厂方法取得下拉数据,无数据时返回一个空Mapper
	 */
	@SuppressWarnings("unchecked")
	public List findEnumtype(ControlMetaData metadata){
		// Reads the factory settings from cmd, not from the argument. For factory "m:a:b", the
		// method m gets three arguments: the static constant named by constantname, then "a" and
		// "b".
		try{
		String[] strs = ((ComboMetaData) cmd).
				factory.split(":");
		String factorymethodname =	strs[0];
		Object[] args = new Object[strs.length];
		args[0]=ReflectiveUtil.reflectField(((ComboMetaData) cmd).
				constantname); //取得常量类里的静态常量字段实例
		for(int i=1;i<strs.length;i++){
			args[i]=strs[i];
		}
		// 取得方法调用的返回值
		List rtList= (List)ReflectiveUtil.reflectMethod(factorymethodname, args);
		// A null or empty result is swapped for a one-item list holding Mapper("",""), so the
		// combo always has one entry to show.
		if(rtList!=null&&rtList.size()!=0){
		return rtList;
		}else{
			rtList=new ArrayList();
			rtList.add(new Mapper("",""));
			return rtList;
		}
			
		}catch(Exception e){
			logger.error(e);
			// Any reflection failure is logged and rethrown unchecked, which aborts the combo's
			// creation.
			throw new RuntimeException(e);
		}
		
	}
	/**
	 * Only the first element decides the conversion: MapperMetaData items are each turned into
	 * Mappers, Mapper lists are returned as they are, and any other type or null yields an empty
	 * list. A non-null list must not be empty, since get(0) is read first.
	 */
	@SuppressWarnings("unchecked")
	public List convertToMapper(List orilist){
		List rtList = new ArrayList();
		if(orilist!=null){
			if(orilist.get(0) instanceof MapperMetaData){
				for(int i=0;i<orilist.size();i++){
					MapperMetaData mmd = (MapperMetaData)orilist.get(i);
					rtList.add(mmd.create());
						
				}
				
				return rtList;
			}
			else if(orilist.get(0) instanceof Mapper){
				return orilist;
			}
		}
		return rtList;
	}
	
	private void bindForEmunFactory(ComboViewer comboViewer){
				getBindingContext().bindComboWithFactory(comboViewer,
				((ComboMetaData)cmd).binding,((ComboMetaData)cmd).enumFactory,((ComboMetaData)cmd).enumParam);
	}
	

	/**
	 * When backtomodelvalue has text, it becomes the binding target in place of binding; display,
	 * underly and modelsource are passed the same way in both calls.
	 */
	private void bindForCascade(ComboViewer comboViewer) {
		if(StringUtil.hasText(((ComboMetaData)cmd).backtomodelvalue)){
			getBindingContext().bindAbstractListViewerForCascade(comboViewer,
					((ComboMetaData)cmd).backtomodelvalue, ((ComboMetaData)cmd).display,
					((ComboMetaData)cmd).underly, ((ComboMetaData)cmd).modelsource);
		}else{
			getBindingContext().bindAbstractListViewerForCascade(comboViewer,
					((ComboMetaData)cmd).binding, ((ComboMetaData)cmd).display,
					((ComboMetaData)cmd).underly, ((ComboMetaData)cmd).modelsource);
		}
	}
	private void bindByMapper(ComboViewer comboViewer) {
		getBindingContext().bindAbstractListViewer(comboViewer, ((ComboMetaData)cmd).binding,
				convertToMapper(((ComboMetaData)cmd).mapperlist));

	}
	private void bindByCustom(ComboViewer comboViewer){
		getBindingContext()
		.bindAbstractListViewer(
				comboViewer,
				((ComboMetaData)cmd).binding,
				((ComboMetaData)cmd).display,
				((ComboMetaData)cmd).underly,
				findEnumtype(cmd));
	}
}
