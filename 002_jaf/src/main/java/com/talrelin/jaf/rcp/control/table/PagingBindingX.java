/*
 * Connects a PagingTableComposite's page-number field, info label, table, total-count field and
 * four navigation buttons to a PagingContext read from the model. The constructor finds the
 * context by property path, registers one child binding per widget on sub-paths of that path, and
 * then hooks focus, selection, verify and key listeners. All navigation ends in an open* method,
 * which moves the context to another page and then fires a refresh-all event through a child
 * binding's context. When the composite asks for a progress dialog, quick repeated clicks on
 * previous or next are held back by a cancellable wait.
 */
package com.talrelin.jaf.rcp.control.table;

import com.talrelin.jaf.rcp.databinding.binding.Binding;
import com.talrelin.jaf.rcp.databinding.binding.ButtonStatusBinding;
import com.talrelin.jaf.rcp.databinding.binding.CheckTableViewerBindingForListX;
import com.talrelin.jaf.rcp.databinding.binding.CompositeBinding;
import com.talrelin.jaf.rcp.databinding.binding.LabelBinding;
import com.talrelin.jaf.rcp.databinding.binding.TableViewerBinding;
import com.talrelin.jaf.rcp.databinding.binding.TableViewerBinding2X;
import com.talrelin.jaf.rcp.databinding.binding.TextBinding;
import com.talrelin.jaf.rcp.databinding.validators.validator.DefaultValidationErrorHandler;
import com.talrelin.jaf.rcp.databinding.validators.validator.IValidationErrorHandler;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;
import org.springframework.util.StringUtils;

/**
 * 分页binding
 * 
 */
public class PagingBindingX extends CompositeBinding{
	/**
	 * Read once in the constructor; stays null when propertyName has no text, and in that case no
	 * bindings or listeners are installed.
	 */
	private PagingContext pageContext;
	/**
	 * Slot order is fixed: 0 page-number text, 1 info label, 2 table, 3 first, 4 last, 5 next, 6
	 * prev, 7 total count; the open* methods pick slots by index, so reordering changes which
	 * context they notify.
	 */
	private Binding[] bindingArray;
	private Log log = LogFactory.getLog(PagingBindingX.class);
	/**
	 * Same widget as the page-number text; the verify and key listeners read its current content
	 * to build the candidate input.
	 */
	public Text text;
	/**
	 * Taken from the composite; any value other than FALSE sends previous/next clicks through the
	 * timed path.
	 */
	private Boolean progressDialog;
	/**
	 * Set to false by the progress runnable when the user cancels; read after the dialog closes to
	 * decide whether to move, then reset to true for the next time.
	 */
	private boolean doPreButton=true;
	private boolean doNexButton=true;
	/**
	 * Event time of the last previous/next click that moved the page directly; 0 means no such
	 * click yet.
	 */
	private long selectPreButtonTime=0;
	private long selectNexButtonTime=0;
	private PagingTableComposite pagingTableComposite;
	private IValidationErrorHandler validationErrorHandler = new DefaultValidationErrorHandler();
	/**
	 * Passes no check-list property, so the table gets a plain viewer binding.
	 */
	public PagingBindingX(IModelHolder model, PagingTableComposite ptc, String propertyName) throws Exception {
		this(model, ptc, propertyName,null);
	}
	
	public PagingBindingX(IModelHolder model, PagingTableComposite ptc, String propertyName,String checkListbinding) throws Exception {
		progressDialog = ptc.getProgressDialog();
		modelHolder = model;
		pagingTableComposite = ptc;
		this.propertyName = propertyName;
		
		text = ptc.getPageNumText();
		if (StringUtils.hasText(propertyName)) {
			// The context is read once here, so if the model later replaces this property, this
			// binding keeps working on the instance read now. A failed lookup fails construction.
			pageContext = get(propertyName);
			bindingArray = new Binding[8];
		
				
			bindingArray[0] = new TextBinding(model, ptc.getPageNumText(), propertyName + ".pageNum", null, null, null);
			bindingArray[1] = new LabelBinding(model, ptc.getInfoLabel(), propertyName + ".page.info", null, null, null);
			// With a check-list property, slot 2 stays empty and a checkbox binding is added
			// below; otherwise "column.defeines" data on the viewer selects the 2X binding, which
			// also gets the context, and its absence selects TableViewerBinding.
			if(!StringUtils.hasText(checkListbinding)){
			if (ptc.getTableViewer().getData("column.defeines") == null)
				bindingArray[2] = new TableViewerBinding(model, ptc.getTableViewer(), propertyName + ".page.data");
			else {
				bindingArray[2] = new TableViewerBinding2X(model, ptc.getTableViewer(), propertyName + ".page.data");
				((TableViewerBinding2X)bindingArray[2]).setPagingContext(pageContext);
			}
			}
			bindingArray[3] = new ButtonStatusBinding(model, ptc.getFirstPageButton(), propertyName + ".firstPageEnable");
			bindingArray[4] = new ButtonStatusBinding(model, ptc.getLastPageButton(), propertyName + ".lastPageEnable");
			bindingArray[5] = new ButtonStatusBinding(model, ptc.getNextPageButton(), propertyName + ".nextPageEnable");
			bindingArray[6] = new ButtonStatusBinding(model, ptc.getPrevPageButton(), propertyName + ".prevPageEnable");				
			bindingArray[7] = new TextBinding(model , ptc.getTotalNumText() , propertyName + ".page.totalCount" ,  null , null , null ) ;

			for (int i = 0; i < bindingArray.length; i++) {
				this.addBinding(bindingArray[i]);
			}
			
			if(StringUtils.hasText(checkListbinding)){
				// The viewer is cast to CheckboxTableViewer, so a check-list property needs the
				// composite to hold a checkbox viewer.
				Binding bindingcheck = new CheckTableViewerBindingForListX(modelHolder,(CheckboxTableViewer)ptc.getTableViewer(),propertyName+".page.data",checkListbinding);
				((CheckTableViewerBindingForListX)bindingcheck).setPagingContext(pageContext);
				this.addBinding(bindingcheck);
			}
		
			// Listeners are hooked only after every binding exists and pageContext is set, because
			// their handlers use both.
			this.hookSynchronizedListener(ptc);
			hookButtonListeners(ptc);
		}
	}
	
	
	/**
	 * Registers the inherited synchronizedListener on the page-number text, info label, table and
	 * the four buttons; the total-count text is not included.
	 */
	protected void hookSynchronizedListener(PagingTableComposite pagingTableComposite){

		pagingTableComposite.getPageNumText().addFocusListener(synchronizedListener);
		
		pagingTableComposite.getInfoLabel().addFocusListener(synchronizedListener);
		pagingTableComposite.getTableViewer().getTable().addFocusListener(synchronizedListener);
		pagingTableComposite.getFirstPageButton().addFocusListener(synchronizedListener);
		pagingTableComposite.getLastPageButton().addFocusListener(synchronizedListener);
		pagingTableComposite.getNextPageButton().addFocusListener(synchronizedListener);
		pagingTableComposite.getPrevPageButton().addFocusListener(synchronizedListener);
		
	}
	
	
	/**
	 * PropertyUtils resolves nested paths on the model; a missing property or a value of another
	 * type, since the cast is inside the try, is logged and rethrown as IllegalStateException.
	 */
	private PagingContext get(String propertyName) {
		try {
			return (PagingContext) PropertyUtils.getProperty(modelHolder.getModel(), propertyName);
		} catch (Exception e) {
			log.error("异常原因是：" + e.getMessage());
			throw new IllegalStateException("Cannot read paging property [" + propertyName + "]", e);
		}
	}

	private void hookButtonListeners(PagingTableComposite composite) {
		composite.getFirstPageButton().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openFirstPage();
			}

		});
		composite.getPrevPageButton().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Example with the dialog enabled: the first click opens directly and records
				// e.time; a click 150 ms later (at least 100) also opens directly and records its
				// time; a click 60 ms later shows the dialog and moves only if it is not
				// cancelled.
				if(progressDialog.equals(Boolean.FALSE)){
					openPrevPage();
				}else{
					if(selectPreButtonTime!=0){
						if(e.time-selectPreButtonTime>=100){
							openPrevPage();
							selectPreButtonTime=e.time;
						}else{
							IRunnableWithProgress runnable = new IRunnableWithProgress(){
					        	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					        		monitor.beginTask("正在处理中...,请稍后！", 10);  //第一个参数设定监视器的名称、第二个参数定义这个监视器的长度
					        		// Nine 200 ms sleeps, about 1.8 seconds, checking for cancel
					        		// before each one.
					        		for(int i=1;i<10;i++){
					        			if (monitor.isCanceled()) {	
					        				doPreButton=false;
					        				return;
					        			}
					        			   try {
					        		          Thread.sleep(200);
					        			   } catch (Throwable ignore) {
					        		       }
					        			   monitor.setTaskName("正在处理中...,请稍后！");  	//主要设定监视器当前正在进行的子任务信息,会显示在进度条条上.
					                		monitor.worked(1);					//每做完一次循环，就调用worked方法累加一次。
					        		}
					            	monitor.done();
					        	}
					        };

					        try {
					        	ProgressMonitorDialog dialog = new ProgressMonitorDialog(pagingTableComposite.getShell());
					            // Forked and cancelable: the runnable runs on a worker thread
					            // while run() keeps this handler waiting until it ends, so the
					            // flag below is read only after the wait.
					            dialog.run(true, true, runnable);
					        } catch (Exception ex) {
					        			log.error("异常原因是：" + ex.getMessage());	
					        }
					        
							// The recorded click time is not updated on this path, so the next gap
							// is still measured from the last direct move.
							if(doPreButton){
								openPrevPage();
							}else{
								doPreButton=true;
							}
						}
					}
					// Runs only for the very first click, since the branch above needs a non-zero
					// time.
					if(selectPreButtonTime==0){
						selectPreButtonTime=e.time;
						openPrevPage();
					}
					
				}
				
			}

		});
		composite.getNextPageButton().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(progressDialog.equals(Boolean.FALSE)){
					openNextPage();
				}else{
					if(selectNexButtonTime!=0){
						// Mirrors the previous button but needs an 800 ms gap, and the wait below
						// runs ten 200 ms steps.
						if(e.time-selectNexButtonTime>=800){
							openNextPage();
							selectNexButtonTime=e.time;
						}else{
							IRunnableWithProgress runnable = new IRunnableWithProgress(){
					        	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					        		monitor.beginTask("正在处理中...,请稍后！", 10);  //第一个参数设定监视器的名称、第二个参数定义这个监视器的长度
					        		for(int i=0;i<10;i++){
					        			if (monitor.isCanceled()) {		
					        				doNexButton=false;
					        				return;
					        			}
					        			   try {
					        		          Thread.sleep(200);
					        			   } catch (Throwable ignore) {
					        		       }
					        			   monitor.setTaskName("正在处理中...,请稍后！");  	//主要设定监视器当前正在进行的子任务信息,会显示在进度条条上.
					                		monitor.worked(1);					//每做完一次循环，就调用worked方法累加一次。
					        		}
					            	monitor.done();
					        	}
					        };
					        try {
					        	ProgressMonitorDialog dialog = new ProgressMonitorDialog(pagingTableComposite.getShell());
					            dialog.run(true, true, runnable);
					        } catch (Exception ex) {
					        			log.error("异常原因是：" + ex.getMessage());	
					        }
					        
							if(doNexButton){
								openNextPage();
							}else{
								doNexButton=true;
							}
						}
					}
					if(selectNexButtonTime==0){
						selectNexButtonTime=e.time;
						openNextPage();
					}
					
				}
			}

		});
		// First and last skip the timed path and always open directly.
		composite.getLastPageButton().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openLastPage();
			}

		});
		
		
		composite.getPageNumText().addVerifyListener(new VerifyListener(){

			public void verifyText(VerifyEvent e) {
				String currentText = text.getText();
				// Splices the edit into the current text to get what the field would hold, e.g.
				// "12" with start=end=2 and text "3" gives "123".
				String newText = currentText.substring(0,e.start) + e.text + currentText.substring(e.end);
				ValidationError error = verify(newText);
				if(error != null){
					e.doit = false;
					cancelTypeAndHandleError(error);
				}else{
					e.doit = true;
				}
			}
			
		});
		
		composite.getPageNumText().addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				// Enter commits the field; a parse failure goes to the same error handler as a
				// rejected edit.
				if(e.character == '\r'){
					String inputText = text.getText();
					int num;
					try{
						num = Integer.parseInt(inputText);
					}catch(NumberFormatException ex){
						cancelTypeAndHandleError(ValidationError.error("["+inputText+"]"+"不是合法输入"));
						return;
					}
					openInputPage(num);
				}
			}

			public void keyReleased(KeyEvent e) {
				
			}
			
		});
	}
	
	/**
	 * Rules with a total of 5: "3" passes, "0" and "abc" or "" fail as invalid, "7" fails as over
	 * the maximum; with a total of 0 only "1" passes; with no page yet every edit passes.
	 */
	private ValidationError verify(String newText)
	{
		if(pageContext.getPage() == null)
			return null;
		
		int totalPage = pageContext.getPage().getTotalPageCount();
		if(totalPage == 0){
			try{
				int inputNum = Integer.parseInt(newText);
				if(inputNum == 1)
					return null;
				else{
					return ValidationError.error("["+newText+"]"+"不是合法输入");
				}
			}catch(NumberFormatException e){
				return ValidationError.error("["+newText+"]"+"不是合法输入");
			}
		}
		try
		{
			int inputNum = Integer.parseInt(newText);
			if(inputNum == 0)
				return ValidationError.error("["+newText+"]"+"不是合法输入");
			if(inputNum <= totalPage)
				return null;
			else{
				return ValidationError.error("输入["+newText+"]"+"超过能显示的最大页数");
			}
		}catch(NumberFormatException e){
			return ValidationError.error("["+newText+"]"+"不是合法输入");
		}
	}
	
	/**
	 * Hands the text widget and error to the handler; the edit itself was already refused by
	 * setting doit to false.
	 */
	private void cancelTypeAndHandleError(ValidationError error){
		validationErrorHandler.handleValidationgError(text, error);
	}

	/**
	 * The context moves first, so the refresh-all event that follows sees the new page.
	 */
	protected void openInputPage(int num){
		pageContext.openInputPage(num);
		bindingArray[0].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}
	
	protected void openPrevPage() {
		pageContext.openPrevPage();
		// Slot 4, the last-page binding, supplies the context for both previous and last.
		bindingArray[4].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

	protected void openNextPage() {
		pageContext.openNextPage();
		bindingArray[5].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

	protected void openFirstPage() {
		pageContext.openFirstPage();
		bindingArray[3].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

	protected void openLastPage() {
		pageContext.openLastPage();
		bindingArray[4].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}
	
	@Override
	public Object getWidget() {
		return this.pagingTableComposite;
	}

}
