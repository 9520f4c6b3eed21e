/*
 * Writes a script block that builds a WebFXTree on the client and shows it in the element named by
 * id. Nodes come from a server-side List of TreeNodeBean named by collection, or from the page
 * function named by init through the addTree callback. expand makes folders load their children
 * when opened. doStartTag validates the attributes first, then runs getInitScript and
 * getExpandScript. Those two set the flags that decide whether the shared helpers and the
 * getTree() call are emitted, so they must run before the flags are read. The tree* fields name
 * the properties read from the client-side node objects.
 */
package com.talrelin.jaf.web.tag.tree;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

public class TreeTag extends TagSupport {
	
	private static final long serialVersionUID = -4243689241434429553L;
	
	/**
	 * Element whose innerHTML displayTree replaces; it is put into the script unescaped.
	 */
	protected String id;
	protected String title;
	/**
	 * Used unescaped as the JavaScript variable of the root tree throughout the script, so it must
	 * be a valid identifier.
	 */
	protected String name = "myTree";
	protected String canCheck;
	protected String checkName;
	protected String cascadeSelect = "false";
	//初始显示的tree
	protected String init = "";
	//展开树
	protected String expand = "";
	//直接通过页面中的List变量获取树
	protected String collection = "";
	/**
	 * When true, displayTree reselects the node whose id is stored in the selectedNodeId cookie
	 * and expands the path to it.
	 */
	protected String usePersistence = "false";
	
	/**
	 * Property names read from each node object that the init or expand function supplies; the
	 * text of treeAction is used as the link of a leaf.
	 */
	private String treeId = "id";
	private String treeText = "name";
	private String treeAction = "url";
	private String treeTitle = "title";
	private String treeChecked = "isChecked";
	private String treeChildNode = "childNode";
	
	/**
	 * Both flags are reassigned on every doStartTag before they are read, so a reused tag instance
	 * does not keep stale values.
	 */
	private boolean hasInitScript = false;
	private boolean hasExpandScript = false;

	public int doStartTag() throws JspException {
		//检查输入标签
		checkTags();
		
		StringBuffer tree = new StringBuffer("");
		tree.append("<script language=\"javascript\">\r\n");
		//显示树函数
		tree.append("function displayTree(){\r\n");
		// The tree variable is declared further down, which works because displayTree only runs
		// when called after the whole block has loaded.
		tree.append("document.getElementById(\"" + id + "\").innerHTML = "
				+ name + ";\r\n");
		if (usePersistence != null && usePersistence.equalsIgnoreCase("true")) {
			tree.append("var nodeid = webFXTreeHandler.cookies.getCookie(\"selectedNodeId\");\r\n");
			tree.append("var node = getNodeById(" + name + ",nodeid);\r\n");
			//cookie check
			tree.append("if (node != null){\r\n");
			tree.append("nodeExpand(node);\r\n");
			tree.append("node.select();}\r\n");
		}
		if (canCheck != null && canCheck.equalsIgnoreCase("true")) {
			tree.append("checkChecked(" + name + ");\r\n");
		}
		tree.append("}\r\n");
		
		//初始树Script，需展现树一次，初始显示树进行设定
		getInitScript(tree);
		//展开节点Script
		getExpandScript(tree);
		//加载树－共用Script
		if (hasInitScript || hasExpandScript){
			getSharedScript(tree);
		}
		
		// The root gets id -1. A null title becomes the text null, because escapeScriptString uses
		// String.valueOf.
		tree.append("var " + name + " = new WebFXTree('-1','" + escapeScriptString(title) + "');\r\n");
		tree.append(name + ".setBehavior('classic');\r\n");		
		
		if (canCheck != null && canCheck.equalsIgnoreCase("true")) {
			tree.append(name + ".setCanCheck(true);\r\n");				
			tree.append(name + ".setCheckName('" + escapeScriptString(checkName) + "');\r\n");
			if (cascadeSelect != null && cascadeSelect.equalsIgnoreCase("true")){
				tree.append(name + ".setCascadeSelect(true);\r\n");	
			}else{
				tree.append(name + ".setCascadeSelect(false);\r\n");
			}
			
		}else{
			tree.append(name + ".setCanCheck(false);\r\n");
		}
		
		if (usePersistence != null && usePersistence.equalsIgnoreCase("true")) {
			tree.append(name + ".setUsePersistence(true);\r\n");
		}else{
			tree.append(name + ".setUsePersistence(false);\r\n");
		}
		
		//填充树
		if (hasInitScript) {
			// getTree starts the init function. addTree then calls displayTree once the nodes
			// arrive.
			tree.append("getTree();\r\n");
		}else{
			// With neither collection nor init set, this adds nothing, and the script never calls
			// displayTree.
			getListScript(tree);
		}
		
		tree.append("</script>\r\n");
		try{
			pageContext.getOut().write(tree.toString());
		}catch(Exception exc){
			throw new JspException(exc);
		}
		
		return SKIP_BODY;
	}

	//检查输入值
	protected void checkTags() throws JspException{
		// Every failing check is collected. Each message ends in a full-width comma, and the last
		// one is cut off before throwing.
		StringBuffer errors = new StringBuffer();		
		if (canCheck != null && !canCheck.equalsIgnoreCase("true") && !canCheck.equalsIgnoreCase("false")){
			errors.append("canCheck的取值必须为true或者false，");
		}
		if (cascadeSelect != null && !cascadeSelect.equalsIgnoreCase("true") && !cascadeSelect.equalsIgnoreCase("false")){
			errors.append("cascadeSelect的取值必须为true或者false，");
		}
		if (usePersistence != null && !usePersistence.equalsIgnoreCase("true") && !usePersistence.equalsIgnoreCase("false")){
			errors.append("usePersistence的取值必须为true或者false，");
		}
		// Any non-empty canCheck, including false, requires checkName.
		if (canCheck != null && canCheck.length() > 0 && (checkName == null || checkName.length() == 0)){
			errors.append("canCheck属性和checkName必需同时设置，");
		}
		if (collection != null && collection.length() > 0 && (init != null && init.length() > 0)){
			errors.append("init属性和collection属性不能同时设置，");
		}
		if (errors.length() > 0){
			throw new JspException(errors.substring(0, errors.length() - 1));
		}
	}
	
	//输出树节点的script
	protected void getListScript(StringBuffer script)throws JspException{
		if (collection != null && collection.length() > 0){
			// With a null scope name, Struts searches every scope for the name.
			Object list = TagUtils.getInstance().lookup(pageContext,collection, null);
			if (list == null){
				throw new JspException("页面中没有设置名为" + collection + "变量");
			}else if (!(list instanceof List)){
				throw new JspException(collection + "变量必须为List类型");
			}else{
				// The root variable name is the parent, so top-level beans are added to the root.
				getNodeScript(script,name,(List)list);
				script.append("displayTree();\r\n");
			}
		}
	}
	
	//树结点的script
	protected void getNodeScript(StringBuffer script,String parentNode,List nodes){
		for (int i = 0; i < nodes.size(); i++ ){
			// Each element, and each element of every child list, must be a TreeNodeBean.
			TreeNodeBean node = (TreeNodeBean) nodes.get(i);
			String nodeName = "node" + toScriptName(node.getId());
			script.append("var " + nodeName + " = new WebFXTreeItem(");
			script.append("\"" + escapeScriptString(node.getId()) + "\",");
			script.append("\"" + escapeScriptString(node.getName()) + "\",");
			script.append("\"" +  escapeScriptString(getNodeUrl(node)) + "\",");			
			script.append("\"" + escapeScriptString(node.getTitle()) + "\",");
			// Only 1 marks a node as checked; any other value is written as 0.
			script.append((node.getIsChecked() == 1 ? "1" : "0")  + ");\r\n");
			script.append(parentNode + ".add(" + nodeName + ");\r\n");
			if (node.getChildNode() != null && node.getChildNode().size() > 0){
				getNodeScript(script,nodeName,node.getChildNode());
			}
		}
	}
	
	//节点id转换为合法的JavaScript变量名
	private static String toScriptName(Object value){
		// Maps an id to a JavaScript identifier fragment by keeping ASCII letters and digits and
		// writing every other char as _hex_. For example, a-1 becomes a_2d_1. The underscore is
		// itself encoded as _5f_, so different ids give different names.
		String text = String.valueOf(value);
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			if (c < 0x80 && Character.isLetterOrDigit(c)){
				out.append(c);
			}else{
				out.append('_').append(Integer.toHexString(c)).append('_');
			}
		}
		return out.toString();
	}
	
	//JavaScript字符串内容转义
	private static String escapeScriptString(Object value){
		String text = String.valueOf(value);
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			// Backslash and both quote characters are escaped, so the result is valid inside
			// either quote style.
			if (c == '\\' || c == '"' || c == '\''){
				out.append('\\').append(c);
			}else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029){
				out.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			}else{
				out.append(c);
			}
		}
		return out.toString();
	}
	
	protected String getNodeUrl(TreeNodeBean node){
		String url = "";
		// A folder gets a link that does nothing when clicked, like the client-side getNodeUrl in
		// getSharedScript.
		if (node.getChildNode() != null && node.getChildNode().size() > 0){
			url = "javascript:void(0);";
		}else{
			url = node.getUrl();
		}
		return url;
	}
	
	//init acton script
	protected void getInitScript(StringBuffer script){
		// && binds tighter than ||, so a non-empty collection, or an empty or null init, turns the
		// init script off.
		if (collection != null && collection.length() != 0 || (init == null || init.length() <= 0)){
			hasInitScript = false;
		}else{
			script.append("function getTree(){\r\n");
			// init must name a page function that takes a callback and calls it with an array of
			// node objects.
			script.append(init + "(addTree);\r\n");
			script.append("}\r\n");		
			
			script.append("function addTree(nodeBean){\r\n");
				script.append("for (var i=0; i<nodeBean.length; i++){\r\n");
					script.append("var a = new WebFXTreeItem(nodeBean[i]." + treeId + ",nodeBean[i]." + treeText);
					script.append(",getNodeUrl(nodeBean[i]),nodeBean[i]." + treeTitle + ",nodeBean[i]." + treeChecked + ");\r\n");
					script.append(name + ".add(a);\r\n");				
					
					script.append("if ((nodeBean[i]." + treeChildNode + " != null) && (nodeBean[i]." + treeChildNode + ".length > 0)){\r\n");
					// addChildTree is emitted by getSharedScript, which runs because this method
					// sets hasInitScript.
					script.append("addChildTree(a,nodeBean[i]." + treeChildNode + ");\r\n");
					script.append("}}\r\n");
				
				script.append("displayTree();\r\n");
			script.append("}\r\n");
			
			hasInitScript = true;
		}
	}
	
	protected void getExpandScript(StringBuffer script){
		if (expand != null && expand.length() > 0){
			// The replacement applies to every WebFXTreeItem on the page. Opening a folder asks
			// the expand function for children by nodeId and expands at once, before they arrive.
			script.append("WebFXTreeItem.prototype.toggle = function() {\r\n");			
				script.append("if (this.folder) {\r\n");
					script.append("if (this.open) { this.collapse(); }\r\n");						
					script.append("else {\r\n");
					script.append(expand + "(showTree,this.nodeId);\r\n");
					script.append("this.expand();}}\r\n");
				
			script.append("}\r\n");
		
			script.append("function showTree(nodeBean){\r\n");
				// Takes the clicked node as the one being filled. It drops its existing children,
				// adds the loaded ones and re-applies the check so the new children follow the
				// node's checked state.
				script.append("var node = " + name + ".getClicked();\r\n");
				script.append("removeNode(node);\r\n");
				script.append("addChildTree(node,nodeBean);\r\n");				
				
				//节点选中的状态
				script.append("if (node._checked){\r\n");
				script.append("node.doCheck();}\r\n");
				
				script.append("node.expand();\r\n");
			script.append("}\r\n");
			
			hasExpandScript = true;
		}else{
			hasExpandScript = false;
		}
	}
	
	
	/**
	 * Emits addChildTree and the client-side getNodeUrl once, used by both the init and the expand
	 * scripts.
	 */
	protected void getSharedScript(StringBuffer script){
		script.append("function addChildTree(node,nodeBean){\r\n");
			script.append("for (var i=0; i<nodeBean.length; i++){\r\n");
				script.append("var a = new WebFXTreeItem(nodeBean[i]." + treeId + ",nodeBean[i]." + treeText);
				script.append(",getNodeUrl(nodeBean[i]),nodeBean[i]." + treeTitle + ",nodeBean[i]." + treeChecked + ");\r\n");
				script.append("node.add(a);\r\n");				
				
				script.append("if ((nodeBean[i]." + treeChildNode + " != null) && (nodeBean[i]." + treeChildNode + ".length > 0)){\r\n");
				script.append("addChildTree(a,nodeBean[i]." + treeChildNode + ");}}\r\n");
			
		script.append("}\r\n");	
		
		script.append("function getNodeUrl(node){\r\n");
			script.append("if ((node." + treeChildNode + " != null) && (node." + treeChildNode + ".length > 0)){\r\n");
				script.append("return \"javascript:void(0);\";\r\n");
			script.append("}else{\r\n");
				script.append("return node." + treeAction + ";}\r\n");
		script.append("}\r\n");	
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCanCheck() {
		return canCheck;
	}

	public void setCanCheck(String canCheck) {
		this.canCheck = canCheck;
	}

	public String getCheckName() {
		return checkName;
	}

	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public String getInit() {
		return init;
	}

	public void setInit(String init) {
		this.init = init;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTreeAction() {
		return treeAction;
	}

	public void setTreeAction(String treeAction) {
		this.treeAction = treeAction;
	}

	public String getTreeId() {
		return treeId;
	}

	/**
	 * The tree* property names affect only the init and expand scripts; a collection is read
	 * through TreeNodeBean getters.
	 */
	public void setTreeId(String treeId) {
		this.treeId = treeId;
	}

	public String getTreeText() {
		return treeText;
	}

	public void setTreeText(String treeText) {
		this.treeText = treeText;
	}

	public String getTreeTitle() {
		return treeTitle;
	}

	public void setTreeTitle(String treeTitle) {
		this.treeTitle = treeTitle;
	}
	
	public String getTreeChildNode() {
		return treeChildNode;
	}

	public void setTreeChildNode(String treeChildNode) {
		this.treeChildNode = treeChildNode;
	}

	public String getCascadeSelect() {
		return cascadeSelect;
	}

	public void setCascadeSelect(String cascadeSelect) {
		this.cascadeSelect = cascadeSelect;
	}

	public String getUsePersistence() {
		return usePersistence;
	}

	public void setUsePersistence(String usePersistence) {
		this.usePersistence = usePersistence;
	}
}
