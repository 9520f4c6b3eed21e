package com.talrelin.jaf.web.tag.currency;

import com.talrelin.jaf.common.util.CurrencyUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.BaseFieldTag;

/**
 * Money input: a hidden field holding the raw value under the property name, a formatted visible
 * field, a unit selector and an optional read-only field with the amount in Chinese capitals. The
 * visible fields use suffixed names, so only the hidden field posts under the property itself.
 */
public class ChsCurrencyTag extends BaseFieldTag {
	private static final long serialVersionUID = 4611580476824575211L;

    private String scope;
	
	/**
	 * Flag attributes count as set only when exactly "true"; "TRUE" or "yes" counts as false.
	 */
	private String istwoline = "false";

	private String preChs;
	
	private String isshowchs = "true";
	
	private String isshowunit = "false";

	private String chssize;
	
     /**
      * The client change() call always receives the names in the order hidden, display, unit,
      * chinese.
      */
     private final static String SUFFIX_display = "_SUFFIX_display";   //$NON-NLS-1$

     private final static String SUFFIX_unitname = "_SUFFIX_unitname"; //$NON-NLS-1$

     private final static String SUFFIX_chinese = "_SUFFIX_chinese"; //$NON-NLS-1$

    public ChsCurrencyTag() {
        super();
        this.type = "text"; //$NON-NLS-1$
    }
    
	/**
	 * Process the start of this tag.
	 * 
	 * @exception JspException
	 *                if a JSP exception has occurred
	 */
    public int doStartTag() throws JspException {
        // With a null scope attribute, the bean is looked up in all scopes.
        Object tempValue = 
        	TagUtils.getInstance().lookup(
        		this.pageContext, this.name, this.property, this.scope);
        
        if(tempValue != null) {
            // A looked-up value overrides any value attribute and is what prepareValue later
            // formats.
            this.value = tempValue.toString();
        }

        StringBuffer out = new StringBuffer();
        
        // 添加真实数据的Hidden元素
        out.append("<input type='hidden' name='"); //$NON-NLS-1$
        out.append(this.getProperty());
        out.append("' value='"); //$NON-NLS-1$
        //如果是空数据，clean控件
        if (tempValue == null) {
       
        	// With no value, the hidden field is empty.
        	out.append("'/>"); //$NON-NLS-1$
        } else {
        	out.append(TagUtils.getInstance().filter(tempValue.toString()) + "'/>"); //$NON-NLS-1$
        }

       // 分析标签的必要属性
       out.append(renderInputElement());

       // 渲染单位元素
       
       out.append("<select name=\""); //$NON-NLS-1$

       // 此处,为显示给用户的元素添加后缀, 避免元素名字重名, 构造在后台.
       out.append(this.getProperty() + SUFFIX_unitname + "\" "); //$NON-NLS-1$
       out.append("style=\"border:1px inset #ffffff;background: F5FBCB;width: 50;height: 20;\""); //$NON-NLS-1$
       out.append(" onchange=\"change('" + this.getProperty() + "','"+ this.getProperty() + SUFFIX_display + "','" + this.getProperty() + SUFFIX_unitname + "','" + this.getProperty() + SUFFIX_chinese + "');\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ 
       // Option values are multipliers: 1 for yuan, 10,000 for wan, 100,000,000 for yi.
       out.append("\n <option value=\"1\">元</option>"); //$NON-NLS-1$
       out.append("\n <option value=\"10000\">万元</option>"); //$NON-NLS-1$
       out.append("\n <option value=\"100000000\">亿元</option>"); //$NON-NLS-1$
       out.append("\n </select>&nbsp;&nbsp;&nbsp;"); //$NON-NLS-1$
	
    // The unit selector is visible only when isshowunit is "true" and the tag is not read-only.
    // Otherwise it is still rendered but hidden by script, so its name stays available to
    // change().
    if ("true".equals(this.getIsshowunit()) && !this.getReadonly()) { //$NON-NLS-1$
        //do nothing
    } else {
    	// 注意这里用JavaScript实现隐藏
        out.append("\n <script language=\"JavaScript\">");   //$NON-NLS-1$
        out.append("document.all(\"" + this.getProperty() + SUFFIX_unitname + "\").style.display=\"none\"");   //$NON-NLS-1$ //$NON-NLS-2$
        out.append("</script> \n");       //$NON-NLS-1$
        
    }

     // The capitals field is on by default; istwoline moves it to its own line.
     if ("true".equals(this.getIsshowchs())) { //$NON-NLS-1$
     if ("true".equals(this.getIstwoline())) { //$NON-NLS-1$
         out.append("<br>"); //$NON-NLS-1$
     }
     // preChs is written as raw markup, without HTML filtering.
     if (this.getPreChs() != null) {
         out.append(this.getPreChs());
     }
     // 添加中文数字的显示
     out.append("<label>大写(人民币)</label>&nbsp;\n"); //$NON-NLS-1$

     // 此处 显示为只读
     
     out.append("<input type='text' name='"); //$NON-NLS-1$
     out.append(this.getProperty() + SUFFIX_chinese + "' readonly='true' "); //$NON-NLS-1$
     if (tempValue != null) {
         // The initial capitals are built from the unformatted value.
         out.append(" value='" + TagUtils.getInstance().filter(toChs(tempValue.toString())) + "'");  //$NON-NLS-1$ //$NON-NLS-2$
        }
    // 此处，去掉文本框的边框线
     out.append(" style='border-left:none;border-right:none; border-top:none; border-bottom:none'");  //$NON-NLS-1$
     if (this.getChssize() != null) {
         out.append(" size='" + this.getChssize() + "' />"); //$NON-NLS-1$ //$NON-NLS-2$
       } else {
         // The field is 40 characters wide when chssize is not given.
         out.append(" size='40' />"); //$NON-NLS-1$
       }
     }

        // 输出javascript触发代码
        if (tempValue != null) {
            // The load script is added only when there is an initial value.
            out = generatorScript(out);
        }

        TagUtils.getInstance().write(pageContext, out.toString());
        // The container reuses the tag: the next use starts without this use's value.
        this.value = null;

		// Any tag body is ignored, because all output is written here.
		return SKIP_BODY;
	}

    /**
     * 根据标签的属性, 生成一个Input元素
     * 
     * @return the input element
     * @exception JspException
     *                if a JSP exception has occurred
     */
    protected String renderInputElement() throws JspException {

        StringBuffer results = new StringBuffer("<input"); //$NON-NLS-1$

        prepareAttribute(results, "type", type); //$NON-NLS-1$
        // The suffix keeps this field from posting under the property name.
        prepareAttribute(results, "name", getProperty() + SUFFIX_display); //$NON-NLS-1$
        prepareAttribute(results, "accesskey", getAccesskey()); //$NON-NLS-1$
        prepareAttribute(results, "accept", getAccept()); //$NON-NLS-1$
        prepareAttribute(results, "maxlength", getMaxlength()); //$NON-NLS-1$
        // The size attribute takes the tag's cols value.
        prepareAttribute(results, "size", getCols()); //$NON-NLS-1$
        prepareAttribute(results, "tabindex", getTabindex()); //$NON-NLS-1$
        prepareValue(results);

        results.append(prepareEventHandlers());

        results.append(prepareStyles());
        // 添加事件响应
        results.append(" onblur=\"change('" + this.getProperty() + "','" +  this.getProperty() + SUFFIX_display + "','" +
                    this.getProperty() + SUFFIX_unitname + "','" + this.getProperty() + SUFFIX_chinese + "');\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        prepareOtherAttributes(results);
        results.append(this.getElementClose());

        return results.toString();
    }
    /**
     * 输出格式化后的金额作为value属性
     */
    protected void prepareValue(StringBuffer results) throws JspException {
        
        results.append(" value=\""); //$NON-NLS-1$
        
        if (this.value != null) {
	    // The formatValue result must parse as a BigDecimal; otherwise a NumberFormatException
	    // leaves the tag.
	    String hadformats=formatStr(new BigDecimal(formatValue(this.value)));
	    results.append(hadformats);
       } else if (this.redisplay || !"password".equals(this.type))  //$NON-NLS-1$
        {

            // Reached only when nothing was found before; a missing value gives an empty
            // attribute.
            Object value = TagUtils.getInstance().lookup(this.pageContext,
                    this.name, this.property, null);
            String hadformats="";
            if(value!=null){
              hadformats=formatStr(new BigDecimal(formatValue(value)));
        }    results.append(hadformats);
	          
	    
      }

        results.append('"');
    }
    /**
     * 对数字型的数据进行格式化
     */
    private String formatStr(Number target) {
        // Groups thousands and always shows two decimals, rounding half-even with the default
        // locale's symbols: 1234567.8 becomes 1,234,567.80 and 1.005 becomes 1.00.
        MessageFormat mf = new MessageFormat("{0,number,#,###,##0.00}"); //$NON-NLS-1$
        mf.applyPattern(mf.toPattern());
        return mf.format(new Object[] { target });
    }
    /**
     * 生成JS触发调用
     * @param out 根据用户提供参数拼接的字符串
     * @return out 拼接了JS的字符串
     */
    private StringBuffer generatorScript(StringBuffer out) {

        out.append("<Script language='java' > \n"); //$NON-NLS-1$

        //使用window的onload事件来进行运行加载完毕后的资金转换.
        out.append("window.");         //$NON-NLS-1$
        // Same four names in the same order as the onblur and onchange handlers.
        out.append("onload=\"change('" + this.getProperty() + "','" + this.getProperty() + SUFFIX_display +              "','" + this.getProperty() + SUFFIX_unitname + 
                "','" + this.getProperty() + SUFFIX_chinese + "');\"");        //$NON-NLS-1$ //$NON-NLS-2$        //$NON-NLS-3$ //$NON-NLS-4$
        out.append("</Script>"); //$NON-NLS-1$

        return out;

    }
    /**
     * 将 target 转换为中文大写金额
     * @param target 需要转换的字符串
     * @return 转换后的中文大写金额
     */
	private String toChs(String target) {
		return CurrencyUtil.convertChinese(target);
	}
	/**
	 * @return Returns the scope.
	 */
	public String getScope() {
		return scope;
	}
	/**
	 * @param newValue
	 *            The scope to set.
	 */
	public void setScope(String newValue) {
		this.scope = newValue;
	}
	/**
	 * @return Returns the preChs.
	 */
	public String getPreChs() {
		return preChs;
	}
	/**
	 * @param newValue
	 *            The preChs to set.
	 */
	public void setPreChs(String newValue) {
		this.preChs = newValue;
	}
	/**
	 * @return Returns the istwoline.
	 */
	public String getIstwoline() {
		return istwoline;
	}
	/**
	 * @param newValue
	 *            The istwoline to set.
	 */
	public void setIstwoline(String newValue) {
		this.istwoline = newValue;
	}
	/**
	 * @return Returns the chssize.
	 */
	public String getChssize() {
		return chssize;
	}
	/**
	 * @param newValue
	 *            The chssize to set.
	 */
	public void setChssize(String newValue) {
		this.chssize = newValue;
	}
	/**
	 * @return Returns the isshowchs.
	 */
	public String getIsshowchs() {
		return isshowchs;
	}
	/**
	 * @return Returns the isshowunit.
	 */
	public String getIsshowunit() {
		return isshowunit;
	}
	/**
	 * @param newValue
	 * The isshowchs to set.
	 */
	public void setIsshowchs(String newValue) {
		this.isshowchs = newValue;
	}
	/**
	 * @param newValue 
	 * The isshowunit to set.
	 */
	public void setIsshowunit(String newValue) {
		this.isshowunit = newValue;
	}
}
