/*
 * Binds an SWT text field to a date-valued model property, using a model-to-text converter to fill
 * the field and a text-to-model converter to write it back. Edits are screened as they happen. A
 * space key is refused. The verify listener checks the would-be text against the partial
 * validators. The modify listener runs the format validators and re-parses the cached date. A
 * content-assist key listener rewrites the text and caret itself. Writing to the model first runs
 * every validator in full, and any error goes to the context's error handler together with the
 * text widget.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.builder.AbstractDateContentAssist;
import com.talrelin.jaf.rcp.databinding.builder.DateContentAssist;
import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringFormatValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringToDateValidator;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.validator.IValidator;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

public class DateTextBinding extends TextBinding{

	//值,如果为null,就不显示该值.
    private Date date;
    //日期格式
    private DateFormat dateFormat = DateFormat.getDateInstance();
    
    /**
     * 日历内容填充助手
     */
    private final AbstractDateContentAssist assist;
	private Log log = LogFactory.getLog(DateTextBinding.class);
    /**
     * Only reports the error against this widget; each caller decides for itself whether to cancel
     * the edit through doit.
     */
    private void cancelTypeAndHandleError(ValidationError error) {
	        getContext().getValidationErrorHandler().handleValidationgError(text, error);
    }

	/**
	 * The order matters: the property type is derived only once the model holder and name are set,
	 * and the default converters are then looked up by that type. A null converter argument
	 * selects the repository default, and the validator list always gains a date validator built
	 * from the pattern.
	 */
	public DateTextBinding(IModelHolder editor,Text text, String propertyName,String pattern,IConverter m2tConverter, IConverter t2mConverter,List validators) {
		super(text);
		this.modelHolder= editor;
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
	    this.m2tConverter = (m2tConverter == null) ? createM2TConverter() : m2tConverter;
        this.t2mConverter = (t2mConverter == null) ? createT2MConverter() : t2mConverter;
        this.validators = createValidator(validators,pattern);
        this.addKeyListener();
        this.addVerifyListener();
        this.addModifyListener();
        this.addFocusListener();
        new StringToDateValidator(pattern);
        //设置内容填充助手
        assist = new DateContentAssist(pattern);
        hookContentAssistListener();

	}
	
    /**
     * 合并日期校验器和用户的校验器
     * @param validatorList
     * @param pattern
     * @return
     */
    private List createValidator(List validatorList,String pattern){
    	// With no caller validators, the date check goes into the inherited list. Otherwise it is
    	// appended to the caller's own list, which is changed in place and becomes this binding's
    	// list.
    	if(validatorList == null|| validatorList.size() ==0){
    		validators.add(new  StringToDateValidator(pattern));
    		return validators;
    	}
    	validatorList.add(new  StringToDateValidator(pattern));
    	return validatorList;

    }
    
    
    /**
     * 创建类型转换器
     * @return
     */
    private IConverter createT2MConverter(){
    	return converterRepository.findT2MConverter(propertyType);

    }
    
    /**
     * 创建类型转换器
     * @return
     */
    private IConverter createM2TConverter(){
    	return converterRepository.findM2TConverter(propertyType);
    }
    
    /**
     * 更新界面
     */
    public void synchronizedModelToTarget() {
        if (text.isDisposed())
            return;
        try{
        	// Setting the text fires the modify listener, which re-parses the cached date. Any
        	// failure, including a converter result that is not a String, is only logged, with the
        	// caption when metadata exists, and the text stays as it was.
        	Object modelValue = invokeGetter(propertyName);		
        	text.setText((String)m2tConverter.convert(modelValue));
        }catch (Throwable e) {
        	if(metadata!=null){
        		log.error("名称为"+metadata.caption+"的text的控件绑定时出错,异常原因是："+e.getMessage());
        	}else{
        		log.error("异常原因是："+e.getMessage());
        	}	
		} 
	
    }
	
    protected void addVerifyListener() {
        text.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent e) {
                //refuse text that contains a carriage return
                if (e.text.indexOf("\r") >= 0) {
                    e.doit = false;
                    return;
                }
                // Rebuilds the text the field would show after the edit; for example "12" with
                // start and end at 2 and inserted "3" gives "123".
                String currentText = text.getText();
        		//construct the new text
        		String newText = currentText.substring(0, e.start) + e.text
        				+ currentText.substring(e.end);
                
        		//use validator
        		for(int i =0;i<validators.size();i++){
        			IValidator validator = (IValidator)validators.get(i);
        			// Format validators run in full only in the modify listener. Here the others
        			// judge the partial text, and the first error cancels the edit and is
        			// reported.
        			if((validator instanceof StringFormatValidator)){
        				continue;
        			}
        			
        			ValidationError error = validator.isPartiallyValid(newText);
            		if (error != null) {
            				e.doit = false;
            				cancelTypeAndHandleError(error);
            				return;
            		}
        		}
        		e.doit = true;  	
            }
        });
    }



    protected void addModifyListener(){
    	text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String modifyText = text.getText();
				// Only format validators run here, against the whole current text. On the first
				// error it is reported but the text stays and the cached date is not re-parsed.
				for(int i =0;i<validators.size();i++){
        			IValidator validator = (IValidator)validators.get(i);
        			if(!(validator instanceof StringFormatValidator)){
        				continue;
        			}
        			
        			ValidationError error = validator.isValid(modifyText);
            		if (error != null) {
            				cancelTypeAndHandleError(error);
            				return;
            		}
        		}
				try{
				     // Blank text clears the cached date. Otherwise the trimmed text is parsed
				     // with the default-locale date format rather than the pattern, and a parse
				     // failure also leaves the date null.
				     String strText = text.getText().trim();
				     if(strText.length() == 0){
				    	 date = null;
				     }else{
				      date = dateFormat.parse(strText);
				     }
				    
				}catch (ParseException parseException) {
					date = null;
				}
			}
		});
    }  
    
    protected void addKeyListener(){
        text.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.keyCode == ' ') {
                    ValidationError error = ValidationError.error("空格不是合法输入,请输入合法的字符");
                    cancelTypeAndHandleError(error);
                    e.doit = false;
                }
            }

            public void keyReleased(KeyEvent e) {

            }
        });
    }
    
    /**
     * 添加内容填充监听器
     */
    private void hookContentAssistListener() {
        text.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e) {
            	//按键是可以用来填充日期
                if (!assist.isAcceptable(e.character, e.keyCode)) {
                    return;        
                }
                //设置不能输入
                e.doit = false;
                Text textWidget = (Text)e.widget;
                //日历的选择内容
                String selectText = textWidget.getSelectionText();
                //如果选择内容是空字符串,需要补充内容
                if (selectText.equals("")) {
               	 	//填充内容
                	assist.assistContent(textWidget.getText(), textWidget.getCaretPosition(),
                			e.character, e.keyCode,textWidget.getSelectionCount());
                	//填充后文本框的内容
                	textWidget.setText(assist.updatedText);
                	//填充后光标的位置
                	textWidget.setSelection(assist.caretPosition);
                } else {
                	// A selection is first collapsed to its start, so the assist works from a
                	// plain caret and the selection count passed on is then zero.
                	Point point = textWidget.getSelection();
                   textWidget.setSelection(point.x);
                   //填充内容
                   assist.assistContent(textWidget.getText(), textWidget.getCaretPosition(),
               			e.character, e.keyCode,textWidget.getSelectionCount());
              	 	//填充后文本框的内容
               	textWidget.setText(assist.updatedText);
               	//填充后光标的位置
               	textWidget.setSelection(assist.caretPosition);
                }
            }
        });
    }  
    
    
    
    /**
     * A null date only empties the field. Otherwise the date is formatted, converted and written
     * to the model, then the field is refilled from the model so it shows the converter's
     * rendering.
     */
    private void updateText() {
        if (date == null) {
            text.setText("");  
        }
        else {
        	String dateString = dateFormat.format(date);
        	Object result = t2mConverter.convert(dateString);
        	invokeSetter(propertyName, result);
            synchronizedModelToTarget();
        }
    }    

    public void setDate(Date date) {
        this.date = date;
        updateText();
    }
    
    /**
     * 更新数据模型
     */
    public void synchronizedTargetToModel() {
        if (text.isDisposed())
            return;     
        //在设置前,要进行全部校验检查.
        for(int i =0;i<validators.size();i++){
			IValidator validator = (IValidator)validators.get(i);
			
			ValidationError error = validator.isValid(text.getText());
    		if (error != null) {
    				cancelTypeAndHandleError(error);
    				return;
    		}
		}
        // Non-empty text is converted and written. Empty text writes null, except for primitive
        // property types, whose setter is skipped so the model keeps its previous value.
        if (text.getText()!= null&&!text.getText().equals("")) {	
			Object result = t2mConverter.convert(text.getText());
			invokeSetter(propertyName, result);
		}else{
			 if((propertyType == int.class)||
					 (propertyType == float.class)||
					 (propertyType == long.class)||
					 (propertyType == double.class)||
					 (propertyType == short.class)||
					 (propertyType == byte.class)
			){
			}else{
				invokeSetter(propertyName, null);
			}
		}  
    }

}
