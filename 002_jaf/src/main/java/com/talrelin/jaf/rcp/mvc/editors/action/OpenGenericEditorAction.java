package com.talrelin.jaf.rcp.mvc.editors.action;

import com.talrelin.jaf.rcp.mvc.editors.DefaultEditorInput;
import com.talrelin.jaf.rcp.mvc.editors.GenericEditor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;

/**
 * Opens GenericEditor in the active workbench page, with an editor input keyed by editorDefineID.
 * A null editorDefineID is passed to the input unchanged.
 */
public class OpenGenericEditorAction extends Action{
    private static Log log = LogFactory.getLog(OpenGenericEditorAction.class);

    private String editorDefineID;
    private String image;
    private String toolTipText;
    private String id;
    private String dispatcherName;
    private String modelName;
    
    /**
     * The editor id is the fully qualified GenericEditor class name, so the editor must be
     * registered under exactly that id.
     */
    final String GENERIC_EDITOR_ID = GenericEditor.class.getName();
    
    public OpenGenericEditorAction() {
        super();
    }

    @Override
    public void run(){
        // Needs an active workbench window and page: neither is checked for null before use.
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        // This casts to the platform's internal WorkbenchPage class rather than the IWorkbenchPage
        // interface.
        WorkbenchPage page = (WorkbenchPage) window.getActivePage();

        try {
            // If the editor fails to initialise, the failure is logged together with the
            // exception, and run returns normally.
            page.openEditor(new DefaultEditorInput(editorDefineID), GENERIC_EDITOR_ID);
        } catch (PartInitException e) {
            log.error("OpenEditorError", e);
        }
    }

    /**
     * @param editorDefineID The editorDefineID to set.
     */
    public void setEditorDefineID(String editorDefineID) {
        this.editorDefineID = editorDefineID;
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
     * @return Returns the editorDefineID.
     */
    public String getEditorDefineID() {
        return editorDefineID;
    }

    /**
     * @return Returns the dispatcherName.
     */
    public String getDispatcherName() {
        return dispatcherName;
    }

    /**
     * @return Returns the modelName.
     */
    public String getModelName() {
        return modelName;
    }

}
