/*
 * Validates a control's value using rules read from the ControlMetaData stored on the control. The
 * rules string is split on semicolons, and each "pattern:" entry is checked in turn by a
 * StringFormatValidator. Partial validation never reports an error.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import com.talrelin.jaf.common.exception.NotImplementedMethodException;
import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.widgets.Control;

public class DefaultValidator implements com.talrelin.jaf.ui.validator.IValidator {
	protected Control control;
	public DefaultValidator(Control _control)
	{
		control = _control;
	}
	
	@Override
	public com.talrelin.jaf.ui.validator.ValidationError isPartiallyValid(Object value) {
		return null;
	}

	@Override
	public com.talrelin.jaf.ui.validator.ValidationError isValid(Object value) {
		ControlMetaData md = (ControlMetaData)control.getData( "META_DATA_KEY");
		// The rules come from the metadata's validator string. Blank means no check at all.
		String vs = md.validator;
		if(! StringUtil.hasText(vs))
			return null;
		
		String[] vss = vs.split(";");
		// A lone entry without "pattern" is treated as a bare regular expression. For example,
		// "\d+" becomes "pattern:\d+".
		if( vss.length==1 && vss[0].indexOf("pattern")<0 )
			vss[0] = "pattern:"+vss[0]; //下方通用的校验器识别
		for( int i=0;i<vss.length;i++)
		{
			if( vss[i].indexOf("pattern:")>=0 )
			{
				String p = vss[i].replaceFirst("pattern:", "");
				String message = "字符串应满足格式";
				// The metadata message replaces the default hint when it is set.
				if( md!=null && md.message!=null )
					message = md.message;

				StringFormatValidator va = new StringFormatValidator(p,message);
				com.talrelin.jaf.ui.validator.ValidationError ve = va.isValid(value);
				// The first failing entry wins, so later entries are not checked.
				if( ve!=null )
					return ve;
			}else if( vss[i].indexOf("range:")>=0 )	{
				//数值区间校验器，未实现
				NotImplementedMethodException.throwInstance();
				
			}else{
				//未实现
				NotImplementedMethodException.throwInstance();
			}
		}

		return null;
	}
	
	public Control getControl() {
		return control;
	}
	public void setControl(Control control) {
		this.control = control;
	}
}
