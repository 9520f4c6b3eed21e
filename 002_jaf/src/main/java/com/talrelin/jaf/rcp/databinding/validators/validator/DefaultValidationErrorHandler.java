/*
 * Shows a validation message as a small borderless, always-on-top balloon placed next to the
 * failing control. It closes on a mouse click or after five seconds. Each call disposes the
 * previous balloon, so one handler shows at most one at a time.
 */
package com.talrelin.jaf.rcp.databinding.validators.validator;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.talrelin.jaf.ui.validator.ValidationError;

/**
 * 输入错误提示框
 * 
 */
public class DefaultValidationErrorHandler implements IValidationErrorHandler {
	
	/**
	 * Only the most recent balloon, replaced on every call.
	 */
	private Shell messageShell = null;
	
	/**
	 * Set by computeRetangle and read afterwards by computeLocation, contradictTop and setRegion,
	 * so they stay -1 until a balloon is sized.
	 */
	private int width = -1;
	
	private int height = -1;
	
	/**
	 * {@inheritDoc}
	 */
	public void handleValidationgError(Control control, ValidationError error) {
		if (messageShell != null && !messageShell.isDisposed()) {
			messageShell.dispose();
		}
		messageShell = new Shell(Display.getDefault(), SWT.NO_TRIM | SWT.ON_TOP);
		messageShell.setLayout(new FillLayout());
		
		createContents(error.message);
		
		// Must run before setRegion, because it fills width and height, which the region shape
		// depends on.
		Rectangle r = computeRetangle(control);
		
		messageShell.setBounds(r);
		
		setRegion();
		// A failure to open is only printed, and the close timer is still scheduled.
		try{
			messageShell.open();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		//定时关闭
		messageShellCloseScheduler();
	}

	private void messageShellCloseScheduler() {
		// The shell is captured locally so that a timer only ever closes its own balloon, even
		// after a newer call has replaced messageShell.
		final Shell shell = messageShell;
		// A daemon timer does not keep the JVM alive, and it is cancelled after its single run.
		final Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				if (!shell.isDisposed()) {
					// Disposal is handed to the display thread through asyncExec because the timer
					// runs on a background thread.
					Display.getDefault().asyncExec(
							new Runnable() {
								public void run() {
									shell.dispose();
								}
							});
				}
			}
		}, 5000);
	}
	
	private void setRegion() {
		int slot = 10;
		int xOffset = 30;
		int xOffset2 = 15;

		Region region = new Region();
		// Clips the shell to a rectangle 10 pixels shorter than the shell, then adds a triangle
		// below it. With 240x60, the triangle has points (30,50), (45,50) and (30,60), which forms
		// a pointer under the left part of the box.
		region.add(0, 0, width, height - slot);
		region.add(new int[] { xOffset, height - slot, xOffset + xOffset2,
				height - slot, xOffset, height });

		messageShell.setRegion(region);

		region.dispose();
	}
	
	private void createContents(String message) {
		
	    CLabel errorMessage = new CLabel(messageShell,SWT.BORDER | SWT.SHADOW_OUT);
	    
	    Color yellow = yellowColor();
	    errorMessage.setBackground(yellow);
	    yellow.dispose();
	    
	    errorMessage.setText(message);
	    errorMessage.setImage(Display.getDefault().getSystemImage(SWT.ICON_WARNING));
		
		errorMessage.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				messageShell.dispose();
			}
		});
	}
	
	private Color yellowColor(){
	    return new Color(Display.getDefault(),255,255,200);
	}
	
	private Rectangle computeRetangle(Control control) {
		width = computeShellWidth();
		// Height must be set before computeLocation, which reads it.
		height = computeShellHeight();
		int[] location = computeLocation(control);
		return new Rectangle(location[0], location[1], width, height);
	}
	
	private int[] computeLocation(Control control) {
		Point loaction = control.getLocation();
		// toDisplay(loc) minus loc equals the control's own top-left corner on the display. That
		// point is used on both branches below.
		Point c2dLocation = control.toDisplay(loaction);
		// If the control is less than one balloon height from the top of the screen, the balloon
		// goes to the right of the control with its bottom aligned to the control's bottom.
		// Otherwise it goes directly above. Example: a control at (100,40) of size 80x20 gives
		// 40<60, so the balloon is at (180,0).
		if (contradictTop(new Point(c2dLocation.x - loaction.x, c2dLocation.y - loaction.y))) {
			return new int[] {
					c2dLocation.x - loaction.x + control.getSize().x,
					c2dLocation.y - loaction.y - height + control.getSize().y };
		} else {
			return new int[] { c2dLocation.x - loaction.x,
					c2dLocation.y - loaction.y - height };
		}
	}

	private boolean contradictTop(Point c2dLocation) {
		if (c2dLocation.y < height)
			return true;
		else
			return false;
	}
	
	private int computeShellWidth() {
		return 240;
	}

	private int computeShellHeight() {
		return 60;
	}
	
}
