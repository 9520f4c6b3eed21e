/*
 * Describes a push button and builds it as an SWT Button. create sets the caption and picks row or
 * grid layout data from the layout field. When onclick is set, it attaches a listener that can
 * first check the required Text and Combo fields of the enclosing view, and then dispatches a
 * Direction built from onclick.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import com.talrelin.jaf.rcp.mvc.Direction;
import com.talrelin.jaf.rcp.util.OpenDialogUtil;
import com.talrelin.jaf.rcp.util.SearchUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * 通用按钮元数据
 * 
 * 
 */
public class ButtonMetaData extends ControlMetaData {
	public int buttonWidthHint = 75;
	public int buttonHeightHint = 25;
	public String onclick;
	public String layout = "rowLayout"; //确定按钮layout类型
	public boolean checkrequired = false;

	public ButtonMetaData() {
		super();
	}

	public ButtonMetaData(String text) {
		super("button", text, 1, 1);
	}

	@Override
	public Control create(Composite parent) {

		Button button = new Button(parent, SWT.PUSH);
		button.setText(this.caption);
		
		// Any value other than "rowLayout" falls back to the grid layout data from
		// createLayoutData.
		if(layout.equals("rowLayout")){
			setupRowLayoutData(button);			
		}else{
			setupLayoutData(button);
		}

		if (onclick != null) {

			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if(checkrequired){
						Control ctrl = (Control)e.getSource();
						//找到传入参数的control(找到含metadata的composite)
						Composite composite = ctrl.getParent();
						Composite comp = null;
						while(composite.getParent() != null){
							composite = composite.getParent();
							comp = null;
							//兼容滚动支持
							if(composite instanceof ScrolledComposite){
								comp = composite;
							}
							if(composite.getData("META_DATA_KEY") instanceof CompositeMetaData){
								CompositeMetaData cmd = (CompositeMetaData)composite.getData("META_DATA_KEY");
								if("view".equals(cmd.type)){
									comp = composite;
								}
							}
							if(comp != null){
								break;
							}
						}
						// 找不到视图时不做非空检查
						if (comp != null) {
							StringBuffer sb = new StringBuffer();
							// 页面进行非空检查
							SearchUtil.findRequiredControl(comp, Text.class, sb);
							SearchUtil.findRequiredControl(comp, Combo.class, sb);
							// If any message was collected from required fields, a dialog shows it
							// and the listener returns, so the onclick direction is not
							// dispatched.
							if (sb.length() > 0) {
								OpenDialogUtil
										.openMessageInfoDialog(ctrl.getShell(),
												sb.toString());
								return;
							}
						}

					}

					if(cmd.dispactcher!=null)
						cmd.dispactcher.dispatch(new Direction(onclick));

				}

			});

		}
		setData(button, this);
		process(parent, button);

		return button;

	}

	@Override
	protected GridData createLayoutData() {
		// Grid placement keeps the inherited data but pins the button to the left with a 10-pixel
		// indent. By default the size hint is 75 by 25.
		GridData layoutData = super.createLayoutData();
		layoutData.horizontalAlignment = SWT.LEFT;
		layoutData.horizontalIndent = 10;
		layoutData.widthHint = buttonWidthHint;
		layoutData.heightHint = buttonHeightHint;
		return layoutData;
	}

	@Override
	protected RowData createRowLayoutData() {
		RowData layoutData = new RowData(buttonWidthHint, buttonHeightHint);
		return layoutData;
	}
}
