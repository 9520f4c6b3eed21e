/*
 * A preference page for choosing the application skin from a read-only combo of five fixed names,
 * with a preview image for the chosen skin. The skin name is kept in the plugin's dialog settings
 * section "skin" under "look_and_feel". init reads the saved name into skintype before
 * createContents runs, and createContents uses it to preselect the combo and draw the first
 * preview. When the combo selection changes, skintype and the preview are updated. performApply
 * (also run by performOk) stores skintype with is_default false, while performDefaults stores
 * "default" with is_default true right away.
 */
package com.talrelin.jaf.rcp.preferences;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.JAFActivator;
import com.talrelin.jaf.rcp.util.SimpleImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LookandfeelPage extends PreferencePage implements
		IWorkbenchPreferencePage {
	private ComboViewer comboViewer = null;
	/**
	 * The current skin name. It is set by init, then by the combo listener or by performDefaults.
	 * It is null when nothing is stored yet and nothing has been picked.
	 */
	private String skintype;
	/**
	 * The combo's input list. Its order fixes the combo indices that searchIndex returns.
	 */
	private List types = null;

	/**
	 * The preview area. It is created only near the end of createContents, so the selection
	 * listener guards against it being null.
	 */
	private Composite precomposite;

	public LookandfeelPage() {

	}

	public LookandfeelPage(String title) {
		super(title);

	}

	public LookandfeelPage(String title, ImageDescriptor image) {
		super(title, image);

	}

	/**
	 * Create contents of the page
	 * 
	 * @param parent
	 */
	@Override
	protected Control createContents(Composite parent) {
		// INHERIT_FORCE makes the children of parent draw their parent's background instead of
		// their own.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		Composite container = new Composite(parent, SWT.NONE);
		final GridData gd_container = new GridData(SWT.BEGINNING, SWT.BEGINNING, true,
				true, 1, 1);
		container.setLayoutData(gd_container);
		container.setLayout(new GridLayout());

		final Group group = new Group(container, SWT.NONE);
		final GridData gridData = new GridData();
		gridData.widthHint = 364;
		group.setLayoutData(gridData);
		 final GridLayout gridLayout = new GridLayout();
		 gridLayout.numColumns = 2;
		 group.setLayout(gridLayout);
		group.setText("系统皮肤选择");

		final Label label = new Label(group, SWT.NONE);
		label.setLayoutData(new GridData(103, SWT.DEFAULT));
		label.setText("请选择一个皮肤");

		// 皮肤下拉框
		comboViewer = new ComboViewer(group, SWT.BORDER | SWT.READ_ONLY);
		// 设置布局对象
		final GridData gridData_2 = new GridData(SWT.FILL, SWT.CENTER, true,
				false);
		gridData_2.widthHint = 332;
		comboViewer.getCombo().setLayoutData(gridData_2);
		// 为下拉列表设置提供者，以便下拉列表中有数据
		addProviderForCombo(comboViewer);

		// The combo indices follow this order: default is 0, blue 1, green 2, grey 3 and purple 4.
		types = new ArrayList<String>();
		types.add("default");
		types.add("blue");
		types.add("green");
		types.add("grey");
		types.add("purple");

		// The content provider below turns this list into combo elements. The label provider shows
		// each element's toString.
		comboViewer.setInput(types);

		comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// The combo only holds Strings, so the first selected element can be cast to
				// String.
				StructuredSelection seleted = (StructuredSelection) comboViewer
						.getSelection();
				skintype = (String) seleted.getFirstElement();
				
				if (precomposite != null) {
					setPreview(precomposite);
				}

			}

		});
		// -->设置选中项
		// 默认选中当前皮肤

		if (!StringUtil.hasText(skintype)) {
			// 如果没有从配置文件读到皮肤设置，则不选中任何项
			comboViewer.setSelection(null);
		} else {
			// 设置皮肤
			int index = searchIndex(skintype, types.size());
			// A stored name that is not in the list, or a null from the viewer lookup, leaves the
			// combo with no selection.
			if (index == -1) {
				comboViewer.setSelection(null);
			} else {
				// This selects through the underlying Combo by index. skintype already holds this
				// value from init.
				comboViewer.getCombo().select(index);
			}
		}

		final Label label_1 = new Label(container, SWT.NONE);
		label_1.setLayoutData(new GridData(SWT.DEFAULT, 20));
		label_1.setText("预览：");
		
		precomposite = new Composite(container, SWT.NONE);
		// The preview area has a fixed size hint of 448 by 292 pixels, and setPreview fills its
		// background image.
		precomposite.setLayoutData(new GridData(448, 292));
		precomposite.setLayout(new GridLayout());

		// The first preview reflects the skin read in init.
		setPreview(precomposite);

		return parent;
	}

	private void setPreview(final Composite composite) {

		// Each of the four coloured names maps to the image key "preview_" plus the name.
		// "default", null or any other value clears the background image.
		if ("blue".equals(skintype)) {
			composite.setBackgroundImage(SimpleImageUtil.getImage("preview_blue"));
		}else if ("green".equals(skintype)) {
			composite.setBackgroundImage(SimpleImageUtil.getImage("preview_green"));
		}else if ("purple".equals(skintype)) {
			composite.setBackgroundImage(SimpleImageUtil.getImage("preview_purple"));
		}else if ("grey".equals(skintype)) {
			composite.setBackgroundImage(SimpleImageUtil.getImage("preview_grey"));
		}else {
			composite.setBackgroundImage(null);
		}
		
		composite.redraw();
	}

	@Override
	protected void performDefaults() {
		JAFActivator plugin = JAFActivator.getDefault();
		IDialogSettings settings = plugin.getDialogSettings();
		IDialogSettings skinsettings = settings.getSection("skin");
		if (skinsettings == null) {
			skinsettings = settings.addNewSection("skin");
		}
		// The default skin is written to the settings right away rather than on Apply, and
		// is_default is set to true.
		skintype = "default";
		setPreview(precomposite);
		skinsettings.put("look_and_feel", "default");
		skinsettings.put("is_default", true);
		
		// 设置皮肤
		int index = searchIndex(skintype, types.size());
		
		if (index == -1) {
			comboViewer.setSelection(null);
		} else {
			comboViewer.getCombo().select(index);
		}
		
		// refresh re-reads the labels from the providers after the selection change.
		comboViewer.refresh();
		updateApplyButton();

	}

	@Override
	protected void performApply() {
		JAFActivator plugin = JAFActivator.getDefault();
		IDialogSettings settings = plugin.getDialogSettings();
		IDialogSettings skinsettings = settings.getSection("skin");
		if (skinsettings == null) {
			skinsettings = settings.addNewSection("skin");
		}
		// This stores whatever skintype currently holds and marks it as the user's choice.
		skinsettings.put("is_default", false);
		skinsettings.put("look_and_feel", skintype);
		
	}

	@Override
	public boolean performOk() {
		// OK reuses the apply logic and returns true, so the preference dialog can close.
		performApply();
		return true;
	}

	/**
	 * 通过查找数据来匹配下拉框的下标。
	 * 
	 * @param type
	 * @param itemCount
	 * @return 找不到时返回-1
	 */
	private int searchIndex(String type, int itemCount) {
		// The search walks the combo elements by index and compares them with equals. For example,
		// "grey" returns 3. If no element matches, it returns -1.
		for (int i = 0; i < itemCount; i++) {
			Object o = comboViewer.getElementAt(i);// 得到每一个下拉项目
			if (o.equals(type)) { // 控制下拉框默认值
				return i;
			}
		}
		return -1;
	}

	/**
	 * 为下拉框设置标签提供者和内容提供者。
	 * 
	 * @param combo
	 */
	private void addProviderForCombo(final ComboViewer combo) {
		combo.setLabelProvider(new ILabelProvider() {

			public Image getImage(Object element) {
				return null;
			}

			public String getText(Object element) {
				// Each element is shown as its toString, so a skin name appears exactly as it is
				// stored.
				return element.toString();
			}

			public void addListener(ILabelProviderListener listener) {

			}

			public void dispose() {

			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {

			}

		});
		combo.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				// The input is assumed to be a List, and it is copied into an array in the same
				// order.
				Object[] elements = new Object[((List) inputElement).size()];
				for (int i = 0; i < elements.length; i++) {
					Object o = ((List) inputElement).get(i);
					elements[i] = o;
				}
				return elements;
			}

			public void dispose() {

			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {

			}

		});
	}

	public void init(IWorkbench workbench) {
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings skinsettings = settings.getSection("skin");
		if(skinsettings!=null){
			// This is null when the key is absent. createContents then leaves the combo unselected
			// and shows no preview image.
			skintype=skinsettings.get("look_and_feel");
		}
		
	}
}
