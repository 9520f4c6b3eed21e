/*
 * Scrollable, zoomable image display. createGUI places a bordered canvas on this composite's
 * parent at the x, y, width and height fields, and paints the current image scaled by scale and
 * shifted by the scroll offsets ix and iy. setImage stores the image. drawImage then resets
 * scrolling and repaints, fits the image when no positive scale is set, and adds the Ctrl-click
 * zoom listeners once. Scroll bar moves, zoom steps and fitting each update ix, iy or scale, then
 * recompute the scroll bar ranges and repaint. The viewer owns its image: replacing it or
 * disposing the canvas disposes it.
 */
package com.talrelin.jaf.rcp.control.image;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;

public class ImageViewer extends Composite {
  private Display display=Display.getCurrent();
  private Canvas imageCanvas;
  private GC imageCanvasGC;
  private Image image;
  private boolean resizeListenersAdded;

  /**
   * Paint offsets of the image's top-left corner in the canvas. They are zero or negative after
   * scrolling.
   */
  public int ix=0,iy=0;
  /**
   * Starts at 0. drawImage treats any value that is not positive as unset and fits the image.
   */
  public float scale;
  public float minScale=(float)0.1;
  public float maxScale=(float)4;
  public float multiple=(float)1.1;
  public boolean isSupportResize=true;
  /**
   * Bounds of the canvas, which must be set before createGUI. computeFitSize also reads width and
   * height.
   */
  public int x,y,width,height;
  
  public ImageViewer(Composite parent) {
	  super(parent, SWT.NONE);
  }
   
  public void createGUI() {
	final Color whiteColor=new Color(display, 255, 255, 255);
    // The canvas is a child of the parent composite, not of this one, so x and y are in the
    // parent's coordinates.
    imageCanvas = new Canvas(this.getParent(),SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL|SWT.NO_REDRAW_RESIZE);
    imageCanvas.setBackground(whiteColor);
    imageCanvas.setBounds(this.x,this.y,this.width, this.height);
    addPaintListener();
    imageCanvasGC=new GC(imageCanvas);
    // Disposing the canvas releases the GC, the background color and whatever image is current at
    // that moment.
    imageCanvas.addDisposeListener(new DisposeListener() {
        public void widgetDisposed(DisposeEvent e) {
          imageCanvasGC.dispose();
          whiteColor.dispose();
          if(image != null) image.dispose();
        }
      });
    setupScrollBar();
    drawImage();
  }
  
  public void drawImage() {
	  if(image != null){
		  // On the first call scale is still 0, so the scaled size is 0 and both bars are disabled
		  // until fitSize recomputes them.
		  resetScrollBars();
		  imageCanvas.redraw();
		  if(!(scale > 0)) fitSize();
		  // The flag keeps repeated drawImage calls from stacking duplicate listeners.
		  if(isSupportResize && !resizeListenersAdded) {
			  addResizeMouseListeners();
			  resizeListenersAdded = true;
		  }
	  }
  }
  private void setupScrollBar() {
    ScrollBar horizontal = imageCanvas.getHorizontalBar();
    horizontal.setVisible(true);
    horizontal.setMinimum(0);
    horizontal.setEnabled(false);
    horizontal.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
          scrollHorizontally((ScrollBar)event.widget);
        }
      });
    ScrollBar vertical = imageCanvas.getVerticalBar();
    vertical.setVisible(true);
    vertical.setMinimum(0);
    vertical.setEnabled(false);
    vertical.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
          scrollVertically((ScrollBar)event.widget);
        }
      });
  }
  private void addPaintListener() {
    imageCanvas.addPaintListener(new PaintListener() {
        public void paintControl(PaintEvent event) {
          if(image!=null){
        	  Image paintImage = image;
        	  int w = Math.round(image.getImageData().width * scale);
        	  int h = Math.round(image.getImageData().height * scale);
        	  // Copies the whole source image into a w-by-h target, so the scale is applied while
        	  // painting.
        	  event.gc.drawImage( paintImage, 0, 0, image.getImageData().width, 
        			  image.getImageData().height,ix+image.getImageData().x, iy+image.getImageData().y, w, h);
          }
        }
      });
  }
  private void addResizeMouseListeners() {
	  imageCanvas.addMouseListener(
        new MouseListener() {
          public void mouseDoubleClick(MouseEvent e) {
          }
          public void mouseDown(MouseEvent e) {
        	  // The state mask must equal Ctrl exactly, so Ctrl combined with Shift or Alt is
        	  // ignored. Button 1 zooms in, button 2 fits the image and button 3 zooms out.
        	  if(e.stateMask == SWT.CTRL){
        		  if (e.button == 1){
        			  zoomIn();
        		  }
        		  if (e.button == 2){
        			  fitSize();
        		  }
        		  if (e.button == 3){
        			  zoomOut();
        		  }
        	  }
          }
          public void mouseUp(MouseEvent e) {
          }
        }
      );
    imageCanvas.addMouseWheelListener(
        new MouseWheelListener() {
          public void mouseScrolled(MouseEvent e) {
        	  System.out.println(e);
          }
        }
      );
  }

  /**
   * Returns <code>Scale</code> value of the image when it is scaled
   * to the display area. 
   * The value is capped at 1.0 so images smaller than display area are not enlarged.
   */
  protected float computeFitSize() {
    if(image!=null){
    	// Uses the larger of the two ratios after a 30-pixel margin, so one side fills the area
    	// and the other may scroll. For a 530x430 area and a 1000x500 image, sh = 400/500 = 0.8
    	// and sw = 500/1000 = 0.5, so s = 0.8, giving 800x400, and the width scrolls.
    	float sh=(this.height-30)/Float.valueOf(image.getImageData().height+"");
    	float sw=(this.width-30)/Float.valueOf(image.getImageData().width+"");
    	float s;
    	if(sh>sw) s=sh;
    	else s=sw;
    	if(s > 1.0f )  s = 1.0f;
        return s;
    } else
      return 1.0f;
  }
  private void resetCanvas() {
	    if(image != null){
	        resizeScrollBars();
	        imageCanvas.redraw();
	    }
  }
  /**
   * Scales the image to the display area.
   */
  protected void fitSize() {
    scale = computeFitSize();
    resetCanvas();
  }
  /**
   * Increase the scaling of the displayed image's current <code>scale</code>
   * by multiplying it with the current <code>multiple</code> value.
   * Ignored if the result would reach the maximum scale.
   */
  protected void zoomIn() {
    // From 1.0 with multiple 1.1, steps go 1.1, 1.21 and so on, stopping once the next step would
    // reach 4.
    if(maxScale>scale*multiple){
        scale*=multiple;
        resetCanvas();
    }
  }
  /**
   * Decrease the scaling of the displayed image's current <code>scale</code>
   * by dividing it with the current <code>multiple</code> value.
   * Ignored if the result would reach the minimum scale.
   */
  protected void zoomOut() {
	  if(minScale<scale/multiple){
		  scale/=multiple;
		  resetCanvas();
	  }
  }
  void scrollHorizontally(ScrollBar scrollBar){
    if(image == null) return;
    Rectangle canvasBounds = imageCanvas.getClientArea();
  	int width = Math.round(image.getImageData().width * scale);
  	int height = Math.round(image.getImageData().height * scale);
    if (width > canvasBounds.width) {
		// Clamps the offset so the image's right edge never moves inside the canvas. For a canvas
		// 400 wide, a scaled width of 1000 and selection 700, x = -700 leaves 300 < 400, so x
		// becomes -600.
		int x = -scrollBar.getSelection();
		if (x + width < canvasBounds.width) {
	        // There is a blank area on the right. Align right with canvas edge.
			x = canvasBounds.width - width;
		}
		// Moves the pixels already drawn from the old offset to the new one, instead of repainting
		// everything.
		imageCanvas.scroll(x, iy, ix, iy, width, height, false);
		ix = x;
    }
  }
  void scrollVertically(ScrollBar scrollBar){
    if(image == null) return;
    Rectangle canvasBounds = imageCanvas.getClientArea();
  	int width = Math.round(image.getImageData().width * scale);
  	int height = Math.round(image.getImageData().height * scale);
    if (height > canvasBounds.height) {
      int y = -scrollBar.getSelection();
      if (y + height < canvasBounds.height) {
        // There is a blank area on the bottom.  Align bottom with canvas edge.
        y = canvasBounds.height - height;
      }
      imageCanvas.scroll(ix, y, ix, iy, width, height, false);
      iy = y;
    }
  }

  void resetScrollBars() {
    if(image == null) return;
    // Both offsets and both bar positions return to zero, so a new image or a redraw starts at the
    // top-left corner.
    ix = 0;
    iy = 0;
    resizeScrollBars();
    imageCanvas.getHorizontalBar().setSelection(0);
    imageCanvas.getVerticalBar().setSelection(0);
  }
  void resizeScrollBars() {
    ScrollBar horizontal = imageCanvas.getHorizontalBar();
    ScrollBar vertical = imageCanvas.getVerticalBar();
    Rectangle canvasBounds = imageCanvas.getClientArea();

    int width = Math.round(image.getImageData().width * scale);
    // The bar ranges over the scaled width, and its thumb and page size equal the visible width,
    // so selection values match pixel offsets.
    if (width > canvasBounds.width) {
      // image is wider than the viewer
      horizontal.setEnabled(true);
      horizontal.setMaximum(width);
      horizontal.setThumb(canvasBounds.width);
      horizontal.setPageIncrement(canvasBounds.width);
    } else {
      // image narrower than the viewer so disable the horizontal scrollbar
      horizontal.setEnabled(false);
      if (ix != 0) {
        ix = 0;
      }
    }
    int height = Math.round(image.getImageData().height * scale);
    if (height > canvasBounds.height) {
      // image is taller than the viewer
      vertical.setEnabled(true);
      vertical.setMaximum(height);
      vertical.setThumb(canvasBounds.height);
      vertical.setPageIncrement(canvasBounds.height);
    } else {
      // image is shorter than the viewer so disable the vertical scrollbar
      vertical.setEnabled(false);
      if (iy != 0) {
        iy = 0;
      }
    }
  }
public Canvas getImageCanvas() {
	return imageCanvas;
}
public GC getImageCanvasGC() {
	return imageCanvasGC;
}
public Image getImage() {
	return image;
}
public void setImage(Image image) {
	// The previous image is disposed unless the same instance is passed again. Nothing is
	// repainted here, so callers follow this with drawImage.
	if(this.image != null && this.image != image) this.image.dispose();
	this.image = image;
}
  
}
