/*
 * Holds one shared JFace ImageRegistry of common icons, keyed by the public string constants. The
 * static initializer fills the registry once, when the class loads, with descriptors for files in
 * an "icons" folder resolved relative to this class. Callers read images by key through getImage
 * or getDescriptor, and can register more through put. JFace's no-argument ImageRegistry
 * constructor needs an SWT Display on the current thread, so the first use of this class must
 * happen on such a thread.
 */
package com.talrelin.jaf.rcp.util;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * UI显示相关的通用图片辅助类。
 * <ul>
 * <li>在创建的时候加载一些通用的的Image</li>
 * <li>System,Module,Component,Method,Area,Department,User等通用的功能的图片。</li>
 * <li>exit ，help 等通用按钮的图片。</li>
 * <li>first、previous、next、last等Grid的图标按钮的图片。</li>
 * <li>树的各结点，目录的各及子节点的图标。</li> 
 * <li>JAF提供的界面模板（锚点模板）的各默认样式。</li>
 * <li>界面也可以动态的增加自己的图片。通过put和getImage方法。</li>
 * </ul>
 * 建议：在写的过程中，最好像注释里面以前业务类型示做分组。 
 */


public class SimpleImageUtil {
    // 退出
    static public final String EXIT = "exit";

    // 帮助
    static public final String HELP = "help";

    // 叶子结点
    static public final String LEAF = "leaf";

    // 非叶子结点
    static public final String NO_LEAF = "noleaf";

    // 表格中的第一个记录
    static public final String FIRST = "first";

    // 表格中上一个记录
    static public final String PREVIOUS = "previous";

    // 表格中下一个记录
    static public final String NEXT = "next";

    // 表格中最后第一个记录
    static public final String LAST = "last";

    // 表格中的第一个记录
    static public final String FIRSTWITHOUTFORCE = "firstWithoutForce";

    // 表格中上一个记录
    static public final String PREVIOUSWITHOUTFORCE = "previousWithoutForce";

    // 表格中下一个记录
    static public final String NEXTWITHOUTFORCE = "nextWithoutForce";

    // 表格中最后第一个记录
    static public final String LASTWITHOUTFORCE = "lastWithoutForce";

    // 登陆
    static public final String LOGIN = "login";

    // 登出
    static public final String LOGOUT = "logout";

    // yellow-folder-open
    static public final String YELLOWFOLDEROPEN = "yellow-folder-open";

    // yellow-folder-closed
    static public final String YELLOWFOLDERCLOSED = "yellow-folder-closed";

    // 组件
    static public final String COMPONENT = "component";

    // 系统
    static public final String SYSTEM = "system";

    // 模块
    static public final String MODULE = "module";

    // 方法
    static public final String METHOD = "method";

    // 树的最后一个结点
    static public final String TREELEAF = "treeLeaf";

    // 地区
    static public final String AREA = "area";

    // 物资收发存类型
    static public final String TYPE = "type";

    // 部门
    static public final String DEPARTMENT = "department";

    // 用户
    static public final String USER = "user";
    
    // 索引
    static public final String INDEX = "index";

    // 日志管理
    static public final String LOG = "log";

    // 财务关联部门
    static public final String FINANCIAL_DEPARTMENT = "financialDepartment";

    // 财务关联用户
    static public final String FINANCIAL_USER = "financialUser";

    // 权限管理
    static public final String AUTHORIZATION = "authorization";

    /**
     * The toolbar, menu and content keys come in blue, purple, green and grey variants, and init
     * maps each to a .jpg file with the same name as its key.
     */
    static public final String TOOLBAR_BLUE = "toolbar_blue";

    static public final String TOOLBAR_PURPLE = "toolbar_purple";

    static public final String TOOLBAR_GREEN = "toolbar_green";

    static public final String TOOLBAR_GREY = "toolbar_grey";

    static public final String MENU_BLUE = "menu_blue";

    static public final String MENU_GREY = "menu_grey";

    static public final String MENU_PURPLE = "menu_purple";

    static public final String MENU_GREEN = "menu_green";

    static public final String CONTENT_BLUE = "content_blue";

    static public final String CONTENT_GREY = "content_grey";

    static public final String CONTENT_GREEN = "content_green";

    static public final String CONTENT_PURPLE = "content_purple";

    // 预览效果
    static public final String PEWVIEW_PURPLE = "preview_purple";

    // 预览效果
    static public final String PEWVIEW_BLUE = "preview_blue";

    // 预览效果
    static public final String PEWVIEW_GREY = "preview_grey";

    // 预览效果
    static public final String PEWVIEW_GREEN = "preview_green";

    /**
     * The single registry read and written by every static method here. The images it creates are
     * tied to the Display it was built on.
     */
    static public ImageRegistry registry = new ImageRegistry();

    static {
        // Runs once per class loader, so every constant below is registered before any caller can
        // reach getImage.
        init();
    }

    /**
     * The private constructor leaves the static members as the only way in.
     */
    private SimpleImageUtil() {

    }

    /**
     * createFromFile resolves each path against the package of SimpleImageUtil, so the icons must
     * sit in an "icons" folder next to this class on the classpath. put stores only the
     * descriptor, and the image is created when a key is first read through getImage. JFace's
     * ImageRegistry.put rejects a key that is already present, so each constant appears here
     * exactly once.
     */
    private static void init() {
        registry.put(CONTENT_BLUE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/content_blue.jpg"));
        registry.put(MENU_BLUE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/menu_blue.jpg"));
        registry.put(TOOLBAR_BLUE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/toolbar_blue.jpg"));
        registry.put(CONTENT_GREY, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/content_grey.jpg"));
        registry.put(MENU_GREY, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/menu_grey.jpg"));
        registry.put(TOOLBAR_GREY, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/toolbar_grey.jpg"));
        registry.put(CONTENT_PURPLE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/content_purple.jpg"));
        registry.put(MENU_PURPLE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/menu_purple.jpg"));
        registry.put(TOOLBAR_PURPLE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/toolbar_purple.jpg"));
        registry.put(CONTENT_GREEN, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/content_green.jpg"));
        registry.put(MENU_GREEN, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/menu_green.jpg"));
        registry.put(TOOLBAR_GREEN, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/toolbar_green.jpg"));
        registry.put(EXIT, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/exit.gif"));
        registry.put(HELP, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/help.gif"));
        registry.put(LEAF, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/leaf.gif"));
        registry.put(NO_LEAF, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/noleaf.gif"));
        registry.put(FIRST, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/first.gif"));
        registry.put(PREVIOUS, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/previous.gif"));
        registry.put(NEXT, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/next.gif"));
        registry.put(LAST, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/last.gif"));
        // The four WITHOUTFORCE keys map to files whose names end in "d", such as firstd.gif,
        // rather than to names built from the key.
        registry.put(FIRSTWITHOUTFORCE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/firstd.gif"));
        registry.put(PREVIOUSWITHOUTFORCE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/previousd.gif"));
        registry.put(NEXTWITHOUTFORCE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/nextd.gif"));
        registry.put(LASTWITHOUTFORCE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/lastd.gif"));
        registry.put(LOGIN, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/login.gif"));
        registry.put(LOGOUT, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/logout.gif"));
        // The folder and tree-leaf file names do not follow their keys: YELLOWFOLDEROPEN loads
        // open.gif and YELLOWFOLDERCLOSED loads closedFolder.gif.
        registry.put(YELLOWFOLDEROPEN, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/open.gif"));
        registry.put(YELLOWFOLDERCLOSED, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/closedFolder.gif"));
        registry.put(TREELEAF, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/treeLeaf.gif"));
        registry.put(DEPARTMENT, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/department.gif"));
        registry.put(AREA, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/area.gif"));
        registry.put(LOG, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/log.gif"));
        registry.put(USER, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/user.gif"));
        registry.put(TYPE, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/type.gif"));
        registry.put(INDEX, ImageDescriptor.createFromFile(SimpleImageUtil.class,
                "icons/index.gif"));
        registry.put(FINANCIAL_DEPARTMENT, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/financialDepartment.gif"));
        registry.put(FINANCIAL_USER, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/financialUser.gif"));
        registry
                .put(AUTHORIZATION, ImageDescriptor.createFromFile(
                        SimpleImageUtil.class, "icons/authorization.gif"));
        registry.put(METHOD, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/method.gif"));
        registry.put(COMPONENT, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/component.gif"));
        registry.put(SYSTEM, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/system.gif"));
        registry.put(MODULE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/module.gif"));
        // The PEWVIEW constants hold keys spelled "preview_..." and load the .jpg preview files
        // with the same names.
        registry.put(PEWVIEW_BLUE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/preview_blue.jpg"));
        registry.put(PEWVIEW_GREEN, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/preview_green.jpg"));
        registry.put(PEWVIEW_PURPLE, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/preview_purple.jpg"));
        registry.put(PEWVIEW_GREY, ImageDescriptor.createFromFile(
                SimpleImageUtil.class, "icons/preview_grey.jpg"));
    }

    /** 增加到文件对应得键值 */
    public static void put(String key, Class sourceClass, String path) {
        // sourceClass decides where a relative path is resolved, so callers pass a class from
        // their own package. A key that is already registered, including any constant loaded by
        // init, is rejected by ImageRegistry.put with an IllegalArgumentException.
        registry.put(key, ImageDescriptor.createFromFile(sourceClass, path));
    }

    public static ImageDescriptor getDescriptor(String key) {
        // Returns null for a key that was never registered.
        return registry.getDescriptor(key);
    }

    /**
     * 根据key获取Imgae
     */
    public static Image getImage(String key) {
        // The returned Image is owned and disposed by the registry, so callers must not dispose
        // it. It is created on the first call for its key and shared afterwards. An unknown key
        // returns null.
        return registry.get(key);
    }
}
