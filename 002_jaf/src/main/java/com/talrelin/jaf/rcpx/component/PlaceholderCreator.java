/*
 * Fills a grid cell with an empty composite sized from the metadata, with no label or input
 * widget. createControl accepts any ControlMetaData, stores it in cmd and parent, and returns the
 * composite after the inherited process step.
 */
package com.talrelin.jaf.rcpx.component;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * 占位控件创建器。
 */
public class PlaceholderCreator extends ControlCreator {

	public PlaceholderCreator() {
		super();
	}

	public PlaceholderCreator(DataBindingContext context) {
		super(context);
	}

	public PlaceholderCreator(DataBindingContext context, String EditorId) {
		super(context, EditorId);
	}

	public Object createControl(ControlMetaData metadata, Composite control) {
		cmd = metadata;
		parent = control;
		Composite innerComposite = createDefaultInnerComposite((Composite) parent);

		setData(innerComposite, metadata);
		process((Composite) parent, innerComposite);

		return innerComposite;
	}

	/**
	 * The null layout leaves any children to absolute positioning.
	 */
	protected Composite createDefaultInnerComposite(Composite parentComposite) {
		Composite innerComposite = new Composite(parentComposite, constants
				.asNumber(cmd.innerstyle).intValue());
		innerComposite.setLayoutData(setupInnerCompositeGridData());
		innerComposite.setLayout(null);
		return innerComposite;
	}

	protected GridData setupInnerCompositeGridData() {
		GridData gridData = new GridData();
		gridData.horizontalSpan = cmd.horizontalspan;
		gridData.verticalSpan = cmd.verticalspan;
		// Widths of 0 and 250 fall back to innercompositewidth; a widthhint of 250 with an inner
		// width of 180 gives 180.
		if (cmd.widthhint != 0&&cmd.widthhint!=250) {
			gridData.widthHint = cmd.widthhint;
		}else{
			gridData.widthHint = cmd.innercompositewidth;
		}
		gridData.heightHint = cmd.innercompositeheight;
		gridData.horizontalAlignment = constants
				.asNumber(cmd.innerhorizontalalignment).intValue();
		gridData.verticalAlignment = constants
				.asNumber(cmd.innerverticalalignment).intValue();
		return gridData;
	}

	protected GridData createLayoutData() {
		GridData layoutData = super.createLayoutData();
		layoutData.horizontalAlignment = GridData.BEGINNING;
		// Writes the 200 default back into cmd, so a later setupInnerCompositeGridData sees 200
		// and uses it as the hint.
		if (cmd.widthhint == 0) {
			cmd.widthhint = 200;
		}
		layoutData.widthHint = cmd.widthhint;
		return layoutData;
	}
}
