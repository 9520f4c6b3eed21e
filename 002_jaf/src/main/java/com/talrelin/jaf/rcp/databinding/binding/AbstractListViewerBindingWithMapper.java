/*
 * Binds a JFace combo or list viewer to a named bean property of a model holder, using a list of
 * Mapper entries that each pair an underlying value with a display value. The content provider
 * makes the underlying values the viewer's elements, and the label provider looks up each
 * element's display text in the same list. A selection change pushes the first selected element
 * into the model through invokeSetter, and synchronizedModelToTarget reads the model back and
 * selects the matching index. For combos, a key listener checks text entered with Enter against
 * the list, and Backspace, Esc or Delete clear both the selection and the property. Widget access
 * branches on SWTUtil.isCCombo() to reach either the CCombo or the plain Combo.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.validators.validator.DtosValidator;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.util.Mapper;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.AbstractListViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.springframework.util.StringUtils;

/**
 * ListViewer代理建立类，当存在映射时使用。
 */

public class AbstractListViewerBindingWithMapper extends AbstractBinding{

	//ListViewer
   private AbstractListViewer viewer;
   //映射好的List对象
   private List mapper;

	/**
	 * ASCII key codes compared against KeyEvent.keyCode in isAcceptable.
	 */
	public static final int BACKSPACE = 8;
	public static final int ESC = 27;
	public static final int DELETE = 127;

	private Log log = LogFactory.getLog(AbstractListViewerBindingWithMapper.class);

	/**
	 * 构造函数，相关接口函数在AbstractBinding接口中完成
	 * 
	 * @param model :模型持有者
	 * @param viewer :ListViewer
	 * @param underlyValue :bean属性
	 * @param mapper :相关属性映射
	 */
	
	public AbstractListViewerBindingWithMapper(IModelHolder model,AbstractListViewer viewer, String underlyValue,List mapper) {
		// 初始化
		this.modelHolder = model; 
		this.viewer = viewer;       

		// Metadata is read only for ComboViewer and ListViewer, so other viewer types leave it
		// unset here and the log messages fall back to the form without a caption.
		if(viewer instanceof ComboViewer){
			if(SWTUtil.isCCombo()){
				this.metadata = (ControlMetaData)((ComboViewer)viewer).getCCombo().getData("META_DATA_KEY");
			}else{
				this.metadata = (ControlMetaData)((ComboViewer)viewer).getCombo().getData("META_DATA_KEY");
			}
		}else if(viewer instanceof ListViewer){
			this.metadata = (ControlMetaData)((ListViewer)viewer).getList().getData("META_DATA_KEY");
		}
		
		this.propertyName = underlyValue;
		this.mapper = mapper;
		// Providers must be installed before setInput, because setInput makes the viewer ask the
		// content provider for its elements; a null mapper leaves the viewer without input.
		setupProviders(viewer);
		if (mapper!=null){
		    viewer.setInput(mapper);
		}
		
		// 增加监听(当用户通过键盘输入代码(敲回车)的时候响应)
		hookSynchronizedListener();
	}

	// 判断是否disposed
	private boolean isDisposed(){
		// Returns false for any viewer that is neither a ComboViewer nor a ListViewer, so syncing
		// still goes ahead for them.
		if(this.viewer instanceof ComboViewer){
			if(SWTUtil.isCCombo()){
				if(((ComboViewer)this.viewer).getCCombo().isDisposed()){
					return true;
				}
		    }else{
		    	if(((ComboViewer)this.viewer).getCombo().isDisposed()){
					return true;
				}	
		    }
		}
		else if(this.viewer instanceof ListViewer){
			if(((ListViewer)this.viewer).getList().isDisposed()){
				return true;
			}	
		}
		
		return false;
	}

	/**
	 * The key listener is attached only to combos, while the selection listener below is attached
	 * to every viewer type.
	 */
	private void hookSynchronizedListener() {
		//增加监听---使用键盘修改Combo的选项以后,同步到模型(当然,修改有错误的时候就不同步了)
		if(this.viewer instanceof ComboViewer){
			if(SWTUtil.isCCombo()){
				((ComboViewer) this.viewer).getCCombo().addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if(e.keyCode == SWT.CR ||e.keyCode == SWT.KEYPAD_CR) {
							String inputString = ((ComboViewer) AbstractListViewerBindingWithMapper.this.viewer).getCCombo().getText();
							// Blank text leaves the model unchanged, and control then falls
							// through to the isAcceptable check below.
							if(!StringUtils.hasText(inputString)){
								return ; //为空不进行校验
							}
							// 检查合法性
							DtosValidator dtoValidator = new DtosValidator(mapper, "displayValue","underlyValue");
							ValidationError error = dtoValidator.isValid(inputString);
							if(error==null){//校验通过
								Object vaule = null;
								Object dvalue = null;
                                // The first entry whose underlying or display value, as a string,
                                // equals the typed text wins; with an entry (1, "Male"), typing
                                // either "1" or "Male" selects the element 1 and sets the property
                                // to 1.
                                for(int i=0;i<mapper.size();i++){
                                	Mapper dto = (Mapper)mapper.get(i);
								    vaule = dto.getUnderlyValue();//设置值
								    dvalue= dto.getDisplayValue();//显示值
								    if(vaule.toString().equals(inputString)||dvalue.toString().equals(inputString)){
								    	// searchIndex returns -1 when no element matches, and SWT
								    	// ignores an out-of-range index in select.
								    	int index = searchIndex(vaule);
									    ((ComboViewer) AbstractListViewerBindingWithMapper.this.viewer).getCCombo().select(index);
						                invokeSetter(propertyName,vaule);
									    break;
									}
								}
							}else{//校验错误。取消用户输入的改变,并处理错误
								// Restoring the viewer from the model discards the rejected text
								// after the error handler has been told about it.
								cancelTypeAndHandleError(error);//发现校验错误,取消用户输入
								synchronizedModelToTarget();//以模型的值刷新Viewer
								return;
							}
						} //敲回车的时候判断有效性并同步到模型
							// Enter also reaches this check, but its key code is none of the three
							// accepted codes, so only Backspace, Esc or Delete clear the selection
							// and set the property to null.
							if (!isAcceptable(e.character,e.keyCode)){
				                return;
							}
				            // 否则清除显示的内容
				            AbstractListViewerBindingWithMapper.this.viewer.setSelection(null);
				            /*设置值*/
				            invokeSetter(propertyName,null);
					}
				});
			}else{
				((ComboViewer) this.viewer).getCombo().addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						if(e.keyCode == SWT.CR ||e.keyCode == SWT.KEYPAD_CR) {
							String inputString = ((ComboViewer) AbstractListViewerBindingWithMapper.this.viewer).getCombo().getText();
							if(!StringUtils.hasText(inputString)){
								return ; //为空不进行校验
							}
							// 检查合法性
							DtosValidator dtoValidator = new DtosValidator(mapper, "displayValue","underlyValue");
							ValidationError error = dtoValidator.isValid(inputString);
							if(error==null){//校验通过
								Object vaule = null;
								Object dvalue = null;
                                for(int i=0;i<mapper.size();i++){
                                	Mapper dto = (Mapper)mapper.get(i);
								    vaule = dto.getUnderlyValue();//设置值
								    dvalue= dto.getDisplayValue();//显示值
								    if(vaule.toString().equals(inputString)||dvalue.toString().equals(inputString)){
								    	int index = searchIndex(vaule);
									    ((ComboViewer) AbstractListViewerBindingWithMapper.this.viewer).getCombo().select(index);
						                invokeSetter(propertyName,vaule);
									    break;
									}
								}
							}else{//校验错误。取消用户输入的改变,并处理错误
								cancelTypeAndHandleError(error);//发现校验错误,取消用户输入
								synchronizedModelToTarget();//以模型的值刷新Viewer
								return;
							}
						}//回车处理结束
				        if (!isAcceptable(e.character,e.keyCode)){
				        	return;
				        }
				        // 否则清除显示的内容
				        AbstractListViewerBindingWithMapper.this.viewer.setSelection(null);
				        /*设置值*/
				        invokeSetter(propertyName,null);
					}
				});	
		    }		
		}
		
		// The setSelection(null) calls in the key handlers also arrive here, but an empty
		// selection has no first element, so synchronizedTargetToModel leaves the model as it is.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				AbstractListViewerBindingWithMapper.this.synchronizedTargetToModel();//同步到模型
			}
		});
	 }
	
	
	   /** 检查按键是否可接受.
	    * 		 
	    * @param keyChar 按下的字符
	    * @param keyCode 按下的键码
	    * @return 为退格、ESC或删除键时返回true
	    */
	   public boolean isAcceptable(char keyChar, int keyCode) {
	       if ((keyCode == BACKSPACE)||(keyCode == ESC)||(keyCode == DELETE)){
	           return true;
	       }
	       return false;
	   }

	 /**
	  * 		 
	  * 	*发现校验错误,取消用户输入....显示错误信息	   
	  * @param error 错误信息
	  */
	private void cancelTypeAndHandleError(ValidationError error) {
       // Any viewer that is not a ListViewer is cast to ComboViewer here.
       if(viewer instanceof ListViewer){
	       getContext().getValidationErrorHandler().handleValidationgError(((ListViewer) viewer).getList(),error);	
		}else{
	       if (SWTUtil.isCCombo()) {
		      getContext().getValidationErrorHandler().handleValidationgError(((ComboViewer) viewer).getCCombo(),error);		
	       }else{
		      getContext().getValidationErrorHandler().handleValidationgError(((ComboViewer) viewer).getCombo(),error);  		
	       }
	    }
	}

	/**
	 * 设置相关属性
	 * @param viewer
	 */
	private void setupProviders(AbstractListViewer viewer) {
		//设置内容
		viewer.setContentProvider(new IStructuredContentProvider() {
			// The input must be a List of Mapper; the elements are the underlying values, so
			// selections, searchIndex and the model all work with underlying values. Any failure,
			// such as an entry that is not a Mapper, is logged and yields no elements.
			public Object[] getElements(Object inputElement) {
			    try{	
					Object[] elements  = new Object[((List) inputElement).size()];
					for (int i = 0; i < elements.length; i++){
						Mapper o =(Mapper)((List) inputElement).get(i);
						elements[i] = o.getUnderlyValue();
					}
					return elements;
			    }catch(Exception e){
			       log.error(""+"异常原因是："+e.getMessage());
				   return new Object[0];
			    } 	       
			}
			public void dispose() {
			}

			public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
			}
		});

		viewer.setLabelProvider(new ILabelProvider() {

			public Image getImage(Object arg0) {
				return null;
			}

			// Scans the mapper field rather than the viewer input, and returns the display value,
			// cast to String, of the first entry whose underlying value equals the element; no
			// match or an exception gives null.
			public String getText(Object element) {
				try{
					for(int i=0;i<mapper.size();i++){
						Mapper o =(Mapper)mapper.get(i);						
						Object mapperObject = o.getUnderlyValue();
						if (mapperObject.equals(element))
							return (String)o.getDisplayValue();
					}
				}catch(Exception e){
					if (metadata != null) {
						log.error("名称为"+metadata.caption+"的combo或list的控件绑定时出错,异常原因是："+e.getMessage());	
					} else {
						log.error(""+"异常原因是："+e.getMessage());						
					}
				}
					
					return null;
				}
			

			public void addListener(ILabelProviderListener arg0) {
			}

			public void dispose() {
			}

			// Returning false means property changes never force a relabel.
			public boolean isLabelProperty(Object arg0, String arg1) {
				return false;
			}

			public void removeListener(ILabelProviderListener arg0) {
			}

		});
	}


	/**
	 * 同步UI与模型。
	 */
	public void synchronizedModelToTarget() {
		// 如果在Disposed中,直接返回
		if(isDisposed()){
			return;
		}
		//获取模型属性
		Object modelValue = invokeGetter(propertyName);
		//如果返回值为空并且结构型视图为ComboViewer,直接设置选择为空
		if (modelValue == null && viewer instanceof ComboViewer) {
			((ComboViewer)viewer).setSelection(null);
		}else{
		    //寻找相应的下标	
			int index =searchIndex(modelValue);		

			//如果为ComboViewer，设置相应的选择
			if(viewer instanceof ComboViewer){
			    if(SWTUtil.isCCombo()){
				    ((ComboViewer) viewer).getCCombo().select(index);
			    }else{
				    ((ComboViewer) viewer).getCombo().select(index);
			    }
			}
	     }
		//如果为ListViewer，设置相应的选择
		if(viewer instanceof ListViewer){
		    // deselectAll first, so a list is left with no selection when searchIndex returns -1.
		    int index = searchIndex(modelValue);
		    ((ListViewer) viewer).getList().deselectAll();
		    ((ListViewer) viewer).getList().select(index);
		}
	}
	
	/**
	 * 将UI上选择的值，同步到模型。
	 */
	public void synchronizedTargetToModel() {
		// 如果在Disposed中,直接返回
		if(isDisposed()){
			return;
		}
		//获取值
		StructuredSelection seleted = (StructuredSelection)viewer.getSelection();
		if(seleted == null){
			return;
		}
		Object result = seleted.getFirstElement();
		if(result == null){
			return;
		}
		
		//设置值
		invokeSetter(propertyName, result);  

	}
	
	/**
	 * Matching uses modelValue.equals(element), so types must agree: with elements 10, 20 and 30,
	 * the Integer 20 gives 1, while 40 or a Long 20 gives -1. A null model value with items
	 * present throws inside the loop, which the catch turns into -1.
	 */
	private int searchIndex(Object modelValue){
		try{
		   //寻找相应的下标	
		   int index = -1;	
		   if (viewer instanceof ComboViewer){
			   int itemCount = 0;
			   if(SWTUtil.isCCombo()){
				   itemCount = ((ComboViewer) viewer).getCCombo().getItemCount();
			   }else{
				   itemCount = ((ComboViewer) viewer).getCombo().getItemCount();
			   }
			   for(int i=0; i<itemCount; i++) {
				   Object mapper = viewer.getElementAt(i);
				   if(modelValue.equals(mapper)){
					   index = i;
					   break;
				   }					
			   }
		   }
			//如果为ListViewer，寻找相应的下标
			if(viewer instanceof ListViewer){
			   for(int i=0; i<((ListViewer) viewer).getList().getItemCount(); i++) {
				   Object mapper = viewer.getElementAt(i);
				   if(modelValue.equals(mapper)){
					   index = i;
					   break;
				   }					
			   }
			}
			return index;
		}catch(Exception e){
		   if (metadata == null) {
		   	  log.error(""+"异常原因是："+e.getMessage());	
		   } else {
		   	  log.error("名称为"+metadata.caption+"的combo或list的控件绑定时出错,异常原因是："+e.getMessage());		
		   }
		   return -1;
		}	
	}
	/**
	 * Returns the JFace viewer, not the underlying SWT control.
	 */
	public Object getWidget(){
		return viewer;
	}

}
