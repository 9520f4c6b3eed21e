/*
 * Builds a labelled, masked SWT text field from PasswordMetaData. createControl creates the inner
 * composite and label, adds a Text with the PASSWORD style and colours it by its editable and
 * enabled flags. It gathers validators from configured class names and from the database column's
 * length/precision string, then binds the Text through the DataBindingContext. The inner composite
 * is returned, not the Text, and any other metadata yields null.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.devplatform.model.Metadata;
import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.databinding.validators.validator.DigitalPreciseValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.DigitsValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringLengthValidator;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.rcpx.processor.IControlProcessor;
import com.talrelin.jaf.rcpx.processor.ProcessorGenerator;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.PasswordMetaData;
import com.talrelin.jaf.ui.validator.IValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.springframework.util.StringUtils;

/**
 * 密码输入控件创建器。
 */
public class PasswordCreator extends ControlCreator {
    private Log log = LogFactory.getLog(TextCreator.class);

	public PasswordCreator() {
		super();
	}

	public PasswordCreator(DataBindingContext context) {
		super(context);
	}

	public PasswordCreator(DataBindingContext context, String EditorId) {
		super(context, EditorId);
	}

	/**
	 * 布局样式对像
	 */
	protected IComponentStyle style = new TextStyle();

	public Object createControl(ControlMetaData metadata, Composite control) {
		if (metadata instanceof PasswordMetaData) {
			cmd = metadata;
			parent = control;
			Composite innerComposite = createDefaultInnerComposite(control);
			CLabel clabel = createDefaultCLabel(innerComposite);
			setFontAndBgForLabel(clabel, cmd);

			Text text = new Text(innerComposite, constants.asNumber(
					cmd.componentstyle).intValue()
					| SWT.PASSWORD);
			PasswordMetaData tmd = (PasswordMetaData) metadata;
			text.setEditable(tmd.editable);
			text.setEnabled(tmd.enable);

			if (StringUtil.hasText(tmd.pattren)) {
				text.setData("pattren", tmd.pattren);
			}
			// 设置不可用和不可编辑时颜色与可用和可编辑时对比。
			if(tmd.editable==false){
				text.setBackground(SWTResourceManager.getColor(240, 240, 240));
			}else{
				text.setBackground(SWTResourceManager.getColor(255, 255, 255));
			}
			if(tmd.enable==false){
				text.setBackground(SWTResourceManager.getColor(240, 240, 240));
			}else{
				if(tmd.editable ){
					text.setBackground(SWTResourceManager.getColor(255, 255, 255));
				}
			}
			text.setEnabled(tmd.enable);
			text.setVisible(tmd.visible);
			setupTextBonds(metadata, clabel, text);
			setData(text, tmd);

			// Stays null unless some validator is added, and that null later selects the date or
			// pattern binding instead of the validating one.
			List validatorList = null;
			if (tmd.validatorclassnames != null
					&& tmd.validatorclassnames.size() != 0) {
				validatorList = new ArrayList();
				for (int i = 0; i < tmd.validatorclassnames.size(); i++) {
					String validateClass = tmd.validatorclassnames
							.get(i);
					// Each class needs a public no-arg constructor and must implement IValidator;
					// on failure it is logged and that class is skipped.
					try {
						Class validatorClass = Class.forName(validateClass);
						IValidator validator = (IValidator) validatorClass
								.newInstance();
						validatorList.add(validator);
					} catch (Exception e) {
						this.log.error("校验类" + validateClass + "创建出错,异常原因是："
								+ e.getMessage());
					}
				}
			}
			if (tmd.databaseMetadata != null) {
				Metadata basemetadata = (Metadata) tmd.databaseMetadata;
				String lengPrecise = basemetadata.getLenprecise();
				// 形如 min-max 时校验字符串长度，形如 length,precise 时校验数字位数和精度
				if (lengPrecise != null && !"".equals(lengPrecise)) {
					// For example, '6-20' adds StringLengthValidator(6, 20), while '10,2' adds
					// DigitsValidator(0, 10) plus DigitalPreciseValidator(2). A value with neither
					// separator adds nothing, and non-numeric parts throw NumberFormatException.
					if (lengPrecise.indexOf(",") == -1) {
						if (lengPrecise.indexOf("-") != -1) {
							if (validatorList == null) {
								validatorList = new ArrayList();
							}
							String[] str = lengPrecise.split("-");
							int min = new Integer(str[0]);
							int max = new Integer(str[1]);
							StringLengthValidator validator=new StringLengthValidator(min,max);
							validatorList.add(validator);
						}
					} else {
						if (lengPrecise.indexOf(",") != -1) {
							if (validatorList == null) {
								validatorList = new ArrayList();
							}
							String[] str = lengPrecise.split(",");
							int length=new Integer(str[0]);
							DigitsValidator validator=new DigitsValidator(0,length);
							validatorList.add(validator);
							DigitalPreciseValidator preciseValidate=new DigitalPreciseValidator(Integer.parseInt(str[1]));
							validatorList.add(preciseValidate);
						}
					}
				}
			}
			// When validators are present, the text is bound with them and the date check is
			// skipped. Otherwise a java.util.Date or java.sql.Date property gets yyyy-MM-dd
			// conversion, and the rest use bindpattern when it has text.
			if (getBindingContext() != null && tmd.binding != null
					&& !"".equals(tmd.binding)) {
				IModel model = getBindingContext().getModelHolder().getModel();
				if (validatorList != null) {
					getBindingContext().bindText(text, tmd.binding, null, null,
							validatorList);
				} else {
					if (isDateType(model, tmd.binding)) {
						getBindingContext().bindDateText(text, tmd.binding,
								"yyyy-MM-dd");
					} else {
						if (!StringUtils.hasText(tmd.bindpattern))
							getBindingContext().bindText(text, tmd.binding);
						else
							getBindingContext().bindText(text, tmd.binding,
									tmd.bindpattern);
					}
				}
			}
			setFontAndBgForControl(text, tmd);
			process(metadata, control, text);
			return innerComposite;
		}
		return null;
	}

	/**
	 * Runs every processor named in the processors string, in list order, passing the parent
	 * composite, the Text and the metadata. Null or empty processors do nothing.
	 */
	@Override
	protected void process(ControlMetaData metadata, Composite composite,
			Control control) {
		PasswordMetaData tmd = (PasswordMetaData) metadata;
		if (tmd.processors != null && !tmd.processors.equals("")) {
			List list = ProcessorGenerator.generateProcessors(tmd.processors,
					IControlProcessor.class);
			for (int i = 0; i < list.size(); i++) {
				((IControlProcessor) list.get(i)).process(composite, control,
						metadata);
			}
			return;
		}
	}

	/**
	 * Sizes the Text from the metadata and places it labelrightspace pixels to the right of the
	 * label's right edge, with y from the inherited getheight.
	 */
	protected void setupTextBonds(ControlMetaData metadata,
			Control leftcontrol, Text text) {
		PasswordMetaData tmd = (PasswordMetaData) metadata;
		text.setSize(tmd.width, tmd.height);
		text.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x
				+ tmd.labelrightspace, getheight(
				(GridData) text.getParent().getLayoutData(), text.getSize().y));
	}

	/**
	 * PropertyUtils returns null for an unknown property, which gives false, and checked
	 * reflection exceptions also give false. Runtime exceptions propagate to createControl.
	 */
	private boolean isDateType(IModel model, String propertyName) {
		try {
			Class type = PropertyUtils.getPropertyType(model, propertyName);
			if (type != null && (type.equals(Date.class)||type.equals(java.sql.Date.class))) {
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			return false;
		}
	}
}
