/*
 * Composite that shows chosen files in a read-only text field next to a button, and writes the
 * chosen files as a list of File objects into a named property of the bound model. The constructor
 * takes the model from the binding context, builds both widgets and fills the text from the
 * property's current value. The button opens a chooser only after setFileList has supplied a
 * non-null list. On each choice that same list is cleared, refilled and handed to the model. The
 * isFileDialog and isMutiSelect flags pick a directory, single-file or multi-file chooser, with
 * directory mode as the default.
 */
package com.talrelin.jaf.rcp.control.fileUpload;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.util.SWTResourceManager;
import com.talrelin.jaf.rcpx.component.ControlCreator;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

import java.io.File;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.springframework.util.StringUtils;

/**
 * 文件上传控件
 *
 */
public class FileUploadComposite extends Composite {
	/**
	 * 文件列表
	 */
	private List<File> fileList;
	private Text fileNameText;
	private Button selectButton;
	private String propertyName;
	private IModel model;
    private int width; 
    private int height; 
    
    private ControlMetaData cmd;
	/**
	 * @return Returns the propertyName.
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * @param propertyName
	 *            The propertyName to set.
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * Read by popDialog. When false, a directory is chosen and every file below it is collected;
	 * when true, isMutiSelect decides between one file and several.
	 */
	private boolean isFileDialog = false;
	private boolean isMutiSelect = false;
	
	public FileUploadComposite(Composite parent, DataBindingContext context,
			String propertyName,ControlMetaData cmd,int clabelwidth) {
		super(parent, SWT.NONE);
		this.cmd = cmd;
		this.model = context.getModelHolder().getModel();
		this.propertyName = propertyName;
		createGUI(clabelwidth);
		// The size is set only after createGUI has added both widgets, so the preferred size
		// includes the text field and the button.
		this.setSize(computeSize(-1, -1));
		this.layout();
		
	}

	private void createGUI(int clabelwidth) {
		// Two equal-width columns hold the text field and then the button, both sized through
		// width and height hints rather than by the columns.
		GridLayout layout = new GridLayout(2, true);
		layout.marginTop = 0;
		layout.marginLeft = 0;
		GridData textdata = new GridData();
		GridData buttondata = new GridData();
		
		if(ControlZoomedGenerator.isHeigtZoomed){
			textdata.heightHint = (int)(16* ControlZoomedGenerator.heightRate);
			buttondata.heightHint = (int)(25*ControlZoomedGenerator.heightRate);
		}else{
			textdata.heightHint = 16;
			buttondata.heightHint = 25;		
		}
		// Without zoom and with innercompositewidth 200 and clabelwidth 80, the text hint is 400 -
		// 80 - 60 - 70 = 190, giving width 190 + 60 + 2 = 252 and height 16 + 2 = 18. With zoom,
		// the same sums are multiplied by widthRate.
		if(ControlZoomedGenerator.isWidthZoomed){
			textdata.widthHint = cmd.innercompositewidth*2 - clabelwidth - 60 - 70;
			textdata.widthHint = (int)(textdata.widthHint * ControlZoomedGenerator.widthRate) ;
			buttondata.widthHint = (int)(60*ControlZoomedGenerator.widthRate);
		}else{
			buttondata.widthHint = 60;
			textdata.widthHint = cmd.innercompositewidth*2 - clabelwidth - buttondata.widthHint - 70;
								
		}
		this.width = textdata.widthHint+buttondata.widthHint+2;
		this.height = textdata.heightHint+2;

		this.setLayout(layout);
		
		fileNameText = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		fileNameText.setBackground(SWTResourceManager.getColor(240,240,240));
		ControlCreator.setFontAndBgForControl(fileNameText,cmd);
		fileNameText.setEnabled(true);
		fileNameText.setEditable(false);
		fileNameText.setLayoutData(textdata);

		// Shows the property's existing files as comma-joined names, for example [a.txt, b.txt]
		// becomes "a.txt,b.txt". A null or empty list leaves the text empty.
		if(StringUtils.hasText(propertyName)){
        try {
        	List<File> property = (List<File>) PropertyUtils.getProperty(model,propertyName);
        	List<File> list = property;
        	String fileNames ="";
        	if (list!=null && list.size()>0) {
        		for (int i = 0; i < list.size()-1; i++) {
        			fileNames = fileNames+list.get(i).getName()+",";
        		}
        		fileNames = fileNames+list.get(list.size()-1).getName();
        	}
        	fileNameText.setText(fileNames);
        } catch (RuntimeException e) {
        	throw e;
        } catch (Exception e) {
        e.printStackTrace();
        }
	    }
		
		selectButton = new Button(this, SWT.NONE);
		// The button is disabled when the metadata marks the control as either disabled or not
		// editable.
		if (!cmd.enable || !cmd.editable) selectButton.setEnabled(false);
		ControlCreator.setFontAndBgForControl(selectButton,cmd);
		selectButton.setLayoutData(buttondata);
		selectButton.setText("选文件");
		selectButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// While fileList is null, clicks do nothing, because popDialog clears and refills
				// that list.
				if (fileList != null) {
					popDialog();
				}
			}
		});
	}

	/**
	 * Recursively appends every non-directory entry under strPath to fileList. listFiles returns
	 * null for a path that is not a readable directory, which ends that branch.
	 */
	private void refreshFileList(String strPath) {
		File dir = new File(strPath);
		File[] files = dir.listFiles();
		if (files == null){
			 return; 
		} 
		for (int i = 0; i < files.length; i++) { 
			if (files[i].isDirectory()) {
				refreshFileList(files[i].getAbsolutePath());
			} else {
				fileList.add(files[i]);
			}
		}
	}

	private void popDialog() {
		// The list is emptied before any chooser opens, so a cancelled chooser leaves fileList
		// empty while the text and the model property are not updated.
		fileList.clear();
		if(isFileDialog){
			if(isMutiSelect){
				fileList.clear();
				FileDialog fileDialog = new FileDialog(Display.getCurrent().getActiveShell(),SWT.OPEN | SWT.MULTI);
				String lastfilepath = fileDialog.open();
				if(!StringUtils.hasText(lastfilepath)){
					return ;
				}
				// getFileNames gives bare names, so the text shows names only, while the loop
				// below rebuilds full paths for the list.
				String [] filenames = fileDialog.getFileNames();
					String fileName = "";
					for(int i=0;i<filenames.length-1;i++){
						fileName = fileName + filenames[i]+",";
					}
					fileName = fileName + filenames[filenames.length-1];
					fileNameText.setText(fileName);
				for(int i=0;i<filenames.length;i++){
					// Full paths are rebuilt from the directory part of the path returned by
					// open(), cut at the last path separator. Example: "C:\d\a.txt" with names a.txt
					// and b.txt gives "C:\d\a.txt" and "C:\d\b.txt".
					int index = lastfilepath.lastIndexOf(File.separatorChar);
					String filePath = lastfilepath.substring(0,index+1)+filenames[i];
					File importFile = new File(filePath);
					fileList.add(importFile);
				}
				try {
					// The model receives the composite's own fileList instance.
					PropertyUtils.setProperty(model, propertyName, fileList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{//单个文件
				fileList.clear();
				FileDialog fileDialog = new FileDialog(Display.getCurrent().getActiveShell(),SWT.OPEN);
				String lastfilepath = fileDialog.open();
				if(!StringUtils.hasText(lastfilepath)){
					return ;
				}
				lastfilepath.lastIndexOf("\\");
				// In single-file mode the text shows the full path returned by the chooser, not
				// just the file name.
				fileNameText.setText(lastfilepath);
				File file = new File(lastfilepath);
				fileList.add(file);
				try {
					PropertyUtils.setProperty(model, propertyName, fileList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			DirectoryDialog dialog = new DirectoryDialog(Display.getCurrent().getActiveShell());
			String dirpath = dialog.open();
			if(!StringUtils.hasText(dirpath)){
				return;
			}
			// Files arrive in the order listFiles returns them, with subdirectory contents
			// inserted where each subdirectory is met. The text then shows their names without
			// paths.
			refreshFileList(dirpath);
			String fileNames ="";
			if (fileList!=null && fileList.size()>0) {
				for (int i = 0; i < fileList.size()-1; i++) {
					fileNames = fileNames+fileList.get(i).getName()+",";
				}
				fileNames = fileNames+fileList.get(fileList.size()-1).getName();
			}
			fileNameText.setText(fileNames);
			try {
				PropertyUtils.setProperty(model, propertyName, fileList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<File> getFileList() {
		return fileList;
	}

	/**
	 * Stores the list the chooser will fill, then refreshes the text from the model property
	 * rather than from the argument. This relies on createGUI having already created fileNameText.
	 */
	public void setFileList(List<File> fileList) {
	this.fileList = fileList;
	if(StringUtils.hasText(propertyName)){
	    try {
	    	List<File> property = (List<File>) PropertyUtils.getProperty(model,propertyName);
	    	List<File> list = property;
	    	String fileNames ="";
	    	if (list!=null && list.size()>0) {
	    		for (int i = 0; i < list.size()-1; i++) {
	    			fileNames = fileNames+list.get(i).getName()+",";
	    		}
	    		fileNames = fileNames+list.get(list.size()-1).getName();
	    	}
	    	// A single file is shown by its absolute path; several files are shown as comma-joined
	    	// names, for example "a.txt,b.txt".
	    	if(property!=null && property.size()==1){
	    		fileNameText.setText(property.get(0).getAbsolutePath());
	    	}else{
	    		fileNameText.setText(fileNames);
	    	}
	    } catch (RuntimeException e) {
	    	throw e;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    }	

	}

	public Text getFileNameText() {
		return fileNameText;
	}

	public void setFileNameText(Text fileNameText) {
		this.fileNameText = fileNameText;
	}

	public Button getSelectButton() {
		return selectButton;
	}

	public void setSelectButton(Button selectButton) {
		this.selectButton = selectButton;
	}

	public boolean isFileDialog() {
		return isFileDialog;
	}

	public void setFileDialog(boolean isFileDialog) {
		this.isFileDialog = isFileDialog;
	}

	public boolean isMutiSelect() {
		return isMutiSelect;
	}

	public void setMutiSelect(boolean isMutiSelect) {
		this.isMutiSelect = isMutiSelect;
	}
	
}
