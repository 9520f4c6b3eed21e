/*
 * Binds an SWT Text to a model property whose stored value is looked up in a list of DTOs. The
 * displayed text and the model value are converted into each other through the display property
 * and the underlying property of those DTOs. When converters or validators are not supplied, the
 * constructor builds them from the dto list and the two property names. It then registers the
 * inherited synchronizedListener for focus events. synchronizedModelToTarget writes the converted
 * getter value into the Text, and synchronizedTargetToModel validates the typed text before
 * converting it and passing it to the setter.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.databinding.conversion.converter.ListValueToStringConverter;
import com.talrelin.jaf.rcp.databinding.conversion.converter.StringToListValueConverter;
import com.talrelin.jaf.rcp.databinding.validators.validator.DtosValidator;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.validator.IValidator;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * 将text绑定到属性上,显示值与属性值通过dto列表中的显示属性和实际值属性相互转换.
 */
public class TextForListBinding extends AbstractBinding {

	protected final Text text;
    protected String displayName;
    protected String underlyName;
    private Log log = LogFactory.getLog(TextForListBinding.class);
    
    public TextForListBinding(IModelHolder modelHodler, Text text, String propertyName, String displayName, String underlyName,
        List dtos, IConverter m2tConverter, IConverter t2mConverter, List validators) {
		this.modelHolder = modelHodler;
		this.text = text;
		// Metadata is read from the widget data under "META_DATA_KEY" and may be null; the error
		// logging below checks for that.
		this.metadata = (ControlMetaData) text.getData("META_DATA_KEY");
		this.propertyName = propertyName;
		this.displayName=displayName;
		this.underlyName=underlyName;
        this.propertyType = derivePropertyType();

        // The create methods read displayName and underlyName, so those fields must be assigned
        // before this point, as they are just above.
        this.m2tConverter = m2tConverter == null ? createM2TConverter(dtos) : m2tConverter;
        this.t2mConverter = t2mConverter == null ? createT2MConverter(dtos) : t2mConverter;
        this.validators = validators == null ? createValidator(dtos): validators;
        // This decides the final validator list: a null or empty list is replaced by a single
        // DtosValidator over the same dtos, and a non-empty list is used as given.
        if(validators == null || validators.size() == 0){
        	this.validators=createValidator(dtos);
        }else{
        	this.validators = validators;
        }
        text.addFocusListener(synchronizedListener);
    }

    /**
     * Returns a new one-element list, so the default validator list is never shared between
     * bindings.
     */
    private List createValidator(List dtos) {
    	List validates = new ArrayList();
		validates.add(new DtosValidator(dtos, displayName, underlyName));
		return validates;
	}

    private IConverter createT2MConverter(List dtos) {
    	return new StringToListValueConverter(dtos , displayName, underlyName); 
	}

	private IConverter createM2TConverter(List dtos) {
		return new ListValueToStringConverter(dtos, displayName, underlyName);    	
	}

	/**
     * 同步模型数据到界面
     */
    public void synchronizedModelToTarget() {
    	// Focus events can still arrive while the form is closing, and calling setText on a
    	// disposed widget would throw.
    	if(text.isDisposed()){
    		return;
    	}
    	try {
            Object modelValue = invokeGetter(this.propertyName);
            // A null or empty model value clears the field without calling the converter.
            if (modelValue == null || "".equals(modelValue)) {
                text.setText("");
            } else {
                // The converter result is cast to String, so a non-String result throws
                // ClassCastException; the catch below logs it and leaves the text unchanged.
                text.setText((String)m2tConverter.convert(modelValue));
            }
        } catch (Throwable e) {
            // The control caption is added to the log message only when metadata exists.
            if(metadata != null){
                log.error("名称为" + metadata.caption + "的text的控件绑定时出错,异常原因是："+e.getMessage());
            } else{
                log.error("异常原因是："+e.getMessage());
            }
        }
    }

    /**
     * Hands the error to the context's handler with this Text as the offending control.
     */
    private void cancelTypeAndHandleError(ValidationError error) {
        getContext().getValidationErrorHandler().handleValidationgError(text, error);
    }

	/**
     * 同步结果界面数据到模型
     */
    public void synchronizedTargetToModel() {
        if (text.isDisposed()) {
            return;
        }
        
        // Validators run in list order on the raw text; the first error stops the loop, and the
        // model is not written.
        for (int i = 0; i < validators.size(); i++) {
            IValidator validator = (IValidator)validators.get(i);
            ValidationError error = validator.isValid(text.getText());
            if (error != null) {
                cancelTypeAndHandleError(error);
                return;
            }
        }
        // Empty text is validated first and then stored as null, without conversion, so clearing
        // the field clears the property.
        if(text.getText() == null || text.getText().equals("")){
        	invokeSetter(this.propertyName, null);
        }else{
        	Object result = this.t2mConverter.convert(text.getText());
        	invokeSetter(this.propertyName, result);
        }
    }

    /**
     * 限制输入字符长度辅助类
     */
    class TextLimitVerifyListener implements VerifyListener {
        /**
         * The limit is compared with the byte length of the current text in the platform default
         * charset, not with its character count.
         */
        private final int limit;

        TextLimitVerifyListener(int limit) {
            this.limit = limit;
        }

        public void verifyText(VerifyEvent e) {
            // Backspace is always let through so text can still be shortened at the
            // limit.
            if (e.keyCode == SWT.BS) {
                return;
            }
            // Example with limit 10: text of 10 bytes gives 10 > 9, so every edit except backspace
            // is cancelled. The check looks at the text before the edit, so a 9-byte text still
            // accepts a paste of any length.
            if (text.getText().getBytes().length > limit - 1) {
                e.doit = false;
            }
        }
    }
    
    public Object getWidget() {
		return this.text;
	}
}
