/*
 * Emits a script block that builds a client-side ComboBox, an editable drop-down, and fills it
 * with one ComboBoxItem per bean. The beans are the option list that SelectCacheManager returns
 * for the ISelect class named by id. ISelect names the bean properties used for each item's label
 * and value. The current value is read from a scoped attribute. The bean that matches it is passed
 * to choose, so the text box and the list start on the same entry. All script text is built in a
 * buffer and written to the page in one call at the end.
 */
package com.talrelin.jaf.web.tag.select;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.web.util.JAFWebUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EditableSelectTag  extends TagSupport {
	private static final long serialVersionUID = -8272927103725795891L;
	/**
	 * Each tag instance builds its logger from the class cached in editableSelectTagClass.
	 */
	private Log _logger = LogFactory.getLog(editableSelectTagClass == null ? (editableSelectTagClass = loadClass("com.talrelin.jaf.web.tag.select.EditableSelectTag")) : editableSelectTagClass);
	
	protected String id = null;
	protected String name = null;
	protected String value=null;
	protected String scope=null;
	/**
	 * Printed unquoted as a script expression, for example document.forms[0], so it must be valid
	 * script code and not a string literal.
	 */
	protected String form;
	protected String comboname;
	/**
	 * Default to empty strings, so the generated constructor call always gets two string arguments
	 * and never the text "null".
	 */
	protected String onblur="";
	protected String onchange="";
	
/**
 * Process the start tag.
 */
public int doStartTag() {

	try {
		// With no comboname set, each tag on the page takes the next number from a page-scope
		// counter: the first gets jaf_combo_0, the next jaf_combo_1. The generated name is used
		// for this tag only and is not kept in the field.
		String comboname = this.comboname;
		if(comboname==null){
			Integer comboid = (Integer)pageContext.getAttribute("com.talrelin.jaf.web.COMBO_NAMEID_KEY");
			if(comboid == null) {
				comboid = new Integer(0);
			} else {
				comboid = new Integer(comboid.intValue()+1);
			}
			pageContext.setAttribute("com.talrelin.jaf.web.COMBO_NAMEID_KEY", comboid);
			comboname = "jaf_combo_"+comboid;
		}
		
		StringWriter buf = new StringWriter();
		PrintWriter out = new PrintWriter(buf);
		// Generates text such as: jaf_combo_0 = new
		// ComboBox("jaf_combo_0",document.forms[0],"cusname","",""); followed by
		// jaf_combo_0.add(item, item, ...);
		out.println("<SCRIPT> ");
		// new ComboBox("combo1","document.forms[0]","cusname",
		out.print(comboname+" = new ComboBox(");
		out.print("\""+comboname+"\",");
		out.print(form+",");
		out.print("\""+name+"\",");
		out.print("\""+onblur+"\",");
		out.print("\""+onchange+"\"");
		out.println(");");
		
		// comboBox1.add(
		out.println(comboname+".add(");
		// The login info is taken from the session under "LoginInfo.ROOT" and passed to the data
		// source. It may be null if no one is logged in.
		ILoginInfo loginInfo = (ILoginInfo)pageContext.getSession().getAttribute("LoginInfo.ROOT");
		Object selectedValue = null;
		if(this.value!=null) {
			selectedValue = JAFWebUtil.getAttribute(pageContext, this.scope, this.value);
		}
		
		// The id is the fully qualified class name of an ISelect implementation. getData loads the
		// list through the cache, and getISelect returns the same cached instance to supply the
		// property names.
		List data = SelectCacheManager.getData(pageContext,this.id, loginInfo);
		ISelect select = SelectCacheManager.getISelect(this.id);
		String displayField = select.getDisplayProperty();
		String valueField = select.getValueProperty();
		
		Object selectedBean = null;
		if(data!=null){
			for(Iterator it=data.iterator();it.hasNext();){
				Object dto = it.next();
				Object value = PropertyUtils.getProperty(dto, valueField);
				// A null selected value matches a bean whose value property is null. There is no
				// break, so when several beans match, the last one becomes selectedBean.
				if((selectedValue == null && value==null) || (value != null && value.equals(selectedValue))){
					selectedBean = dto;
				}
				// A null value is printed as an empty string. It is replaced only after the match
				// test, so null-to-null matching still works.
				if(value == null) {value = "";}
				Object display = PropertyUtils.getProperty(dto, displayField);
				out.print("new ComboBoxItem(\""+jsEscape(display)+"\",\""+jsEscape(value)+"\")");
				// The comma is written only between items, so the argument list of add has no
				// trailing comma.
				if(it.hasNext()){
					out.println(",");
				}
			}	
		}		
		// ");"
		out.println(");");
		
		//使静态框与下拉框初始选择相同的项目
		if(selectedBean!=null){
			out.print(comboname+".choose(");
			out.print("\""+jsEscape(PropertyUtils.getProperty(selectedBean, valueField))+"\",");
			out.print("\""+jsEscape(PropertyUtils.getProperty(selectedBean, displayField))+"\"");
			out.println(");");
		}
		
		out.println("</SCRIPT> ");
		out.flush();
		// Because the script is built in a StringWriter, an exception thrown before this line
		// writes nothing to the page. The error is only logged.
		pageContext.getOut().print(buf.toString());
	} catch (Exception e) {
		_logger.error("Error in doStartTag: " + e);
	}

	return (SKIP_BODY);
}

private static String jsEscape(Object o) {
	String s = String.valueOf(o);
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		switch (c) {
		case '\\': sb.append("\\\\"); break;
		case '"': sb.append("\\\""); break;
		case '\'': sb.append("\\'"); break;
		case '\n': sb.append("\\n"); break;
		case '\r': sb.append("\\r"); break;
		case '<': sb.append("\\u003C"); break;
		case '>': sb.append("\\u003E"); break;
		case '&': sb.append("\\u0026"); break;
		default: sb.append(c);
		}
	}
	return sb.toString();
}

/**
 * All output is produced in doStartTag, so this method writes nothing and lets the rest of the
 * page be evaluated.
 */
public int doEndTag() {

	try{
		pageContext.getOut();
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

public String getOnchange() {
	return onchange;
}

public void setOnchange(String onchange) {
	this.onchange = onchange;
}

public String getValue() {
	return value;
}

public void setValue(String value) {
	this.value = value;
}

public String getForm() {
	return form;
}

public void setForm(String form) {
	this.form = form;
}

public String getComboname() {
	return comboname;
}

public void setComboname(String comboname) {
	this.comboname = comboname;
}

public String getOnblur() {
	return onblur;
}

public void setOnblur(String onblur) {
	this.onblur = onblur;
}


/**
 * Converts ClassNotFoundException into NoClassDefFoundError for use in the logger field
 * initializer.
 */
static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException exception) {
		throw new NoClassDefFoundError(exception.getMessage());
	}
}


static Class editableSelectTagClass;


}
