/*
 * Renders one select list of years and writes the chosen year back as a string. encodeEnd computes
 * the range from the from and to attributes with the same offset rules as the month picker and
 * preselects the bound year. The select is named by the client id alone, which is the one
 * parameter decode reads.
 */
package com.talrelin.jaf.webx.component.jafdate.jafyear;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;

import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlRenderer;

public class JafYearRenderer extends HtmlRenderer {
    
    public void encodeEnd(FacesContext facesContext, UIComponent component) throws IOException {
        String sfrom = (String)component.getAttributes().get("from");
        String sto = (String)component.getAttributes().get("to");
        
        // Years since 1900 plus 1900 give calendar years; "today+2" ends the range two years after
        // the current one.
        int ifrom = convert(sfrom) + 1900;
        int ito = convert(sto) + 1900;
        
        ResponseWriter writer = facesContext.getResponseWriter();
        String clientId = component.getClientId(facesContext);     
        ValueBinding vb = component.getValueBinding("value");
        // The binding must hold a String year or null; null falls back to the current calendar
        // year.
        String syear = (String)vb.getValue(facesContext);
        
        if(syear == null)
            syear = new StringBuffer().append("").append(new Date().getYear() + 1900).toString();
        
        // The bound string must be numeric, or parseInt throws.
        int year = Integer.parseInt(syear);
        
        writer.write(new StringBuffer()
                .append("<select id=\"").append(clientId)
                .append("\" name=\"").append(clientId)
                .append("\">\n").toString());
        // Inclusive range; the select is empty when from is later than to.
        for (int i = ifrom; i <= ito; i++) {
            writer.write(new StringBuffer().append("<option value=\"").append(i)
                    .append("\"").toString());
            if (year == i) {
                writer.write(" selected ");
            }
            writer.write(new StringBuffer().append(">").append(i).toString());
            writer.write("年</option>\n");
        }
        writer.write("</select>");
    }

    public void decode(FacesContext facesContext, UIComponent uiComponent) {
        Map paramMap = facesContext.getExternalContext()
                .getRequestParameterMap();
        String clientId = uiComponent.getClientId(facesContext);
        // Stores the submitted option value, a year string as written by the loop above, without
        // conversion, which is why encodeEnd casts the bound value to String.
        if (paramMap.containsKey(clientId)) {
            String value = (String)paramMap.get(clientId);
            ValueBinding vb = uiComponent.getValueBinding("value");
            vb.setValue(facesContext, value);
            System.out.println(new StringBuffer().append(clientId)
                    .append(" value is: ").append(value)
                    .toString());
        }
    }

    // Parses expressions like "today+5" or "-10" into a year offset from 1900
    private int convert(String exp) {
        boolean bflagt = false;
        boolean bflags = false;
        
        String ex = exp.replaceAll(" ", "");
        
        if(ex.startsWith("today")) {
            bflagt = true;
            ex = ex.replaceAll("today", "");
        }
        if(ex.startsWith("+"))
            bflags = true;
    
        int rvalue = 0;
        if(ex.length() > 0) {
            ex = ex.substring(1, ex.length());
            rvalue = Integer.parseInt(ex);
        }
        
        if(!bflags)
            rvalue = -rvalue;
        if(bflagt)
            rvalue += new Date().getYear();
        
        return rvalue; 
    }
}
