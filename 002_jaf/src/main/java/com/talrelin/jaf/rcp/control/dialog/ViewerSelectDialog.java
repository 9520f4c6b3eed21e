/*
 * Dialog that shows each message as a wrapping label above a single-selection list of viewer ids,
 * with the first id preselected. On OK the chosen id, trimmed, goes to the editor's openComposite
 * after the dialog closes, so editor must be an AbstractMetaDataEditorPart.
 */
package com.talrelin.jaf.rcp.control.dialog;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.AbstractMetaDataEditorPart;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 模型方法返回多个视图(或带有提示消息)时弹出：显示消息，列出可去的视图，确定后由编辑器打开所选视图。
 */
public class ViewerSelectDialog extends Dialog {

	private String[] viewerIds;

	private IModelHolder editor;

	private List messages;

	private org.eclipse.swt.widgets.List viewerList;

	public ViewerSelectDialog(Shell parentShell, String[] viewerIds, IModelHolder editor, List messages) {
		super(parentShell);
		this.viewerIds = viewerIds;
		this.editor = editor;
		this.messages = messages;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("请选择");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				Label label = new Label(composite, SWT.WRAP);
				// String.valueOf shows a null message as "null".
				label.setText(String.valueOf(messages.get(i)));
			}
		}
		viewerList = new org.eclipse.swt.widgets.List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		// viewerIds must not be null; an empty array leaves nothing selected, so OK opens no
		// viewer.
		viewerList.setItems(viewerIds);
		viewerList.select(0);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 120;
		data.widthHint = 240;
		viewerList.setLayoutData(data);
		return composite;
	}

	protected void okPressed() {
		int index = viewerList.getSelectionIndex();
		// Read before super.okPressed, because closing the dialog disposes the list widget.
		String selectedViewer = index < 0 ? null : viewerIds[index].trim();
		super.okPressed();
		if (selectedViewer != null) {
			((AbstractMetaDataEditorPart) editor).openComposite(selectedViewer);
		}
	}
}
