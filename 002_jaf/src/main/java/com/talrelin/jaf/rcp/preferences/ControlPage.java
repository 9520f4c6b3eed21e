/*
 * A preference page that lets the user pick three colours (control background, control font and
 * control title font) and stores each in the plugin's dialog settings, under section
 * "control_settings", as an "r,g,b" string. The workbench calls init before building the page's
 * controls, so the saved values are parsed into the RGB fields before createContents paints the
 * swatches. The colour buttons update both the fields and the swatches. Apply and OK write the
 * fields back and clear "is_default". Defaults writes white background and black fonts and sets
 * "is_default", which FontAndControlPreferValueProcessor reads to decide whether to ignore the
 * stored colours.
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * 系统控件风格配置页
 * 配置内容包括：系统控件的背景颜色，标题字体颜色，可编辑控件字体颜色。
 *
 */
public class ControlPage extends PreferencePage implements IWorkbenchPreferencePage {
	/**
	 * Read-only Text boxes used as colour swatches; only their background matters: text_1 is
	 * control background, text_2 control font, text_3 title font.
	 */
	private Text text_3 = null;
	private Text text_2 = null;
	private Text text_1 = null;
	
	/**
	 * Null until loaded in init, picked in a dialog or reset by performDefaults; a null field is
	 * never written on apply.
	 */
	private RGB cbgcolor;
	private RGB cfontcolor;
	private RGB lfontcolor;
	

	public ControlPage() {
		super();
	}

	public ControlPage(String title) {
		super(title);
	}


	public ControlPage(String title, ImageDescriptor image) {
		super(title, image);
	}


	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// Each row fills seven grid cells. Row one is label, swatch, button, a 48-pixel spacer,
		// label, swatch, button. Row two is one blank label spanning all seven. Row three is
		// label, swatch, button and four empty labels.
		GridData data = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true, 1, 1);
		container.setLayoutData(data);
		container.setLayout(new GridLayout());
		
		Group content = new Group(container, SWT.NONE);
		content.setText("系统控件配置");
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 7;
		content.setLayout(gridLayout);
		
		Label label = new Label(content, SWT.NONE);
		label.setLayoutData(new GridData(104, SWT.DEFAULT));
		label.setText("控件背景颜色");
		text_1 = new Text(content, SWT.BORDER);
		text_1.setEditable(false);
		text_1.setLayoutData(new GridData(66, 14));
		// With no saved colour the swatch keeps its platform default background.
		if(cbgcolor!=null){
			text_1.setBackground(SWTResourceManager.getColor(cbgcolor));
		}
		
		Button button = new Button(content, SWT.NONE);
		button.setLayoutData(new GridData(59, 22));
		button.setText("颜色选择");
		// The type string must equal one of the literals tested in widgetSelected, or a picked
		// colour only changes the swatch and is never saved.
		button.addSelectionListener(new ButtonSelection(text_1,"控件背景颜色"));
		
		Label label_1 = new Label(content, SWT.NONE);
		label_1.setLayoutData(new GridData(48, SWT.DEFAULT));
		label_1.setText("");
		Label label_2 = new Label(content, SWT.NONE);
		label_2.setLayoutData(new GridData(104, SWT.DEFAULT));
		label_2.setText("控件字体颜色");

		text_2 = new Text(content, SWT.BORDER);
		text_2.setEditable(false);
		text_2.setLayoutData(new GridData(66, 14));
		if(cfontcolor!=null){
			text_2.setBackground(SWTResourceManager.getColor(cfontcolor));
		}
		
		Button button_1 = new Button(content, SWT.NONE);
		button_1.setLayoutData(new GridData(59, 22));
		button_1.setText("颜色选择");
		button_1.addSelectionListener(new ButtonSelection(text_2,"控件字体颜色"));
		
		Label label_3 = new Label(content, SWT.NONE);
		label_3.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,false,false, 7, 1));
		label_3.setText("");
		
		Label label_4 = new Label(content, SWT.NONE);
		label_4.setLayoutData(new GridData(104, SWT.DEFAULT));
		label_4.setText("控件标题字体颜色");
		text_3 = new Text(content, SWT.BORDER);
		text_3.setEditable(false);
		text_3.setLayoutData(new GridData(66, 14));
		if(lfontcolor!=null){
			text_3.setBackground(SWTResourceManager.getColor(lfontcolor));
		}
		
		Button button_2 = new Button(content, SWT.NONE);
		button_2.setLayoutData(new GridData(59, 22));
		button_2.setText("颜色选择");
		button_2.addSelectionListener(new ButtonSelection(text_3,"控件标题字体颜色"));
		
		Label label_5 = new Label(content, SWT.NONE);
		label_5.setText("");
		
		// Three more empty labels pad the last row out to seven cells.
		new Label(content, SWT.NONE);
		new Label(content, SWT.NONE);
		new Label(content, SWT.NONE);
	
		return parent;
	}
	
	protected void performDefaults() {
		IDialogSettings settings =  JAFActivator.getDefault().getDialogSettings();
		// The section is created on demand so the put calls below always have a target.
		IDialogSettings controlsettings = settings.getSection("control_settings");
		if(controlsettings==null){
			controlsettings = settings.addNewSection("control_settings");
		}
		
		cbgcolor = new RGB(255,255,255);
		// Stored as "r,g,b" text, e.g. white becomes "255,255,255", which getColor splits back
		// into three ints.
		String cbg = cbgcolor.red+","+cbgcolor.green+","+cbgcolor.blue;
		controlsettings.put("control_bg_color", cbg);
		
		lfontcolor = new RGB(0,0,0);
		String lf = lfontcolor.red+","+lfontcolor.green+","+lfontcolor.blue;
		controlsettings.put("label_font_color", lf);
		
		cfontcolor = new RGB(0,0,0);
		String cf = cfontcolor.red+","+cfontcolor.green+","+cfontcolor.blue;
		controlsettings.put("control_font_color", cf);
		
		// A true flag tells FontAndControlPreferValueProcessor to skip the stored colours.
		controlsettings.put("is_default", true);
		
		if(cbgcolor!=null){
			text_1.setBackground(SWTResourceManager.getColor(cbgcolor));
			text_1.redraw();
		}
		
		if(cfontcolor!=null){
			text_2.setBackground(SWTResourceManager.getColor(cfontcolor));
			text_2.redraw();
		}
		
		if(lfontcolor!=null){
			text_3.setBackground(SWTResourceManager.getColor(lfontcolor));
			text_3.redraw();
		}
		
		controlsettings.put("is_default", true);
		updateApplyButton();
	}
	
	protected void performApply() {
		IDialogSettings settings =  JAFActivator.getDefault().getDialogSettings();
		IDialogSettings controlsettings = settings.getSection("control_settings");
		if(controlsettings==null){
			controlsettings = settings.addNewSection("control_settings");
		}
		
		// A colour never loaded or picked leaves the existing stored value for that key untouched.
		if(cbgcolor!=null){
			String cbg = cbgcolor.red+","+cbgcolor.green+","+cbgcolor.blue;
			controlsettings.put("control_bg_color", cbg);
		}
		
		if(lfontcolor!=null){
			String lf = lfontcolor.red+","+lfontcolor.green+","+lfontcolor.blue;
			controlsettings.put("label_font_color", lf);
		}
		
		if(cfontcolor!=null){
			String cf = cfontcolor.red+","+cfontcolor.green+","+cfontcolor.blue;
			controlsettings.put("control_font_color", cf);
		}
			
		// False makes FontAndControlPreferValueProcessor apply the stored colours.
		controlsettings.put("is_default", false);
	}

	public boolean performOk() {
		// Saving cannot report failure, so OK always lets the dialog close.
		performApply();
		return true;
	}
	
	/**
	 * 将string(如 200,200,200)转换为颜色
	 * @param scolor
	 * @return
	 */
	private Color getColor(String scolor){
		// Needs at least three comma-separated integers: "200,100,0" gives red 200, green 100,
		// blue 0. Extra parts are ignored. Fewer parts throw ArrayIndexOutOfBoundsException, and
		// non-numeric parts throw NumberFormatException.
		String[] colors = scolor.split(",");
		
		int red = Integer.parseInt(colors[0]);
		int green = Integer.parseInt(colors[1]);
		int blue = Integer.parseInt(colors[2]);
		
		return SWTResourceManager.getColor(red, green, blue);
	}

	public void init(IWorkbench workbench) {
		
		// If the section does not exist yet, all three fields stay null and the swatches show
		// default backgrounds.
		IDialogSettings settings =  JAFActivator.getDefault().getDialogSettings();
		IDialogSettings controlsettings = settings.getSection("control_settings");
		
		if(controlsettings!=null){
			String cbg = controlsettings.get("control_bg_color");
			String cfont = controlsettings.get("control_font_color");
			String lfont = controlsettings.get("label_font_color");
			
			// Keys without text leave their field null, so a partly filled section loads only the
			// colours it has.
			if (StringUtil.hasText(cbg)) {
				cbgcolor = getColor(cbg).getRGB();
			}
			
			if (StringUtil.hasText(cfont)) {
				cfontcolor = getColor(cfont).getRGB();
			}
			
			if (StringUtil.hasText(lfont)) {
				lfontcolor = getColor(lfont).getRGB();
			}
		}
	}
	
	/**
	 * 按钮监听。
	 *
	 */
	private class ButtonSelection implements SelectionListener{
		/**
		 * Swatch to recolour after a pick. Type selects which of the page's colour fields receives
		 * the pick.
		 */
		private Text text;
		private String type;
		public ButtonSelection(Text text,String type){
			this.text = text;
			this.type = type;
		}
		
		/**
		 * Default selection, such as pressing Enter on the button, does nothing.
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
			
		}

		public void widgetSelected(SelectionEvent e) {
			
			ColorDialog colorselect = new ColorDialog(Display.getDefault().getActiveShell());
			// Blocks until the dialog closes and returns null when it is cancelled.
			RGB rgb = colorselect.open();
			//取消选择时保留原颜色
			if(rgb==null){
				return;
			}
			// The three branches are exclusive; an unknown type updates no field.
			if("控件背景颜色".equals(type)){
				cbgcolor = rgb;
			}else if("控件字体颜色".equals(type)){
				cfontcolor = rgb;
			}else if("控件标题字体颜色".equals(type)){
				lfontcolor = rgb;
			}
			
			if(text!=null){
				text.setBackground(SWTResourceManager.getColor(rgb));
			}
		}
		
	}
}
