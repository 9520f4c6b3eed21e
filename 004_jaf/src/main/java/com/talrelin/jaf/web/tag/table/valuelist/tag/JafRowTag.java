/*
 * A row tag that, after each body evaluation, writes the table header on the first row and then
 * wraps the buffered row body in the display provider's row markup. Column tags register their
 * info during the first row; that list feeds the header and is then cleared. Header attribute
 * tokens of the form jaf:key=value are moved out of the cell attributes into the parameter map
 * passed to the header label. An optional row id is injected into the opening row tag.
 */
package com.talrelin.jaf.web.tag.table.valuelist.tag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;

import net.mlw.vlh.web.tag.DefaultRowTag;
import net.mlw.vlh.web.tag.support.ColumnInfo;
import net.mlw.vlh.web.tag.support.Spacer;
import net.mlw.vlh.web.util.JspUtils;

/**
 * 自定义的tag类，该类对原有的net.mlw.vlh.web.tag.DefaultRowTag类进行了封装和扩展，
 * 增加了了选择项调整表格显示风格的功能，具体可以参考本类doAfterBody等方法的实现原理。
 * 
 */
public class JafRowTag extends DefaultRowTag {
    private static final long serialVersionUID = 2552635673407347667L;
	/**
	 * When true, no header row is written even if columns have titles.
	 */
	private boolean disableHeader=false;
	
	/**
	 * Optional id written into the row's opening tag; null leaves the provider's markup unchanged.
	 */
	protected String rowid;

    /**
     * 重载父类(DefaultRowTag)的doAfterBody方法，该方法决定了tag从表格到行到列的显示顺序
     * 
     * @return
     * @throws JspException
     */
    public int doAfterBody() throws JspException {
        // Runs only on the first row, after column tags have added their ColumnInfo during the
        // first body pass.
        if (currentRowNumber == 0 && _parent != null) {
            //add the header at every page
            if (isEnabledHeader()) {
                String msg = this.getDisplayProvider().getHeaderRowPreProcess();
                JspUtils.writePrevious(this.pageContext, msg);
                Iterator iter = columns.iterator();
                while (iter.hasNext()) {
                    ColumnInfo info = (ColumnInfo) iter.next();
                    String atrributes=info.getAttributes();
                    // Each column gets its own copy of the table parameters, so one column's jaf:
                    // entries do not leak into the others.
                    Map newparas = new HashMap(_parent.getTableInfo().getParameters());
                    // Attributes are split on spaces. A token such as jaf:mode=edit adds mode=edit
                    // to the parameters and is removed from the attribute string. Each jaf: token
                    // needs the key=value form.
                    if(atrributes!=null&&atrributes.indexOf("jaf:")>=0){
                    	String[] attr=atrributes.split(" ");
                    	for (int i = 0; i < attr.length; i++) {
							String nextToken = attr[i];
							if(nextToken.startsWith("jaf:")){
								String kv=nextToken.replaceAll("jaf:", "");
								String[] kvs=kv.split("=");
								newparas.put(kvs[0], kvs[1]);
								atrributes=atrributes.replaceAll(nextToken, "");
							}
						}
                    }
                    // The ColumnInfo is rebuilt with the stripped attributes, so jaf: tokens do
                    // not reach the header cell markup.
                    info = new ColumnInfo(info.getTitle(), info.getAdapterPropertyName(), info.getDefaultSort(), atrributes);
                    msg =  this.getDisplayProvider().getHeaderCellPreProcess(info, _parent.getValueList().getValueListInfo());
                    JspUtils.writePrevious(this.pageContext, msg);
                    msg =  this.getDisplayProvider().getHeaderLabel(info, _parent.getTableInfo(), _parent.getValueList().getValueListInfo(), newparas);
                    JspUtils.writePrevious(this.pageContext, msg);
                    msg =  this.getDisplayProvider().getHeaderCellPostProcess();
                    JspUtils.writePrevious(this.pageContext, msg);
                }                
                msg = this.getDisplayProvider().getHeaderRowPostProcess();
                JspUtils.writePrevious(this.pageContext, msg);
            } else {
                LOGGER.debug(new StringBuffer().append("Header of the table '").append(_parent.getTableInfo().getId()).append(
                        "' is skiped.").toString());
            }
            // Cleared once the header is written; columns are gathered only on row 0.
            columns.clear();
        }

        // A null or Spacer bean ends the iteration with SKIP_BODY.
        if (null != this.beanInPageScope && !(this.beanInPageScope instanceof Spacer)) {
            
            if (null != this.bodyContent) {
                String style = this.getRowStyleClass();
                // The row style is also published as a page attribute named after the bean plus
                // "Style"; for example, bean "item" gives "itemStyle".
                this.pageContext.setAttribute(new StringBuffer().append(this.bean).append("Style").toString(), style);

                appendClassCellAttribute(style);

                String rowPre=getDisplayProvider().getRowPreProcess(this.getCellAttributes());
                if(rowid!=null){
                	// Only the first "tr" in the provider's markup is replaced; for example, <tr
                	// class="odd"> becomes <tr id="r1"  class="odd">.
                	rowPre=rowPre.replaceFirst("tr", new StringBuffer().append("tr id=\"").append(rowid).append("\" ").toString());                	
                }

                JspUtils.writePrevious(this.pageContext, rowPre);
                if (this.getDisplayProvider().doesIncludeBodyContent()) {
                    JspUtils.writePrevious(this.pageContext, this.bodyContent.getString());
                } else {//consume blank characters behind <jaf:* tags
                    // Only \n and \r are removed here; spaces and tabs stay in the output.
                    String html = this.bodyContent.getString().replaceAll("\\n","").replaceAll("\\r","");
                    JspUtils.writePrevious(this.pageContext, html);
                }    
                
                JspUtils.writePrevious(this.pageContext, this.getDisplayProvider().getRowPostProcess());
                // The body is cleared so that the next row's output does not repeat this one.
                this.bodyContent.clearBody();
            }

            // Incremented before processIteration, so column tags see a row number of 1 or more
            // and skip header registration.
            ++this.currentRowNumber;

            int next = this.processIteration();

            return next;

        } else {
            return SKIP_BODY;
        }
    }
    
    
    
    /**
     * The header is enabled only when it is not disabled and at least one column has a title. A
     * warning is logged when no column has a title.
     */
    private boolean isEnabledHeader(){
        boolean isEnabled = false;
        if(!disableHeader){
            Iterator iter = columns.iterator();
            while (iter.hasNext() && !isEnabled) {
                ColumnInfo info = (ColumnInfo) iter.next();
                if (info.getTitle() != null) {
                    isEnabled = true;
                }
            }
            if (!isEnabled) {
                LOGGER.warn(new StringBuffer().append("No titles are specified in the table '").append(
                        _parent.getTableInfo().getId()).append("'.").toString());
            }   
        }
        return isEnabled;
    }
	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

}
