/*
 * Mutable bean holding one menu entry in the shape of a standard Struts-Menu item. The adaptors in
 * this package set only name, parent_name, title and location, and link entries by name through
 * parent_name rather than by reference. The fields are package-private, so code in the same
 * package can read or set them without the accessors.
 */
package com.talrelin.jaf.web.tag.menu;

/**
 * <p>Title: StrutsMenuItem</p>
 * <p>Description:对应于标准menu配置项</p>
 */
public class StrutsMenuItem {

    /**
     * Defaults to 0; the adaptors shown never set it.
     */
    int id;

    /**
     * The name of another item, not a reference; null makes the item top level in
     * MenuRepositoryAdaptor.
     */
    String parent_name;

    /**
     * Acts as the key for parent links; generated parents use a path prefix such as /a/b here.
     */
    String name;

    String title;

    String description;

    /**
     * For converted defines this holds the define's controller.
     */
    String location;

    String target;

    String onclick;

    String onmouseover;

    String onmouseout;

    String image;

    String altImage;

    String tooltip;

    String roles;

    String page;

    String width;

    String height;

    String forward;

    String action;

    public String getAction() {
        return action;
    }

    public String getAltImage() {
        return altImage;
    }

    public String getDescription() {
        return description;
    }

    public String getForward() {
        return forward;
    }

    public String getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getOnmouseout() {
        return onmouseout;
    }

    public String getOnmouseover() {
        return onmouseover;
    }

    public String getPage() {
        return page;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getRoles() {
        return roles;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getTooltip() {
        return tooltip;
    }

    public String getWidth() {
        return width;
    }

    public void setAction(String value) {
        action = value;
    }

    public void setAltImage(String value) {
        altImage = value;
    }

    public void setDescription(String value) {
        description = value;
    }

    public void setForward(String value) {
        forward = value;
    }

    public void setHeight(String value) {
        height = value;
    }

    public void setId(int value) {
        id = value;
    }

    public void setImage(String value) {
        image = value;
    }

    public void setLocation(String value) {
        location = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setOnclick(String value) {
        onclick = value;
    }

    public void setOnmouseout(String value) {
        onmouseout = value;
    }

    public void setOnmouseover(String value) {
        onmouseover = value;
    }

    public void setPage(String value) {
        page = value;
    }

    public void setParent_name(String value) {
        parent_name = value;
    }

    public void setRoles(String value) {
        roles = value;
    }

    public void setTarget(String value) {
        target = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setTooltip(String value) {
        tooltip = value;
    }

    public void setWidth(String value) {
        width = value;
    }

    /**
     * Prints only the four fields the adaptors set; the others are left out.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("parent_name:" + parent_name);
        sb.append(",name:" + name);
        sb.append(",title:" + title);
        sb.append(",location:" + location);
        return sb.toString();
    }
}
