/*
 * Binds an SWT Text to one model property, using converters to turn the model value into text and
 * back and validators to check what the user types. The full constructor derives the property type
 * first, because default converters and validators are looked up by that type. It then registers
 * verify, modify and focus listeners, and adds a length limit listener for String properties when
 * a limit is found. Each keystroke is checked for partial validity by verifyListener, and
 * modifyListener checks the whole text with format and default validators.
 * synchronizedTargetToModel runs full validation before converting and writing the value. All
 * errors go to the context's validation error handler.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.conversion.converter.BigDecimalToStringConverter;
import com.talrelin.jaf.rcp.databinding.conversion.converter.ConverterRepository;
import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.databinding.validators.validator.DefaultValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringFormatValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.ValidatorRepository;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.database.DecimalDataBaseMetaData;
import com.talrelin.jaf.ui.validator.IValidator;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class TextBinding extends AbstractBinding {
	protected final Text text;

	protected final ValidatorRepository validatorRepository = new ValidatorRepository();

	protected final ConverterRepository converterRepository = new ConverterRepository();

	private Log log = LogFactory.getLog(TextBinding.class);

	protected void addKeyListener() {

	}

	protected void addVerifyListener() {
		text.addVerifyListener(verifyListener);
	}

	protected void addModifyListener() {
		text.addModifyListener(modifyListener);
	}

	protected void addFocusListener() {
		this.text.addFocusListener(synchronizedListener);
	}

	private void cancelTypeAndHandleError(ValidationError error) {
		getContext().getValidationErrorHandler().handleValidationgError(text, error);
	}

	/**
	 * Sets only the widget and metadata; no converters, validators or listeners are set up here.
	 */
	public TextBinding(Text text) {
		this.text = text;
		metadata = (ControlMetaData) this.text.getData("META_DATA_KEY");
	}

	public TextBinding(IModelHolder modelHodler, Text text, String propertyName, IConverter m2tConverter,
			IConverter t2mConverter, List validators) {

		modelHolder = modelHodler;
		this.text = text;
		this.metadata = (ControlMetaData) this.text.getData("META_DATA_KEY");
		this.propertyName = propertyName;
		this.propertyType = derivePropertyType();

		this.m2tConverter = m2tConverter == null ? createM2TConverter() : m2tConverter;
		this.t2mConverter = t2mConverter == null ? createT2MConverter() : t2mConverter;
		// For a BigDecimal converter, the scale comes from the database metadata's digitalPrecise,
		// which assumes that metadata is decimal metadata.
		if ((this.m2tConverter instanceof BigDecimalToStringConverter) && metadata != null
				&& metadata.databaseMetadata != null) {
			((BigDecimalToStringConverter) this.m2tConverter).scale = ((DecimalDataBaseMetaData) metadata.databaseMetadata).digitalPrecise;
		}
		this.validators = createValidator(validators);

		// SWT calls verify listeners in the order they were added, so the limit listener added
		// below runs after verifyListener and can still veto an edit it allowed.
		addKeyListener();
		addVerifyListener();
		addModifyListener();
		addFocusListener();

		// -1 means no limit, and in that case no limit listener is added.
		int limit = -1;

		if (text.getData("pattren") != null) {
			String pattren = (String) text.getData("pattren");
			int index = pattren.indexOf("@");
			if (index == 0) {
				// A leading "@" marks a length, so "@20" gives 20. Any other pattern is a regular
				// expression the creators validate; its length limit comes from the DTO.
				limit = Integer.parseInt(pattren.substring(1).trim());
			} else {
				limit = TextLimiter.limit(modelHodler.getModel(), propertyName, propertyType);
			}
		} else {
			limit = TextLimiter.limit(modelHodler.getModel(), propertyName, propertyType);
		}

		if ((propertyType != null) && (propertyType.equals(String.class)) && (limit != -1)) {
			text.addVerifyListener(new TextLimitVerifyListener(limit, propertyType));
		}
	}

	/**
	 * A caller's list is extended in place, so the caller's validators run before the type's
	 * defaults and the caller sees the added entries.
	 */
	private List createValidator(List validators) {
		if (validators == null || validators.size() == 0) {
			return validatorRepository.findValidators(this.propertyType);
		} else {
			validators.addAll(validatorRepository.findValidators(this.propertyType));
			return validators;
		}

	}

	private IConverter createT2MConverter() {
		return converterRepository.findT2MConverter(this.propertyType);
	}

	private IConverter createM2TConverter() {
		return converterRepository.findM2TConverter(this.propertyType);
	}

	public void synchronizedModelToTarget() {
		if (text.isDisposed()) {
			return;
		}
		try {
			Object modelValue = this.invokeGetter(this.propertyName);
			// A null or empty model value shows empty text. If conversion throws anything, the
			// error is logged and the text is left as it was.
			if (modelValue != null && !"".equals(modelValue)) {
				text.setText((String) m2tConverter.convert(modelValue));
			} else {
				text.setText("");
			}
		} catch (Throwable e) {
			if (metadata != null) {
				log.error("名称为" + metadata.caption + "的text的控件绑定时出错,异常原因是：" + e.getMessage());
			} else {
				log.error("异常原因是：" + e.getMessage());
			}
		}
	}

	public void synchronizedTargetToModel() {

		if (text.isDisposed()) {
			return;
		}

		// Validation stops at the first error, and the model is not written.
		for (int i = 0; i < this.validators.size(); i++) {

			IValidator validator = (IValidator) validators.get(i);
			ValidationError error = validator.isValid(text.getText());

			if (error != null) {
				cancelTypeAndHandleError(error);
				return;
			}
		}

		// Empty text writes null for object types.
		if ((text.getText() == null) || (text.getText().equals(""))) {
			// primitive properties cannot take null, so they keep their value
			if ((this.propertyType == Integer.TYPE) || (this.propertyType == Float.TYPE)
					|| (this.propertyType == Long.TYPE) || (this.propertyType == Double.TYPE)
					|| (this.propertyType == Short.TYPE) || (this.propertyType == Byte.TYPE)) {
				return;
			} else {
				invokeSetter(this.propertyName, null);
			}

			return;
		}

		Object result = t2mConverter.convert(text.getText());

		invokeSetter(this.propertyName, result);
	}

	public String toString() {
		return "DataBinding for Text";
	}

	protected final VerifyListener verifyListener = new VerifyListener() {

		public void verifyText(VerifyEvent e) {
			String currentText = text.getText();
			// Builds the text as it would be after the edit: "12" with start 1, end 1 and text "3"
			// gives "132".
			String newText = currentText.substring(0, e.start) + e.text + currentText.substring(e.end);

			for (int i = 0; i < validators.size(); i++) {
				IValidator validator = (IValidator) validators.get(i);
				// Format and default validators are left to modifyListener, which sees the
				// finished text.
				if ((validator instanceof StringFormatValidator) || (validator instanceof DefaultValidator)) {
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
			return;
		}
	};

	protected final ModifyListener modifyListener = new ModifyListener() {

		public void modifyText(ModifyEvent e) {
			String modifyText = text.getText();

			for (int i = 0; i < validators.size(); i++) {
				IValidator validator = (IValidator) validators.get(i);
				// These checks only report errors; the text itself is kept even when it fails.
				if (validator instanceof StringFormatValidator) {
					ValidationError error = validator.isValid(modifyText);
					if (error == null) {
						continue;
					}

					cancelTypeAndHandleError(error);
					return;
				}

				if (validator instanceof DefaultValidator) {
					((DefaultValidator) validator).setControl((Text) e.getSource());

					ValidationError error = validator.isPartiallyValid(modifyText);
					if (error == null) {
						continue;
					}

					cancelTypeAndHandleError(error);
					return;
				}
			}

		}
	};

	class TextLimitVerifyListener implements VerifyListener {

		private final int limit;

		TextLimitVerifyListener(int limit, Class propertyType) {
			this.limit = limit;
			TextBinding.this.propertyType = propertyType;
		}

		public void verifyText(VerifyEvent e) {

			// Backspace is always let through and a space is always blocked, before any length
			// check.
			if (e.keyCode == SWT.BS) {
				return;
			}

			if (e.keyCode == SWT.SPACE) {
				e.doit = false;
				return;
			}

			// Counts the characters of the current text except '-', '.' and ','. Once that count
			// reaches the limit, only edits inserting nothing pass, so with limit 5 "12.345"
			// counts 5 and blocks further typing.
			if (BigDecimal.class.equals(propertyType)) {
				// count digits only, ignoring sign, decimal point and grouping separators
				int length = 0;
				for (int i = 0; i < text.getText().length(); i++) {
					char s = text.getText().charAt(i);
					if (s != '-' && s != '.' && s != ',') {
						length++;
					}
				}

				if (length > limit - 1) {
					if ("".equals(e.text)) {
						e.doit = true;
						return;
					}
					e.doit = false;
				}

				return;
			}

			String start = text.getText().substring(0, e.start);
			if (start == null) {
				start = "";
			}
			String end = text.getText().substring(e.end);
			if (end == null) {
				end = "";
			}

			// The trimmed result is measured in bytes of the platform default charset, so under
			// UTF-8 a Chinese character counts as three.
			String addText = start + e.text + end;
			if (addText.trim().getBytes().length > limit) {
				e.doit = false;
			}
		}

	}

	public Object getWidget() {
		return text;
	}

}
