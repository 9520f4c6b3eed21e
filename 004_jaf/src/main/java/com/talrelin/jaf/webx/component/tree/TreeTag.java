/*
 * JSP tag handler for the extended HtmlTree with the HtmlTreeRenderer renderer type. It adds the
 * three trigger attributes and showCheckbox to the tree2 tag.
 */
package com.talrelin.jaf.webx.component.tree;

import javax.faces.component.UIComponent;

public class TreeTag extends org.apache.myfaces.custom.tree2.TreeTag {
   
   
   private String _nodeTrigger;
   private String _documentTrigger;
   private String _folderTrigger;
   private String _showCheckbox;
   

   public void setNodeTrigger(String trigger) {
	   _nodeTrigger = trigger;
   }
   public void setDocumentTrigger(String document) {
	   _documentTrigger = document;
   }
   public void setFolderTrigger(String folder) {
	   _folderTrigger = folder;
   }
   
   public void setShowCheckbox(String showCheckbox){
	   _showCheckbox = showCheckbox;
   }
   
   /**
    * Resets the added attributes so a reused tag instance starts empty.
    */
   public void release() {
      super.release();
      _nodeTrigger = null;
      _documentTrigger = null;
      _folderTrigger = null;
      _showCheckbox = null;
   }

   public String getComponentType() {
      return "com.talrelin.jaf.webx.component.tree.HtmlTree";
   }

   public String getRendererType()
   {
      return "com.talrelin.jaf.webx.component.tree.HtmlTreeRenderer";
   }

   /**
    * Only attributes given on the tag are applied. Triggers are set as plain strings through
    * HtmlTree's setters, so a #{...} expression stays text until HtmlTree turns it into a method
    * binding when an event fires. The cast requires the created component to be this package's
    * HtmlTree. showCheckbox goes through setBooleanProperty.
    */
   protected void setProperties(UIComponent component) {
      super.setProperties(component);
      
      if (_nodeTrigger != null)
    	  ((HtmlTree)component).setNodeTrigger(_nodeTrigger);
      if (_documentTrigger != null)
    	  ((HtmlTree)component).setDocumentTrigger(_documentTrigger);
      if (_folderTrigger!= null)
    	  ((HtmlTree)component).setFolderTrigger(_folderTrigger);
      if(_showCheckbox!=null)
    	  setBooleanProperty(component,"showCheckbox",_showCheckbox);
         
   }
}
