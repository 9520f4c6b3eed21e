/*
 * Renders a date input as year, month and day select lists, plus a hidden field recording whether
 * the bound value is a Date or a yyyyMMdd string. Decode reads the three selections back and
 * stores them through the value binding in that format. The day list is written empty and is
 * handled by the script's initday call, while the year and month lists call changeday when they
 * change. Ids and parameter names are the client id with colons replaced by underscores, plus a
 * suffix.
 */
package com.talrelin.jaf.webx.component.jafdate.jafday;

import com.talrelin.jaf.webx.support.SelectItemHelper;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.el.ValueBinding;

import org.apache.myfaces.shared_impl.renderkit.RendererUtils;
import org.apache.myfaces.shared_impl.renderkit.html.util.FormInfo;
import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlRenderer;

public class JafDayRenderer extends HtmlRenderer {

	private static final String SELECT_YEAR = "_YEAR";
	private static final String SELECT_MONTH = "_MONTH";
	private static final String SELECT_DAY = "_DAY";
	private static final String BINDING_TYPE = "_TYPE";
	private static final String BINDING_TYPE_STRING="string";
	private static final String BINDING_TYPE_DATE="date";

	public void encodeEnd(FacesContext facesContext, UIComponent component)
			throws IOException {
		// from and to must be set, because convert reads them directly; it returns years since
		// 1900, so adding 1900 gives the first and last listed years.
		String sfrom = (String) component.getAttributes().get("from"); 
		String sto = (String) component.getAttributes().get("to");
		String type = (String) component.getAttributes().get("type");
		if(type==null) type=BINDING_TYPE_DATE;
		int ifrom = convert(sfrom) + 1900;
		int ito = convert(sto) + 1900;
		
		ResponseWriter writer = facesContext.getResponseWriter();
		
		String clientId = component.getClientId(facesContext);
		clientId = clientId.replaceAll(":","_");
		
	    // Only a value binding named converter supplies the converter, not the component's own
	    // converter.
	    Converter converter = findConverter(facesContext,component);
	    
	    
	    ValueBinding vb = component.getValueBinding("value");
	    
	   
	    Object obj=vb.getValue(facesContext);
	    Date value=null;
	    if(obj!=null){
	    	if(type.equals(BINDING_TYPE_DATE)){	    
			    if (converter != null) {
			    	value=(Date) converter.getAsObject(facesContext, component, obj.toString());
			    }else{
			    	value=(Date) obj;
			    }
	    	}else{
	    		String svalue=null;
	    		if (converter != null) {
			    	svalue=(String) converter.getAsObject(facesContext, component, obj.toString());
			    }else{
			    	svalue=(String) obj;
			    }
		    	
	    		// String values are read as yyyyMMdd (characters 0-3 year, 4-5 month, the rest
	    		// day) and shifted to the deprecated Date constructor's years-since-1900 and
	    		// zero-based month.
	    		value=new Date(Integer.parseInt(svalue.substring(0, 4))-1900,Integer.parseInt(svalue.substring(4, 6))-1,Integer.parseInt(svalue.substring(6)));
	    	}
	    }
	    if (value==null) {
			value=new Date();
	    }
	    
		String yearId = clientId + SELECT_YEAR;
		String monthId = clientId + SELECT_MONTH;
		String dayId = clientId + SELECT_DAY;
		
		// The initday script reaches the day select as document.<form name>.<day id>, so the
		// nesting form's name is needed.
		FormInfo forminfo=RendererUtils.findNestingForm(component, facesContext);
		String formname=forminfo.getFormName();
		
		writer.write("<select id=\"" + yearId + "\" name=\"" + yearId
						+ "\" onchange=\"changeday(this.value,"+monthId+".selectedIndex,"+dayId+")\">\n");
		for (int i = ifrom; i <= ito; i++) {
			writer.write("<option value=\""+i+"\"");
			if (i == value.getYear() + 1900)
				writer.write(" selected ");
			writer.write(">"+i);
			writer.write("年</option>\n");
		}

		writer.write("</select>");
		writer.write("<select id=\"" + monthId + "\" name=\"" + monthId
				+ "\" onchange=\"changeday("+yearId+".value,this.selectedIndex,"+dayId+")\">\n");
		for (int i = 0; i < 12; i++) {
			int j=i+1;
			// Option values are one-based and two-digit, 01 to 12, which decode parses as the
			// month number; labels come from SelectItemHelper.months by zero-based index.
			String si = j > 9 ? j+"" : "0"+j;
			writer.write("<option value=\""+si+"\"");
			if ( i == value.getMonth())
				writer.write(" selected ");
			writer.write(">" + SelectItemHelper.months[i]);
			writer.write("</option>\n");
		}
		writer.write("</select>");

		writer.write("<select id=\"" + dayId + "\" name=\"" + dayId + "\"></select>\n");
		
        writer.write("<input type=\"hidden\" name=\"");
        writer.write(clientId + BINDING_TYPE);
        writer.write("\"" + " value=\"" + type);
        writer.write("\"" + " />\n");
		
		// initday receives the year, the zero-based month and the zero-based day, so the first of
		// the month is passed as 0.
		int day = value.getDate() - 1;   
		writer.write("<script language=\"javascript\">\n");
		writer.write("initday(document."+formname+"."+dayId+","+(value.getYear()+1900)+","+value.getMonth()+","+day+");\n");
		writer.write("</script>\n");
		
	}

	private Converter findConverter(FacesContext facesContext,UIComponent component){
		Converter converter=null;
		ValueBinding vbc=component.getValueBinding("converter");
		if(vbc!=null) converter=(Converter)vbc.getValue(facesContext);
		return converter;
	}
	
	/**
	 * Acts only when the day field was posted, reading the hidden type field to choose between a
	 * Date and a yyyyMMdd string.
	 */
	public void decode(FacesContext facesContext, UIComponent uiComponent) {
        Map paramMap = facesContext.getExternalContext()
        							.getRequestParameterMap();
		String clientId = uiComponent.getClientId(facesContext);
		clientId = clientId.replaceAll(":","_");
        
        if (paramMap.containsKey(clientId + SELECT_DAY)) {
            String yvalue = (String) paramMap.get(clientId + SELECT_YEAR);
            String mvalue = (String) paramMap.get(clientId + SELECT_MONTH);
            String dvalue = (String) paramMap.get(clientId + SELECT_DAY);
            String type= (String) paramMap.get(clientId + BINDING_TYPE);
            
            int year = Integer.parseInt(yvalue);
            int month = Integer.parseInt(mvalue);
            int day = Integer.parseInt(dvalue);
            
            Converter converter = findConverter(facesContext,uiComponent);
            
            ValueBinding vb = uiComponent.getValueBinding("value"); 
            
            Object value=null;
            if(type.equals(BINDING_TYPE_DATE)){
	    		Date date = new Date(year - 1900, month - 1, day);
	    		value = date;
	            if (converter != null) {
	                	value = converter.getAsString(facesContext, uiComponent, date);
	            }
	            vb.setValue(facesContext, value);
            }else{
            	// Month and day below 10 get a leading zero, so month 3 and day 7 become 03 and
            	// 07.
            	String ss=year+""+(month>9?"":"0")+month+""+(day>9?"":"0")+day;
			 	value=ss;
	        	   
			 	if (converter != null) {                 	   
			 		value = converter.getAsString(facesContext, uiComponent, value);
			 	}	        	   
			 	vb.setValue(facesContext, value);   		
            }
            System.out.println(clientId + " value is: " + value.toString());
        }
	}

	// parses expressions like "today-5" or "+3" into a year offset from 1900
	private int convert(String exp) {
		boolean bflagt = false;
		boolean bflags = false;

		// The character after the optional today prefix, if any, is treated as a sign and removed.
		// Only + keeps the number positive, e.g. "today-5" gives the current offset minus 5, and
		// "+3" gives 3, which is 1903 once the caller adds 1900.
		String ex = exp.replaceAll(" ", "");
		if (ex.startsWith("today")) {
			bflagt = true;
			ex = ex.replaceAll("today", "");
		}

		if (ex.startsWith("+"))
			bflags = true;

		int rvalue = 0;
		// The first character is dropped whatever it is, so input without today must begin with a
		// sign; today alone leaves nothing and yields 0 before the current year is added.
		if (ex.length() > 0) {
			ex = ex.substring(1, ex.length());
			rvalue = Integer.parseInt(ex);
		}

		if (!bflags) {
			rvalue = -rvalue;
		}

		if (bflagt) {
			
			rvalue = rvalue + new Date().getYear();
		}

		return rvalue;
	}
}
