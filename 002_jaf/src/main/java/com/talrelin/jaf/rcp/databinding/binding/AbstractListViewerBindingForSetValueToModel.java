/*
 * Binds a single model property to the selected element of a ComboViewer or ListViewer whose items
 * this class never fills. Model to widget selects the item equal to the property value; widget to
 * model writes the first selected element into the property. Each selection change writes back and
 * publishes REFRESH_COMBO_EVENT on the context, and only backspace, escape and delete keys pass,
 * clearing the selection.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.AbstractListViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

public class AbstractListViewerBindingForSetValueToModel extends AbstractBinding{

 private AbstractListViewer viewer;
 private Log log = LogFactory.getLog(AbstractListViewerBindingForSetValueToModel.class);
 protected List dtos;

 //keyPressed标志
 boolean isSeclect = true;
 public static final int BACKSPACE = 8;
 public static final int ESC = 27;
 public static final int DELETE = 127;
 
 /**
  * The first sync runs before listeners are added, so the initial selection neither writes back
  * nor touches the context, which may still be null.
  */
 public AbstractListViewerBindingForSetValueToModel(IModelHolder modelHolder, AbstractListViewer viewer, String propertyName){
  this.modelHolder = modelHolder;
  if(viewer instanceof ComboViewer){
   if(SWTUtil.isCCombo())
    metadata = (ControlMetaData) ((ComboViewer) viewer).getCCombo().getData("META_DATA_KEY");
   else
    metadata = (ControlMetaData) ((ComboViewer) viewer).getCombo().getData("META_DATA_KEY");
  }else if(viewer instanceof ListViewer)
   metadata = (ControlMetaData) ((ListViewer) viewer).getList().getData("META_DATA_KEY");
  this.viewer = viewer;
  this.propertyName = propertyName;
  synchronizedModelToTarget();
  hookSynchronizedListener();
 }
 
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

 /**
  * Since synchronizedModelToTarget resets isSeclect whenever the model value is non-null, the
  * event is skipped only when a key press set the flag and the model value was then null or the
  * widget disposed.
  */
 protected void doLostFocus(){
  //比较目标侧与模型侧
  synchronizedModelToTarget();
  synchronizedTargetToModel();
  if(!isSeclect) return;
  //发布模型修改事件
  context.modelChanged(ModelChangedEvent.REFRESH_COMBO_EVENT);
 }

 private void hookSynchronizedListener(){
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
  // Requires the context to be set; the first selected element, or null when nothing is selected,
  // is written before the event.
  viewer.addSelectionChangedListener(new ISelectionChangedListener(){
   public void selectionChanged(SelectionChangedEvent event) {
    synchronizedTargetToModel();
    context.modelChanged(ModelChangedEvent.REFRESH_COMBO_EVENT);
   }
  });
 }
  
 public boolean isAcceptable(char keyChar, int keyCode){
  // Only key codes 8, 27 and 127 pass; keyChar is not consulted.
  if(keyCode == BACKSPACE || keyCode == ESC || keyCode == DELETE)
   return true;
  return false;
 }
  
 public Object getWidget(){
  return viewer;
 }

 //刷Combo的属性列表
 public void synchronizedModelToTarget() {
  if(isDisposed())
   return;
  Object modelValue = invokeGetter(propertyName);
  if(modelValue == null) return;
  
  //将Model类的值转换为组合框的值并刷到组合框中去
  isSeclect = true;
  if(isSeclect){
   // Example: items A and B with model value B select index 1; a value matching no item selects
   // -1.
   int index = searchIndex(modelValue);
   if(viewer instanceof ComboViewer){
    if(SWTUtil.isCCombo())
     ((ComboViewer)viewer).getCCombo().select(index);
    else
     ((ComboViewer)viewer).getCombo().select(index);
   }if(viewer instanceof ListViewer){
    ((ListViewer)viewer).getList().select(index);
   }
  }else{
   isSeclect = true;
  }
 }

 //更新ModelInstance的属性值
 public void synchronizedTargetToModel() {
  if(isDisposed())
   return;
  // An empty selection gives null, which is passed to the setter and sets the property to null.
  StructuredSelection seleted = (StructuredSelection)(viewer.getSelection());
  Object result = seleted.getFirstElement();
  invokeSetter(propertyName,result);
 }

 /**
  * Matches by equals against the viewer's elements, so the model value must be of the same kind as
  * those elements. Null returns -1; errors are logged with the control caption when metadata
  * exists.
  */
 private int searchIndex(Object modelValue) {
  if(modelValue == null) return -1;
  try{
   if(viewer instanceof ComboViewer){
    int itemCount;
    if(SWTUtil.isCCombo())
     itemCount = ((ComboViewer)viewer).getCCombo().getItemCount();
    else
     itemCount = ((ComboViewer)viewer).getCombo().getItemCount();
    for (int i = 0; i < itemCount; i++) {
     Object o = viewer.getElementAt(i);
     if(modelValue.equals(o))
      return i;
    }   
   }
   if(viewer instanceof ListViewer){
    for (int i = 0; i < ((ListViewer)viewer).getList().getItemCount(); i++) {
     Object o = viewer.getElementAt(i);
     if(modelValue.equals(o))
      return i;
    }
    return -1;
   }   
  }catch(Exception e){
   if(metadata != null){
    log.error("名称为"+metadata.caption+"的combo或list的控件绑定时出错,"+"异常原因是："+e.getMessage());
   }else
    log.error("异常原因是："+e.getMessage());
  }
  return -1;
 }
}
