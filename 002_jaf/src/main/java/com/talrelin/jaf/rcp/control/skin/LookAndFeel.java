/*
 * Supplies skin-based images and colors for the workbench UI, plus fonts and colors chosen by the
 * user. A lazily created singleton reads the saved skin name into the static CURRENT_TYPE. Every
 * image and color getter compares CURRENT_TYPE with the four named skins and uses the blue values
 * for anything else, including "default" or null. The setDefaultBG methods put the content image
 * on a composite or dialog shell, then walk the control tree to color its leaves. The font and
 * color getters read the dialog settings on each call and return null when a value is missing or
 * marked default.
 */
package com.talrelin.jaf.rcp.control.skin;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.JAFActivator;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.rcp.util.SimpleImageUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * @描述：主要用于处理工作台样式设置，如菜单和按钮的图片、背景色等<br>
 */
public class LookAndFeel {
	/**
	 * Built on the first getDefault call; the constructor reads the skin name only at that moment.
	 */
	private static LookAndFeel instance;

	public static final String TYPE_GREY = "grey";

	public static final String TYPE_GREEN = "green";

	public static final String TYPE_BLUE = "blue";

	public static final String TYPE_PURPLE = "purple";
	
	/**
	 * Public and mutable, and every getter reads it on each call, so assigning it changes later
	 * lookups without rebuilding the singleton.
	 */
	public static String CURRENT_TYPE = "default";
	
	/**
	 * Matches no branch in the getters, so this type gets the blue images and colors.
	 */
	public static final String TYPE_DEFAULT = "default";
	
	/**
	 * Without a running plugin the type stays "default". With one, an existing skin section
	 * supplies look_and_feel, which is null if that key is unset, and a missing section selects
	 * blue.
	 */
	private LookAndFeel() {
		if(JAFActivator.getDefault()==null){
			CURRENT_TYPE = "default";
		}else{
			IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
			IDialogSettings skinsettings = settings.getSection("skin");
			if(skinsettings != null){
				CURRENT_TYPE = skinsettings.get("look_and_feel");
			}else{
				CURRENT_TYPE = TYPE_BLUE;
			}
		}
	}

	/**
	 * Synchronized so that threads racing on the first call still share a single instance.
	 */
	public synchronized static LookAndFeel getDefault() {
		if (instance == null) {
			instance = new LookAndFeel();
		}
		return instance;
	}
	/**
	 *
	 * @描述：设置一个Composite为默认的背景样式
	 *
	 * @函数名:setDefaultBGForComposite
	 *
	 * @参数:@param composite
	 *
	 * @返回类型:void
	 */
	public void setDefaultBGForComposite(Composite composite){
		Image bg = getContentBgImage();
		// With no content image nothing is changed, and the composite keeps its own background.
		if(bg != null){
			//组件背景图片
			composite.setBackgroundImage(bg);
			//设置背景继承模式
			composite.setBackgroundMode(SWT.INHERIT_FORCE);
			//设置所有控件背景色
			setBgColorForControl(composite);
		}
	}
	
	
	/**
	 * Recurses through composites and colors only the leaves, so composites still show the
	 * inherited image. An editable, enabled Text and any other enabled control get white, and the
	 * rest get getColor(22). For example, a disabled Button or a read-only Text both get color 22.
	 */
	public void setBgColorForControl(Control control) {
		if(control instanceof Composite){
			Control[] children = ((Composite)control).getChildren();
			for(int i = 0; i < children.length ; i++){
				setBgColorForControl(children[i]);
			}
		}else{
			if(control instanceof Text){
				if(((Text)control).getEditable() && control.getEnabled()){
					control.setBackground(SWTResourceManager.getColor(255, 255, 255));
				}else{
					control.setBackground(SWTResourceManager.getColor(22));
				}
			}else{
				if(control.getEnabled()){
					control.setBackground(SWTResourceManager.getColor(255, 255, 255));
				}else{
					control.setBackground(SWTResourceManager.getColor(22));
				}
				
			}
		}
	}
	/**
	 * A JFace dialog has no shell until it is created, so calling this earlier does nothing.
	 */
	public void setDefaultBGForDialog(Dialog dialog){
		Image bg = getContentBgImage();
		if(bg != null){
//			组件背景图片
			Shell shell = dialog.getShell();
			if(shell != null){
			shell.setBackgroundImage(bg);
			//		设置背景继承模式
			shell.setBackgroundMode(SWT.INHERIT_FORCE);
			//		设置所有控件背景色
			setBgColorForControl(shell);
			}
		}
	}
	/**
	 * Styles the parent shell the SWT dialog was built on, because getParent is the shell reached
	 * here.
	 */
	public void setDefaultBGForDialog2(org.eclipse.swt.widgets.Dialog dialog){
		Image bg = getContentBgImage();
		if(bg != null){
//			组件背景图片
			Shell shell = dialog.getParent();
			if(shell != null){
			shell.setBackgroundImage(bg);
			//		设置背景继承模式
			shell.setBackgroundMode(SWT.INHERIT_FORCE);
			//		设置所有控件背景色
			setBgColorForControl(shell);
			}
		}
	}
	/**
	 * @描述：获取工具栏图片
	 *
	 * @函数名:getToolBarImage
	 * @参数:@return
	 *
	 * @返回类型:Image
	 */
	public Image getToolBarImage(){
		// Image keys combine the item and skin: "green" gives "toolbar_green", and an unmatched or
		// null type gives "toolbar_blue".
		if(TYPE_BLUE.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("toolbar_blue");
		}else if(TYPE_GREEN.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("toolbar_green");
		}else if(TYPE_GREY.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("toolbar_grey");
		}else if(TYPE_PURPLE.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("toolbar_purple");
		}else{
			return SimpleImageUtil.getImage("toolbar_blue");
		}
	}
	/**
	 *
	 * @描述：根据用户选中的工作台类型自动加载菜单背景图片<br>
	 *
	 * @函数名:getMenuImage
	 * @参数:@return
	 *
	 * @返回类型:Image
	 */
	public Image getMenuImage(){
		if(TYPE_BLUE.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("menu_blue");
		}else if(TYPE_GREEN.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("menu_green");
		}else if(TYPE_GREY.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("menu_grey");
		}else if(TYPE_PURPLE.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("menu_purple");
		}else{
			return SimpleImageUtil.getImage("menu_blue");
		}
	}
	/**
	 *
	 * @描述：根据用户选中的工作台类型自动加载内容区域背景图片<br>
	 *
	 * @函数名:getContentBgImage
	 * @参数:@return
	 *
	 * @返回类型:Image
	 */
	public Image getContentBgImage(){
		if(TYPE_BLUE.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("content_blue");
		}else if(TYPE_GREEN.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("content_green");
		}else if(TYPE_GREY.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("content_grey");
		}else if(TYPE_PURPLE.equals(CURRENT_TYPE)){
			return SimpleImageUtil.getImage("content_purple");
		}else{
			return SimpleImageUtil.getImage("content_blue");
		}
	}
	/**
	 *
	 * @描述：根据用户选择工作台风格，自动指定shell的背景色<br>
	 *
	 * @函数名:getShellColor
	 * @参数:@return
	 *
	 * @返回类型:Color
	 */
	public org.eclipse.swt.graphics.Color getShellColor(){
		// Colors are fixed RGB triples per skin; for example, "purple" returns 239,213,253, and an
		// unmatched type returns the blue 151,205,255.
		if(TYPE_BLUE.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(151,205,255);
		}else if(TYPE_GREEN.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(178,192,154);
		}else if(TYPE_GREY.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(228,228,228);
		}else if(TYPE_PURPLE.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(239,213,253);
		}else{
			return SWTResourceManager.getColor(151,205,255);
		}
	}
	/**
	 *
	 * @描述：设置选项卡背景色<br>
	 *
	 * @函数名:getTabFolderColor
	 * @参数:@return
	 *
	 * @返回类型:Color
	 */
	public org.eclipse.swt.graphics.Color getTabFolderColor(){
		if(TYPE_BLUE.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(210,234,255);
		}else if(TYPE_GREEN.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(224,241,214);
		}else if(TYPE_GREY.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(220,220,220);
		}else if(TYPE_PURPLE.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(226,206,249);
		}else{
			return SWTResourceManager.getColor(210,234,255);
		}
	}
	/**
	 *
	 * @描述：获取分页按钮颜色<br>
	 *
	 * @函数名:getPageColor
	 * @参数:@return
	 *
	 * @返回类型:Color
	 */
	public org.eclipse.swt.graphics.Color getPageColor(){
		if(TYPE_BLUE.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(200,228,255);
		}else if(TYPE_GREEN.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(224,241,214);
		}else if(TYPE_GREY.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(223,223,223);
		}else if(TYPE_PURPLE.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(226,206,249);
		}else{
			return SWTResourceManager.getColor(200,228,255);
		}
	}
	/**
	 *
	 * @描述获取分页选中时的按钮颜色<br>
	 *
	 * @函数名:getPageSelectColor
	 * @参数:@return
	 *
	 * @返回类型:Color
	 */
	public org.eclipse.swt.graphics.Color getPageSelectColor(){
		if(TYPE_BLUE.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(181,220,255);
		}else if(TYPE_GREEN.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(216,237,203);
		}else if(TYPE_GREY.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(222,222,222);
		}else if(TYPE_PURPLE.equals(CURRENT_TYPE)){
			return SWTResourceManager.getColor(226,206,249);
		}else{
			return SWTResourceManager.getColor(181,220,255);
		}
	}
	
	
	/**
	 *
	 * @描述：获取界面上所有控件的字体<br>
	 *
	 * @函数名:getControlFont
	 * @参数:@return
	 *
	 * @返回类型:Font
	 */
	public Font getControlFont(){
		// Returns null unless font_settings has non-empty font_name, font_height and font_style
		// and is_default is not true. For example, "Arial", "10" and "1" give 10-point Arial with
		// style bits 1. A non-numeric height or style makes getInt throw NumberFormatException.
		if(JAFActivator.getDefault()==null)
			return null;
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings fontsettings = settings.getSection("font_settings");
		if(fontsettings == null){
			return null;
		}
		if(fontsettings.getBoolean("is_default")){
			return null;
		}
		if(StringUtil.hasText(fontsettings.get("font_height")) && StringUtil.hasText(fontsettings.get("font_name")) && StringUtil.hasText(fontsettings.get("font_style"))){
			String name = fontsettings.get("font_name");
			int height = fontsettings.getInt("font_height");
			int style = fontsettings.getInt("font_style");
			Font font = SWTResourceManager.getFont(name, height, style);
			return font;
		}else{
			return null;
		}
	}
	
	/**
	 *
	 * @描述：获取界面上控件内容的颜色<br>
	 *
	 * @函数名:getControlFontColor
	 * @参数:@return
	 *
	 * @返回类型:Color
	 */
	public Color getControlFontColor(){
		// Uses control_settings and its is_default flag, like getLabelFontColor and
		// getControlBGColor; only the key read differs.
		if(JAFActivator.getDefault()==null)
			return null;
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings controlsettings = settings.getSection("control_settings");
		if(controlsettings == null){
			return null;
		}
		if(controlsettings.getBoolean("is_default")){
			return null;
		}
		String cfont = controlsettings.get("control_font_color");
		if(StringUtil.hasText(cfont)){
			return getColor(cfont);
		}else{
			return null;
		}
	}
	
	/**
	 *
	 * @描述：根据字符串产生颜色，当前仅支持"255,255,255"格式<br>
	 *
	 * @函数名:getColor
	 * @参数:@param scolor
	 * @参数:@return
	 *
	 * @返回类型:Color
	 */
	private Color getColor(String scolor){
		// Expects decimal "r,g,b": "0,128,255" yields red 0, green 128, blue 255. Spaces or
		// non-numbers throw NumberFormatException, fewer than three parts throw
		// ArrayIndexOutOfBoundsException, and extra parts are ignored.
		String[] colors = scolor.split(",");
		int red = Integer.parseInt(colors[0]);
		int green = Integer.parseInt(colors[1]);
		int blue = Integer.parseInt(colors[2]);
		return SWTResourceManager.getColor(red, green, blue);
	}
	
	/**
	 *
	 * @描述：获取界面label的颜色<br>
	 *
	 * @函数名:getLabelFontColor
	 * @参数:@return
	 *
	 * @返回类型:Color
	 */
	public Color getLabelFontColor(){
		// Reads label_font_color, so labels can get a color different from the control text color.
		if(JAFActivator.getDefault()==null)
			return null;
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings controlsettings = settings.getSection("control_settings");
		if(controlsettings == null){
			return null;
		}
		if(controlsettings.getBoolean("is_default")){
			return null;
		}
		String lfont = controlsettings.get("label_font_color");
		if(StringUtil.hasText(lfont)){
			return getColor(lfont);
		}else{
			return null;
		}
	}
	
	/**
	 *
	 * @描述：获取工作台菜单字体<br>
	 *
	 * @函数名:getMenuFont
	 * @参数:@return
	 *
	 * @返回类型:Font
	 */
	public Font getMenuFont(){
		// Reads the menu_settings section that JAFMenuUtils.isExitRestore also checks, and applies
		// the same name, height and style rule as getControlFont.
		if(JAFActivator.getDefault()==null)
			return null;
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings fontsettings = settings.getSection("menu_settings");
		if(fontsettings == null){
			return null;
		}
		if(fontsettings.getBoolean("is_default")){
			return null;
		}
		if(StringUtil.hasText(fontsettings.get("font_height")) && StringUtil.hasText(fontsettings.get("font_name")) && StringUtil.hasText(fontsettings.get("font_style"))){
			String name = fontsettings.get("font_name");
			int height = fontsettings.getInt("font_height");
			int style = fontsettings.getInt("font_style");
			Font font = SWTResourceManager.getFont(name, height, style);
			return font;
		}else{
			return null;
		}
	}
	
	/**
	 *
	 * @描述：获取界面所有输入框背景色<br>
	 *
	 * @函数名:getControlBGColor
	 * @参数:@return
	 *
	 * @返回类型:Color
	 */
	public Color getControlBGColor(){
		// Reads control_bg_color; a null result leaves the decision about input backgrounds to the
		// caller.
		if(JAFActivator.getDefault()==null)
			return null;
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings controlsettings = settings.getSection("control_settings");
		if(controlsettings == null){
			return null;
		}
		if(controlsettings.getBoolean("is_default")){
			return null;
		}
		String cbg = controlsettings.get("control_bg_color");
		if(StringUtil.hasText(cbg)){
			return getColor(cbg);
		}else{
			return null;
		}
	}
}
