/*
 * Renders a value as the label of its matching entry in a dictionary of SelectItem objects,
 * caching the dictionary per scope. encodeBegin resolves the "dictionary" binding to its base
 * object, which must be an ICacheScope. It then uses that scope, together with the binding's
 * expression string as the key, to fetch or store the dictionary. Output sits between two HTML
 * comments naming the client id.
 */
package com.talrelin.jaf.webx.component.translator;

import com.talrelin.jaf.webx.support.DataCacheManager;
import com.talrelin.jaf.webx.support.ICacheScope;
import com.talrelin.jaf.webx.util.ValueBindingHelper;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;
import javax.faces.model.SelectItem;
import javax.servlet.jsp.el.ELException;

import org.apache.myfaces.el.ValueBindingImpl;

/**
 * 测试翻译器功能
 */
public class Translator extends UIComponentBase {
    public static final String COMPONENT_TYPE = "com.talrelin.jaf.webx.component.UIToolBar";
    /**
     * Locally set value; when null, getValue falls back to the "value" binding.
     */
    private Object _value;
	private Object _dictionary;
	public void setDictionary(Object _dictionary) {
		this._dictionary = _dictionary;
	}
	public Translator(){
		
	}
	
    public String getFamily() {
        return null;
    }

	public void encodeBegin(FacesContext context) throws IOException 
	{
		ResponseWriter writer = context.getResponseWriter();
		String clientId = getClientId(context);
		Object obj = null;
		// Nothing is written, not even the marker comments, when there is no value, no dictionary
		// binding, or no resolvable base.
		Object value=getValue();
		if(value==null){
			return;
		}
		if (_dictionary != null) {
			obj = _dictionary;
		}
		ValueBinding vb = getValueBinding("dictionary");
		if (vb == null) {
			return;
		}
		String key = vb.getExpressionString();
		ValueBindingHelper vbh = new ValueBindingHelper(context.getApplication(),key);
		Object[] baseAndProperty = null;
		try {
			// Resolution failures are printed and leave baseAndProperty null, which ends rendering
			// below.
			baseAndProperty = (Object[])vbh.resolveToBaseAndProperty(context);
		} catch (ValueBindingImpl.NotVariableReferenceException e) {
			e.printStackTrace();
		} catch (ELException e) {
			e.printStackTrace();
		}
		if (baseAndProperty == null) {
			return;
		}
		Object base = baseAndProperty[0];
		ICacheScope select=(ICacheScope) base;
		int scope =select.getScope() ;
        // the dictionary is cached per scope under its expression string
        obj = DataCacheManager.findDomainObject(context.getExternalContext(),scope,key);
		if (obj == null) {
			// On a cache miss the binding is evaluated and its result stored, even when it is
			// null.
			obj = (vb != null) ? vb.getValue(getFacesContext()) : null;
			DataCacheManager.setDomainObject(context.getExternalContext(),scope,key, obj);
		}
		if(obj==null){
			return;
		}
		SelectItem[] list=null;
		if(obj.getClass().isArray()){
			list=(SelectItem[])obj;
		}
		else if((listClass!=null?listClass:(listClass=classForName("java.util.List"))).isInstance(obj)){
			    List objlist=(List)obj;
			    list=new SelectItem[objlist.size()];
			    for(int i=0;i<list.length;i++){
			    	list[i]=(SelectItem)objlist.get(i);
			    }
		}
		writer.write("\n<!-- SelectOneLabel " + clientId+ " start -->");
		// Values compare by toString, so value 2 with items (1, Yes) and (2, No) writes No; every
		// matching label is written, and nothing when none match. An empty or unsupported
		// dictionary writes the value itself.
		if(list!=null && list.length>0){
			for(int i=0;i<list.length;i++){
				SelectItem element = list[i];
				// The label of each item whose value equals the given value is written.
				if(element.getValue().toString().equals(value.toString())){
					writer.writeText(element.getLabel(), null);
				}
			}
		}
		else{
			writer.writeText(value.toString(), null);
		}
	    writer.write("\n<!-- SelectOneLabel " + clientId+ " end -->");
	}
	public void setValue(Object value){
		this._value=value;
	}
	public Object getValue(){
		if(_value!=null){
			return _value;
		}
		ValueBinding vb = getValueBinding("value");
		return (vb != null) ? vb.getValue(getFacesContext()) : null;
	}
    /**
     * Filled lazily with java.util.List by the type check in encodeBegin.
     */
    static Class listClass; 
    
    static  Class classForName(String className) 
    {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
}
