package com.talrelin.jaf.webx.component.toolbar;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.application.Application;
import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.MethodBinding;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.navmenu.NavigationMenuUtils;
import org.apache.myfaces.renderkit.html.util.AddResource;
import org.apache.myfaces.renderkit.html.util.AddResourceFactory;
import org.apache.myfaces.shared_tomahawk.el.SimpleActionMethodBinding;
import org.apache.myfaces.shared_tomahawk.renderkit.RendererUtils;
import org.apache.myfaces.shared_tomahawk.renderkit.html.util.FormInfo;

/**
 * Command component that renders a List of ToolBarItem as a row of image cells and fires the
 * clicked item's action.
 */
public class UIToolBar extends UICommand {
	public UIToolBar(){
		setRendererType(null);;
	}
	public static final String COMPONENT_TYPE = "com.talrelin.jaf.webx.component.toolbar.UIToolBar";
	public static final String COMPONENT_FAMILY = "javax.faces.Command";
	private static final String ToolBar_Index="toolbar_index";
	private String size=null;
	private int width=0;
	private int height=0;
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * Writes one table cell per item, then a hidden field named the client id, ":" and
	 * toolbar_index, so that each toolbar of a form has its own. decode reads the clicked position
	 * back from that field.
	 */
	public void encodeBegin(FacesContext context) throws IOException {
		AddResource addResource = AddResourceFactory.getInstance(context);;
        addResource.addJavaScriptAtPosition(context,AddResource.HEADER_BEGIN,"js/toolbar.js");
		ResponseWriter writer = context.getResponseWriter();
		String clientId = getClientId(context);
		FormInfo parentFormInfo = RendererUtils.findNestingForm(this, context);
		String name = parentFormInfo.getFormName();
		Object obj = getValue();
		List list = (List)obj;
		size=findSize();
		
		// size is given as "width,height"
		if(size!=null && size.indexOf(",")>-1){
			String size2[]=size.split(",");
			width=Integer.parseInt(size2[0]);
			height=Integer.parseInt(size2[1]);
		}
		// With a null or empty list no table is written, but the hidden field still is.
		if(list!=null && list.size()>0){
			writer.write("<table id=\""+clientId+"\"><tr>\n");
			for(int i=0;i<list.size();i++){
				ToolBarItem elem = (ToolBarItem)list.get(i);
				writeItem(writer,elem,name,i);
			}
			writer.write("\n</tr></table>");
			
		}
		writer.write("<input type=\"hidden\" name=\"");
		writer.write(clientId + ":" + ToolBar_Index);
		writer.write("\" />");
	}
	/**
	 * Once this toolbar's size is set, it is returned without reading the "size" attribute again.
	 */
	public String findSize(){
		if(size!=null){
			return size;
		}
		size=(String)getAttributes().get("size");
		return size;
	}
	/**
	 * clientId here receives the form name. The onmouseup handler passes that name, the item
	 * index i and this toolbar's hidden field to jump().
	 */
	private void writeItem(ResponseWriter writer, ToolBarItem elem,
			String clientId, int i) throws IOException {
		writer.write("<td ");
		writer.write("onmouseup=\"jump('"+clientId+"',"+i+",'"+getClientId(FacesContext.getCurrentInstance())+":"+ToolBar_Index+"');\" ");
		writer.write("onmouseover=\"mover(this);\" ");
		writer.write("onmouseout=\"mout(this);\" ");
		writer.write(" class=\"toolbarout\" ");
		writer.write(" >");
		writer.startElement("image", this);
		// Image ids are the form name, "_" and the index, e.g. "form1_2" for the third item.
		writer.writeAttribute("id", clientId+"_"+i, null);
		writer.writeAttribute("src", elem.getImage(), null);
		writer.writeAttribute("alt", elem.getLabel(), null);
		if(width>0){
			writer.writeAttribute("width", width+"", null);
		}
		if(height>0){
			writer.writeAttribute("height", height+"", null);
		}
		writer.endElement("image");
		writer.write("</td>");
		writer.write("\n");
	}
    /**
     * An absent or empty toolbar_index of this toolbar means none of its items was clicked, so no
     * event is queued. A present index must lie within the current value list.
     */
    public void decode(FacesContext context) 
    {
        Map parameter = context.getExternalContext().getRequestParameterMap();
        
        String si = (String)parameter.get(getClientId(context) + ":" + ToolBar_Index);
        if (si == null || si.equals("")) return;
        int i=Integer.parseInt(si);
        Object obj = getValue();
		List list = (List)obj;
        ToolBarItem elem = (ToolBarItem)list.get(i);
        String action = elem.getAction();
		Object methodBinding =null;
        // "#{...}" expressions become a method binding. Any other string becomes a fixed outcome
        // through SimpleActionMethodBinding.
        if (NavigationMenuUtils.isValueReference(action))
        {
			Application application = context.getApplication();
			methodBinding = application.createMethodBinding(action, null);
		}
        else
        {
        	methodBinding = new SimpleActionMethodBinding(action);
		}
		// The action is replaced on every decode so the queued ActionEvent runs the clicked item's
		// action.
		setAction((MethodBinding)methodBinding);
        queueEvent(new ActionEvent(this));            
    }

	/**
	 * Only superclass state is kept. The size, width and height are not part of the saved
	 * state.
	 */
	public Object saveState(FacesContext context) {
		Object values[] = new Object[1];
		values[0] = super.saveState(context);
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
	}
}
