/*
 * Estimates a preferred pixel size for a container from its metadata alone, before any widget
 * exists. A fixed width or height in the metadata wins. A missing width comes from pairing
 * controls two per row and taking the widest pair. A missing height comes from spreading the
 * summed control heights across columnnum columns. Each control's size is read from its
 * innercompositewidth and innercompositeheight.
 */
package com.talrelin.jaf.rcpx.component.helper;

import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import org.eclipse.swt.graphics.Point;

/**
 * 计算一个composite needed size计算方式：图控件放入2*N的网格里面，行高按单行的高度计算，列宽，按子控件的宽度累加，
 * 其中，column的宽度=度mareginwidth+Max（每个分组的宽度）+horizontalspace， 其中，分组的宽度为一个分组中各控件的宽度和。
 * 
 * 
 */
public class CompositeSizeComputer {

	/**
	 * 计算composite 大小 必要时需要加测试例
	 * 
	 * @param cmd
	 * @return
	 */
	public static Point computeCompostieMetaSize(ContainerMetaData cmd) {
		int pwidth = 0;
		int pheight = 0;
		// When both dimensions are fixed, no control is inspected. A zero in either one means that
		// dimension is derived, so width 300 with height 0 yields 300 wide with a computed height.
		if (cmd.width != 0 && cmd.height != 0) {
			return new Point(cmd.width, cmd.height); // 如果宽和高都已设定，就不做为
		}
		Size size = iterateControlList(cmd); // 计算迭代计算控件的大小
		if (cmd.width != 0) {
			pwidth = cmd.width;
		} else {
			pwidth = computeMaxRowWidth(cmd); // 计算行的总宽度
		}
		if (cmd.height != 0) {
			pheight = cmd.height;
		} else {
			pheight = computeLineHeight(cmd, size); // 单行的高度
		}
		return new Point(pwidth, pheight);
	}

	/**
	 * 计算composite得到以外的空间和一个空白pannel group的空间占用
	 * 
	 * @param cmd
	 * @return
	 */
	public static Point computeGroupCompostieMetaSize(ContainerMetaData cmd) {
		Point p = computeCompostieMetaSize(cmd);
		p.x = p.x + 20; // group的margin空间大小是10
		p.y = p.y + 30; // group的margin和group名称的空间为30
		return p;
	}

	/**
	 * 计算某个控件的大小 包括label，text..
	 * 
	 * @param cmd
	 * @return
	 */
	public static Point computeControlMetaSize(ControlMetaData cmd) {
		int pwidth = 0;
		int pheight = 0;
		// A null control contributes a 0 by 0 size.
		if (cmd != null) {
			pheight = cmd.innercompositeheight;
			pwidth = cmd.innercompositewidth;
		}
		return new Point(pwidth, pheight);
	}

	/**
	 * 计算单行高度
	 * 
	 * @param cmd
	 * @return
	 */
	private static int computeLineHeight(ContainerMetaData cmd, Size size) {
		int maxlineHeight = 0;
		int allHeight = size.height;
		int num = size.num;
		int verticalSpacing = 0;
		if (cmd.verticalspacing > 0) {
			verticalSpacing = cmd.verticalspacing;
		}
		if (allHeight > 0) {
			// Example: columnnum 2, marginheight 5, verticalspacing 4 and three 20-pixel controls
			// spanning one cell each give a total of 72 and num 3, so 72/2 + 10 = 46. Since 3 is
			// odd, (20+4)/2*1 = 12 is added, giving 58. columnnum must be non-zero whenever any
			// height is summed.
			maxlineHeight = allHeight / cmd.columnnum + 2 * cmd.marginheight;
			if (num % cmd.columnnum != 0) {
				ControlMetaData control = (ControlMetaData) cmd.controlMetadatas.get(cmd.controlMetadatas
						.size() - 1);
				if (cmd.verticalspacing > 0) {
					maxlineHeight += ((computeControlMetaSize(control).y + verticalSpacing) / cmd.columnnum)
							* (cmd.columnnum - 1);
				} else {
					maxlineHeight += (computeControlMetaSize(control).y / cmd.columnnum * (cmd.columnnum - 1));
				}
			}
		}
		return maxlineHeight;
	}

	/**
	 * 计算composite的宽度
	 * 
	 * @param cmd
	 * @return
	 */
	private static int computeMaxRowWidth(ContainerMetaData cmd) {
		int maxRowWidth = 0;
		int horizontalSpacing = 0;
		if (cmd.horizontalspacing > 0) {
			horizontalSpacing = cmd.horizontalspacing;
		}
		int rowSpace = cmd.columnnum * horizontalSpacing + 2 * cmd.marginwidth;
		// Controls are paired two per row, whatever columnnum says. Example: columnnum 2, spacing
		// 5 and marginwidth 3 give rowSpace 16, and widths 100, 50, 80 give rows of 166 and 96, so
		// the result is 166. An empty list gives 0.
		for (int i = 0; i < cmd.controlMetadatas.size(); i += 2) {
			int rowWidth = rowSpace;
			rowWidth = rowWidth
					+ computeControlMetaSize((ControlMetaData) cmd.controlMetadatas.get(i)).x;
			if (i + 1 < cmd.controlMetadatas.size()) {
				rowWidth = rowWidth
						+ computeControlMetaSize((ControlMetaData) cmd.controlMetadatas.get(i + 1)).x;
			}
			if (rowWidth > maxRowWidth) {
				maxRowWidth = rowWidth;
			}
		}
		return maxRowWidth;
	}

	/**
	 * 迭代的控件列表，算所有控件大小的累加 特殊处理columnspan，rowspan的控件
	 * 
	 * @param cmd
	 * @return
	 */
	private static Size iterateControlList(ContainerMetaData cmd) {
		int width = 0;
		int height = 0;
		int num = 0;
		int horizontalSpacing = 0;
		int verticalSpacing = 0;
		// Negative spacing is treated as zero here and in the width and height computations.
		if (cmd.horizontalspacing > 0) {
			horizontalSpacing = cmd.horizontalspacing;
		}
		if (cmd.verticalspacing > 0) {
			verticalSpacing = cmd.verticalspacing;
		}
		for (int i = 0; i < cmd.controlMetadatas.size(); i++) {

			ControlMetaData control = (ControlMetaData) cmd.controlMetadatas.get(i);
			width = width
					+ ((computeControlMetaSize(control).y + horizontalSpacing)
							* control.horizontalspan * control.verticalspan);
			// Each control counts once per grid cell it covers, so a control spanning 2 columns
			// and 1 row adds its height plus spacing twice and adds 2 to num.
			height = height
					+ ((computeControlMetaSize(control).y + verticalSpacing)
							* control.horizontalspan * control.verticalspan);
			num += control.horizontalspan * control.verticalspan;
		}
		Size s = new Size(width, height, num);
		return s;
	}

	/**
	 * Holds the totals from iterateControlList; computeLineHeight reads height and num.
	 */
	public static class Size {
		public int width = 0;
		public int height = 0;
		public int num = 0;

		public Size(int width, int height, int num) {
			this.width = width;
			this.height = height;
			this.num = num;
		}
	}
}
