/*
 * Drives real SWT widgets in a 600x400 shell that is never opened and checks each control through
 * its public state after simulated events. Most tests follow the same order: create a model,
 * register a TestEditor under an id used only by that test, create the DataBindingContext for that
 * id, and bind controls. Each then either pushes the model to the controls with REFRESH_ALL_EVENT
 * or pulls an edit back with a FocusOut event. Every test gets its own shell from the field
 * initializer, disposed after it.
 */
package com.talrelin.jaf.rcp.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrelin.jaf.rcp.CustomerModel;
import com.talrelin.jaf.rcp.FormModel;
import com.talrelin.jaf.rcp.Swt;
import com.talrelin.jaf.rcp.TestEditor;
import com.talrelin.jaf.rcp.control.dialog.JafAbstractDialog;
import com.talrelin.jaf.rcp.control.fileUpload.FileUploadComposite;
import com.talrelin.jaf.rcp.control.image.ImageViewer;
import com.talrelin.jaf.rcp.control.menu.AbstrctCheckAction;
import com.talrelin.jaf.rcp.control.menu.CheckStyleAction;
import com.talrelin.jaf.rcp.control.menu.StyleAction;
import com.talrelin.jaf.rcp.control.statusline.JafStatusLineContributionItem;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.ui.metadata.UploadMetaData;

import java.io.File;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

/**
 * The file uploader, image viewer, date/time content assist, status line item, dialog base and
 * style actions.
 */
public class ControlsTest {

	/**
	 * JUnit creates a new instance for each test method, so each test gets a new shell.
	 */
	private Shell shell = Swt.shell(600, 400);

	@After
	public void close() {
		// Disposing the shell also disposes every control created on it.
		shell.dispose();
	}

	@Test
	public void fileUploaderShowsTheBoundFiles() {
		CustomerModel model = new CustomerModel();
		new TestEditor("upload", model);
		DataBindingContext context = DataBindingContext.createInstance("upload");
		FileUploadComposite upload = new FileUploadComposite(shell, context, "customer.files", new UploadMetaData(), 130);
		context.bindFileUpload(upload, "customer.files");
		model.getCustomer().setFiles(Arrays.asList(new File[] { new File("/tmp/a.txt"), new File("/tmp/b.txt") }));
		// Setting the property alone changes nothing on screen; the refresh event is what makes
		// the binding read customer.files again.
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		// Several files show as bare names joined by commas.
		assertEquals("a.txt,b.txt", upload.getFileNameText().getText());
		model.getCustomer().setFiles(Arrays.asList(new File[] { new File("/tmp/c.txt") }));
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		// A single file shows its full absolute path instead, which differs by platform, so the
		// expected value is computed with getAbsolutePath.
		assertEquals(new File("/tmp/c.txt").getAbsolutePath(), upload.getFileNameText().getText());
	}

	@Test
	public void imageViewerFitsTheBoundImageAndZoomsOnCtrlClicks() {
		// A 400x200 24-bit image with red, green and blue masks, saved as a PNG under target so
		// the viewer can load it from the path in customer.photo.
		ImageData data = new ImageData(400, 200, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { data };
		File png = new File("target/photo.png");
		loader.save(png.getPath(), SWT.IMAGE_PNG);
		CustomerModel model = new CustomerModel();
		model.getCustomer().setPhoto(png.getPath());
		new TestEditor("image", model);
		DataBindingContext context = DataBindingContext.createInstance("image");
		Composite parent = new Composite(shell, SWT.NONE);
		ImageViewer viewer = new ImageViewer(parent);
		viewer.width = 130;
		viewer.height = 130;
		viewer.createGUI();
		context.bindImageViewer(viewer, "customer.photo");
		context.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
		// The loaded image keeps its original width; only the scale changes for display.
		assertEquals(400, viewer.getImage().getImageData().width);
		assertEquals(0.5f, viewer.scale, 0.0001f); // the larger of 100/200 and 100/400
		// At scale 0.5 the image is drawn 200 by 100, wider than the width of 130 set above, and
		// the test expects the horizontal scroll bar to be enabled.
		assertTrue(viewer.getImageCanvas().getHorizontalBar().getEnabled());
		Event click = new Event();
		click.stateMask = SWT.CTRL;
		click.button = 1;
		// A Ctrl plus button 1 MouseDown raises the scale from 0.5 to 0.55.
		viewer.getImageCanvas().notifyListeners(SWT.MouseDown, click);
		assertEquals(0.55f, viewer.scale, 0.0001f);
		click.button = 3;
		// Ctrl plus button 3 lowers it again, back from 0.55 to 0.5.
		viewer.getImageCanvas().notifyListeners(SWT.MouseDown, click);
		assertEquals(0.5f, viewer.scale, 0.0001f);
	}

	@Test
	public void contentAssistTurnsTypedDigitsIntoDatesAndTimes() throws Exception {
		FormModel model = new FormModel();
		new TestEditor("assist", model);
		DataBindingContext context = DataBindingContext.createInstance("assist");
		Text born = new Text(shell, SWT.BORDER), at = new Text(shell, SWT.BORDER), stamp = new Text(shell, SWT.BORDER);
		context.bindDateText(born, "born", "yyyy-MM-dd");
		context.bindTimeText(at, "at", "HH:mm:ss");
		context.bindTimeStampText(stamp, "stamp", "yyyy-MM-dd HH:mm:ss");
		// The time and timestamp fields are typed before the date field, and each type call ends
		// with a FocusOut that writes that field to the model.
		type(at, "091500");
		type(stamp, "20210304091500");
		type(born, "20210304");
		// Bare digits gain the pattern's separators as they are typed: 091500 shows as 09:15:00
		// for HH:mm:ss.
		assertEquals("09:15:00", at.getText());
		assertEquals("2021-03-04 09:15:00", stamp.getText());
		assertEquals("2021-03-04", born.getText());
		key(born, '\b', SWT.BS); // a digit is reset to 0, the length kept
		assertEquals("2021-03-00", born.getText());
		// The typed 5 takes the place of the zeroed last digit, so the FocusOut writes 2021-03-05
		// to the model.
		key(born, '5', '5');
		Swt.send(born, SWT.FocusOut);
		// Compared as formatted text, so only the year, month and day of the stored Date matter.
		assertEquals("2021-03-05", new SimpleDateFormat("yyyy-MM-dd").format(model.getBorn()));
		assertEquals(Time.valueOf("09:15:00"), model.getAt());
		assertEquals(Timestamp.valueOf("2021-03-04 09:15:00"), model.getStamp());
	}

	@Test
	public void statusLineItemShowsAnErrorOverItsText() {
		JafStatusLineContributionItem item = new JafStatusLineContributionItem("jaf.status");
		item.setText("就绪 & 完成");
		Composite line = new Composite(shell, SWT.NONE);
		item.fill(line);
		CLabel label = (CLabel) Swt.find(line, CLabel.class).get(0);
		// SWT treats a single & in a label as a mnemonic marker, so the item doubles it to show a
		// literal ampersand.
		assertEquals("就绪 && 完成", label.getText());
		item.setErrorText("保存失败");
		// The error text replaces the normal text on the same label; setting it back to null shows
		// the normal text again.
		assertEquals("保存失败", label.getText());
		item.setErrorText(null);
		assertEquals("就绪 && 完成", label.getText());
	}

	@Test
	public void dialogBindsItsControlsToTheEditorModel() {
		final FormModel model = new FormModel();
		model.setName("张三");
		new TestEditor("dialog", model);
		final Text[] name = new Text[1];
		// databindingContext is inherited from the dialog base, which gets the id dialog, the same
		// id TestEditor registered above.
		JafAbstractDialog dialog = new JafAbstractDialog(shell, "dialog") {
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				name[0] = new Text(area, SWT.BORDER);
				databindingContext.bindText(name[0], "name");
				// Refreshing inside createDialogArea fills the field before open returns.
				databindingContext.modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
				return area;
			}
		};
		// Without blocking, open returns at once, so the test can drive the field while the dialog
		// is showing.
		dialog.setBlockOnOpen(false);
		dialog.open();
		assertEquals("张三", name[0].getText());
		name[0].setText("李四");
		Swt.send(name[0], SWT.FocusOut);
		assertEquals("李四", model.getName());
		dialog.close();
	}

	@Test
	public void styleActionsRunTheirDelegateOnlyWhenChecked() {
		final List<String> runs = new ArrayList<String>();
		Action delegate = new Action() {
			public void run() {
				runs.add(getText());
			}
		};
		StyleAction style = new StyleAction("蓝色", IAction.AS_RADIO_BUTTON, delegate);
		// While unchecked, run does not reach the delegate.
		style.run();
		assertEquals(0, runs.size());
		style.setChecked(true);
		style.run();
		// The delegate reports 蓝色 as its own text, so the style action's label has reached the
		// delegate by the time it runs.
		assertEquals(Arrays.asList(new String[] { "蓝色" }), runs);

		AbstrctCheckAction multi = new AbstrctCheckAction() {
			public void run() {
				runs.add(getCheckList().toString());
			}
		};
		CheckStyleAction check = new CheckStyleAction("粗体", IAction.AS_CHECK_BOX, multi);
		check.run();
		check.setChecked(true);
		check.run();
		// runs already holds 蓝色 at index 0, so index 1 is the first entry from the check action,
		// whose check list holds only 粗体 once it is checked.
		assertEquals("[粗体]", runs.get(1));
		// No more than two entries means the unchecked run added nothing.
		assertFalse(runs.size() > 2);
	}

	/** Types the digits and leaves the field, which writes it to the model. */
	private static void type(Text text, String digits) {
		for (int i = 0; i < digits.length(); i++) {
			// Each digit is sent with the same value as both character and keyCode, matching how
			// SWT reports digit keys.
			key(text, digits.charAt(i), digits.charAt(i));
		}
		Swt.send(text, SWT.FocusOut);
	}

	private static void key(Text text, char character, int keyCode) {
		Event e = new Event();
		e.character = character;
		e.keyCode = keyCode;
		// notifyListeners runs only the listeners on this widget and makes no OS key event, so the
		// text changes only through what those listeners do.
		text.notifyListeners(SWT.KeyDown, e);
	}
}
