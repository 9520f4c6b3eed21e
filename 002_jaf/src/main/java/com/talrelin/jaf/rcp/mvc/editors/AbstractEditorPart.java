/*
 * Multi-page editor base that builds its pages by reflection and refuses every save operation.
 * createPages calls each method declared on the runtime class whose name looks like create…Page,
 * passing the page container as the only argument. getDeclaredMethods gives no guaranteed order,
 * so page creators must not depend on running in sequence.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import java.lang.reflect.Method;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * 包装MultiPageEditorPart类
 * 
 * <p>Title: 新增抽象类 |  Description: 不支持保存与另存为操作</p>
 * 
 */
public abstract class AbstractEditorPart extends MultiPageEditorPart {

	/**
	 * 遍历调用所有的create**Page
	 */
	protected final void createPages() {
		Class klass = this.getClass() ;
		// Only methods declared on the runtime class itself are found; creators inherited from
		// intermediate superclasses are skipped.
		Method[] methods = klass.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			String methodName = method.getName() ;
			// The length check excludes "createPage" itself, while a name such as "createMainPage"
			// matches.
			if( methodName.startsWith("create") 
			    && methodName.endsWith("Page")
				&& methodName.length() > "createPage".length()
			){
				//弱化修饰符做反射调用
			    try {
                    // Access checks are lifted so that private and protected creators can also
                    // run.
                    if( ! method.isAccessible() )method.setAccessible(true);
                    // A creator that does not take exactly one parameter fails with
                    // IllegalArgumentException, which the catch below rethrows unchanged.
                    method.invoke( this , this.getContainer() );
                }catch( RuntimeException e ){
                    throw e;
                } catch (Exception e) {
                    // Checked reflection failures are rethrown as a RuntimeException that carries
                    // the method name and the original message.
                    throw new RuntimeException("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u9875\u951f\u65a4\u62f7["+methodName+"]\u5931\u951f\u6770\u2605\u62f7\u951f\u65a4\u62f7\u951f\u6770\u7889\u62f7\u539f\u951f\u65a4\u62f7\u951f\u65a4\u62f7:"+e.getMessage());
                }
			}
			
		}
	}

	/**
	 * 没有代理页面编辑器
	 */
	public boolean isSaveAsAllowed(){
		return false;
	}
	
	/**
	 * 不支持保存ACTION
	 */
	public void doSave(IProgressMonitor monitor) {
        throw new UnsupportedOperationException();
	}

	/**
	 * 不支持另存为ACTION
	 */
	public void doSaveAs() {
        throw new UnsupportedOperationException();
	}

}
