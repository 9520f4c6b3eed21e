package com.talrelin.jaf.rcp.define;

/**
 * One composite entry of a page: its class name, owning page, id, and whether it is the page's
 * preferred ("defalut") composite.
 */
public class CompositeDefine {
	
	private String className;
	
	private String generateId;
	
	private PageDefine pageDefine;
	
	private String id;
	
	private boolean defalut;

	public CompositeDefine() {
        // Empty id and class name, no owning page, not preferred; generateId stays null until
        // setGenerateId is called.
        this("", "", null, false);
    }

	/**
	 * @param className - 类名
	 * @param pageTitle - 所属页面定义
	 */
	public CompositeDefine(String id, String className, PageDefine pageTitle) {
        this(id, className, pageTitle, false);
    }

	/**
	 * @param className - 类名
	 * @param pageDefine - 所属页面定义
	 * @param top - 是否为首选
	 */
	public CompositeDefine(String id, String className, PageDefine pageDefine, boolean top) {
        this.id = id;
        this.className = className;
        this.pageDefine = pageDefine;
        this.defalut = top;
    }

	/**
	 * 获取类名字
	 * @return className - 类名
	 */
	public String getClassName() {
        return className;
    }

    public PageDefine getPageDefine() {
        return pageDefine;
    }

    /**
     * @return - 判断是否为首选
     */
    public boolean isDefalut() {
        return defalut;
    }

    @Override
    public String toString() {
        // String.valueOf prints a null className as "null" rather than throwing; a null pageDefine
        // is also appended as "null".
        return new StringBuilder(String.valueOf(className)).append("@").append(pageDefine).append(
                ", is defalut? (").append(defalut).append(")").toString();
    }

    public String getID() {
        return id;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * @param defalut - defalut to set
     */
    public void setDefalut(boolean defalut) {
        this.defalut = defalut;
    }

    /**
     * @param id - id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param pageDefine - pageDefine to set
     */
    public void setPageDefine(PageDefine pageDefine) {
        this.pageDefine = pageDefine;
    }

    /**
     * @return - pageTitle to get
     */
    public String getPageTitle() {
        // Needs an owning page; after the no-arg constructor this throws NullPointerException
        // until setPageDefine is called.
        return pageDefine.getTitle();
    }

    public String getGenerateId() {
        return generateId;
    }

    /**
     * @param generateId - generateId to set
     */
    public void setGenerateId(String generateId) {
        this.generateId = generateId;
    }

}
