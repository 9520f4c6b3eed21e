/*
 * Builds the outer composite of a view or editor from container metadata: a single-column grid
 * with 20-pixel side margins and 10-pixel top and bottom margins, tagged with the metadata,
 * holding at most two content areas. Each area gets its own child composite, and ControlFactory
 * fills it with the control for that area's metadata, using the editor id from the definition.
 */
package com.talrelin.jaf.rcpx.component.helper;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.springframework.util.StringUtils;

public class ViewCompostieGenerator {

	private static Log log = LogFactory.getLog(ViewCompostieGenerator.class);
	
	/**
	 * 受保护的缺省构造函数，使用createView方法创建控件
	 */
	protected ViewCompostieGenerator() {
	}

	/**
	 * 根据metadata创建view或editor的容器
	 */
	public static Composite createView(Composite parent,
			ContainerMetaData define, DataBindingContext context) {
		Composite viewComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 20;
		gridLayout.marginHeight = 10;
		viewComposite.setLayout(gridLayout);
		// 保存MetaData引用
		viewComposite.setData("jaf", define.id);
		viewComposite.setData("META_DATA_KEY", define);

		List composites = define.containerMetaDatas;
		define.containerMetaDatas = composites;
		if (composites!= null) {
			// Only one or two areas are laid out. An empty list also falls to the else branch, so
			// it logs the warning and the view stays empty.
			if ((composites.size() > 0) && (composites.size() <= 2)) {
				if (composites.size() == 2) {
					// The first area fills and grabs space in both directions; the second, below
					// it, fills the width but takes no extra height, so it keeps its preferred
					// height.
					Composite contentComposite = new Composite(viewComposite,
							SWT.NONE);
					GridData gridData11 = new GridData(SWT.FILL, SWT.FILL,
							true, true, 1, 1);
					contentComposite.setLayoutData(gridData11);

					Composite controlComposite = new Composite(viewComposite,
							SWT.NONE);
					GridData gridData22 = new GridData(SWT.FILL, SWT.FILL,
							true, false, 1, 1);
					controlComposite.setLayoutData(gridData22);

					// The returned controls are not kept. Each element must be a ControlMetaData,
					// or the cast throws ClassCastException.
					ControlFactory.createControl(((ControlMetaData) composites
							.get(0)), contentComposite, context, define.editorid);
					ControlFactory.createControl(((ControlMetaData) composites
							.get(1)), controlComposite, context, define.editorid);
				} else if (composites.size() == 1) {
					Composite contentComposite = new Composite(viewComposite,
							SWT.NONE);
					GridData gridData11 = new GridData(SWT.FILL, SWT.FILL,
							true, true, 1, 1);
					contentComposite.setLayoutData(gridData11);
					ControlFactory.createControl(((ControlMetaData) composites
							.get(0)), contentComposite, context, define.editorid);
				}
			} else {
				// The warning names the page by caption, or by name when the caption is blank.
				if(StringUtils.hasText(define.caption))
					log.warn("页面["+define.caption+"]的contentarea数目多于一个请选择模版方式创建页面！");
				else
					log.warn("页面["+define.name+"]的contentarea数目多于一个请选择模版方式创建页面！");
			}
		}
		return viewComposite;
	}
}
