package com.talrelin.jaf.rcp.mvc.editors.action;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IPermissionChecker;
import com.talrelin.jaf.rcp.mvc.editors.DefaultEditorInput;
import com.talrelin.jaf.rcp.mvc.editors.GenericMetadataEditor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;

/**
 * Works like OpenGenericEditorAction, but opens GenericMetadataEditor. The input is keyed by
 * moduleId and carries the permission checker and login info.
 */
public class OpenGenericMetaDataEditorAction extends Action{
    /**
     * Logs under the OpenGenericEditorAction category, so both actions write to one logger name.
     */
    private static Log log = LogFactory.getLog(OpenGenericEditorAction.class);

    private String moduleId;
    private String image;
    private String toolTipText;
    private String id;
    private String modelName;
    
    /**
     * The editor id is the GenericMetadataEditor class name, so the editor must be registered
     * under that id.
     */
    final String GENERIC_EDITOR_ID = GenericMetadataEditor.class.getName();
    
	/**
	 * @return Returns the loginInfo.
	 */
	public ILoginInfo getLoginInfo() {
		return loginInfo;
	}
	/**
	 * @param loginInfo The loginInfo to set.
	 */
	public void setLoginInfo(ILoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
	private ILoginInfo loginInfo;
    
    private String functionCode;
    
	/**
	 * @return Returns the functionCode.
	 */
	public String getFunctionCode() {
		return functionCode;
	}
	/**
	 * @param functionCode The functionCode to set.
	 */
	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	private IPermissionChecker checker;
	
    public OpenGenericMetaDataEditorAction() {
        super();
    }

    @Override
    public void run(){
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        WorkbenchPage page = (WorkbenchPage) window.getActivePage();

        try {
        	// A new input is built on every run. The checker and login info are set before
        	// openEditor, so the editor already has them while it initialises. Null values are
        	// passed on unchanged.
        	DefaultEditorInput input = new DefaultEditorInput(moduleId);
        	input.setChecker(checker);
        	input.setLoginInfo(loginInfo);
        	
            // An editor that fails to open is only logged, with its exception, and the user
            // sees nothing.
            page.openEditor(input, GENERIC_EDITOR_ID);
        } catch (PartInitException e) {
            log.error("OpenEditorError", e);
        }
    }

    /**
     * @return Returns the id.
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return Returns the image.
     */
    public String getImage() {
        return image;
    }

    /**
     * @param image The image to set.
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @return Returns the toolTipText.
     */
    public String getToolTipText() {
        return toolTipText;
    }

    /**
     * @param toolTipText The toolTipText to set.
     */
    @Override
    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    /**
     * @return Returns the modelName.
     */
    public String getModelName() {
        return modelName;
    }
    
    /**
	 * @return Returns the moduleId.
	 */
	public String getModuleId() {
		return moduleId;
	}
	/**
	 * @param moduleId The moduleId to set.
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	/**
     * @param modelName The modelName to set.
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
	/**
	 * @return Returns the checker.
	 */
	public IPermissionChecker getChecker() {
		return checker;
	}
	/**
	 * @param checker The checker to set.
	 */
	public void setChecker(IPermissionChecker checker) {
		this.checker = checker;
	}
	
}
