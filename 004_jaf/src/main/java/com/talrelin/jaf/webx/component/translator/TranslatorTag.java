/*
 * JSP tag handler that creates a Translator component with no renderer type, so the component
 * encodes itself, and passes it the value and dictionary tag attributes.
 */
package com.talrelin.jaf.webx.component.translator;

import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;

/**
 * 测试翻译标签
 */
public class TranslatorTag extends UIComponentTag {
    public String getComponentType() {
        return "com.talrelin.jaf.webx.component.translator.Translator";
    }

    public String getRendererType() {
        return null;
    }

    public void setProperties(UIComponent component) {
        super.setProperties(component);
        setStringProperty(component, "value", this.value);        
        setStringProperty(component, "dictionary", this.dictionary);        
        
    }	

    /**
     * A null attribute is skipped. A value reference such as #{bean.items} becomes a value binding
     * under attrName, and any other text is put into the component's attributes map. Translator
     * reads dictionary only through its binding.
     */
    private void setStringProperty(UIComponent component, 
                                   String attrName, 
                                   String attrValue) {
        if (attrValue == null)
          return;  
        if (isValueReference(attrValue)) { 
          FacesContext context = FacesContext.getCurrentInstance();
          Application application = context.getApplication();
          ValueBinding binding = application.createValueBinding(attrValue);      
          component.setValueBinding(attrName, binding);
        } 
        else {
          component.getAttributes().put(attrName, attrValue);
        } 
    }

    /**
     * Clears both attributes so a reused tag instance does not carry them into the next component.
     */
    public void release() {
        super.release();
        value=null;
        this.dictionary=null;
    }

	
    private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	

	public String getDictionary() {
		return dictionary;
	}

	public void setDictionary(String dictionary) {
		this.dictionary = dictionary;
	}

	private String dictionary;

	

}
