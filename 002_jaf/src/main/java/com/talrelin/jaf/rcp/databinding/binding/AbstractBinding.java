/*
 * Base for bindings that tie a model property, named by a dotted path and reached through an
 * IModelHolder, to a widget. The accessor for the last path segment is found by walking bean
 * descriptors over declared types, then invoked on the object one level above that segment. A
 * focus listener copies model to widget on focus gain and, on focus loss, widget to model, model
 * back to widget, then notifies the context. Converters, validators and metadata are only held
 * here for subclasses.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

public abstract class AbstractBinding implements Binding {
 protected IModelHolder modelHolder;
 protected String propertyName;
 protected Class propertyType; //目标属性类型, 根据propertyName获得
 protected List validators = new ArrayList(); //验证器
 protected IConverter m2tConverter,t2mConverter;
 protected DataBindingContext context;
 protected ControlMetaData metadata;
 private static Log log = LogFactory.getLog(AbstractBinding.class);
 

 //是否已解析getter/setter
 boolean init = false;
 /**
  * Accessors of the last resolved segment; init replaces them on each getter or setter call but
  * keeps the previous pair when no segment of the path matches.
  */
 Method getter = null;
 Method setter = null;
 
 /**
  * Not attached here; a subclass must add it to its widget, and the context must be set before the
  * first focus loss.
  */
 protected FocusListener synchronizedListener = new FocusListener(){
  public void focusLost(FocusEvent arg0) {
   doLostFocus();
  }
  public void focusGained(FocusEvent arg0) {
   synchronizedModelToTarget();
  }
 };

 /**
  * Returns null for a missing or empty name or when PropertyUtils fails, logging the cause.
  */
 protected Class derivePropertyType(){
  try {
   if(propertyName == null || "".equals(propertyName)) return null;
   Object model = gainModel();
   Class type =  PropertyUtils.getPropertyType(model, propertyName);
   return type;
  } catch(Exception e){
   log.error("异常原因是："+e.getMessage());
   return null;
  }
 }

  /**
   * Example: path a.b.c yields a.b and the value of that nested property; a path with no dot,
   * including an empty one, returns currentModel itself.
   */
  protected Object getUnderlyingModel(String path, Object currentModel)
   throws Exception {
  
  //如果path无级联属性则返回当前model
  String[] segments = path.split("\\.");
  if(segments.length == 1)
   return currentModel;

  //得到级联的上一级属性路径
  String up = "";
  for(int i = 0; i < segments.length-1; i++) {
   up += segments[i] + ".";
  }
  //去掉最后一个.符号
  up = up.substring(0, up.length()-1);
  
  
  return PropertyUtils.getProperty(currentModel, up);
  
 }

 public Object gainModel() {
  return modelHolder.getModel();
 }
 /**
  * Failures and a missing write method are swallowed, so callers get no signal that the model was
  * left unchanged.
  */
 protected final void invokeSetter(String path, Object newValue) {
  try {
   init(path);
   if(setter == null) return;
   Object model = getUnderlyingModel(path, gainModel());
   setter.invoke(model,new Object[] {newValue});
  } catch(Exception e) {
   log.error("调用"+propertyName+"属性的set方法出错!"+"异常原因是："+e.getMessage());
  }
 }


 /**
  * Returns null both for a null property and for any failure, including a path with no read
  * method.
  */
 protected final Object invokeGetter(String path) {
  try {
   init(path);
   if(getter == null) return null;
   Object model = getUnderlyingModel(path, gainModel());
   return getter.invoke(model,null);
  } catch(Exception e) {
   log.error("调用"+propertyName+"属性的get方法出错!"+"异常原因是："+e.getMessage());
  }
  return null;
 }

 /**
  * Example: customer.name finds customer among the model class descriptors, moves to its declared
  * type, then finds name there. A segment that matches nothing leaves the class unchanged, so the
  * next segment is looked up in the same class and pd keeps the earlier match.
  */
 private void init(String path){
  Pattern p = Pattern.compile("\\.");
  String[] props = p.split(path, 0);
  Class modelClass = gainModel().getClass();
  PropertyDescriptor pd = null;
  for (int i = 0; i < props.length; i++) {
   PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(modelClass);
   for (int j = 0; j < pds.length; j++) {
    if(pds[j].getName().equals(props[i])) {
     modelClass = pds[j].getPropertyType();
     pd = pds[j];
     break;
    }
   }
  }
  if(pd != null) {
   getter = pd.getReadMethod();
   setter = pd.getWriteMethod();
  }
  init = true;
 }

  public DataBindingContext getContext() {
      return context;
  }

  public void setContext(DataBindingContext context) {
      this.context = context;
  }
  
  /**
   * The model is written before the widget is refreshed, so the widget shows the value as stored;
   * notification comes last.
   */
  protected void doLostFocus(){
   //比较目标侧与模型侧
   synchronizedTargetToModel();
   //刷新目标侧
   synchronizedModelToTarget();
   //发布模型修改事件
   context.modelChanged(ModelChangedEvent.REFRESH_NORMAL_EVENT);
  }

 public IConverter getM2tConverter() {
  return m2tConverter;
 }

 public void setM2tConverter(IConverter converter) {
  m2tConverter = converter;
 }

 public IConverter getT2mConverter() {
  return t2mConverter;
 }

 public void setT2mConverter(IConverter converter) {
  t2mConverter = converter;
 }

 public List getValidators() {
  return validators;
 }

 public void setValidators(List validators) {
  this.validators = validators;
 }
}
