/*
 * Preference page for the product update address and an optional proxy host and port. init reads
 * the "update_url" and "proxy" sections of the plug-in's dialog settings into fields.
 * createContents builds the form from those fields, and performApply writes the widget contents
 * back under the same keys. Stored values reach the widgets only because the workbench calls init
 * before createContents. The checkbox keeps proxySet in step with its state and enables or
 * disables both proxy fields.
 */
package com.talrelin.jaf.rcp.preferences;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.JAFActivator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.springframework.util.StringUtils;

public class UpdatePage extends PreferencePage implements IWorkbenchPreferencePage {
	private Text text = null;

	private String url;

	private Button button;

	private Label host;

	private Label port;

	private Text text_port;

	private Text text_host;

	/**
	 * Current checkbox state. It is loaded in init, changed by the checkbox listener and saved by
	 * performApply.
	 */
	private boolean proxySet = false;

	/**
	 * Stored port and host. init may set them to null when a key is missing, and the hasText
	 * checks in createContents treat null as empty.
	 */
	private String sport = "";

	private String shost = "";

	public UpdatePage() {
		super();
	}

	public UpdatePage(String title) {
		super(title);
	}

	public UpdatePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		container.setLayout(layout);
		GridData data = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true,
				1, 1);
		container.setLayoutData(data);

		Group content = new Group(container, SWT.NONE);
		content.setText("产品更新地址配置");
		GridLayout gridLayout = new GridLayout();
		// Two columns, so widgets are added in label and field pairs, each label to the left of
		// its field.
		gridLayout.numColumns = 2;

		content.setLayout(gridLayout);

		// RCP更新地址
		Label label = new Label(content, SWT.NONE);
		label.setLayoutData(new GridData(90, SWT.DEFAULT));
		label.setText("产品更新地址");

		text = new Text(content, SWT.BORDER);
		text.setLayoutData(new GridData(364, SWT.DEFAULT));
		if (StringUtil.hasText(url)) {
			text.setText(url);
		}
		
		//代理服务器
		button = new Button(content,SWT.CHECK);
		button.setText("设否启用代理服务");
		if(proxySet){
			button.setSelection(true);
		}else{
			button.setSelection(false);
		}

		// An empty label fills the second column after the checkbox, so the host label starts a
		// new row.
		new Label(content,SWT.NONE);
		// IP地址
		host = new Label(content, SWT.NONE);
		host.setText("代理的IP");
		
		text_host = new Text(content, SWT.BORDER);
		text_host.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// When no proxy is set the fields start disabled, but they still show any stored host and
		// port.
		if(!proxySet){
			text_host.setEnabled(false);
		}
		if (StringUtils.hasText(shost)) {
			text_host.setText(shost);
		}

		// 端口号
		port = new Label(content, SWT.NONE);
		port.setText("代理端口");

		text_port = new Text(content, SWT.BORDER);
		text_port.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		if (StringUtils.hasText(sport)) {
			text_port.setText(sport);
		}
		if(!proxySet){
			text_port.setEnabled(false);
		}
		button.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}

			public void widgetSelected(SelectionEvent e) {
				// Reads the checkbox after the click, so proxySet and the enabled state of both
				// fields follow it.
				proxySet = button.getSelection();
				text_port.setEnabled(proxySet);
				text_host.setEnabled(proxySet);
				
			}
			
		});
		return parent;
	}

	protected void performApply() {
		// Missing sections are created first so the puts below always have a target. The flag is
		// stored as the string "true" or "false", which init compares against "true".
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings urlsettings = settings.getSection("update_url");
		if (urlsettings == null) {
			urlsettings = settings.addNewSection("update_url");
		}
		IDialogSettings proxySettings = settings.getSection("proxy");
		if (proxySettings == null) {
			proxySettings = settings.addNewSection("proxy");
		}
		if(proxySet){
			proxySettings.put("proxySet", "true");
		}else{
			proxySettings.put("proxySet", "false");
		}
		// Host and port are saved whether or not the proxy is enabled, so they are kept while it
		// is switched off.
		proxySettings.put("proxyHost", text_host.getText());
		proxySettings.put("proxyPort", text_port.getText());
		urlsettings.put("update_rcp_url", text.getText());
	}

	public boolean performOk() {
		// OK saves exactly as Apply does and never blocks the dialog from closing.
		performApply();
		return true;
	}

	public void init(IWorkbench workbench) {
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings urlsettings = settings.getSection("update_url");
		if (urlsettings != null) {
			// A stored URL is used only if it has text. Otherwise url stays null and the address
			// field is left empty.
			if (StringUtil.hasText(urlsettings.get("update_rcp_url"))) {
				url = urlsettings.get("update_rcp_url");
			}
		}
		IDialogSettings proxySettings = settings.getSection("proxy");
		if(proxySettings != null )	{
			shost = proxySettings.get("proxyHost");
			sport = proxySettings.get("proxyPort");
			String set = proxySettings.get("proxySet");
			// Any other value, including a missing key, leaves proxySet at its default of false.
			if("true".equals(set)){
				proxySet = true;
			}
		}

	}

}
