/*
 * Binds a JFace list viewer to a model property whose choices come from a list of Mapper items,
 * each pairing an underlying value with a display value. The content provider turns that list into
 * the underlying values, and the label provider looks each value back up to find its display text.
 * Any selection change writes the selection to the model and then reselects from the model, so the
 * model holds the underlying value rather than the Mapper.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * 扩展list控件显示用mapper
 *
 */
public class ListViewerBinding2 extends AbstractBinding {

    private ListViewer viewer;
    private List mapper;

    private Log log = LogFactory.getLog(ListViewerBinding2.class);

    /**
     * @param model
     * @param viewer
     * @param propertyName
     * @param mapper
     */
    public ListViewerBinding2(IModelHolder model, ListViewer viewer, String propertyName, List mapper) {
        this.modelHolder = model;
        this.viewer= viewer;
        this.propertyName = propertyName;
        setupProviders(viewer);
        // The label provider reads this field when it is called, so the field must be set before
        // setInput triggers the first label lookups. A null list leaves the viewer without input.
        this.mapper = mapper;
        if(mapper!= null)
           viewer.setInput(mapper);
        hookSynchronizedListener();
    }

    private void hookSynchronizedListener(){
        viewer.getList().addFocusListener(synchronizedListener);
        viewer.addSelectionChangedListener(new ISelectionChangedListener(){
            public void selectionChanged(SelectionChangedEvent event) {
                // Writing first and then reading back makes the list show the value the setter
                // actually stored.
                synchronizedTargetToModel();
                synchronizedModelToTarget();
            }
        });
    }

    private void setupProviders(ListViewer viewer){
        viewer.setContentProvider(new IStructuredContentProvider(){
            public void dispose() {
            }
            public Object[] getElements(Object inputElement) {
                try{
                    // A non-List input, or any item that is not a Mapper, makes the whole list
                    // come out empty, and the error is logged.
                    Object[] elements = new Object[((List)inputElement).size()];
                    for(int i=0;i<elements.length;i++){
                        Mapper item  = (Mapper)((List)inputElement).get(i);
                        elements[i] = item.getUnderlyValue();
                    }
                    return elements;
                }catch(Exception e){
                    log.error("异常原因是："+e.getMessage());
                      return new Object[]{};
                }
            }
            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }
        });

        viewer.setLabelProvider(new ILabelProvider(){
            public void addListener(ILabelProviderListener listener) {
            }
            public void dispose() {
            }
            public boolean isLabelProperty(Object element, String property) {
                return false;
            }
            public void removeListener(ILabelProviderListener listener) {
            }
            public Image getImage(Object element) {
                return null;
            }
            public String getText(Object element) {
                  try{
                    // Lookup is a linear scan by equals, so with duplicate underlying values the
                    // first item's display text wins, and no match gives a null label.
                    for(int i=0;i<mapper.size();i++){
                        Mapper item  = (Mapper)mapper.get(i);
                        Object mapperObject = item.getUnderlyValue();
                        if(mapperObject.equals(element))
                            return (String)item.getDisplayValue();
                    }
                    return null;
                  }catch(Exception e){
                      log.error( "异常原因是："+e.getMessage());
                  }
                  return null;
            }
        });
    }

    /**
     * 更新界面
     */
    public void synchronizedModelToTarget(){
        if(viewer.getList().isDisposed())
            return;
        Object modelValue = invokeGetter(propertyName);
        // A null model value leaves the current selection unchanged.
        if(modelValue == null)
            return;
        int index = searchIndex(modelValue);
        // When no item matches, the index is -1, which SWT List.select ignores as out of range, so
        // the previous selection stays.
        viewer.getList().select(index);
    }



    /**
     * 更新数据模型
     */
    public void synchronizedTargetToModel(){

        if(viewer.getList().isDisposed())
            return;
        StructuredSelection seleted = (StructuredSelection)viewer.getSelection();
        // An empty selection yields null, which is written to the model.
        Object result = seleted.getFirstElement();
        invokeSetter(propertyName, result);
    }


    private int searchIndex(Object modelValue){
        try{
            // Compares the model value with each element by equals and returns the first matching
            // index. It returns -1 when nothing matches and also after a logged failure.
            for(int i=0;i<viewer.getList().getItemCount();i++){
               Object element = viewer.getElementAt(i);
               if (modelValue.equals(element))
                   return i;
            }
           return -1;
        }catch(Exception e){
             log.error("异常原因是："+e.getMessage());
        }
        return -1;
    }

    public Object getWidget() {
        return viewer;
    }

}
