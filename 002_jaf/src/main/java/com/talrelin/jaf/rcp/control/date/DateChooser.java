/*
 * Date field made of a bordered text box that fills its grid column and a drop-down DateTime. A
 * calendar selection rebuilds the date from its year, month and day and writes it as yyyy-MM-dd.
 * setDate updates both controls. The text is never parsed back into the calendar, so getText
 * returns whatever is typed.
 */
package com.talrelin.jaf.rcp.control.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Text;

/**
 * 日期选择控件：文本框显示 yyyy-MM-dd 格式的日期，旁边的下拉日历选中日期后写入文本框。
 */
public class DateChooser extends Composite {

	private Text text;

	private DateTime calendar;

	public DateChooser(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		// Zero margins keep the two child controls flush with the composite's edges.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		text = new Text(this, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		calendar = new DateTime(this, SWT.DATE | SWT.DROP_DOWN);
		calendar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Calendar c = Calendar.getInstance();
				// clear removes the time of day; DateTime months are 0-based like Calendar's, so
				// they are passed through without an offset.
				c.clear();
				c.set(calendar.getYear(), calendar.getMonth(), calendar.getDay());
				text.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			}
		});
	}

	public Text getTextControl() {
		return text;
	}

	/**
	 * @return 文本框中的日期，格式 yyyy-MM-dd
	 */
	public String getText() {
		return text.getText();
	}

	/**
	 * A null date throws NullPointerException from Calendar.setTime.
	 */
	public void setDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		calendar.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		text.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
	}
}
