/*
 * Binds a Text to a time property on top of TextBinding, using the same steps as the timestamp
 * binding but with time-specific helpers. The constructor looks up converters in the repository by
 * property type when none are supplied. It adds a StringToTimeValidator for the pattern and
 * installs the inherited verify, modify and focus listeners plus its own space-rejecting key
 * listener. It then creates a TimeContentAssist and hooks a key listener through which the assist
 * rewrites the text and caret for keys it accepts, instead of letting SWT type them.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.builder.AbstractDateContentAssist;
import com.talrelin.jaf.rcp.databinding.builder.TimeContentAssist;
import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringToTimeValidator;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.util.List;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

public class TimeTextBinding extends TextBinding {

    /**
     * Assigned before hookContentAssistListener runs; that listener reads this field on every key
     * press.
     */
    private final AbstractDateContentAssist assist;

    private void cancelTypeAndHandleError(ValidationError error) {
        getContext().getValidationErrorHandler().handleValidationgError(text, error);
    }

    public TimeTextBinding(IModelHolder editor, Text text, String propertyName, String pattern, IConverter m2tConverter, IConverter t2mConverter, List validators) {
        super(text);
        this.modelHolder = editor;
        this.propertyName = propertyName;
        this.propertyType = derivePropertyType();

        // Converter lookup is keyed on propertyType, which is why it is derived on the line above.
        this.m2tConverter = m2tConverter == null ? createM2TConverter() : m2tConverter;
        this.t2mConverter = t2mConverter == null ? createT2MConverter() : t2mConverter;
        // The time validator is always appended, so validation requires the pattern in addition to
        // any validators the caller supplied.
        this.validators = createValidator(validators, pattern);

        // Because addKeyListener is overridden in this class, this installs the space rejection
        // instead of the base class behaviour.
        addKeyListener();
        addVerifyListener();
        addModifyListener();
        addFocusListener();
        assist = new TimeContentAssist(pattern);

        hookContentAssistListener();
    }

    private IConverter createT2MConverter() {
    	return converterRepository.findT2MConverter(propertyType);
	}

	private IConverter createM2TConverter() {
		return converterRepository.findM2TConverter(propertyType);
	}

	/**
	 * For a null or empty argument, the validator is added to the inherited field, which must
	 * already be a list. Otherwise the caller's own list gains one more element and is returned.
	 */
	private List createValidator(List validators, String pattern) {
		if (validators == null || validators.size() == 0) {
			this.validators.add(new StringToTimeValidator(pattern));
			return this.validators;
		} else {
			validators.add(new StringToTimeValidator(pattern));
			return validators;
		}
	}

    @Override
    protected void addKeyListener() {
        text.addKeyListener(new KeyListener() {
            public void keyReleased(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                // The space key (code 32) is cancelled and reported to the validation error
                // handler as an illegal character.
                if (e.keyCode == 32) {
                    ValidationError error = ValidationError.error("空格不是合法输入,请输入合法的字符");
                    cancelTypeAndHandleError(error);
                    e.doit = false;
                }
            }
        });
    }

    private void hookContentAssistListener() {
        text.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Keys that the assist rejects are left to SWT's default typing.
                if (!assist.isAcceptable(e.character, e.keyCode)) {
                    return;
                }
                // The key is cancelled so that only the assist's rewritten text appears in the
                // field.
                e.doit = false;
                Text text = (Text) e.widget;
                String leftSelectStr = text.getSelectionText();
                // Without a selection, the assist works from the current caret position with a
                // selection count of 0, and its resulting text and caret are written back.
                if (leftSelectStr.equals("")) {
                    assist.assistContent(text.getText(), text.getCaretPosition(), e.character, e.keyCode, text.getSelectionCount());
                    text.setText(assist.updatedText);
                    text.setSelection(assist.caretPosition);

                } else {
                    // 取消选中,光标移到选区起点
                    Point curPosition = text.getSelection();
                    // The caret moves to the start of the selection and the selection is dropped.
                    // The assist therefore works on the full text as if nothing were selected.
                    text.setSelection(curPosition.x);
                    assist.assistContent(text.getText(), text.getCaretPosition(), e.character, e.keyCode, text.getSelectionCount());
                    text.setText(assist.updatedText);
                    text.setSelection(assist.caretPosition);

                }
            }
        });
    }

}
