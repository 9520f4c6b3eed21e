/*
 * Renders an HTML select element whose options come from the list that SelectCacheManager returns
 * for the ISelect class named by id. doStartTag writes the opening tag with its optional
 * attributes and every option, and doEndTag writes the closing </select>, so both must run in that
 * order. A scoped attribute supplies the current value. Any option whose value, as a string,
 * equals that value's string form is marked selected. Option values and labels are HTML-escaped,
 * while the attribute values passed to the tag are written as given.
 */
package com.talrelin.jaf.web.tag.select;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.web.util.JAFWebUtil;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class SelectTag extends TagSupport {
	private static final long serialVersionUID = -6120937479541983548L;
	private Log _logger = LogFactory.getLog(selectTagClass == null ? (selectTagClass = loadClass("com.talrelin.jaf.web.tag.select.SelectTag")) : selectTagClass);
	
	protected String id = null;
	protected String name = null;
	protected String value=null;
	protected String scope=null;
	/**
	 * Shares its storage with the readonly property, so setReadonly and setDisabled overwrite each
	 * other.
	 */
	protected String disabled = "false";
	protected String styleClass;
	/**
	 * Only the exact string "true" adds the empty "--" option.
	 */
	protected String nullallowed = "true";
	/**
	 * leaf, 即只能选择叶子节点
	 * all 即可以选择所有节点
	 */
	protected String selectmode = "all";
	
	protected String onchange;
	
	/**
	 * When null, no size attribute is written and the browser uses its default.
	 */
	protected Integer size;
	
	protected Boolean multiple = Boolean.FALSE;
	
	protected String onclick;
	protected String ondblclick;
/**
 * Process the start tag.
 */
public int doStartTag() {

	try {
		JspWriter out = pageContext.getOut();
		// The name is inserted unescaped and also passed to select_verify when selectmode is
		// "leaf".
		out.print("<select name=\""+name+'"');
		if (styleClass != null) {
			out.print("  class=\""+styleClass+'"');		
		}
		// In "leaf" mode, the handler first calls select_verify('name') and then runs any user
		// onchange code. For example, name=dept with onchange=go() gives
		// onchange="select_verify('dept');go()".
		if("leaf".equals(selectmode)){
			out.print("  onchange=\"select_verify('"+name+"');"+(onchange != null ? onchange : "")+'"');
		} else if (onchange != null) {
			out.print("  onchange=\""+onchange+'"');
		}
		if(size != null) {
			out.print("  size=\""+size+'"');
		}
		if (onclick != null && onclick.length()>0) {
			out.print(" onclick=\""+onclick+"\"");
		}
		if (ondblclick != null && ondblclick.length()>0) {
			out.print(" ondblclick=\""+ondblclick+"\"");
		}
		if(Boolean.TRUE.equals(multiple)) {
			out.print("  multiple");
		}
		// Any case of "true", such as "TRUE", disables the select element.
		if (isReadonly()) {
			out.print("  disabled");
		}
		out.println("  >");
		
		ILoginInfo loginInfo = (ILoginInfo)pageContext.getSession().getAttribute("LoginInfo.ROOT");
		Object selectedValue = null;
		if(this.value!=null) {
			selectedValue = JAFWebUtil.getAttribute(pageContext, this.scope, this.value);
		}
		
		// A missing or null attribute becomes "". This selects every option whose value is null or
		// empty, because null values are printed as "".
		String strSelectedValue = "";
		if(selectedValue != null) {
			strSelectedValue = selectedValue.toString();
		}

		//是否允许选择空值？
			
		if("true".equals(nullallowed)) {  		
            out.print("       <option value=\"\">--</option>");
		}

		// 调用具体接口的getData方法，以取得下拉框的内容
		List data = SelectCacheManager.getData(pageContext, this.id, loginInfo);
		ISelect select = SelectCacheManager.getISelect(this.id);
		String displayField = select.getDisplayProperty();
		String valueField = select.getValueProperty();
		if(data!=null){
			BeanWrapper bw = null;
			for(Iterator it=data.iterator();it.hasNext();){
				Object dto = it.next();
				// One BeanWrapper is created from the first element's class and then re-pointed at
				// each element in turn, instead of building a new wrapper per element.
				if(bw == null) {
					bw = new BeanWrapperImpl(dto.getClass());
				}
				bw.setWrappedInstance(dto);
				
				Object value = bw.getPropertyValue(valueField);
				// After this line a null value is the empty string, so the comparison below and
				// the option output both treat it as "".
				if(value == null) {value = "";}
				Object display = bw.getPropertyValue(displayField);
				out.print( "       <option value=\"" +htmlEscape(value) +'"');
				// The comparison uses string forms, so an Integer 5 attribute selects an option
				// whose value is the String "5". With multiple options sharing a value, each one
				// is marked selected.
				if(strSelectedValue.equals(value.toString())){
					out.print(" selected");
				}			
				out.print(">");
				out.println(htmlEscape(display) +"</option>");
			}
		}
	} catch (Exception e) {
		_logger.error("Error in doStartTag: " + e);
	}

	// Options are written here, so any body content of the tag is ignored.
	return (SKIP_BODY);
}

/**
 * Close the select element.
 */
public int doEndTag() {

	// Closes the element opened in doStartTag. If doStartTag failed after writing the opening tag,
	// this still balances it.
	try{
		JspWriter out = pageContext.getOut();
		out.println("</select>");
	}catch (Exception e) {
		_logger.error("Error in doEndTag: " + e);
	}

	return (EVAL_PAGE);
}


public String getId() {
	return id;
}

public void setId(String id) {
	this.id = id;
}

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}

public String getScope() {
	return scope;
}

public void setScope(String scope) {
	this.scope = scope;
}

public String getNullallowed() {
	return nullallowed;
}
public String getSelectmode() {
	return selectmode;
}
public void setNullallowed(String nullallowed) {
	this.nullallowed = nullallowed;
}
public void setSelectmode(String selectmode) {
	this.selectmode = selectmode;
}
public String getOnchange() {
	return onchange;
}

public void setOnchange(String onchange) {
	this.onchange = onchange;
}

public Boolean isMultiple() {
	return multiple;
}

public Integer getSize() {
	return size;
}

public void setMultiple(Boolean multiple) {
	this.multiple = multiple;
}

public void setSize(Integer size) {
	this.size = size;
}

public String getValue() {
	return value;
}

public void setValue(String value) {
	this.value = value;
}
public String getStyleClass() {
	return styleClass;
}

public void setStyleClass(String styleClass) {
	this.styleClass = styleClass;
}
public String getDisabled() {
	return disabled;
}

public void setDisabled(String disabled) {
	this.disabled = disabled;
}
/**
 * Alias for disabled: reads and writes the same field.
 */
public String getReadonly() {
	return disabled;
}

public void setReadonly(String readonly) {
	this.disabled = readonly;
}

/**
 * Escapes the five HTML-special characters for use in attribute values and text. For example, a<"b
 * becomes a&lt;&quot;b. A null argument becomes the text "null".
 */
private static String htmlEscape(Object o) {
	String s = String.valueOf(o);
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		switch (c) {
		case '&': sb.append("&amp;"); break;
		case '<': sb.append("&lt;"); break;
		case '>': sb.append("&gt;"); break;
		case '"': sb.append("&quot;"); break;
		case '\'': sb.append("&#39;"); break;
		default: sb.append(c);
		}
	}
	return sb.toString();
}

/**
 * Case-insensitive check of the shared disabled/readonly field; a null value gives false.
 */
private boolean isReadonly(){
	if("true".equalsIgnoreCase(disabled)){
		return true;
	}else{
		return false;
	}
}

public String getOnclick() {
	return onclick;
}

public void setOnclick(String onclick) {
	this.onclick = onclick;
}

public String getOndblclick() {
	return ondblclick;
}

public void setOndblclick(String ondblclick) {
	this.ondblclick = ondblclick;
}

/**
 * Converts ClassNotFoundException into NoClassDefFoundError for the logger field initializer,
 * which caches the class in selectTagClass.
 */
static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException exception) {
		throw new NoClassDefFoundError(exception.getMessage());
	}
}

static Class selectTagClass;

}
