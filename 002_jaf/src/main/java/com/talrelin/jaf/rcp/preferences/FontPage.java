/*
 * A preference page where the user picks a control font through a font dialog and sees it on a
 * read-only sample text. The font is saved as name, height and style in the plugin's dialog
 * settings section "font_settings". The workbench calls init before createContents, so a font
 * saved earlier is loaded into the font field and applied when the sample widget is built. A
 * dialog choice only changes fontdata and the preview; nothing is written until performApply runs,
 * which performOk also calls. performDefaults writes a fixed 9-point normal font at once and marks
 * it as the default.
 */
package com.talrelin.jaf.rcp.preferences;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.JAFActivator;
import com.talrelin.jaf.rcp.util.SWTResourceManager;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class FontPage extends PreferencePage implements
		IWorkbenchPreferencePage {
	/**
	 * The sample widget. It stays null until createContents runs, which is why the font listener
	 * checks it before use.
	 */
	private Text text = null;
	/**
	 * The font chosen in the dialog, or the default set by performDefaults. While it is null,
	 * performApply writes nothing.
	 */
	private FontData fontdata;
	/**
	 * The font rebuilt in init from saved settings. It is only non-null when all three font keys
	 * were stored.
	 */
	private Font font;

	public FontPage() {

	}

	public FontPage(String title) {
		super(title);

	}

	public FontPage(String title, ImageDescriptor image) {
		super(title, image);

	}

	/**
	 * Create contents of the page
	 * 
	 * @param parent
	 */
	@Override
	protected Control createContents(Composite parent) {

		// The container aligns to the top-left and grabs extra space. The group inside it uses two
		// columns: a label, then a control.
		Composite container = new Composite(parent, SWT.NONE);
		final GridData gd_container = new GridData(SWT.BEGINNING, SWT.BEGINNING, true,
				true, 1, 1);
		container.setLayoutData(gd_container);
		container.setLayout(new GridLayout());

		final Group content = new Group(container, SWT.NONE);
		content.setText("系统控件字体配置");
		final GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		content.setLayout(gridLayout);

		final Label label = new Label(content, SWT.NONE);
		label.setLayoutData(new GridData(54, SWT.DEFAULT));
		label.setText("请选择：");
		final Button button = new Button(content, SWT.NONE);
		button.setLayoutData(new GridData());
		button.setText("字体选择");
		button.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			// The dialog opens modally on the active shell and returns the chosen FontData.
			public void widgetSelected(SelectionEvent e) {

				FontDialog font = new FontDialog(Display.getDefault()
						.getActiveShell());

				FontData data = font.open();
				// the dialog returns null when cancelled
				if (data == null) {
					return;
				}
				// The choice is only kept here and shown in the preview. It is saved when Apply or
				// OK calls performApply.
				fontdata = data;
				if (text != null) {

					// The preview font comes from SWTResourceManager, keyed by name, height and
					// style, instead of being created here.
					text.setFont(SWTResourceManager.getFont(data.getName(),
							data.getHeight(), data.getStyle()));
				}
			}

		});

		Label label_1 = new Label(content, SWT.NONE);
		label_1.setText("示例：");
		// This empty label fills the second column, so the sample text starts on a new row.
		new Label(content, SWT.NONE);
		text = new Text(content, SWT.CENTER | SWT.BORDER | SWT.WRAP | SWT.MULTI);
		text.setEditable(false);
		if (font != null)
			text.setFont(font);
		text
				.setText("AAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$");
		// The sample spans both columns with a fixed size hint of 531 by 307 pixels.
		final GridData textgrid = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 2, 1);
		textgrid.heightHint = 307;
		textgrid.widthHint = 531;
		text.setLayoutData(textgrid);
		new Label(content, SWT.NONE);

		return parent;
	}

	@Override
	protected void performApply() {
		// If no font was picked since the page opened, the stored settings are left as they were.
		if (fontdata != null) {
			JAFActivator plugin = JAFActivator.getDefault();
			if (plugin != null) {
				IDialogSettings settings = plugin.getDialogSettings();
				IDialogSettings fontsettings = settings
						.getSection("font_settings");
				if (fontsettings == null) {
					fontsettings = settings.addNewSection("font_settings");
				}
				// A blank font name is replaced by the fallback name before saving. Without this,
				// init would later skip the entry, because it requires a non-blank name.
				if (!StringUtil.hasText(fontdata.getName())) {
					fontdata.setName("宋体");
				}
				fontsettings.put("font_name", fontdata.getName());
				fontsettings.put("font_height", fontdata.getHeight());
				fontsettings.put("font_style", fontdata.getStyle());
				// Setting is_default to false marks the stored font as the user's own choice.
				fontsettings.put("is_default", false);
			}
		}
	}

	@Override
	public boolean performOk() {
		// OK reuses the apply logic and returns true, so the preference dialog can close.
		performApply();
		return true;
	}

	@Override
	protected void performDefaults() {

		// The defaults are written to the settings immediately, without waiting for Apply, and
		// is_default is set to true.
		fontdata = new FontData("宋体", 9, SWT.NORMAL);

		JAFActivator plugin = JAFActivator.getDefault();
		if (plugin != null) {
			IDialogSettings settings = plugin.getDialogSettings();
			IDialogSettings fontsettings = settings
					.getSection("font_settings");
			if (fontsettings == null) {
				fontsettings = settings.addNewSection("font_settings");
			}
			fontsettings.put("font_name", fontdata.getName());
			fontsettings.put("font_height", fontdata.getHeight());
			fontsettings.put("font_style", fontdata.getStyle());
			fontsettings.put("is_default", true);
		}

		// The preview is set to the same font directly, because fontdata alone does not change the
		// widget.
		text.setFont(SWTResourceManager.getFont("宋体", 9, SWT.NORMAL));

		text.redraw();
		updateApplyButton();
	}

	/**
	 * This reads the last saved font so that createContents can show it in the sample.
	 */
	public void init(IWorkbench workbench) {
		//上次选中的字体
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings fontsettings = settings.getSection("font_settings");
		if(fontsettings!=null){
			// All three keys must be non-blank before getInt parses the height and style. A
			// partial entry leaves font null.
			if (StringUtil.hasText(fontsettings.get("font_height"))
					&& StringUtil.hasText(fontsettings.get("font_name"))
					&& StringUtil.hasText(fontsettings.get("font_style"))){
				String name = fontsettings.get("font_name");
				int height = fontsettings.getInt("font_height");
				int style = fontsettings.getInt("font_style");
				font = SWTResourceManager.getFont(name, height, style);
			}
		}

	}
}
