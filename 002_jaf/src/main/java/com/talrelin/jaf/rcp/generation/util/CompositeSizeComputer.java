/*
 * Computes pixel sizes for a composite from its metadata and the controls it holds. Any nonzero
 * width or height is kept as given, and the rest is derived. The width comes from the widest row
 * of controls. The height comes from summed control heights spread over numColumns. Both read each
 * control through computeControlMetaSize. Spacing values below zero count as zero, and the group
 * variant adds fixed padding on top.
 */
package com.talrelin.jaf.rcp.generation.util;

import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;
import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;

import org.eclipse.swt.graphics.Point;

public class CompositeSizeComputer {
	public static Point computeCompostieMetaSize(CompositeMetaData cmd){
		int pwidth=0;
		int pheight=0;
		// When both width and height are set, they are returned as they are and the controls are
		// not measured.
		if(cmd.width!=0&&cmd.height!=0)
			return new Point(cmd.width,cmd.height);
		Size size=iterateControlList(cmd);		
		if(cmd.width!=0)
			pwidth=cmd.width;
		else
			pwidth=computeMaxRowWidth(cmd);	
		if(cmd.height!=0)
			pheight=cmd.height;
		else
			pheight=computeLineHeight(cmd,size);
		
		return new Point(pwidth,pheight);
	}
	
	public static Point computeGroupCompostieMetaSize(CompositeMetaData cmd){
		Point p=computeCompostieMetaSize(cmd);
		// A group box gets 20 extra pixels across and 30 down, so 100x50 becomes 120x80.
		p.x+=20;
		p.y+=30; 
		return p;
	}
	public static Point computeControlMetaSize(ControlMetaData cmd){
		int pwidth=0;
		int pheight=0;
		// A null control counts as 0x0, so it adds nothing to a row width or a line height.
		if(cmd!=null){
			pheight=cmd.innercompositeheight;
			pwidth=cmd.innercompositewidth;
		}
		return new Point(pwidth,pheight);
	}
	
	private static int computeLineHeight(CompositeMetaData cmd,Size size){
		int maxlineHeight=0;
		int allHeight=size.height;
		int num=size.num;
		int verticalSpacing=0;
		if(cmd.verticalSpacing>0)
			verticalSpacing=cmd.verticalSpacing;
		if(allHeight>0){ 
			// numColumns must be nonzero whenever any height was summed. For example, 90 summed
			// over 2 columns with marginHeight 5 gives 45+10=55. With 3 cells, an odd count, a
			// last control 20 high and spacing 10 add (30/2)*1=15, giving 70.
			maxlineHeight=(allHeight/cmd.numColumns)+cmd.marginHeight*2;
			if(num%cmd.numColumns!=0){
				ControlMetaData control=(ControlMetaData)cmd.getControlMetaDatas().get(cmd.getControlMetaDatas().size()-1);
				if(cmd.verticalSpacing>0)
					maxlineHeight=maxlineHeight+((computeControlMetaSize(control).y+verticalSpacing)/cmd.numColumns)*(cmd.numColumns-1);
				else
					maxlineHeight=maxlineHeight+((computeControlMetaSize(control).y)/cmd.numColumns)*(cmd.numColumns-1);
			}
		}
		return maxlineHeight;
	}
	
	private static int computeMaxRowWidth(CompositeMetaData cmd){
		int maxRowWidth=0;
		int horizontalSpacing=0;
		if(cmd.horizontalSpacing>0)
			horizontalSpacing=cmd.horizontalSpacing;
		// This is the fixed part of every row. With 3 columns, spacing 5 and margin 4 it is
		// 15+8=23. Five 10-wide controls then form rows of 53 and 43, so 53 is returned.
		int rowSpace=(cmd.numColumns*horizontalSpacing)+(cmd.marginWidth*2);
		// Controls are taken numColumns at a time as one row. A count that is not a multiple leaves
		// fewer controls in the last row.
		int columns=Math.max(1,cmd.numColumns);
		for(int i=0;i<cmd.getControlMetaDatas().size();i+=columns){
			int rowWidth=rowSpace;
			for(int j=i;j<i+columns&&j<cmd.getControlMetaDatas().size();j++)
				rowWidth+=computeControlMetaSize((ControlMetaData)cmd.getControlMetaDatas().get(j)).x*1;
			if(rowWidth>maxRowWidth)
				maxRowWidth=rowWidth;
		}
		return maxRowWidth;
	}
	private static Size iterateControlList(CompositeMetaData cmd){
		
		int width=0;
		int height=0;
		int num=0;
		int horizontalSpacing=0;
		int verticalSpacing=0;
		if(cmd.horizontalSpacing>0)
			horizontalSpacing=cmd.horizontalSpacing;
		if(cmd.verticalSpacing>0)
			verticalSpacing=cmd.verticalSpacing;
		for(int i=0;i<cmd.getControlMetaDatas().size();i++){
			ControlMetaData control=(ControlMetaData)cmd.getControlMetaDatas().get(i);
			width+=(computeControlMetaSize(control).y+horizontalSpacing)*control.horizontalSpan*control.verticalSpan;
			// Each control's height plus spacing is weighted by its cell count,
			// horizontalSpan*verticalSpan. A 2x1 span of height 20 with spacing 5 adds 50, and num
			// grows by 2.
			height+=(computeControlMetaSize(control).y+verticalSpacing)*control.horizontalSpan*control.verticalSpan;
			num+=control.horizontalSpan*control.verticalSpan;
		}
		Size s=new Size(width, height, num);
		return s;
	}
	
	public static class Size{
		public int width=0;
		public int height=0;
		public int num=0;
		public Size(int width,int height,int num){
			this.width=width;
			this.height=height;
			this.num=num;
		}
	}
	
}
