/*
 * Binds an SWT label to a model property. The getter's value goes through the model-to-text
 * converter into the label, and the label text can be converted back and handed to the setter.
 * Either converter falls back to a NoConvertConverter when null is passed.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.databinding.conversion.converter.NoConvertConverter;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.validator.IValidator;

import org.eclipse.swt.widgets.Label;

public class LabelBinding extends AbstractBinding {
    
    private final Label label;

    public LabelBinding(IModelHolder editor, Label label,
    		  String propertyName, IConverter m2tConverter, IConverter t2mConverter,
    		IValidator validator) {
		this.modelHolder = editor;
		this.label = label;
        // Control metadata is read from the label's data under the key "META_DATA_KEY", and it is
        // null if nothing was stored there.
        this.metadata = (ControlMetaData)label.getData("META_DATA_KEY");
	    this.propertyName = propertyName;
        this.propertyType = derivePropertyType();
 	    this.m2tConverter = (m2tConverter == null) ? createM2TConverter() : m2tConverter;
 	    this.t2mConverter = (t2mConverter == null) ? createT2MConverter() : t2mConverter;
		
	}
    
    
    /**
     * 创建类型转换器
     * @return
     */
    private IConverter createT2MConverter(){
    	return new NoConvertConverter();

    }
    
    /**
     * 创建类型转换器
     * @return
     */
    private IConverter createM2TConverter(){
    	return new NoConvertConverter();
    }
    
    /**
     * 更新界面
     */
	public void synchronizedModelToTarget() {
	    if (label.isDisposed())
	        return;
        Object modelValue = invokeGetter(propertyName);
		// The converter's output is cast to String, so a converter that returns another type
		// throws ClassCastException here.
		label.setText((String)m2tConverter.convert(modelValue));
	}	
    
    /**
     * 更新数据模型
     */
	public void synchronizedTargetToModel() {
        if (label.isDisposed())
            return;
		//设置属性值
		Object result = t2mConverter.convert(label.getText());
		invokeSetter(propertyName, result);
	}

	public String toString() {
	    return "DataBinding for Label";
    }

	public Object getWidget()
	{
		return label;
	}
	
}
