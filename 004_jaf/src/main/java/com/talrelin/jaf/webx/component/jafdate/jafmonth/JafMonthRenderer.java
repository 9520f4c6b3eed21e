/*
 * Renders a month picker as two HTML select lists, one of years and one of months, plus a hidden
 * field naming the binding type, and reads them back on submit. encodeEnd works out the year range
 * from the from and to attributes through convert, reads the bound value and marks the matching
 * options as selected. decode rebuilds a value from the same three request parameters and writes
 * it to the binding. The bound value is either a Date or a year-and-month string, with an optional
 * converter between that form and the model.
 */
package com.talrelin.jaf.webx.component.jafdate.jafmonth;

import com.talrelin.jaf.webx.support.SelectItemHelper;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.el.ValueBinding;

import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlRenderer;

public class JafMonthRenderer extends HtmlRenderer {
    /**
     * Suffixes appended to the client id to name the year select, the month select and the hidden
     * type field; decode looks up exactly these names, so encode and decode must stay in step.
     */
    private static final String SELECT_YEAR = "_YEAR";
    private static final String SELECT_MONTH = "_MONTH";
    private static final String BINDING_TYPE = "_TYPE";
    
    /**
     * Accepted values of the type attribute and the hidden field; anything other than "date" takes
     * the string branch in both encodeEnd and decode.
     */
    private static final String BINDING_TYPE_STRING = "string";
    private static final String BINDING_TYPE_DATE = "date";
    
    
    public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {
        String sfrom = (String)component.getAttributes().get("from");
        String sto = (String)component.getAttributes().get("to");
        String type = (String)component.getAttributes().get("type");
        // With no type attribute the binding is expected to hold a Date.
        if(type == null)
            type = BINDING_TYPE_DATE;
        
        // convert returns years since 1900, so adding 1900 gives a calendar year: "today-5"
        // becomes five years before the current year, while "+0" becomes 1900. Both attributes
        // must be set, since convert works on the string directly.
        int ifrom = convert(sfrom) + 1900;
        int ito = convert(sto) + 1900;
        
        ResponseWriter writer = facesContext.getResponseWriter();
        String clientId = component.getClientId(facesContext);     
        Converter converter = findConverter(facesContext, component);
        ValueBinding vb = component.getValueBinding("value");
        // The component must have a "value" binding, as it is used without a null check.
        Object obj = vb.getValue(facesContext);
        Date value = null;
        if(obj != null) {
            // In date mode the converter's getAsObject is applied to the bound value's string
            // form, so the model holds the converter's string and the converter must turn it back
            // into a Date; without a converter the bound object must itself be a Date.
            if(type.equals(BINDING_TYPE_DATE)) {
                if(converter != null)
                    value = (Date)converter.getAsObject(facesContext, component, obj.toString());
                else
                    value = (Date)obj;
            }
            else {
                String svalue = null;
                if(converter != null)
                    svalue = (String)converter.getAsObject(facesContext, component, obj.toString());
                else 
                    svalue = (String)obj;
                // String mode reads the first four characters as the year and the rest as the
                // 1-based month, as decode writes them; a value ending in "03" gives month index
                // 2, the year is shifted by 1900 for the Date constructor and the day is fixed at
                // 1.
                value = new Date(Integer.parseInt(svalue.substring(0, 4)) - 1900, 
                        Integer.parseInt(svalue.substring(4)) - 1,
                        1);
            }
        }
        // A null binding falls back to now, so the current month is preselected, and the current
        // year too when it lies in the range.
        if(value == null)
            value = new Date();

        String yearId = new StringBuffer().append(clientId)
                							.append(SELECT_YEAR)
                							.toString(); 
        writer.write(new StringBuffer()
                .append("<select id=\"").append(yearId)
                .append("\" name=\"").append(yearId)
                .append("\">\n").toString());
        // Both ends are inclusive; if from resolves to a later year than to, the select has no
        // options.
        for (int i = ifrom; i <= ito; i++) {
            writer.write(new StringBuffer().append("<option value=\"").append(i)
                    .append("\"").toString());
            if (i == (value.getYear() + 1900)) {
                writer.write(" selected ");
            }
            writer.write(new StringBuffer().append(">").append(i).toString());
            writer.write("年</option>\n");
        }
        writer.write("</select>");
        
        String monthId = new StringBuffer().append(clientId)
									.append(SELECT_MONTH)
									.toString(); 
        writer.write(new StringBuffer()
                .append("<select id=\"").append(monthId)
                .append("\" name=\"").append(monthId)
                .append("\">\n").toString());
        for(int i=0; i<12; i++) {
            int j = i + 1;
            // Option values are zero-padded to two digits, 01 to 12, and decode parses them back
            // with Integer.parseInt.
            String si = j > 9 ? j + "" : "0" + j;  
	        writer.write(new StringBuffer().append("<option value=\"").append(si)
                    .append("\"").toString());
            // getMonth() is 0-based, so it is compared with i rather than the 1-based option value
            // j.
            if (i == value.getMonth()) {
                writer.write(" selected ");
            }
            // Labels come from SelectItemHelper.months by 0-based index, so that array needs at
            // least twelve entries.
            writer.write(new StringBuffer().append(">").append(SelectItemHelper.months[i]).toString());
            writer.write("</option>\n");
        }
        writer.write("</select>");

        // Echoes the resolved type back so decode builds the same kind of value without reading
        // the component attribute.
        writer.write("<input type=\"hidden\" name=\"");
        writer.write(new StringBuffer().append(clientId)
                .append(BINDING_TYPE)
                .toString());
        writer.write("\" value=\"" + type);
        writer.write("\" />");
    }

    /**
     * Returns a converter only when one is bound through a "converter" value binding, evaluated on
     * each call; otherwise null, and callers then use the bound value as is.
     */
    private Converter findConverter(FacesContext facesContext,
            UIComponent component) {
        Converter converter = null;
        ValueBinding vbc = component.getValueBinding("converter");
        if (vbc != null) {
            converter = (Converter)(vbc.getValue(facesContext));
        }
        return converter;
    }
    
    /**
     * Runs only when the year parameter was submitted; it then also needs the month and type
     * parameters, which are used without checks, and it writes the result straight to the value
     * binding.
     */
    public void decode(FacesContext facesContext, UIComponent uiComponent) {
        Map paramMap = facesContext.getExternalContext()
                .getRequestParameterMap();
        String clientId = uiComponent.getClientId(facesContext);
        if (paramMap.containsKey(new StringBuffer().append(clientId)
                .append(SELECT_YEAR)
                .toString())) {
            String yvalue = (String)paramMap.get(new StringBuffer().append(clientId)
					                    .append(SELECT_YEAR)
					                    .toString());
            String mvalue = (String)paramMap.get(new StringBuffer().append(clientId)
					                    .append(SELECT_MONTH)
					                    .toString());
            String type = (String)paramMap.get(new StringBuffer().append(clientId)
                    							.append(BINDING_TYPE)
                    							.toString());
            							
            int year = Integer.parseInt(yvalue);
            int month = Integer.parseInt(mvalue);
            Converter converter = findConverter(facesContext, uiComponent);
            ValueBinding vb = uiComponent.getValueBinding("value");
            Object value = null;
            if(type.equals(BINDING_TYPE_DATE)) {
                // The deprecated constructor takes years since 1900 and a 0-based month, so year Y
                // and month 3 give the first day of the third month of Y.
                Date dvalue = new Date(year-1900, month-1, 1); 
                value = dvalue;
                // With a converter the Date is stored as the converter's string, the same form
                // encodeEnd hands to getAsObject.
                if(converter != null)
                    value = converter.getAsString(facesContext, uiComponent, dvalue);
            }
            else {
                // Builds the string form encodeEnd reads back: the year followed by a two-digit
                // month, so month 3 contributes "03".
                String ss = new StringBuffer().append(year).append("")
                						.append(month > 9 ? "" : "0").append(month)
                						.toString();
                value = ss;
                if(converter != null)
                    value = converter.getAsString(facesContext, uiComponent, value);
            }
            
            vb.setValue(facesContext, value);
            System.out.println(new StringBuffer().append(clientId)
                    .append(" value is: ").append(value.toString())
                    .toString());
        }
    }

    // Parses expressions like "today+5" or "-10" into a year offset from 1900
    private int convert(String exp) {
        // bflagt records a leading "today" and bflags a leading plus; without a plus the parsed
        // number is negated.
        boolean bflagt = false;
        boolean bflags = false;
        
        // Spaces are removed first, so "today - 5" is read as "today-5".
        String ex = exp.replaceAll(" ", "");
        
        if(ex.startsWith("today")) {
            bflagt = true;
            ex = ex.replaceAll("today", "");
        }
        if(ex.startsWith("+"))
            bflags = true;
    
        // The first character, if any, is dropped as the sign, so an expression must start with + or
        // - after any "today"; "-10" gives -10 and "today" alone gives the current year.
        int rvalue = 0;
        if(ex.length() > 0) {
            ex = ex.substring(1, ex.length());
            rvalue = Integer.parseInt(ex);
        }
        
        if(!bflags)
            rvalue = -rvalue;
        // getYear() is years since 1900, keeping the result on the scale the caller adds 1900 to.
        if(bflagt)
            rvalue += new Date().getYear();
        
        return rvalue; 
    }
}
