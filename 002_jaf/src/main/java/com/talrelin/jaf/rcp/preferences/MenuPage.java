/*
 * A preference page that chooses the menu font, like the control font page, and adds a checkbox
 * controlling whether the system default menu style is restored when the application exits. Both
 * the font and the checkbox state are kept in the dialog settings section "menu_settings", with
 * the checkbox stored as is_restore. init runs before createContents and loads the saved font and
 * flag, which the sample text and checkbox then show. The listeners only change fields;
 * performApply (also run by performOk) writes them, and performDefaults writes a 9-point normal
 * font at once.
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

public class MenuPage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * The sample widget. It is null until createContents runs, so the font listener checks it.
	 */
	private Text text = null;
	/**
	 * The font picked in the dialog or set by performDefaults. While it is null, performApply
	 * skips the three font keys.
	 */
	private FontData fontdata;
	/**
	 * The font loaded in init from saved settings. It is applied to the sample when the sample is
	 * built.
	 */
	private Font font;
	/**
	 * 进程退出后是否恢复系统默认菜单方案
	 */
	private boolean isRestore;
	/**
	 * The checkbox is kept as a field so that its listener can read the current selection.
	 */
	private Button button_1;

	public MenuPage() {

	}

	public MenuPage(String title) {
		super(title);

	}

	public MenuPage(String title, ImageDescriptor image) {
		super(title, image);

	}

	/**
	 * Create contents of the page
	 */
	@Override
	protected Control createContents(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		final GridData gd_container = new GridData(SWT.BEGINNING, SWT.BEGINNING, true,
				true, 1, 1);
		container.setLayoutData(gd_container);
		container.setLayout(new GridLayout());

		final Group content = new Group(container, SWT.NONE);
		content.setText("系统菜单字体配置");
		final GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		content.setLayout(gridLayout);

		final Label label = new Label(content, SWT.NONE);
		label.setLayoutData(new GridData(54, SWT.DEFAULT));
		label.setText("请选择：");
		final Button button = new Button(content, SWT.NONE);
		button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		button.setText("字体选择");
		button.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			// The dialog opens modally on the active shell. A choice only updates fontdata and the
			// preview, and is saved later by performApply.
			public void widgetSelected(SelectionEvent e) {

					FontDialog font = new FontDialog(Display.getDefault()
							.getActiveShell());
					FontData data = font.open();
					// the dialog returns null when cancelled
					if (data == null) {
						return;
					}
					fontdata = data;
					if (text != null) {
						text.setFont(SWTResourceManager.getFont(data.getName(),
								data.getHeight(), data.getStyle()));
					}
				}
		});

		final Label label_1 = new Label(content, SWT.NONE);
		label_1.setText("示例：");
		// This empty label fills the second column of the two-column grid, so the checkbox starts
		// on a new row.
		new Label(content, SWT.NONE);
		
		//进程退出时恢复系统默认菜单风格
		button_1 = new Button(content, SWT.CHECK);
		button_1.setText("退出应用程序时恢复系统默认菜单风格");
		// The checkbox starts from the flag loaded in init. It is false when nothing was stored.
		button_1.setSelection(isRestore);
		button_1.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				
				
			}

			public void widgetSelected(SelectionEvent e) {
				// Only the field changes here. The flag is persisted by performApply.
				isRestore=button_1.getSelection();
				
				
			}
			
		});
		
		
		text = new Text(content, SWT.CENTER | SWT.BORDER | SWT.WRAP | SWT.MULTI);
		text.setEditable(false);
		if (font != null)
			text.setFont(font);
		text
				.setText("AAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$\nAAaaBBbb字体样式字體樣式$$");
		// The sample spans both columns, fills vertically, and has a size hint of 531 by 314
		// pixels.
		final GridData textgrid = new GridData(SWT.LEFT, SWT.FILL, false,
				false, 2, 1);
		textgrid.heightHint = 314;
		textgrid.widthHint = 531;
		text.setLayoutData(textgrid);

		// A read-only text spanning both columns shows the warning message.
		final Text text_2 = new Text(content, SWT.BORDER);
		final GridData gd_text_2 = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 2, 1);
		gd_text_2.widthHint = 530;
		text_2.setLayoutData(gd_text_2);
		text_2
				.setText("警告：更改菜单的属性后,操作系统的默认菜单风格将被更改!");
		text_2.setEditable(false);

		return parent;
	}

	@Override
	protected void performDefaults() {
		
		// The default font is written at once with is_default set to true. is_restore and the
		// checkbox are left untouched.
		fontdata = new FontData("宋体", 9, SWT.NORMAL);
		
		JAFActivator plugin = JAFActivator.getDefault();
		if (plugin != null) {
			IDialogSettings settings = plugin.getDialogSettings();
			IDialogSettings fontsettings = settings
					.getSection("menu_settings");
			if (fontsettings == null) {
				fontsettings = settings.addNewSection("menu_settings");
			}
			fontsettings.put("font_name", fontdata.getName());
			fontsettings.put("font_height", fontdata.getHeight());
			fontsettings.put("font_style", fontdata.getStyle());
			fontsettings.put("is_default", true);
		}

		// The preview is set directly, because fontdata alone does not change the widget.
		text.setFont(SWTResourceManager.getFont("宋体", 9, SWT.NORMAL));

		text.redraw();
		updateApplyButton();
	}

	@Override
	protected void performApply() {
				// is_default and is_restore are always written here. The font keys are written
				// only when a font was chosen, so otherwise the previously stored font stays.
				JAFActivator plugin = JAFActivator.getDefault();
				if (plugin != null) {
					IDialogSettings settings = plugin.getDialogSettings();
					IDialogSettings fontsettings = settings
							.getSection("menu_settings");
					if (fontsettings == null) {
						fontsettings = settings.addNewSection("menu_settings");
					}
					if (fontdata != null) {
						fontsettings.put("font_name", fontdata.getName());
						fontsettings.put("font_height", fontdata.getHeight());
						fontsettings.put("font_style", fontdata.getStyle());						
					}
					fontsettings.put("is_default", false);
					fontsettings.put("is_restore", isRestore);
				}
		
	}

	@Override
	public boolean performOk() {
		performApply();
		// Returning true lets the preference dialog close after the settings are written.
		return true;
	}

	public void init(IWorkbench workbench) {
		IDialogSettings settings = JAFActivator.getDefault()
				.getDialogSettings();
		IDialogSettings fontsettings = settings.getSection("menu_settings");
		// With no saved section, font stays null and isRestore stays false.
		if (fontsettings == null)
			return;
		// The font is rebuilt only when height, name and style are all non-blank. is_restore is
		// then read separately, and only when present, so a missing key keeps isRestore false.
		if (StringUtil.hasText(fontsettings.get("font_height"))
				&& StringUtil.hasText(fontsettings.get("font_name"))
				&& StringUtil.hasText(fontsettings.get("font_style"))) {
			String name = fontsettings.get("font_name");
			int height = fontsettings.getInt("font_height");
			int style = fontsettings.getInt("font_style");
			font = SWTResourceManager.getFont(name, height, style);
		}
		//是否恢复默认
		if(StringUtil.hasText(fontsettings.get("is_restore")))
		isRestore=fontsettings.getBoolean("is_restore");
		
	}
}
