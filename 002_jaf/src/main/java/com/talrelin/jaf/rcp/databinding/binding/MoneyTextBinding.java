/*
 * Binds an SWT Text to a money-valued model property, showing a formatted amount while idle and
 * bare digits while focused. On focus gain the model value goes through m2tConverter and
 * MoneyHelper.parseMoney, then getMaskValue strips commas and the decimal point; on focus loss
 * getRealValue puts a point back digitalPrecise places from the right. The verify listener checks
 * keystrokes for partial validity, the modify listener runs the format and default validators, and
 * synchronizedTargetToModel runs full validation before converting the comma-free text into the
 * model. Errors go to the context's validation error handler.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.builder.MoneyHelper;
import com.talrelin.jaf.rcp.databinding.conversion.converter.BigDecimalToStringConverter;
import com.talrelin.jaf.rcp.databinding.conversion.converter.ConverterRepository;
import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.databinding.validators.validator.DefaultValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringFormatValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringToMoneyValidator;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.validator.IValidator;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;
import org.springframework.util.StringUtils;

public class MoneyTextBinding extends AbstractBinding{

	
	/**
	 * <code>text</code> text绑定.
	 */
	protected final Text text;
	/**
	 * <code>digitalPrecise</code>text控件的数字显示位数.
	 */
	protected final int digitalPrecise;
	/**
	 * The <code>converterRepository</code> for converters
	 */
	protected final ConverterRepository converterRepository = new ConverterRepository();
	private Log log=LogFactory.getLog(MoneyTextBinding.class);
	
	
	/**
	 * Null converters are looked up in the repository by the derived property type. A
	 * StringToMoneyValidator scaled to _digitalPrecise is added to the given validators in every
	 * case. Metadata is read from the widget's "META_DATA_KEY" data.
	 */
	public MoneyTextBinding(IModelHolder modelHodler, Text _text,int _digitalPrecise, String propertyName, IConverter m2tConverter, IConverter t2mconverter, final List<?> validators){
		this.text = _text;
		this.metadata = (ControlMetaData)_text.getData("META_DATA_KEY");
		this.digitalPrecise = _digitalPrecise;
		this.modelHolder = modelHodler;
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();
		this.m2tConverter = m2tConverter == null ? createM2TConverter() : m2tConverter;
		this.t2mConverter = t2mconverter == null ? createT2MConverter() : t2mconverter;
		// The scale is set whether the converter was passed in or came from the repository.
		if (this.m2tConverter instanceof BigDecimalToStringConverter) {
			((BigDecimalToStringConverter)this.m2tConverter).scale = _digitalPrecise;
		}
		this.validators = createValidator(validators);
		// Field initializers run before this constructor body, so the listener fields are already
		// non-null when these methods register them.
		addVerifyListener();
		addModifyListener();
		addFocusListener();
	}

	
	public Object getWidget() {
		return text;
	}

	public void synchronizedModelToTarget() {
		if(this.text.isDisposed()) {
			return;
		}
		try {
		Object modelValue = invokeGetter(this.propertyName);
		// A null value or an empty string clears the field without calling the converter.
		if (modelValue == null || "".equals(modelValue)) {
			text.setText("");
			return;
		}
		String real=(String)m2tConverter.convert(modelValue);
		String mask=MoneyHelper.parseMoney(real);
		text.setText(mask);
		} catch (Throwable e) {
				log.error("异常原因是："+e.getMessage());
				return;
		} 
	}

	public void synchronizedTargetToModel() {
		if(this.text.isDisposed()) {
			return;
		}
		ValidationError error;
		// Each validator checks the whole text with isValid. The first error is reported and the
		// model is left untouched.
		for (int i = 0; i < this.validators.size(); i++) {
			IValidator validator = (IValidator)this.validators.get(i);
			error = validator.isValid(text.getText());
			if (error != null) {
				cancelTypeAndHandleError(error);
				return;
			}
		}
		if (StringUtils.hasText(text.getText())) {
			String copy=text.getText();
			// Thousands separators and surrounding spaces are removed before conversion, so "
			// 1,234.50" is converted as "1234.50"; blank text sets the property to null.
			String real=copy.replaceAll(",", "");
			Object result = t2mConverter.convert(real.replaceAll(",", "").trim());
			invokeSetter(this.propertyName, result);
		} else {
			invokeSetter(this.propertyName, null);
		}
	}
	
	/**
	 * 根据属性类型创建文本到模型的转化器： 
	 * 
	 * @return 文本到模型的转化器
	 */
	private IConverter createT2MConverter() {
		return this.converterRepository.findT2MConverter(this.propertyType);		
	}

	/**
	 * 根据属性类型创建模型到文本的转化器： 
	 * 
	 * @return 模型到文本的转化器
	 */
	private IConverter createM2TConverter() {
		return this.converterRepository.findM2TConverter(this.propertyType);
	}
	
	/**
	 * 增加VerifyListener: 
	 * 
	 */
	protected void addVerifyListener() {
		text.addVerifyListener(verifyListener);
	}
	
	/**
	 * 增加ModifyListener: 
	 * 
	 */
	protected void addModifyListener() {
		text.addModifyListener(modifyListener);
	}
	
	/**
	 * 增加Focus listener: 
	 * 
	 */
	protected void addFocusListener() {
		text.addFocusListener(synchronizedListener1);
	}

	
	/**
	 * <code>verifyListener</code> 实时验证listener.
	 */
	protected final VerifyListener verifyListener = new VerifyListener() {
		public void verifyText(VerifyEvent e) {
			String currentText = text.getText();
			// Builds the text as it would be after the edit, replacing e.start to e.end with
			// e.text. For example, "12" with start 2, end 2 and text "3" gives "123".
			String newText = currentText.substring(0, e.start) + e.text + currentText.substring(e.end);
			ValidationError error;
			for (int i = 0; i < MoneyTextBinding.this.validators.size(); i++) {
				IValidator validator = (IValidator)MoneyTextBinding.this.validators.get(i);
				// These two kinds are skipped because the modify listener checks them once the
				// text has changed.
				if (validator instanceof StringFormatValidator) continue;
				if (validator instanceof DefaultValidator) continue;
				error = validator.isPartiallyValid(newText);
				if (error != null) {
					// Vetoing keeps the widget's previous text; the error is still reported.
					e.doit = false;
					MoneyTextBinding.this.cancelTypeAndHandleError(error);
					return;
				}
			}
			e.doit = true;
		}
	};
	
	
	
	/**
	 * <code>modifyListener</code> modify listener.
	 */
	protected final ModifyListener modifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			String modifyText = text.getText();
			ValidationError error;
			for (int i = 0; i < MoneyTextBinding.this.validators.size(); i++) {
				final IValidator validator = (IValidator)MoneyTextBinding.this.validators.get(i);
				// Only StringFormatValidator (isValid) and DefaultValidator (isPartiallyValid,
				// after being given the widget) run here, and the first error stops the loop.
				if (validator instanceof StringFormatValidator) {
					error = validator.isValid(modifyText);
					if (error != null) {
						MoneyTextBinding.this.cancelTypeAndHandleError(error);
						return;
					}
				} else if (validator instanceof DefaultValidator) {
					((DefaultValidator)validator).setControl((Text)e.getSource());
					error = validator.isPartiallyValid(modifyText);
					if (error != null) {
						MoneyTextBinding.this.cancelTypeAndHandleError(error);
						return;
					}
				}
			}
		}
	};
	

	
	protected FocusListener synchronizedListener1 = new FocusListener() {

		/**
		 * 失去焦点时补齐小数位并格式化显示，然后执行失去焦点的处理。
		 */
		public void focusLost(FocusEvent e) {
			
			// Turns the digits typed while focused into an amount with digitalPrecise decimals
			// before doLostFocus. With precision 2, "123450" becomes "1234.50" and then goes
			// through parseMoney.
			MoneyTextBinding.this.text.setText(MoneyTextBinding.this.getRealValue(MoneyTextBinding.this.text.getText()));
			MoneyTextBinding.this.doLostFocus();
		}
		/**
		 * focus获得时的控制。
		 */
		public void focusGained(FocusEvent e) {
			// The model is reloaded first, so the masked digits come from the model, not from what
			// the field last showed.
			MoneyTextBinding.this.synchronizedModelToTarget();
			MoneyTextBinding.this.text.setText(MoneyTextBinding.this.getMaskValue(MoneyTextBinding.this.text.getText()));
	}
	};
	
	
	/**
	 * 功能：在装入默认validation的同时装入StringToMoneyValidator的类型。
	 * 
	 * @param validators1
	 * @return 追加了StringToMoneyValidator的validator列表
	 */
	private List createValidator(List validators1) {
		// A non-empty list from the caller is appended to and returned. Otherwise a new list is
		// built. In both cases the StringToMoneyValidator comes last.
		List innervalidators=validators1;
		if(innervalidators!=null&&innervalidators.size()!=0){
			List validator=new ArrayList();
			StringToMoneyValidator s2mvalidator=new StringToMoneyValidator(BigDecimal.class);
			s2mvalidator.scale = digitalPrecise;
			validator.add(s2mvalidator);
			innervalidators.addAll(validator);
			return innervalidators;
		}else{
			innervalidators=new ArrayList();
			StringToMoneyValidator s2mvalidator=new StringToMoneyValidator(BigDecimal.class);
			s2mvalidator.scale = digitalPrecise;
			innervalidators.add(s2mvalidator);
			return innervalidators;
			
		}
		
	}
	
	/**
	 * Only reports the error with this widget as its source; the text is not changed here.
	 */
	private void cancelTypeAndHandleError(ValidationError error) {
		getContext().getValidationErrorHandler().handleValidationgError(text, error);
	}
	
	/**
	 * 显示用的转换：去掉千分位逗号和小数点。
	 * 
	 * @param number
	 * @return 转换后的值
	 */
	private String getMaskValue(String number){
		String innernumber=number;
		if(StringUtils.hasText(innernumber)){
			innernumber=innernumber.replace(",","").trim();
			// new BigDecimal throws NumberFormatException if anything non-numeric remains after
			// the commas are removed.
			BigDecimal bigdecimal=new BigDecimal(innernumber);
			// Any zero amount, such as "0.00", collapses to "0".
			if(bigdecimal.doubleValue()==0){
				return "0";
			}
			// The point is dropped by joining the parts: "1,234.50" gives "123450", and "0.05"
			// gives "0" plus "05", which is "005".
			String[] splitednums=innernumber.split("\\.");
			if(splitednums.length==1){ //没有小数部分
				return innernumber;
			}else if(splitednums.length>1){
				if(splitednums[0].equals("0")){//整数部分为零
					String digits=splitednums[1];
					char[] temp=new char[digits.length()];
					int count=0;
					for(char ch:digits.toCharArray()){
						temp[count]=ch;
						count++;
					}
					char[] d=new char[count];
					for(int k=0;k<count;k++){
						d[k]=temp[k];
					}
					return "0"+String.copyValueOf(d);
				}else{ //整数部分非零
					String n="";
					String[] ss=splitednums;
					for (String s : ss) {
						n=n+s;
					}
					return n;
				}
			}
			
		}
		return innernumber;
	}
	
	/**
	 * 返回小数点后的位数。（不考虑"."出现的个数。）
	 * 
	 * @param s
	 * @return 小数点后的位数
	 */
	private int getLength(String s){
		// Counts the characters after the first '.'. For "1.234" that is 5 - 1 - 1 = 3. It is only
		// called on text that contains a point.
		int length=s.indexOf(".");
		return s.length()-length-1;
	}
	
	
	/**
	 * 将Text控件的value合法的加上小数位。
	 * 
	 * @param number
	 * @return 格式化后的金额
	 */
	private String getRealValue(String number){
		String innernumber=number;
		if(StringUtils.hasText(innernumber)){
			// With no point, the last digitalPrecise digits become the fraction. With precision 2,
			// "123450" becomes "1234.50".
			if(innernumber.indexOf(".")==-1){ //如果没有小数点，则在指定的位置加小数。
				// Short input is left-padded: with precision 2, "5" becomes "0.05".
				if(digitalPrecise>=innernumber.length()){//指定的位数小数点大于或等于输入值的长度
					String zero="";
					for(int i=0;i<digitalPrecise-innernumber.length();i++){
						zero=zero+"0";
					}
					innernumber="0."+zero+innernumber;
					return MoneyHelper.parseMoney(innernumber);
				}else{
					// With precision 2, "005" splits into "0" and "05", giving "0.05", which
					// undoes the masking of "0.05".
					innernumber=innernumber.substring(0,innernumber.length()-digitalPrecise)+"."+
					innernumber.substring(innernumber.length()-digitalPrecise);
					return MoneyHelper.parseMoney(innernumber);
				}
			}else{//如果有小数点输入
				if(this.getLength(innernumber)==digitalPrecise){//小数点后面的位数和指定的小数位数等长
					MoneyHelper.parseMoney(innernumber);
				}else{
					// A shorter fraction is padded with zeros: with precision 2, "1.5" becomes
					// "1.50".
					if(digitalPrecise>=this.getLength(innernumber)){//指定的位数大于输入值小数点后面的长度
						String zero="";
						int length=this.getLength(innernumber);
						for(int i=0;i<digitalPrecise-length;i++){
							zero=zero+"0";
						}
						innernumber=innernumber+zero;
						return MoneyHelper.parseMoney(innernumber);
					}
				}
			}
			
			
		}
		// Blank text, and text whose fraction is at least digitalPrecise long, reach here and pass
		// to parseMoney unchanged.
		return MoneyHelper.parseMoney(innernumber);
	}
	
	
	
	
	
}
