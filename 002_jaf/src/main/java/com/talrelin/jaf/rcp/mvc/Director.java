/*
 * Runs an action string against the model of the editor registered under editorId. A leading '/'
 * opens the named composite directly. Any other string has the form "name(arg)" and selects a
 * public model method that takes one Object. That method receives one of three things: data stored
 * by setData, which is cleared after one call; the literal text inside the parentheses; or null. A
 * non-empty String result is split on commas into composite ids. Either a ViewerSelectDialog
 * opens, or the whole string is opened as a composite.
 */
package com.talrelin.jaf.rcp.mvc;

import com.talrelin.jaf.rcp.control.dialog.ViewerSelectDialog;
import com.talrelin.jaf.rcp.mvc.editors.AbstractMetaDataEditorPart;
import com.talrelin.jaf.rcp.mvc.editors.EditorRegister;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

public class Director {
	
	private String editorId;
	
	/**
	 * The prefix stays at "" until direct(String,String) sets it. With "", indexOf returns 0 for
	 * every key, so every message counts.
	 */
	private String messageNamePrix="";
	
	private Log log=LogFactory.getLog(Director.class);
	
	/**
	 * One-shot argument for the next reflective call; it takes priority over the literal in
	 * parentheses.
	 */
	private Object data;
	
	/**
	 * 
	 * <p>Title: 构造方法|Description: </p>
	 * @param editorId
	 */
	public Director(String editorId){
		this.editorId=editorId;
	}
	
	/**
	 * 
	 * @param actionIdentify 命令串
	 * @param messageNamePrix1 消息串
	 */
	public void direct( String actionIdentify , String messageNamePrix1 ){
		// The prefix is stored even when the action is empty, and later direct(String) calls keep
		// using it.
		messageNamePrix=messageNamePrix1;
		if(!"".equals(actionIdentify)){						
			direct(actionIdentify);
		}
	}
	
	/**
	 * 
	 * <p>Title: direct|Description: </p>
	 * @param actionIdentify 命令串
	 */
	public void direct( String actionIdentify ){
		IModelHolder editor = (IModelHolder) EditorRegister.get(editorId);
		// For example, "/detail" opens the composite "detail" and invokes no model method.
		if(actionIdentify.indexOf('/')==0){//为0则表示直接跳转到页面
			String compositeId = actionIdentify.substring(1);
			((AbstractMetaDataEditorPart)editor).openComposite(compositeId);
		}else{
			Class modelClass = editor.getModel().getClass();
			//得到方法名字
			String methodName = getMethodName(actionIdentify);
			// This branch runs for an editorId with visible text, and the branch below runs only
			// for exactly "". A whitespace-only id runs neither branch.
			if(StringUtils.hasText(editorId)){
				try {
					
					
					Class[] argType = new Class[] { Object.class };
					// getMethod finds public methods only, including inherited ones, and the
					// parameter must be declared exactly as Object. A missing method ends in the
					// logging catch below.
					Method refMethod = modelClass.getMethod(methodName,argType);
					String attribute = getAttribute(actionIdentify);
					Object[] attributes=new Object[] {attribute};
					
					Object obj=null;
					// For example, after setData(x), "save(a)" calls save(x). Because data is then
					// cleared, a repeat of "save(a)" calls save("a").
					if(data!=null){//有数据传进来
						Object[] param = new Object[] { data };
						obj = refMethod.invoke(editor.getModel(),param);
						data=null;//将数据初始化为空
						
					}else{						
						// "save()" yields an empty attribute, so the method receives null.
						if(!StringUtils.hasText(attribute)){//没有数据传进来
							obj = refMethod.invoke(editor.getModel(),new Object[] { null });
						}else{//参数为常量
							obj = refMethod.invoke(editor.getModel(),attributes);
						}	
					}
					
					// For example, "pageA,pageB" gives two ids and shows the dialog. "pageA" with
					// no message keys matching the prefix opens composite "pageA".
					if(obj instanceof String&&!"".equals(obj)){
						String returnString=(String)obj;	
						String[] viewerList=returnString.split(",");											
						//查找properties里的消息列表
						List messageList = findMessagesList(editor);										
						if(viewerList!=null){
							if(isdisplayViewerDialog(viewerList,messageList)){														
								ViewerSelectDialog dialog = new ViewerSelectDialog(null,viewerList,editor,messageList);
								dialog.open();
							}else {
								((AbstractMetaDataEditorPart)editor).openComposite((String)obj);
							}	
						}												
					}																						
				} catch (RuntimeException e) {
					// Runtime failures reach the caller. Checked reflection failures, including
					// exceptions thrown by the model method, are only logged together with their
					// cause.
					throw e;
				} catch (Exception e) {			
					log.error("direction中调用"+methodName+"方法出错,请检查bean中该方法是否正确生成,错误原因是"+e.getCause(),e);					
				}						
			}
			if("".equals(editorId)){
				try{
					
					Class[] argType = new Class[] { Object.class };
					Method refMethod = modelClass.getMethod(methodName,argType);
					Object[] attributes=new Object[1];
					// In this branch the single argument is always null and the return value is
					// ignored.
					refMethod.invoke(editor.getModel(),attributes);
					
				}catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {			
					log.error("direction中调用"+methodName+"方法出错,请检查bean中该方法是否正确生成,错误原因是"+e.getCause(),e);	
				}
			}
		}
						
	}
	
	/**
	 * 
	 * <p>Title: isdisplayViewerDialog|Description:判断是否弹出ViewerSelectDialog </p>
	 * @param viewerList
	 * @param messageList
	 * @return boolean
	 */
	private boolean isdisplayViewerDialog(String[] viewerList,List messageList){
		// A dialog is shown for more than one id, or for a single id when at least one prefixed
		// message exists.
		if(viewerList.length>1){
			return true;
		}else if(viewerList.length==1&&messageList!=null&&messageList.size()!=0){
			return true;
		}
		return false;
	}
	
	/**
     * 查找得到properties中的消息串列表
     * @param editor IModelHolder
     * 
     * @return List
     */
    private List findMessagesList(IModelHolder editor){    	
    	// Collects the values whose keys start with messageNamePrix. The list order follows
    	// Properties hashtable iteration, which has no defined order.
    	Properties properties = editor.getModel().getMESSAGE_PROPERTIES();                 
    	Iterator it=properties.entrySet().iterator();
    	List list=new ArrayList();
    	while(it.hasNext()){
    		String key=(String)((Map.Entry)it.next()).getKey();
    		if(properties.get(key)!=null&&key.indexOf(messageNamePrix)==0){
    			list.add(properties.get(key));
    		}   		
    	}
      	return list;
    }
    
    /**
     * 
     * <p>Title: getMethodName|Description: </p>
     * @param actionIdentify
     * @return String
     */
    private String getMethodName(String actionIdentify){
    	// Returns the text before the first '('; for example, "save(a)" gives "save".
    	int index = actionIdentify.indexOf('(');
		String methodName = actionIdentify.substring(0,index);
		return methodName;
    }
    
    /**
     * 
     * <p>Title: getAttribute|Description: </p>
     * @param actionIdentify
     * @return String
     */
    private String getAttribute(String actionIdentify){
    	int first = actionIdentify.indexOf('(');
		int last = actionIdentify.indexOf(')');
		// Returns the text between the first '(' and the first ')'; for example, "open(x)" gives
		// "x".
		String attribute = actionIdentify.substring(first+1,last);
		return attribute;
    }

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
