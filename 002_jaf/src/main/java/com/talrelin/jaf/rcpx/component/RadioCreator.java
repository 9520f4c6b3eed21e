/*
 * Builds a labelled radio control from RadioButtonMetaData. When a mapper list exists it makes a
 * Group with one radio button per option; otherwise it makes a single radio button. Options come
 * from a factory method through findEnumtype or from the public mapperList field, and are
 * converted to Mapper items. Each button carries its item's underlying value for
 * bindRadioButtonList, and the Group or the single Button is returned.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.ui.util.ReflectiveUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.MapperMetaData;
import com.talrelin.jaf.ui.metadata.RadioButtonMetaData;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * 单选按钮控件创建器。
 */
public class RadioCreator extends ControlCreator {
    /**
     * Persists across calls and is public. It is replaced by a factory result and then by its
     * converted Mapper form, so a later call without a factory reuses it.
     */
    public List mapperList;
	public RadioCreator() {
		super();
	}
	
	public RadioCreator(DataBindingContext context) {
		super(context);
	}
	
	public RadioCreator(DataBindingContext context, String EditorId) {
		super(context,EditorId);
	}

	public int style=SWT.RADIO;
	public int alignment=SWT.NONE;

	public Object createControl(ControlMetaData metadata, Composite control) {
		cmd=metadata;
		parent=control;
		Composite innerComposite = createDefaultInnerComposite(control);
		CLabel clabel=createDefaultCLabel(innerComposite);
		setFontAndBgForLabel(clabel,cmd);
		
		// Resets style on each call, discarding any value set on the public field.
		style=SWT.RADIO;
		// The metadata must be RadioButtonMetaData or this cast fails.
		if(((RadioButtonMetaData)cmd).factory != null && !"".equals(((RadioButtonMetaData)cmd).factory)
					&& ((RadioButtonMetaData)cmd).underly != null
					&&((RadioButtonMetaData)cmd).display != null){
				List list = findEnumtype(metadata);
				mapperList = list;
		}
		
		if(mapperList!=null && mapperList.size()>0){
			Group cp = new Group(innerComposite, alignment);
		    GridLayout  layout = new GridLayout();
		    // One column per option lays the buttons out in a single row.
		    layout.numColumns=mapperList.size();
		    if(!cmd.editable || !cmd.enable){
		    	cp.setEnabled(false);
		    }
		    cp.setLayout(layout);
		    setFontAndBgForControl(cp,cmd);
		    mapperList = convertToMapper(mapperList);
			List<Button> buttonList = new ArrayList<Button>();
		    for(int i=0;i<mapperList.size();i++){
		    	Mapper mapper = (Mapper)mapperList.get(i);

		    	Button button;
		    	// A BORDER style is left off the radio buttons; any other style is OR'd in.
		    	if("BORDER".equals(cmd.componentstyle)){
		    		button = new Button(cp, alignment | style);
		    	}else{
		    		button= new Button(cp, alignment | style | constants.asNumber(cmd.componentstyle).intValue());
		    	}
		    	setFontAndBgForControl(button,cmd);
		    	 // A null display value shows the literal text 'null'.
		    	 if((String)mapper.getDisplayValue()==null){
		    		button.setText("null");
				}else{
					button.setText((String)mapper.getDisplayValue());
				}
		    	setData(button,cmd);
		    	process((Composite)parent,button);
		    	button.setData("button_value", mapper.getUnderlyValue());
		    	buttonList.add(button);
		    }
		    setupTextBonds(clabel,cp);
			
			
			if(getBindingContext()!=null && cmd.binding!=null && mapperList!=null){
				 getBindingContext().bindRadioButtonList(buttonList,cmd.binding);
			}
			
			return cp;
		}else{
			Button button= new Button(innerComposite, alignment | style | constants.asNumber(cmd.componentstyle).intValue());
			if(!cmd.editable || !cmd.enable){
		    	button.setEnabled(false);
		    }
			setFontAndBgForControl(button,cmd);
			setData(button,cmd);
			process((Composite)parent,button);
			
			setupTextBonds(clabel,button);
			
			if(getBindingContext()!=null && cmd.binding!=null){
				getBindingContext().bindRadioButton(button,cmd.binding);
			}
			
			return button;
		}
		 
	}
	/**
	 * Places the control labelrightspace pixels to the right of the label. A Group is laid out
	 * again so its buttons fit the new size.
	 */
	private void setupTextBonds(CLabel leftcontrol, Control cp){
		cp.setSize(cmd.width, cmd.height);
		cp.setLocation(leftcontrol.getSize().x+leftcontrol.getLocation().x+cmd.labelrightspace, super.getheight((GridData)cp.getParent().getLayoutData(), cp.getSize().y));
		if(cp instanceof Group){
			((Group)cp).layout();
		}
	}

	/**
	 * The first element decides the kind: MapperMetaData entries become Mappers and a Mapper list
	 * is returned as is. A non-null list must not be empty.
	 */
	private List convertToMapper(List orilist) {
		List rtList = new ArrayList();
		if(orilist!=null){
			if(orilist.get(0) instanceof MapperMetaData){
				for(int i=0;i<orilist.size();i++){
					MapperMetaData mmd = (MapperMetaData)orilist.get(i);
					rtList.add(mmd.create());
				}
				return rtList;
			}else if(orilist.get(0) instanceof Mapper){
				return orilist;
			}
		}
		return rtList;
	}


	/**
	 * Parses factory the same way as the list creator: 'build:a:b' calls build with the
	 * reflectField value of constantname, 'a' and 'b'. An empty result becomes one blank Mapper,
	 * and failures are rethrown without logging.
	 */
	public List findEnumtype(ControlMetaData metadata){
		try {
			String[] strs = ((RadioButtonMetaData)cmd).factory.split(":");
			String factorymethodname = strs[0];
			
			Object[] args = new Object[strs.length];
			args[0] = ReflectiveUtil.reflectField(((RadioButtonMetaData)cmd).constantname);
			for(int i=1;i<strs.length;i++){
				args[i] = strs[i];
			}
			List rtList = (List) ReflectiveUtil.reflectMethod(factorymethodname, args);
			if(rtList==null||rtList.size()==0){
				rtList = new ArrayList<Mapper>();
				rtList.add(new Mapper("",""));
			}
			return rtList;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
