/*
 * Keeps a checkbox tree in step with a model: one property supplies the tree input, and each user
 * check change is written back as a list into a second property. A check or uncheck cascades to
 * the node's whole subtree before the checked set is collected, so the written list includes the
 * cascaded nodes. Reloading the input keeps the current expansion when any is visible; otherwise
 * it falls back to an expand level stored on the tree under META_DATA_KEY.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.control.tree.TreeNode;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.metadata.TreeMetaData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.springframework.util.StringUtils;

public class CheckboxTreeViewerBinding extends AbstractBinding {
    private final CheckboxTreeViewer treeViewer;
    /**
     * Receives the checked nodes' data; when it is null or blank, checks still cascade but nothing
     * is written to the model.
     */
    private String topropertyName;
    
    private final ICheckStateListener checkStateListener = new ICheckStateListener() {

        public void checkStateChanged(CheckStateChangedEvent event) {
            if (treeViewer.getTree().isDisposed()) {
                return;
            }
            TreeNode node = (TreeNode) event.getElement();
            boolean checked = event.getChecked();
            treeViewer.setSubtreeChecked(node, checked);

            Object[] checkElements = treeViewer.getCheckedElements();
            if (checkElements == null || !StringUtils.hasText(topropertyName))
                return;
            List checkList = new ArrayList();
            for (int i = 0; i < checkElements.length; i++) {
                // With two leaves checked under an unchecked parent, the list holds just those two
                // data objects; with nothing checked, an empty list is written.
                checkList.add(((TreeNode) checkElements[i]).getData());
            }
            invokeSetter(topropertyName, checkList);
        }
    };

    public CheckboxTreeViewerBinding(IModelHolder editor,
            CheckboxTreeViewer treeViewer, String propertyName , String topropertyName) {
        this.modelHolder = editor;
        this.treeViewer = treeViewer;
        this.propertyName = propertyName;
        this.propertyType = derivePropertyType();
        this.topropertyName=topropertyName;
        treeViewer.addCheckStateListener(checkStateListener);

        synchronizedModelToTarget();
    }

    public void synchronizedModelToTarget() {
        if (treeViewer.getTree().isDisposed()) {
            return;
        }
        // Taken before setInput, which rebuilds the tree, so the user's expansion can be reapplied
        // to the new input.
        Object[] expands = this.treeViewer.getVisibleExpandedElements();
        treeViewer.setInput(invokeGetter(propertyName));
        if (expands != null && expands.length > 0) {
            treeViewer.setExpandedElements(expands);
        } else if (treeViewer.getTree()
                .getData("META_DATA_KEY") != null) {
            TreeMetaData metadata = (TreeMetaData) treeViewer.getTree()
                    .getData("META_DATA_KEY");
            if (metadata.expandLevel > 0) {
                treeViewer.expandToLevel(metadata.expandLevel);
            }
        }
    }

    public void synchronizedTargetToModel() {
    }

    public Object getWidget() {
        return treeViewer;
    }
}
