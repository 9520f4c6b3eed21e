/*
 * Builds the composite that holds a container's controls in one of three arrangements: inside a
 * ScrolledComposite, inside a titled Group, or directly in the parent. In each case the inner
 * composite gets a border when border is set, is enabled or disabled from enable, carries the
 * metadata id under "jaf", and receives its controls through ControlFactory. If the controls
 * include a report, only that report is created, under a FillLayout. Otherwise all controls go
 * into a GridLayout built from the metadata's column, margin and spacing values.
 */
package com.talrelin.jaf.rcpx.component.helper;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcpx.component.ControlCreator;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.ReportMetaData;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * 生成一个Content的composite
 * 
 * 
 */
public class ContentCompositeGenerator {
	protected ContentCompositeGenerator() {

	}

	/**
	 * 生成composite in parent.
	 * 
	 * @param parent
	 * @param cmd
	 * @param context
	 * @return
	 */
	public static Composite createContentComposite(Composite parent, ContainerMetaData cmd, DataBindingContext context) {
		Composite composite;

		if (cmd.scrolled) {
			// ScrolledComposite does not size its content, so both branches below set the content
			// size themselves before setContent.
			ScrolledComposite sComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
			//如果布局中有Group属性，则进行处理，以下是一个表格容器组的具体实现
			if (cmd.grouptitle != null && !cmd.grouptitle.equals("")) {
				Group group = getGroupComposite(sComposite, cmd);
				composite = getCompositeStyle(group, cmd);
				setupContentCompositeGUI(composite, cmd, context);
				composite.setEnabled(cmd.enable);
				composite.setData("jaf", cmd.id);
				composite.setData("META_DATA_KEY", cmd);
				// The group is sized after its controls are created, so the computed size includes
				// them.
				group.setSize(group.computeSize(-1, -1));
				sComposite.setContent(group);
			} else {
				composite = getCompositeStyle(sComposite, cmd);
				composite.setEnabled(cmd.enable);
				int report = setupContentCompositeGUI(composite, cmd, context);
				composite.setData("jaf", cmd.id);
				// A report gets a fixed 1000 by 700 area instead of its preferred size, scaled
				// when isWidthZoomed is set; rates 1.2 and 1.5 give 1200 by 1050.
				if (report != 1) {
					composite.setSize(composite.computeSize(-1, -1));
				}
				else{
					if(ControlZoomedGenerator.isWidthZoomed){
						composite.setSize((int)(1000.0*ControlZoomedGenerator.widthRate),(int)(700.0*ControlZoomedGenerator.heightRate));
					}
					else{
						composite.setSize(1000,700);
					}	
				}
				sComposite.setContent(composite);
			}
		}

		// 有group纯很的统一放到group里面
		else if (cmd.grouptitle != null && !cmd.grouptitle.equals("")) {
			// getGroupComposite replaces this one-column layout, setting the parent's layout again
			// with scaled margins.
			parent.setLayout(new GridLayout(1, false));
			Group group = getGroupComposite(parent, cmd);
			composite = getCompositeStyle(group, cmd);

			composite.setEnabled(cmd.enable);
			composite.setData("jaf", cmd.id);

			// 得到smart 的大小
			composite.setSize(composite.computeSize(-1, -1));
			setupContentCompositeGUI(composite, cmd, context);
			GridData data = new GridData();
			// The hints are taken after the controls exist. They pin the group to its preferred
			// size and replace the fill data set in getGroupComposite.
			data.widthHint = group.computeSize(-1, -1).x;
			data.heightHint = group.computeSize(-1, -1).y;
			group.setLayoutData(data);
		} else {
			composite = getCompositeStyle(parent, cmd);
			composite.setEnabled(cmd.enable);
			composite.setData("jaf", cmd.id);

			// 得到smart 的大小
			composite.setSize(composite.computeSize(-1, -1));
			setupContentCompositeGUI(composite, cmd, context);
		}
		return composite;
	}

	/**
	 * 标准化控件显示的对象
	 * 
	 * @param cmd
	 * @return
	 */
	private static Composite getCompositeStyle(Composite parent, ContainerMetaData cmd) {
		Composite composite;
		if (cmd.border) {
			composite = new Composite(parent, SWT.BORDER);
		} else {
			composite = new Composite(parent, SWT.NONE);
		}
		return composite;
	}

	/**
	 * 处理有group的containerMetadata的内容，返回group的composite及其composite的layout上去掉
	 * 
	 * @param parent
	 * @param cmd
	 * @return
	 */
	private static Group getGroupComposite(Composite parent, ContainerMetaData cmd) {
		// Margins are 10 pixels, each scaled by its own rate when zoomed, so heightRate 1.5 gives
		// marginHeight 15. The group uses FillLayout so its single inner composite fills it, and
		// its GridData fills and grabs space in both directions.
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		if(ControlZoomedGenerator.isHeigtZoomed)
			layout.marginHeight = (int)(10.0*ControlZoomedGenerator.heightRate);
		else
			layout.marginHeight = 10;
		if(ControlZoomedGenerator.isWidthZoomed)
			layout.marginWidth = (int)(10.0*ControlZoomedGenerator.widthRate);
		else
			layout.marginWidth = 10;
		parent.setLayout(layout);
		Group group = new Group(parent, SWT.NONE);
		ControlCreator.setFontAndBgForControl(group, cmd);
		group.setText(cmd.grouptitle);
		group.setLayout(new FillLayout());
		GridData data = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true);		
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.FILL;
		group.setLayoutData(data);
		return group;
	}

	/**
	 * 创建控件的gui界面
	 * 
	 * @param composite
	 *            - 控件父类
	 * @param define
	 *            - 控件的元数据
	 * @param context
	 *            - 数据绑定上下文环境
	 */
	private static int setupContentCompositeGUI(Composite composite, ContainerMetaData define, DataBindingContext context) {
		List widgets = define.controlMetadatas;
		if (widgets != null) {
			// A return value of 1 tells the caller a report was created. 0 covers grid content and
			// a null control list, and in the null case no layout is set.
			if (hasReportMetadata(widgets)) {
				setupContentCompositeFillLayout(composite, define);

				for (int i = 0; i < widgets.size(); i++) {
					ControlMetaData wmd = (ControlMetaData) widgets.get(i);
					// Only the first ReportMetaData is created; every other control in the list,
					// before or after it, is skipped.
					if (wmd instanceof ReportMetaData) {
						ControlFactory.createControl(wmd, composite, context, define.editorid);
						return 1;
					}
				}
				return 0;
			} else {
				setupContentCompositeGridLayout(composite, define);

				for (int i = 0; i < widgets.size(); i++) {
					ControlMetaData wmd = (ControlMetaData) widgets.get(i);
					// Controls are added in list order, which fixes their grid cells row by row
					// across columnnum columns.
					ControlFactory.createControl(wmd, composite, context, define.editorid);
				}
				return 0;
			}
		}
		return 0;
	}

	/**
	 * 判断本容器是否有Report元数据
	 * @param widgets
	 * @return
	 */
	private static boolean hasReportMetadata(List widgets) {
		for (int i = 0; i < widgets.size(); i++) {
			ControlMetaData wmd = (ControlMetaData) widgets.get(i);
			if (wmd instanceof ReportMetaData) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置填充布局
	 * @param parent
	 * @param define
	 */
	private static void setupContentCompositeFillLayout(Composite parent, ContainerMetaData define) {
		FillLayout layout = new FillLayout();
		parent.setLayout(layout);
	}

	/**
	 * 设置composte的layout
	 * 
	 * @param parent
	 * @param define
	 */
	private static void setupContentCompositeGridLayout(Composite parent, ContainerMetaData define) {
		GridLayout layout = new GridLayout();
		// Metadata values are copied into the layout as given, with no clamping.
		layout.numColumns = define.columnnum;
		layout.marginHeight = define.marginheight;
		layout.marginWidth = define.marginwidth;
		layout.horizontalSpacing = define.horizontalspacing;
		layout.verticalSpacing = define.verticalspacing;
		parent.setLayout(layout);
	}
}
