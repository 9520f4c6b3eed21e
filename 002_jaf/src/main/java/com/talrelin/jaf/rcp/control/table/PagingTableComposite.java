/*
 * Builds a paging table widget: a toolbar row on top and a table below that grows with the
 * composite. Each constructor first stores the rates, metadata or check flag, then builds the
 * toolbar, then the table area, because the builder methods read those fields as they run. Every
 * base pixel value is multiplied by withrate or heightrate, and also by the global rate in
 * ControlZoomedGenerator when that axis's zoom flag is set. No selection listeners are attached to
 * the paging buttons here; the buttons, the page input, the info label, the total text and the
 * viewer are exposed through getters.
 */
package com.talrelin.jaf.rcp.control.table;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.rcp.test.CompositeViewer;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.rcp.util.SimpleImageUtil;
import com.talrelin.jaf.rcpx.component.ControlCreator;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * 此类将会提供表格的分页信息，例如：首页、尾页、上一页、下一页、第几页，共几页等，同时也提供一个提供隐藏进度条的开关和功能
 * 
 *
 */
public class PagingTableComposite extends Composite {
	/**
	 * Multiplier for every base width and margin in this class; the default 1.0 keeps the base
	 * pixel values.
	 */
	private double withrate = 1.0;// 宽度缩放比率
	/**
	 * Used only for the table area's minimum height.
	 */
	private double heightrate = 1.0;// 长度缩放比率

	/**
	 * When non-null, both table builders pass the new table to
	 * ControlCreator.setFontAndBgForControl.
	 */
	private ControlMetaData cmd = null;

	private TableViewer tableViewer;

	private Button firstPageButton;

	private Button prevPageButton;

	private Button nextPageButton;

	private Button lastPageButton;

	private Label infoLabel;// 页码的显示

	private Text pageNumText;// 输入页码的输入框

	/**
	 * Only the String constructors set this, and they always build a check table; the value itself
	 * is only stored and returned by the getter.
	 */
	private String checkListbinding;// 是否是checktableViewer

	private Boolean progressDialog = false;

	private Text totalNumText;// 查询的总条数

	/**
	 * Assigned only by the constructors without checkListbinding; the check-table constructors use
	 * locals, so this and tablecomposite stay null there.
	 */
	private Composite buttonandLabelComposite;

	private Composite tablecomposite;

	/**
	 * Plain table with rates of 1.0 and no metadata.
	 */
	public PagingTableComposite(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout());
		buttonandLabelComposite = new Composite(this, SWT.NONE);
		createButtonAndLabelComposite(buttonandLabelComposite);
		tablecomposite = new Composite(this, SWT.NONE);
		// The table area gets a GridData that fills and grabs spare space, so it grows with the
		// composite while the toolbar keeps its preferred size.
		GridData tableGridData = getTableCompositeGridLayout();
		tablecomposite.setLayoutData(tableGridData);
		createTableComposite(tablecomposite);
	}

	/**
	 * 提供宽度、长度缩放比率的构造函数
	 *
	 * @param parent
	 * @param withrate
	 * @param heightrate
	 */
	public PagingTableComposite(Composite parent, double withrate,
			double heightrate) {
		super(parent, SWT.NONE);
		// The rates must be assigned before the builders run, because they read these fields;
		// assigning them later would leave every size at the 1.0 scale.
		this.withrate = withrate;
		this.heightrate = heightrate;
		setLayout(new GridLayout());
		buttonandLabelComposite = new Composite(this, SWT.NONE);
		createButtonAndLabelComposite(buttonandLabelComposite);
		tablecomposite = new Composite(this, SWT.NONE);
		GridData tableGridData = getTableCompositeGridLayout();
		tablecomposite.setLayoutData(tableGridData);
		createTableComposite(tablecomposite);
	}

	public PagingTableComposite(Composite parent, double withrate,
			double heightrate, ControlMetaData cmd) {
		super(parent, SWT.NONE);
		// cmd must be set before createTableComposite, which applies font and background only when
		// it is non-null.
		this.cmd = cmd;
		this.withrate = withrate;
		this.heightrate = heightrate;
		setLayout(new GridLayout());
		buttonandLabelComposite = new Composite(this, SWT.NONE);
		createButtonAndLabelComposite(buttonandLabelComposite);
		tablecomposite = new Composite(this, SWT.NONE);
		GridData tableGridData = getTableCompositeGridLayout();
		tablecomposite.setLayoutData(tableGridData);
		createTableComposite(tablecomposite);
	}

	/**
	 * @param parent
	 * @param checkListbinding
	 */
	public PagingTableComposite(Composite parent, String checkListbinding) {
		super(parent, SWT.NONE);
		// Choosing this constructor is what selects the two-argument createTableComposite and so
		// the SWT.CHECK table.
		this.checkListbinding = checkListbinding;
		setLayout(new GridLayout());
		// Locals, unlike the plain-table constructors, so the buttonandLabelComposite and
		// tablecomposite fields are not filled here.
		Composite buttonAndLabelComposite = new Composite(this, SWT.NONE);
		createButtonAndLabelComposite(buttonAndLabelComposite);
		Composite tableComposite = new Composite(this, SWT.NONE);
		GridData tableGridData = getTableCompositeGridLayout();
		tableComposite.setLayoutData(tableGridData);
		createTableComposite(tableComposite, checkListbinding);
	}

	/**
	 * @param parent
	 * @param checkListbinding
	 */
	public PagingTableComposite(Composite parent, String checkListbinding,
			double withrate, double heightrate) {
		super(parent, SWT.NONE);
		this.checkListbinding = checkListbinding;
		this.withrate = withrate;
		this.heightrate = heightrate;
		setLayout(new GridLayout());
		Composite buttonAndLabelComposite = new Composite(this, SWT.NONE);
		createButtonAndLabelComposite(buttonAndLabelComposite);
		Composite tableComposite = new Composite(this, SWT.NONE);
		GridData tableGridData = getTableCompositeGridLayout();
		tableComposite.setLayoutData(tableGridData);
		createTableComposite(tableComposite, checkListbinding);
	}

	public PagingTableComposite(Composite parent, String checkListbinding,
			double withrate, double heightrate, ControlMetaData cmd) {
		super(parent, SWT.NONE);
		this.checkListbinding = checkListbinding;
		this.cmd = cmd;
		this.withrate = withrate;
		this.heightrate = heightrate;
		setLayout(new GridLayout());
		Composite buttonAndLabelComposite = new Composite(this, SWT.NONE);
		createButtonAndLabelComposite(buttonAndLabelComposite);
		Composite tableComposite = new Composite(this, SWT.NONE);
		GridData tableGridData = getTableCompositeGridLayout();
		tableComposite.setLayoutData(tableGridData);
		createTableComposite(tableComposite, checkListbinding);
	}

	/**
	 * 得到table所在composite的layoutdata
	 *
	 * @return
	 */
	private GridData getTableCompositeGridLayout() {
		// Fill and grab on both axes; the minimums below stop the table from shrinking under a
		// base area of 450 by 300.
		GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1);
		// Example: heightrate 1.0 with height zoom on and heightRate 1.5 gives 300*1.0*1.5 = 450;
		// with zoom off and heightrate 0.8 it gives 240. The int cast truncates the fraction.
		if (ControlZoomedGenerator.isHeigtZoomed) {
			tableGridData.minimumHeight = (int) (300 * heightrate * ControlZoomedGenerator.heightRate);
		} else {
			tableGridData.minimumHeight = (int) (300 * heightrate);
		}
		// Same rule for width: withrate 1.2 with zoom off gives 450*1.2 = 540.
		if (ControlZoomedGenerator.isWidthZoomed) {
			tableGridData.minimumWidth = (int) (450 * withrate * ControlZoomedGenerator.widthRate);
		} else {
			tableGridData.minimumWidth = (int) (450 * withrate);
		}
		tableGridData.horizontalSpan = 1;
		return tableGridData;
	}

	/**
	 * 创建图标、按钮、页数说明面板
	 *
	 * @param buttonandLabelComposite
	 */
	private void createButtonAndLabelComposite(
			Composite buttonandLabelComposite) {
		// Three columns, one per child panel, left to right: first/previous buttons, next/last
		// buttons, page info.
		GridLayout layout = new GridLayout(3, false);
		buttonandLabelComposite.setLayout(layout);
		Composite aheadDirectionButttonComposite = new Composite(
				buttonandLabelComposite, SWT.NONE);
		GridData layoutData = new GridData();
		layoutData.horizontalSpan = 1;
		aheadDirectionButttonComposite.setLayoutData(layoutData);
		createAheadDirectionButtonComposite(aheadDirectionButttonComposite);
		Composite backwordsDirectionButtonComposite = new Composite(
				buttonandLabelComposite, SWT.NONE);
		layoutData = new GridData();
		layoutData.horizontalSpan = 1;
		backwordsDirectionButtonComposite.setLayoutData(layoutData);
		createBackwardsDirectionButtonComposite(backwordsDirectionButtonComposite);
		Composite bulletinBoardComposite = new Composite(
				buttonandLabelComposite, SWT.NONE);
		layoutData = new GridData();
		layoutData.horizontalSpan = 1;
		// Pushes the page-info panel to the right end of its cell.
		layoutData.horizontalAlignment = SWT.END;
		bulletinBoardComposite.setLayoutData(layoutData);
		createBulletinBoardComposite(bulletinBoardComposite);

	}

	/**
	 * 创建后面的（下一页、最后页）按钮面板
	 *
	 * @param aheadDirectionButtonComposite
	 */
	private void createBackwardsDirectionButtonComposite(
			Composite aheadDirectionButtonComposite) {
		// 设定按钮面板的基本布局
		RowLayout rowlayout = new RowLayout();
		// Makes the buttons in the row take the same height.
		rowlayout.fill = true;

		// Gap of 20 base pixels from the first/previous group; withrate 1.5 with zoom off gives
		// 30.
		if (ControlZoomedGenerator.isWidthZoomed) {
			rowlayout.marginLeft = (int) (20 * withrate * ControlZoomedGenerator.widthRate);
		} else {
			rowlayout.marginLeft = (int) (20 * withrate);
		}
		aheadDirectionButtonComposite.setLayout(rowlayout);
		// The button starts with the WithoutForce image; the listener below switches to the image
		// under the plain key while the pointer is over the button and switches back when it
		// leaves.
		nextPageButton = createButton(aheadDirectionButtonComposite, "下一页",
				"nextWithoutForce");
		nextPageButton.addMouseTrackListener(new MouseTrackListener() {
			public void mouseEnter(MouseEvent e) {
				nextPageButton.setImage(SimpleImageUtil.getImage("next"));
			}

			public void mouseExit(MouseEvent e) {
				nextPageButton.setImage(SimpleImageUtil
						.getImage("nextWithoutForce"));
			}

			// Required by MouseTrackListener; hovering changes nothing.
			public void mouseHover(MouseEvent e) {

			}
		});
		lastPageButton = createButton(aheadDirectionButtonComposite, "最后页",
				"lastWithoutForce");
		lastPageButton.addMouseTrackListener(new MouseTrackListener() {
			public void mouseEnter(MouseEvent e) {
				lastPageButton.setImage(SimpleImageUtil.getImage("last"));
			}

			public void mouseExit(MouseEvent e) {
				lastPageButton.setImage(SimpleImageUtil
						.getImage("lastWithoutForce"));
			}

			public void mouseHover(MouseEvent e) {

			}
		});

	}

	/**
	 * 创建一个表格,此表格是不带复选按钮的
	 *
	 * @param parent
	 */
	private void createTableComposite(Composite parent) {
		// FillLayout lets the single table take the whole area.
		parent.setLayout(new FillLayout());
		// FULL_SELECTION highlights the whole row, not just the first cell.
		Table table = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER);
		tableViewer = new TableViewer(table);
		if (cmd != null) {
			ControlCreator.setFontAndBgForControl(table, cmd);
		}
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// White is set after the metadata, so it replaces any background applied from cmd; the
		// check variant sets white first, so there the metadata background wins.
		table.setBackground(SWTResourceManager.getColor(255, 255, 255));// 设置表格的背景颜色
	}

	/**
	 * 创建一个表格,此表格是带复选按钮的
	 *
	 * @param parent
	 */
	private void createTableComposite(Composite parent, String checkListbinding1) {
		parent.setLayout(new FillLayout());
		Table table = new Table(parent, SWT.CHECK | SWT.FULL_SELECTION
				| SWT.BORDER);
		// CheckboxTableViewer needs a table created with SWT.CHECK, which is why this builder uses
		// that style.
		tableViewer = new CheckboxTableViewer(table);
		table.setBackground(SWTResourceManager.getColor(255, 255, 255));// 设置表格的背景颜色
		if (cmd != null) {
			ControlCreator.setFontAndBgForControl(table, cmd);
		}
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

	}

	/**
	 * 创建页数说明布局面板
	 *
	 * @param bulletinBoardComposite
	 */
	private Composite createBulletinBoardComposite(
			Composite bulletinBoardComposite) {
		// Five columns in this order: the current-page label, the page-number input, the info
		// label, the total label and the total-count text.
		GridLayout bulletinBoardGridLayout = new GridLayout(5, false);

		// Left margin of 30 base pixels separates this panel from the next/last buttons.
		if (ControlZoomedGenerator.isWidthZoomed) {
			bulletinBoardGridLayout.marginLeft = (int) (30 * withrate * ControlZoomedGenerator.widthRate);
		} else {
			bulletinBoardGridLayout.marginLeft = (int) (30 * withrate);
		}

		bulletinBoardComposite.setLayout(bulletinBoardGridLayout);
		// 当前页码
		Label hintLabel = new Label(bulletinBoardComposite, SWT.NONE);
		hintLabel.setText("当前:");
		// 当前页码读入框
		pageNumText = new Text(bulletinBoardComposite, SWT.BORDER);
		GridData gridData = new GridData();
		if (ControlZoomedGenerator.isWidthZoomed) {
			gridData.widthHint = (int) (80 * withrate * ControlZoomedGenerator.widthRate);
		} else {
			gridData.widthHint = (int) (80 * withrate);
		}

		pageNumText.setLayoutData(gridData);
		// 页数说明
		infoLabel = new Label(bulletinBoardComposite, SWT.NONE);
		GridData layoutData1 = new GridData();
		if (ControlZoomedGenerator.isWidthZoomed) {
			layoutData1.widthHint = (int) (60 * withrate * ControlZoomedGenerator.widthRate);
		} else {
			layoutData1.widthHint = (int) (60 * withrate);
		}

		infoLabel.setLayoutData(layoutData1);
		// 查询总条数显示
		Label totalNum = new Label(bulletinBoardComposite, SWT.NONE);
		totalNum.setText("总条数:");
		GridData layoutData2 = new GridData();
		if (ControlZoomedGenerator.isWidthZoomed) {
			layoutData2.widthHint = (int) (100 * withrate * ControlZoomedGenerator.widthRate);
		} else {
			layoutData2.widthHint = (int) (100 * withrate);
		}

		totalNum.setLayoutData(layoutData2);

		// Read-only and borderless, so the count displays like a label but its text can still be
		// selected.
		totalNumText = new Text(bulletinBoardComposite, SWT.NONE);
		totalNumText.setEditable(false);
		GridData gridData3 = new GridData();
		if (ControlZoomedGenerator.isWidthZoomed) {
			gridData3.widthHint = (int) (50 * withrate * ControlZoomedGenerator.widthRate);
		} else {
			gridData3.widthHint = (int) (50 * withrate);
		}

		totalNumText.setLayoutData(gridData3);

		// Returns the same composite it was given, now filled.
		return bulletinBoardComposite;
	}

	/**
	 * 得到查询总条数现实的控件
	 *
	 * @return
	 */
	public Text getTotalNumText() {
		return totalNumText;
	}

	/**
	 * Replaces only the field reference; the widget already placed in the toolbar stays where it
	 * is, and getTotalNumText returns the new object.
	 */
	public void setTotalNumText(Text totalNumText) {
		this.totalNumText = totalNumText;
	}

	/**
	 * 创建前面的（第一页、前一页）按钮面板
	 *
	 * @param aheadDirectionButttonComposite
	 */
	private void createAheadDirectionButtonComposite(
			Composite aheadDirectionButttonComposite) {
		// 设定按钮面板的基本布局
		RowLayout rowlayout = new RowLayout();
		// No left margin is set here, so this group sits at the start of the toolbar.
		rowlayout.fill = true;
		aheadDirectionButttonComposite.setLayout(rowlayout);
		firstPageButton = createButton(aheadDirectionButttonComposite, "第一页",
				"firstWithoutForce");
		firstPageButton.addMouseTrackListener(new MouseTrackListener() {
			public void mouseEnter(MouseEvent e) {
				firstPageButton.setImage(SimpleImageUtil.getImage("first"));
			}

			public void mouseExit(MouseEvent e) {
				firstPageButton.setImage(SimpleImageUtil
						.getImage("firstWithoutForce"));
			}

			public void mouseHover(MouseEvent e) {

			}
		});
		prevPageButton = createButton(aheadDirectionButttonComposite, "前一页",
				"previousWithoutForce");
		prevPageButton.addMouseTrackListener(new MouseTrackListener() {
			public void mouseEnter(MouseEvent e) {
				prevPageButton.setImage(SimpleImageUtil.getImage("previous"));
			}

			public void mouseExit(MouseEvent e) {
				prevPageButton.setImage(SimpleImageUtil
						.getImage("previousWithoutForce"));
			}

			public void mouseHover(MouseEvent e) {

			}
		});
	}

	/**
	 * 创建按钮
	 *
	 * @param leftComposite
	 * @param text
	 * @param key
	 */
	private Button createButton(Composite leftComposite, String text, String key) {
		// Plain push button whose image is loaded by key through SimpleImageUtil.
		Button button = new Button(leftComposite, SWT.NONE);
		button.setImage(SimpleImageUtil.getImage(key));
		return button;
	}
	
	public Button getFirstPageButton() {
		return firstPageButton;
	}

	public Label getInfoLabel() {
		return infoLabel;
	}

	public Button getLastPageButton() {
		return lastPageButton;
	}

	public Button getNextPageButton() {
		return nextPageButton;
	}

	public Text getPageNumText() {
		return pageNumText;
	}

	public Button getPrevPageButton() {
		return prevPageButton;
	}

	/**
	 * @return Returns the tableViewer.
	 */
	public TableViewer getTableViewer() {
		// Returns a CheckboxTableViewer when a checkListbinding constructor was used, so callers
		// may cast it.
		return tableViewer;
	}

	/**
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Passes this class's fully qualified name to CompositeViewer.display.
		new CompositeViewer().display(PagingTableComposite.class.getName());
	}

	public String getCheckListbinding() {
		return checkListbinding;
	}

	public void setCheckListbinding(String checkListbinding) {
		this.checkListbinding = checkListbinding;
	}

	public void setPageNumText(Text pageNumText) {
		this.pageNumText = pageNumText;
	}

	public Boolean getProgressDialog() {
		return progressDialog;
	}

	public void setProgressDialog(Boolean progressDialog) {
		this.progressDialog = progressDialog;
	}

	public double getWithrate() {
		return withrate;
	}

	/**
	 * Only the field changes; sizes computed during construction are not recomputed.
	 */
	public void setWithrate(double withrate) {
		this.withrate = withrate;
	}

	public double getHeightrate() {
		return heightrate;
	}

	/**
	 * As with setWithrate, the minimum height already set on the table area stays the same.
	 */
	public void setHeightrate(double heightrate) {
		this.heightrate = heightrate;
	}

}
