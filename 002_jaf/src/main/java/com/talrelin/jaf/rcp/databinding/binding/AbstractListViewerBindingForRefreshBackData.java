/*
 * Fills a ComboViewer or ListViewer from a list-valued model property and keeps its items current;
 * it never writes the model. The list is kept in dtos and set as viewer input; the content
 * provider turns each entry into its underlyValue property, and the label provider maps such a key
 * back to the displayValue property of the matching entry. Key presses other than backspace,
 * escape and delete are vetoed; accepted ones clear the selection and flag the next refresh to
 * skip reselection.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.AbstractListViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;

public class AbstractListViewerBindingForRefreshBackData extends AbstractBinding{

 private AbstractListViewer viewer;
 private Log log = LogFactory.getLog(AbstractListViewerBindingForRefreshBackData.class);
 //级联关联属性Name
 private String displayValue;
 //级联关联属性Value
 private String underlyValue;
 /**
  * Last list read from the model; it is assigned before setInput so the label provider can search
  * it while items are built.
  */
 protected List dtos;

 //keyPressed标志
 boolean isSeclect = true;
 
 public static final int BACKSPACE = 8;
 public static final int ESC = 27;
 public static final int DELETE = 127;
 
 /**
  * Metadata is read from the widget's data under META_DATA_KEY and only feeds error messages.
  * Providers must exist before the first refresh because setInput calls them; key listeners are
  * added last.
  */
 public AbstractListViewerBindingForRefreshBackData(IModelHolder modelHolder, AbstractListViewer viewer, String propertyName
  , String displayValue, String underlyValue){
  this.modelHolder = modelHolder;
  if(viewer instanceof ComboViewer){
   if(SWTUtil.isCCombo())
    metadata = (ControlMetaData) ((ComboViewer) viewer).getCCombo().getData("META_DATA_KEY");
   else
    metadata = (ControlMetaData) ((ComboViewer) viewer).getCombo().getData("META_DATA_KEY");
  }else if(viewer instanceof ListViewer)
   metadata = (ControlMetaData) ((ListViewer) viewer).getList().getData("META_DATA_KEY");
  this.propertyName = propertyName;
  this.displayValue = displayValue;
  this.underlyValue = underlyValue;
  this.viewer = viewer;
  setupProviders(viewer);
  synchronizedModelToTarget();
  hookSynchronizedListener();
 }
 /**
  * 是否是可接受的字符
  */
 public boolean isAcceptable(char keyChar, int keyCode){
  // Only key codes 8, 27 and 127 pass; keyChar is not consulted, so any other key is rejected.
  if(keyCode == BACKSPACE || keyCode == ESC || keyCode == DELETE)
   return true;
  return false;
 }

 private void hookSynchronizedListener(){
  // One listener per widget kind, CCombo or Combo as SWTUtil reports, or the List; each vetoes
  // rejected keys through e.doit.
  if(viewer instanceof ComboViewer){
   if(SWTUtil.isCCombo()){
    ((ComboViewer)viewer).getCCombo().addKeyListener(new KeyAdapter(){
     public void keyPressed(KeyEvent e){
      if(!isAcceptable(e.character, e.keyCode)){
       e.doit = false;
       return;
      }
      viewer.setSelection(null);
      isSeclect = false;
     }
    });
   }else{
    ((ComboViewer)viewer).getCombo().addKeyListener(new KeyAdapter(){
     public void keyPressed(KeyEvent e){
      if(!isAcceptable(e.character, e.keyCode)){
       e.doit = false;
       return;
      }
      viewer.setSelection(null);
      isSeclect = false;
     }
    });
   }
  }
  if(viewer instanceof ListViewer){
   ((ListViewer)viewer).getList().addKeyListener(new KeyAdapter(){
    public void keyPressed(KeyEvent e){
     if(!isAcceptable(e.character, e.keyCode)){
      e.doit = false;
      return;
     }
     viewer.setSelection(null);
     isSeclect = false;
    }
   });
  }
 }

 /**
  * 设置ComboViewer的数据源和显示Label
  * @param viewer
  */
 private void setupProviders(AbstractListViewer viewer){
  viewer.setContentProvider(new IStructuredContentProvider(){
   public void dispose() {
   }
   public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
    
   }
   // Input must be a List. Example: entries with underlyValue 1 and 2 give elements [1, 2], so the
   // viewer's elements are keys, not entries. Any failure is logged and the viewer gets no
   // elements.
   public Object[] getElements(Object arg0) {
    try{
     Object[] elements = new Object[((List) arg0).size()];
     for(int i=0; i<elements.length; i++){
      Object o = ((List)arg0).get(i);
      elements[i] = get(underlyValue,o);
     }
     return elements;
    }catch (Exception e) {
     if(metadata != null){
      log.error("名称为"+metadata.caption+"的combo或list的控件绑定时出错,"+"异常原因是："+e.getMessage());
     }else
      log.error("异常原因是："+e.getMessage());
    }
    return new Object[0];
   }
  });
  viewer.setLabelProvider(new ILabelProvider(){
   public void removeListener(ILabelProviderListener arg0) {
    
   }
   public boolean isLabelProperty(Object arg0, String arg1) {
    
    return false;
   }
   public void dispose() {
    
   }
   public void addListener(ILabelProviderListener arg0) {
    
   }
   // Linear search of dtos for the entry whose key equals the element; returns its display
   // property as text, an empty string when none matches, and null if reading fails, as with a
   // null key or unset dtos.
   public String getText(Object element) {
    try{
     for(int i=0;i<dtos.size();i++){
      Object o = dtos.get(i);
      Object value = get(underlyValue,o);
      if(value.equals(element))
      {
       Object displayName = get(displayValue,o);
       return displayName.toString();
      }
     }
     return "";
    }catch (Exception e) {
     log.error("异常原因是："+e.getMessage());
    }
    return null;
   }
   public Image getImage(Object arg0) {
    
    return null;
   }
   
  });
 }
  
    /**
     * Viewer types other than ComboViewer and ListViewer are treated as live.
     */
    private boolean isDisposed(){
     if(viewer instanceof ComboViewer){
   if(SWTUtil.isCCombo()){
    if(((ComboViewer) viewer).getCCombo().isDisposed())
     return true;
   }
   else{
    if(((ComboViewer) viewer).getCombo().isDisposed())
     return true;
   }
  }else if(viewer instanceof ListViewer){
   if(((ListViewer) viewer).getList().isDisposed())
    return true;
  }
     return false;
    }
 
    public Object getWidget(){
     return viewer;
    }

 //刷Combo的属性列表
 public void synchronizedModelToTarget() {
  if(isDisposed())
   return;
  // A null property value leaves items and selection as they were.
  Object modelValue = invokeGetter(propertyName);
  if(modelValue == null) return;
  dtos = (List)modelValue;
  viewer.setInput(modelValue);
  
  //刷Combo的当前选中的item
  if(isSeclect){
   // searchIndex looks up the viewer's current selection, not the list passed in, and yields -1
   // when nothing is selected or matched.
   int index = searchIndex(dtos);
   if(viewer instanceof ComboViewer){
    if(SWTUtil.isCCombo())
     ((ComboViewer) viewer).getCCombo().select(index);
    else
     ((ComboViewer) viewer).getCombo().select(index);
   }if(viewer instanceof ListViewer){
    ((ListViewer)viewer).getList().select(index);
   }
  }else{
   isSeclect = true;
  }
 }

 //仅重新刷新目标侧
 public void synchronizedTargetToModel() {
  // Inherited doLostFocus therefore refreshes twice and then publishes REFRESH_NORMAL_EVENT.
  synchronizedModelToTarget();
 }

 /**
  * Example: items 1, 2, 3 with 2 selected returns 1. An empty selection returns -1 at the first
  * item, as does a viewer of another type or an exception.
  */
 private int searchIndex(Object modelValue) {
  try{
   if(viewer instanceof ComboViewer){
    int itemCount;
    if(SWTUtil.isCCombo())
     itemCount = ((ComboViewer)viewer).getCCombo().getItemCount();
    else
     itemCount = ((ComboViewer)viewer).getCombo().getItemCount();
       for (int i = 0; i < itemCount; i++) {
        Object o = viewer.getElementAt(i);
        StructuredSelection seleted = (StructuredSelection)(viewer.getSelection());
        Object result = seleted.getFirstElement();
        if (result == null)
            return -1;
        if (result.equals(o))
            return i;
       }
   }
   if(viewer instanceof ListViewer){
    for (int i = 0; i < ((ListViewer)viewer).getList().getItemCount(); i++) {
        Object o = viewer.getElementAt(i);
        StructuredSelection seleted = (StructuredSelection)(viewer.getSelection());
        Object result = seleted.getFirstElement();
        if (result == null)
            return -1;
        if (result.equals(o))
            return i;
       }
    return -1;
   }
  }catch(Exception e){
   log.error("异常原因是："+e.getMessage());
  }
  return -1;
 }
 
 /**
  * Reads a bean property through its read method; failures are logged and rethrown unchecked,
  * which both providers catch.
  */
 private Object get(String path, Object o){
  try {
   PropertyDescriptor pd= PropertyUtils.getPropertyDescriptor(o,path);
   Method getter = PropertyUtils.getReadMethod(pd);
   return getter.invoke(o, null);
  } catch (Exception e) {
   log.error("异常原因是："+e.getMessage());
   throw new RuntimeException("Fail to Invoke method: "+e);
  }
 }
 

}
