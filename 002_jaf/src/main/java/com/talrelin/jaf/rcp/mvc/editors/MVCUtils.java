/*
 * Static helpers that open, find, close and reopen metadata editors on the active workbench page,
 * and that change the visible and focus flags of an editor's content areas. Each editor ID is
 * first replaced by its JUIComponentIDRegister entry when one exists. It is then wrapped in a
 * DefaultEditorInput and opened under one generic editor ID, so editors differ only by their
 * input. getEditor checks EditorRegister before opening anything. The content-area helpers only
 * write flags on the ContainerMetaData in editor.getCurrentAreas(), and openComposite or
 * reopenCurrentComposite then ask the editor to build the view.
 */
package com.talrelin.jaf.rcp.mvc.editors;

import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.ui.emf.adapter.JUIComponentIDRegister;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;

/**
 * MVC工具类
 */
public class MVCUtils{
	/**
	 * Used only to record PartInitException failures from openEditor.
	 */
	private static Log log = LogFactory.getLog(MVCUtils.class);

	/**
	 * Every editor opened here uses this single editor ID, the class name of
	 * GenericMetadataEditor; which metadata it shows depends only on the DefaultEditorInput.
	 */
	private static final String GENERIC_EDITOR_ID = GenericMetadataEditor.class.getName();

	/**
	 * 打开编辑器的布局
	 * @param editorId --
	 * @param viewerId --
	 */
	public static void openComposite(String editorId,String viewerId){
		// openEditor returns null after a PartInitException, and in that case no composite is
		// opened.
		AbstractMetaDataEditorPart editor = openEditor(editorId);
		if(editor!=null){
			editor.openComposite(viewerId);
		}
	}

	/**
	 * 获取Editor的模型
	 * @param editorId --
	 * @return --
	 */
	public static IModel getModel(String editorId){
		// getEditor opens the editor when EditorRegister has no entry for the resolved ID, so
		// asking for a model can open an editor as a side effect.
		AbstractMetaDataEditorPart editor = getEditor(editorId);
		return editor.getModel();
	}

	/**
	 * 关闭Editor
	 * @param editor 关闭的编辑器
	 * @param save 是否保存修改
	 */
	public static void closeEditor(final IEditorPart editor,final boolean save){
		// Works on the active page of the active window, and the save flag is passed straight to
		// the page.
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		WorkbenchPage page = (WorkbenchPage)window.getActivePage();
		page.closeEditor(editor, save);
	}

	/**
	 * 打开编辑器
	 * @param editorId --
	 * @return --
	 */
	public static AbstractMetaDataEditorPart openEditor(String editorId){
		// An ID registered in JUIComponentIDRegister is replaced by its mapped value; an
		// unregistered ID is used unchanged.
		if(JUIComponentIDRegister.get(editorId)!=null){
			editorId = JUIComponentIDRegister.get(editorId);
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		WorkbenchPage page = (WorkbenchPage)window.getActivePage();
		try{
			DefaultEditorInput input = new DefaultEditorInput(editorId);
			// A PartInitException is logged and turned into a null return instead of being thrown
			// to the caller.
			return (AbstractMetaDataEditorPart)page.openEditor(input, GENERIC_EDITOR_ID);
		}catch(PartInitException e){
			log.error("OpenEditorError", e);
			return null;
		}
	}

	/**
	 * 打开编辑器
	 * @param editor 编辑器
	 */
	public static void openEditor(AbstractMetaDataEditorPart editor){
		// The editor returned by the ID overload is discarded here.
		openEditor(editor.getEditorID());
	}

	/**
	 * 重新打开一个Editor，新的Editor与传入的Editor是同一种类型
	 * @param editor 编辑器
	 * @param save 是否保存变更
	 */
	public static void reopenEditor(AbstractMetaDataEditorPart editor, boolean save){
		closeEditor(editor, save);
		openEditor(editor.getEditorID());
	}

	/**
	 * 获取当前活跃的Page
	 * @return --
	 */
	public static WorkbenchPage getActivePage(){
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		return (WorkbenchPage)window.getActivePage();
	}

	/**
	 * 通过传入的ID获得Editor对象
	 * @param editorId JUI元数据名称
	 * @return 获取到的Editor ，如果未找到，则返回null
	 */
	public static AbstractMetaDataEditorPart findEditor(String editorId){
		// Uses the same ID resolution as openEditor, but only searches the active page's open
		// editors and never opens one, so the result is null when no open editor has a matching
		// input.
		if(JUIComponentIDRegister.get(editorId)!=null){
			editorId = JUIComponentIDRegister.get(editorId);
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		WorkbenchPage page = (WorkbenchPage)window.getActivePage();
		DefaultEditorInput input = new DefaultEditorInput(editorId);
		return (AbstractMetaDataEditorPart)page.findEditor(input);
	}

	/**
	 * 获取对应的Editor，如果Editor未打开，则打开它
	 * @param editorId --
	 * @return --
	 */
	public static AbstractMetaDataEditorPart getEditor(String editorId){
		if(JUIComponentIDRegister.get(editorId)!=null){
			editorId = JUIComponentIDRegister.get(editorId);
		}
		// A registered editor is returned directly without asking the workbench page; otherwise
		// the resolved ID is opened, which gives null on failure.
		if(EditorRegister.get(editorId)==null){
			return openEditor(editorId);
		}else{
			return (AbstractMetaDataEditorPart)EditorRegister.get(editorId);
		}//end else
	}

	/**
	 * 打开Editor的指定Composite
	 * @param editor Editor
	 * @param viewerID --
	 * @param contreaNames --
	 * @param visible --
	 */
	public static void openComposite(AbstractMetaDataEditorPart editor,String viewerID,List contreaNames,boolean visible){
		// The flags are changed before openComposite(viewerID, true) runs, so building the
		// composite sees the new visibility values.
		setContentAreaVisible(editor, contreaNames, visible);
		editor.openComposite(viewerID,true);
	}

	/**
	 * 设置指定的ContentArea可见,并返回这些ContentArea
	 * @param editor Editor
	 * @param contreaNames --
	 * @return --
	 */
	public static List setContentAreasToVisible(AbstractMetaDataEditorPart editor,List contreaNames){
		// For each name in order, the first area whose caption, id or name equals it is made
		// visible and appended to the result. Example: names ["A","X"] with areas whose ids are A
		// and B return only area A, and B keeps its old flag. A name listed twice adds its area
		// twice, and null current areas give an empty list.
		List currentAreas = editor.getCurrentAreas();
		List visbleAreas = new ArrayList();
		if (currentAreas == null) return visbleAreas;
		for(int i=0;i<contreaNames.size();i++){
			String contreaName = (String)contreaNames.get(i);
			for(int j=0;j<currentAreas.size();j++){
				ContainerMetaData cmetadata = (ContainerMetaData)currentAreas.get(j);
				if(contreaName.equals(cmetadata.caption)||contreaName.equals(cmetadata.id)||contreaName.equals(cmetadata.name) ){
					cmetadata.visible = true;
					visbleAreas.add(cmetadata);
					break;
				}//end if
			}//end for
		}//end for
		return visbleAreas;
	}

	/**
	 * 设置指定ContentArea可见,其他不更改
	 * @param editor Editor
	 * @param contreaNames --
	 * @param visible --
	 */
	public static void setContentAreaVisible(AbstractMetaDataEditorPart editor,List contreaNames,boolean visible){
		// Uses the same matching as setContentAreasToVisible but writes the given flag; areas that
		// match no name keep their flag, and null current areas change nothing.
		List currentAreas = editor.getCurrentAreas();
		if (currentAreas == null) return;
		for(int i=0;i<contreaNames.size();i++){
			String contreaName = (String)contreaNames.get(i);
			for(int j=0;j<currentAreas.size();j++){
				ContainerMetaData cmetadata = (ContainerMetaData)currentAreas.get(j);
				if(contreaName.equals(cmetadata.caption)||contreaName.equals(cmetadata.id)||contreaName.equals(cmetadata.name) ){
					cmetadata.visible = visible;
					break;
				}//end if
			}//end for
		}//end for
	}

	/**
	 * 设置全部ContentArea不可见
	 * @param editor Editor
	 */
	public static void setAllContentAreaDisvisible(AbstractMetaDataEditorPart editor){
		// Clears the visible flag on every current area; null current areas change nothing.
		List currentAreas = editor.getCurrentAreas();
		if (currentAreas == null) return;
		for(int j=0;j<currentAreas.size();j++){
			ContainerMetaData cmetadata = (ContainerMetaData)currentAreas.get(j);
			cmetadata.visible = false;
		}//end for
	}

	/**
	 * 设置指定ContentArea获取Focus
	 * @param editor Editor
	 * @param contreaName --
	 */
	public static void setContentAreaFocus(AbstractMetaDataEditorPart editor,String contreaName){
		// When no area matches the name, every area ends with focus false.
		List currentAreas = editor.getCurrentAreas();
		if (currentAreas == null) return;
		boolean found = false;
		for(int j=0;j<currentAreas.size();j++){
			ContainerMetaData cmetadata = (ContainerMetaData)currentAreas.get(j);
			// Focus is cleared on every area. Only the first matching area gets focus.
			cmetadata.focus = false;
			if(!found && (contreaName.equals(cmetadata.caption)||contreaName.equals(cmetadata.id)||contreaName.equals(cmetadata.name))){
				cmetadata.focus = true;
				found = true;
			}//end if
		}//end for
	}

	/**
	 * 重新打开当前Composite
	 * @param editor Editor
	 */
	public static void reopenCurrentComposite(AbstractMetaDataEditorPart editor){
		// The id of the ViewMetaData stored under "META_DATA_KEY" on the current composite names
		// the composite to reopen, with the same true flag used by openComposite.
		editor.openComposite(((ViewMetaData)(editor.getCurrentComposite().getData("META_DATA_KEY"))).id,true);
	}
}
