/*
 * Builds an SWT push button from ButtonMetaData in one of two ways. Inside a button area, it goes
 * straight into the given composite with grid sizing. Otherwise it goes into an inner composite
 * beside a label and is positioned by hand. Both paths store the metadata in the inherited cmd
 * field, which the layout helpers and the click handler read later, so those run only after
 * createControl. A click can check required fields in the selected tab and ask for confirmation,
 * then passes the action to the Director registered under the editor id.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.Director;
import com.talrelin.jaf.rcp.mvc.editors.DirectorRegister;
import com.talrelin.jaf.rcp.util.UIUtils;
import com.talrelin.jaf.ui.metadata.ButtonMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.springframework.util.StringUtils;

/**
 * 普通按钮<br/>
 * 
 */
public class ButtonCreator extends ControlCreator {
		private Log log=LogFactory.getLog(ButtonCreator.class);
		/**
		 * 构造函数
		 */
		public ButtonCreator(){
			super();
		}
		/**
		 * 构造函数
		 * @param context
		 */
		public ButtonCreator(DataBindingContext context) {
			super(context);
		}
		/**
		 * 构造函数
		 * @param context
		 */
		public ButtonCreator(DataBindingContext context,String EditorId){
			super(context,EditorId);
		}
		/**
		 * 创建Button构造器
		 */
		public Object createControl(ControlMetaData metadata, Composite control) {
			// Any other metadata type returns null and leaves cmd and parent as they were.
			if(metadata instanceof ButtonMetaData){
				cmd=(ButtonMetaData)metadata;
				this.parent=control;
				Button button;
				if(((ButtonMetaData)cmd).isInButtonArea){
					button=new Button(control,SWT.PUSH);
						// A missing caption becomes the literal text "null" here, whereas the
						// labelled path below leaves the text unset when the caption has no text.
						if(cmd.caption==null){
							cmd.caption="null";
						}
						setFontAndBgForControl(button,cmd);
						button.setText(cmd.caption);
						button.setVisible(cmd.visible);
						button.setEnabled(cmd.enable);
						// Grid data is applied only when the parent uses a GridLayout; the button
						// hints act as minimum width and height while the cell grabs spare space
						// and centres the button.
						if(control.getLayout() instanceof GridLayout){
							GridData griddata=new GridData(SWT.CENTER,SWT.CENTER,true,true);
							griddata.horizontalIndent=5;
							griddata.minimumWidth=((ButtonMetaData)cmd).buttonwidthhint;
							griddata.minimumHeight=((ButtonMetaData)cmd).buttonheighthint;
							button.setLayoutData(griddata);
						}
						// Without an action no listener is added, so a click does nothing.
						if(cmd.action!=null){
							button.addSelectionListener(new SelectionAdapter(){
								public void widgetSelected(SelectionEvent e){
									buttonclicked(e);
								}
							});
						}
						setData(button,cmd);
						// Binding happens only when the binding expression has at least one
						// non-whitespace character.
						if (StringUtils.hasText(cmd.binding)) {
							context.bindButton(button, cmd.binding);
						}
						super.process(control, button);
				}else{
					Composite innerComposite = createDefaultInnerComposite(control);
					CLabel clabel = createDefaultCLabel(innerComposite);
					button=new Button(innerComposite,SWT.PUSH);
						if(StringUtils.hasText(cmd.caption)){
							button.setText(cmd.caption);
						}
						// The button is disabled when either editable or enable is false.
						if(!cmd.editable||!cmd.enable){
							button.setEnabled(false);
						}
						setFontAndBgForControl(button,cmd);
						setData(button,cmd);
						super.process((Composite)super.parent, button);
						setupTextBonds(clabel, button);
						if(cmd.action!=null){
							button.addSelectionListener(new SelectionAdapter(){
								public void widgetSelected(SelectionEvent e){
									buttonclicked(e);
								}
							});
						}
					setData(button, cmd);
					if (StringUtils.hasText(cmd.binding)) {
						context.bindButton(button, cmd.binding);
					}
					super.process(control, button);
				}
				return button;
			}else{
				return null;
			}
		}
		/**
		 * 设置控件宽度、高度和位置
		 */
		private void setupTextBonds(CLabel leftcontrol, Control b) {
			// Sizes the button to the metadata hints and places it right of the label. For
			// example, a label at x 0 that is 80 wide, with labelrightspace 5, puts the button at
			// x 85. The y position comes from getheight with the parent's layout data, which must
			// be a GridData.
			b.setSize(((ButtonMetaData)cmd).buttonwidthhint,((ButtonMetaData)cmd).buttonheighthint);
			b.setLocation(leftcontrol.getSize().x + leftcontrol.getLocation().x + cmd.labelrightspace,
					super.getheight((GridData) b.getParent().getLayoutData(), b.getSize().y));
		}
		/**
		 * Adds to the base defaults a left alignment, a 10 pixel indent and the button hints as
		 * preferred size.
		 */
		protected GridData createLayoutData() {
			GridData layoutData = super.createLayoutData();
			layoutData.horizontalAlignment = SWT.LEFT;
			layoutData.horizontalIndent=10;
			layoutData.widthHint=((ButtonMetaData)cmd).buttonwidthhint;
			layoutData.heightHint=((ButtonMetaData)cmd).buttonheighthint;
			return layoutData;
		}
		protected RowData createRowLayoutData(){
			RowData layoutData = new RowData(((ButtonMetaData)cmd).buttonwidthhint, ((ButtonMetaData)cmd).buttonheighthint);
			return layoutData;
		}
	    /**
	     * 创建label
	     */
		protected CLabel createDefaultCLabel(Composite parent){
			CLabel label = new CLabel(parent,SWT.RIGHT|constants.asNumber(cmd.clabelstyle).intValue());
			// Required fields show a single asterisk marker, left empty when the caption already
			// starts with one so it does not appear twice; other fields get a single space.
			if (cmd.required){
				if(!cmd.caption.startsWith("*")){
					label.setText("*");
				}else{
					label.setText("");
				}
			}else{
			 label.setText(" ");
			}
			label.setLocation(getLabelLocation((GridData) parent.getLayoutData()));
			label.setSize(getLabelsize());
			return label;
		}
		/**
		 * button监听程序
		 * @param e
		 */
		protected void buttonclicked(SelectionEvent e){
			// With checkrequired set, the handler climbs from the button's parent to the nearest
			// CTabFolder ancestor, so the button must sit inside one whose selected tab holds a
			// Composite. A non-empty message from checkRequired is shown and the action is
			// skipped.
			if(((ButtonMetaData)cmd).checkrequired){
				Control ctrl = (Control)e.getSource();
				Composite composite = ctrl.getParent();
				while(composite.getParent()!=null){
		            composite = composite.getParent();
					if(composite instanceof org.eclipse.swt.custom.CTabFolder )
						break;
				}
				org.eclipse.swt.custom.CTabFolder cTabFolder = (org.eclipse.swt.custom.CTabFolder )composite;           
				org.eclipse.swt.custom.CTabItem cTabItem=cTabFolder.getSelection();
				org.eclipse.swt.widgets.Composite control=(org.eclipse.swt.widgets.Composite) cTabItem.getControl();
				String str = UIUtils.checkRequired(control);
				if(StringUtil.hasText(str)){
					MessageDialog.openInformation(ctrl.getShell(),"提示",str);
					return;
				}
			}
			Director director=DirectorRegister.get(cmd.editorid);
			try{
				// An empty tipscontent runs the action at once. Otherwise a question dialog with
				// OK and Cancel appears, and open() returns 0 only for OK, the first button.
				if("".equals(((ButtonMetaData)cmd).tipscontent)){
					director.direct(cmd.action, ((ButtonMetaData)cmd).messageNamePrix);
				}else{
					String message=((ButtonMetaData)cmd).tipscontent;
					MessageDialog dialog=new MessageDialog(null, "提示信息", null, message, MessageDialog.QUESTION,new String[]{IDialogConstants.OK_LABEL,IDialogConstants.CANCEL_LABEL}, 0);
					if(dialog.open()==0){
						director.direct(cmd.action, ((ButtonMetaData)cmd).messageNamePrix);
					}
				}
				
			}catch(Throwable e1){
				// Any Throwable raised inside the try, including from the action, is logged with
				// the caption and shown in an error dialog rather than propagating into the event
				// loop.
				log.error("名称为"+cmd.caption+"的button控件执行动作时出错,检查其相关连的director是否正确注册,异常原因是："+e1.getMessage(), e1);
				MessageDialog.openError(((Control)e.getSource()).getShell(), "错误", "名称为"+cmd.caption+"的按钮执行动作时出错："+e1.getMessage());
			}
		}
}
