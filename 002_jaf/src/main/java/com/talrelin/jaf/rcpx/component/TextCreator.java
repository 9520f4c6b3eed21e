/*
 * Builds a labelled single-line SWT text field from TextMetaData and connects it to the model.
 * createControl first records the metadata and parent in the inherited cmd and parent fields. It
 * then creates an inner composite with a label and the Text, applies the editable and enabled
 * colours, and places the field to the right of the label. Next it collects validators from the
 * pattern, the metadata and the database metadata. Finally it chooses a binding from the model
 * property's Java type (Timestamp, BigDecimal, Time, Date), the enum factory, or plain text. The
 * validator list must be complete before the binding call that receives it.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.databinding.validators.validator.DigitalPreciseValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.DigitsValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringFormatValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringLengthValidator;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.ui.constants.MetaDataConstants;
import com.talrelin.jaf.ui.factory.IEnumFactory;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.TextMetaData;
import com.talrelin.jaf.ui.metadata.database.DataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.DecimalDataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.IntegerDataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.MoneyDataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.StringDataBaseMetaData;
import com.talrelin.jaf.ui.util.Mapper;
import com.talrelin.jaf.ui.validator.IValidator;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.springframework.util.StringUtils;

/**
 * 生成文本编辑*
 */
public class TextCreator extends ControlCreator {

	/**
	 * 构造器
	 */
	public TextCreator() {
		super();
	}
	
	public TextCreator(DataBindingContext context) {
		super(context);
	}
	
	public TextCreator(DataBindingContext context, String EditorId) {
		super(context,EditorId);
	}
	
	/**
	 * 创建文本编辑并设置事件响应, 绑定
	 */	
	public Object createControl(ControlMetaData metadata, Composite control) {
		// Any other metadata type returns null. Otherwise the inner composite holding the label
		// and the field is returned.
		if(metadata instanceof TextMetaData){

			// cmd is assigned before the Text is created because its componentstyle supplies the
			// widget's style bits just below.
			cmd = metadata;
			parent = control;
			Composite innerComposite = this.createDefaultInnerComposite(control);	//创建内部的Composite
	
			CLabel clabel = this.createDefaultCLabel(innerComposite);				//创建控件的标签
	
			Text text=new Text(innerComposite,constants.asNumber(cmd.componentstyle).intValue());					//创建文本编辑
			List<IValidator> validatorList = new ArrayList<IValidator>();
			TextMetaData tmd =(TextMetaData)metadata;
			setFontAndBgForLabel(clabel, tmd);
		
			
			// Together the two colour blocks give these results: disabled gives grey 240,240,240;
			// enabled and editable gives white; enabled but read-only keeps the grey set here,
			// because the second block repaints white only when editable.
			if (!tmd.editable){
				text.setBackground(SWTResourceManager.getColor(240, 240, 240));
			}
			else{
				text.setBackground(SWTResourceManager.getColor(255, 255, 255));
			}
			
			text.setEditable(tmd.editable);	
			if (!tmd.enable){
				text.setBackground(SWTResourceManager.getColor(240, 240, 240));
			}
			else if (tmd.editable){
				text.setBackground(SWTResourceManager.getColor(255, 255, 255));
			}
			text.setEnabled(tmd.enable);	
			
			text.setVisible(tmd.visible);	
			setupTextBonds(metadata, clabel, text);			//设置控件和标签的绑定
				
			if(StringUtils.hasText(metadata.pattren)){//如果包含格式　则进行格式校验
				text.setData("pattren", metadata.pattren);//将数字占位符／＠存入 为后续设置样式做判断
				//如果以@开头则不进行格式校验。
				if(metadata.pattren.indexOf("@")!=0){
					// indexOf("@")!=0 means that only a pattern beginning with '@' skips the
					// format check. For example, "@abc" adds no validator, while "#.##@" still
					// adds one.
					IValidator pattrenvalidator=new StringFormatValidator(metadata.pattren);
					validatorList.add(pattrenvalidator);
				}

			}
			
			//加载元数据验证器
			setupValidators(tmd, validatorList);
			//更新数据库元数据验证器
			setupDatabasMetadataValidator(validatorList,tmd);
			// At this point the list holds the pattern validator, then the metadata validators,
			// then the database validators, in that order. The enum factory is stored on the
			// widget under the key "emunFactory".
			if(tmd.enumFactory!=null){
				text.setData("emunFactory", tmd.enumFactory);
			}
			setFontAndBgForControl(text,tmd);
			setData(text,tmd);
			
			// Without a binding context, or without a non-empty binding path, the field is created
			// but left unbound.
			if(getBindingContext()!=null){			//对文本编辑进行绑定
				if(tmd.binding!=null && !"".equals(tmd.binding)){	
					IModel model = getBindingContext().getModelHolder().getModel();
					// Each type check compares the property class for exact equality, so a
					// Timestamp property matches only here and never the Date test below. The
					// Timestamp, Time and Date bindings receive only a format string, not the
					// collected validators.
					if(isTimeStampType(model, tmd.binding)){
						this.getBindingContext().bindTimeStampText(text, tmd.binding, "yyyy-MM-dd HH:mm:ss");
					}else if(isBigdecimalType(model, tmd.binding)){
						// Decimal database metadata forces ONLY_BIGDECIMAL and writes it back into tmd, so
						// such a field is bound as plain text even if it was set up as money.
						if(tmd.databaseMetadata instanceof DecimalDataBaseMetaData){
							tmd.type=MetaDataConstants.ONLY_BIGDECIMAL;
						}
						//1位金额
						if(MetaDataConstants.AUTO_AND_MONEY_IF_POSSIBLE == tmd.type){
							//对金额精度的处理
							if(tmd.databaseMetadata != null && tmd.databaseMetadata instanceof MoneyDataBaseMetaData){
								// The money precision comes from the money database metadata when
								// present. Otherwise two decimal places are used.
								this.getBindingContext().bindMoneyText(text, tmd.binding,((MoneyDataBaseMetaData)tmd.databaseMetadata).digitalPrecise, null, null, validatorList);
							}
							else{
								this.getBindingContext().bindMoneyText(text, tmd.binding, 2, null, null, validatorList);
							}
						}else if(tmd.type == MetaDataConstants.ONLY_BIGDECIMAL){
							// A BigDecimal property whose type is neither
							// AUTO_AND_MONEY_IF_POSSIBLE nor ONLY_BIGDECIMAL matches neither
							// branch and gets no binding at all.
							this.getBindingContext().bindText(text, tmd.binding, null, null, validatorList);	
						}
					}
					
					else if(isTimeType(model, tmd.binding)){
						this.getBindingContext().bindTimeText(text, tmd.binding, "HH:mm:ss");
					}
					else if(isDateType(model, tmd.binding)){
						this.getBindingContext().bindDateText(text, tmd.binding, "yyyy-MM-dd");
					}
					//枚举类型
					else if(tmd.enumFactory!=null){
						// Enum fields are bound through the factory's mapping list instead of as
						// raw text.
						enumTypebinding(text, tmd, validatorList);
					}else{
						if(StringUtils.hasText(tmd.bindpattern)){//对于某些特殊格式的需求 使用格式化对象
							// A non-empty bindpattern selects the bindText overload that takes a
							// formatting pattern. Otherwise the overload with two null arguments
							// is used.
							this.getBindingContext().bindText(text, tmd.binding,tmd.bindpattern, validatorList);	
						}else{
							this.getBindingContext().bindText(text, tmd.binding, null, null, validatorList);	
						}
					}
				}
			}


			// process runs last, after binding, and receives the outer parent composite and the
			// Text.
			process(metadata, control, text);
			
			return innerComposite;
			
		}
		return null;
	}
	
	/**
	 * Returns true only when the model property's declared type is exactly BigDecimal. Checked
	 * exceptions from the bean lookup yield false, while runtime exceptions propagate. The date,
	 * time and timestamp checks below follow the same pattern.
	 */
	private boolean isBigdecimalType(IModel model, String propertyName){
		try {
			Class<?> type = PropertyUtils.getPropertyType(model, propertyName);
			if(BigDecimal.class.equals(type)){
				return true;
			}else{
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch(Exception e) {
			return false;
		} 
	}
	
	/**
	 * Stores the factory on the widget again and asks it for its mappings with a null argument. It
	 * binds through the mapper only when that list is non-null; a null list leaves the field
	 * unbound.
	 */
	private void enumTypebinding(Text text,
			TextMetaData tmd, List<IValidator> validatorList) {
		text.setData("emunFactory", tmd.enumFactory);
		IEnumFactory factory = (IEnumFactory) tmd.enumFactory;
		List<Mapper> mapper = factory.getEnums(null);
		if(mapper!=null)this.getBindingContext().bindTextWithMapper(text, tmd.binding, mapper, validatorList);
	}
	/**
	 * 设置文本编辑及标签的绑定
	 * @param metadata cmd
	 * @param leftcontrol 左边的标签
	 * @param text 文本编辑
	 */	
	protected void setupTextBonds(ControlMetaData metadata, Control leftcontrol,
			Text text) {
		// Sizes the field from the metadata and places it to the right of the label. x is the
		// label x plus the label width plus labelrightspace, e.g. 5 + 80 + 10 = 95. The parent's
		// layout data must be a GridData, because y comes from the inherited getheight using it
		// and the field's height.
		TextMetaData tmd = (TextMetaData)metadata;
		
		text.setSize(tmd.width,tmd.height); 
		text.setLocation((leftcontrol.getSize().x + leftcontrol.getLocation().x + tmd.labelrightspace) , getheight((GridData) text.getParent().getLayoutData(), text.getSize().y));
	}
	
	/**
	 * Matches java.util.Date and java.sql.Date exactly. Time and Timestamp properties do not match
	 * here, because the comparison is equality, not assignability.
	 */
	private boolean isDateType(IModel model, String propertyName){
		try {
			Class<?> type = PropertyUtils.getPropertyType(model, propertyName);
			if(Date.class.equals(type)||java.sql.Date.class.equals(type)){
				return true;
			}else{
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch(Exception e) {
			return false;
		} 
	}
	
	/**
	 * Exact match on java.sql.Time, with the same exception handling as isBigdecimalType.
	 */
	private boolean isTimeType(IModel model, String propertyName){
		try {
			Class<?> type = PropertyUtils.getPropertyType(model, propertyName);
			if(Time.class.equals(type)){
				return true;
			}else{
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * Exact match on java.sql.Timestamp, with the same exception handling as isBigdecimalType.
	 */
	private boolean isTimeStampType(IModel model, String propertyName){
		try {
			Class<?> type = PropertyUtils.getPropertyType(model, propertyName);
			if(Timestamp.class.equals(type)){
				return true;
			}else{
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * Adds at most one group of validators, chosen by the database metadata subclass. String
	 * metadata adds a length check from min and max. Decimal metadata adds a digit length check
	 * plus a precision check. Integer metadata adds a min/max digits check. Money metadata adds a
	 * digit length check without a precision check. Null or any other metadata adds nothing.
	 */
	protected void setupDatabasMetadataValidator(List<IValidator> validatorList ,TextMetaData tmd){
		DataBaseMetaData baseMetadata = tmd.databaseMetadata;
		if(baseMetadata instanceof StringDataBaseMetaData){
			StringLengthValidator validator = new StringLengthValidator(((StringDataBaseMetaData) baseMetadata).min, ((StringDataBaseMetaData) baseMetadata).max);
			validatorList.add(validator);
		}else if(baseMetadata instanceof DecimalDataBaseMetaData){
			DigitsValidator validator = new DigitsValidator(0, ((DecimalDataBaseMetaData) baseMetadata).digitalLength);
			validatorList.add(validator);
			DigitalPreciseValidator preciseValidate = new DigitalPreciseValidator(((DecimalDataBaseMetaData) baseMetadata).digitalPrecise);
			validatorList.add(preciseValidate);
		}else if(baseMetadata instanceof IntegerDataBaseMetaData){
			DigitsValidator validator = new DigitsValidator(((IntegerDataBaseMetaData) baseMetadata).min, ((IntegerDataBaseMetaData) baseMetadata).max);
			validatorList.add(validator);
		}else if(baseMetadata instanceof MoneyDataBaseMetaData){
			DigitsValidator validator = new DigitsValidator(0, ((MoneyDataBaseMetaData) baseMetadata).digitalLength);
			validatorList.add(validator);
		}
			
	}

}
