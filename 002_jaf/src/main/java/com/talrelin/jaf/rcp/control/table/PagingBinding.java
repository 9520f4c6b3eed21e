/*
 * Binds a paging-state object, read from the model under the given property path, to a paging
 * table composite. The page-number field, info label, table rows and the first, last, next and
 * previous buttons each get a child binding on a sub-property of that path. Button clicks and
 * Enter in the page field call the paging object's page-moving methods. Each move then fires a
 * refresh-all event through a child binding's context, so every widget re-reads the model. Typed
 * page numbers are checked against the current total page count, and with the progress option on,
 * rapid previous/next clicks go through a cancellable progress dialog first.
 */
package com.talrelin.jaf.rcp.control.table;

import com.talrelin.jaf.rcp.databinding.binding.Binding;
import com.talrelin.jaf.rcp.databinding.binding.ButtonStatusBinding;
import com.talrelin.jaf.rcp.databinding.binding.CheckTableViewerBinding;
import com.talrelin.jaf.rcp.databinding.binding.CompositeBinding;
import com.talrelin.jaf.rcp.databinding.binding.LabelBinding;
import com.talrelin.jaf.rcp.databinding.binding.TableViewerBinding;
import com.talrelin.jaf.rcp.databinding.binding.TableViewerBinding2;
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

public class PagingBinding extends CompositeBinding {

	/**
	 * Read once in the constructor and kept; verify and every open method work on this same
	 * instance.
	 */
	private PagingContext pageContext;

	/**
	 * Fixed layout: 0 page field, 1 info label, 2 table, 3 first, 4 last, 5 next, 6 previous; the
	 * open methods reach contexts by these indices.
	 */
	private Binding bindingArray[]; // must the following order

	private Log log = LogFactory.getLog(PagingBinding.class);

	public Text text;

	/**
	 * Taken from the composite; it must not be null when previous or next is clicked, because the
	 * listeners call equals on it. FALSE turns the click throttling off.
	 */
	private Boolean progressDialog;

	/**
	 * Set false by the progress runnable when the user cancels, which skips that page move; reset
	 * to true right after, so the next throttled click starts fresh.
	 */
	private boolean doPreButton = true;

	private boolean doNexButton = true;

	/**
	 * SWT event time in ms of the last previous click that moved the page directly; 0 means no
	 * click yet, and the dialog branch leaves it unchanged.
	 */
	private long selectPreButtonTime = 0;

	private long selectNexButtonTime = 0;

	private PagingTableComposite pagingTableComposite;

	/**
	 * Reports rejected page numbers against the page-number field.
	 */
	private IValidationErrorHandler validationErrorHandler = new DefaultValidationErrorHandler();

	public PagingBinding(IModelHolder model, PagingTableComposite ptc, String propertyName) throws Exception {

		this(model, ptc, propertyName, null);

	}

	/**
	 * When checkListbinding is non-null, the table viewer must be a CheckboxTableViewer or the
	 * cast fails. The paging object is read before any child binding is built.
	 */
	public PagingBinding(IModelHolder model, PagingTableComposite ptc, String propertyName, String checkListbinding) throws Exception {
		progressDialog = ptc.getProgressDialog();
		modelHolder = model;
		this.pagingTableComposite = ptc;
		this.propertyName = propertyName;
		this.text = ptc.getPageNumText();
		// If the property cannot be read, get() logs the cause and construction fails.
		this.pageContext = get(propertyName);

		bindingArray = new Binding[7];

		bindingArray[0] = new TextBinding(model, ptc.getPageNumText(), propertyName + ".pageNum", null, null, null);
		bindingArray[1] = new LabelBinding(model, ptc.getInfoLabel(), propertyName + ".page.info", null, null, null);
		// The table binding class is chosen by whether the viewer carries data under this key.
		if (ptc.getTableViewer().getData("column.defeines") == null) {

			bindingArray[2] = new TableViewerBinding(model, ptc.getTableViewer(), propertyName + ".page.data");
		} else {

			bindingArray[2] = new TableViewerBinding2(model, ptc.getTableViewer(), propertyName
					+ ".page.data");
		}
		bindingArray[3] = new ButtonStatusBinding(model, ptc.getFirstPageButton(), propertyName + ".firstPageEnable");
		bindingArray[4] = new ButtonStatusBinding(model, ptc.getLastPageButton(), propertyName + ".lastPageEnable");
		bindingArray[5] = new ButtonStatusBinding(model, ptc.getNextPageButton(), propertyName + ".nextPageEnable");
		bindingArray[6] = new ButtonStatusBinding(model, ptc.getPrevPageButton(), propertyName + ".prevPageEnable");

		for (int i = 0; i < bindingArray.length; i++) {
			addBinding(bindingArray[i]);
		}

		if (checkListbinding != null) {
			Binding bindingcheck = new CheckTableViewerBinding(modelHolder, (CheckboxTableViewer) ptc.getTableViewer(), checkListbinding);
			// The check binding is handed this binding's context explicitly before it is added.
			bindingcheck.setContext(this.getContext());
			addBinding(bindingcheck);
		}
		// Listeners are hooked last, after bindingArray is filled, because their handlers index
		// into it.
		hookSynchronizedListener(ptc);
		hookButtonListeners(ptc);
	}

	/**
	 * One shared synchronizedListener is added to every widget of the composite.
	 */
	protected void hookSynchronizedListener(PagingTableComposite ptc) {
		// 解决焦点丢失后，widget不更新的问题
		ptc.getPageNumText().addFocusListener(synchronizedListener);
		ptc.getInfoLabel().addFocusListener(synchronizedListener);
		ptc.getTableViewer().getTable().addFocusListener(synchronizedListener);
		ptc.getFirstPageButton().addFocusListener(synchronizedListener);
		ptc.getLastPageButton().addFocusListener(synchronizedListener);
		ptc.getNextPageButton().addFocusListener(synchronizedListener);
		ptc.getPrevPageButton().addFocusListener(synchronizedListener);
	}

	/**
	 * PropertyUtils accepts nested property paths; a wrong type also fails here, as the
	 * ClassCastException is caught and wrapped too.
	 */
	private PagingContext get(String propertyName) {
		try {
			return (PagingContext) PropertyUtils.getProperty(modelHolder.getModel(), propertyName);
		} catch (Exception e) {
			log.error("异常原因是：" + e.getMessage());
			throw new IllegalStateException("Cannot read paging property [" + propertyName + "]", e);
		}
	}

	private void hookButtonListeners(PagingTableComposite comp) {
		comp.getFirstPageButton().addSelectionListener(new SelectionAdapter() {//首页：单击这个按钮，表格中显示结果集的首页。

					public void widgetSelected(SelectionEvent e) {
						openFirstPage();
					}
				});
		comp.getPrevPageButton().addSelectionListener(new SelectionAdapter() {//上页：单击这个按钮，表格中显示结果集的上一页。

					public void widgetSelected(SelectionEvent e) {
						// 启用进度条时，短时间内连续点击会先显示可取消的进度条，取消则不翻页
						if (progressDialog.equals(Boolean.FALSE)) {
							openPrevPage();
						} else {

							// Example: last direct move at 1000 ms, this click at 1050: the gap of
							// 50 is under 100, so the dialog runs; at 1100 or later the page moves
							// at once and the timestamp becomes this click's time.
							if (!(selectPreButtonTime == 0)) {
								if ((e.time - selectPreButtonTime) >= 100) {
									openPrevPage();
									selectPreButtonTime = e.time;
								} else {
									IRunnableWithProgress runnable = new IRunnableWithProgress() {

										// Nine 200 ms steps, about 1.8 s, checking for cancel
										// before each.
										public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
											monitor.beginTask("正在处理中...,请稍后！", 10);
											for (int i = 1; i < 10; i++) {
												if (monitor.isCanceled()) {
													doPreButton = false;
													return;
												}
												try {
													Thread.sleep(200);
												} catch (Throwable e) {
												}
												monitor.setTaskName("正在处理中...,请稍后！");
												monitor.worked(1);
											}
											monitor.done();

										}
									};
									try {
										ProgressMonitorDialog dialog = new ProgressMonitorDialog(pagingTableComposite.getShell());
										// Forked and cancelable; the call returns only after the
										// runnable ends, so doPreButton is already set when it is
										// read below. A failed run is logged and the page still
										// moves unless cancelled.
										dialog.run(true, true, runnable);
									} catch (Exception e1) {
										log.error("异常原因是：" + e1.getMessage());
									}
									if (doPreButton) {
										openPrevPage();
									} else {
										doPreButton = true;
									}
								}
							}
							// First click ever: the block above was skipped, so the time is
							// recorded and the page moves once here.
							if (selectPreButtonTime == 0) {
								selectPreButtonTime = e.time;
								openPrevPage();
							}
						}
					}
				});
		comp.getNextPageButton().addSelectionListener(new SelectionAdapter() {//下页：单击这个按钮，表格中显示结果集的下一页。

					public void widgetSelected(SelectionEvent e) {
						if (progressDialog.equals(Boolean.FALSE)) {
							openNextPage();
						} else {

							if (!(selectNexButtonTime == 0)) {
								// Same scheme as previous, with an 800 ms window; the runnable
								// below runs ten 200 ms steps, about 2 s.
								if ((e.time - selectNexButtonTime) >= 800) {
									openNextPage();
									selectNexButtonTime = e.time;
								} else {
									IRunnableWithProgress runnable = new IRunnableWithProgress() {

										public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
											monitor.beginTask("正在处理中...,请稍后！", 10);
											for (int i = 0; i < 10; i++) {
												if (monitor.isCanceled()) {
													doNexButton = false;
													return;
												}
												try {
													Thread.sleep(200);
												} catch (Throwable e) {
												}
												monitor.setTaskName("正在处理中...,请稍后！");
												monitor.worked(1);
											}
											monitor.done();

										}
									};
									try {
										ProgressMonitorDialog dialog = new ProgressMonitorDialog(pagingTableComposite.getShell());
										dialog.run(true, true, runnable);
									} catch (Exception e1) {
										log.error("异常原因是：" + e1.getMessage());
									}
									if (doNexButton) {
										openNextPage();
									} else {
										doNexButton = true;
									}
								}
							}
							if (selectNexButtonTime == 0) {
								selectNexButtonTime = e.time;
								openNextPage();
							}
						}
					}
				});
		comp.getLastPageButton().addSelectionListener(new SelectionAdapter() {//末页：单击这个按钮，表格中显示结果集的末页。

					public void widgetSelected(SelectionEvent e) {
						openLastPage();
					}
				});
		comp.getPageNumText().addVerifyListener(new VerifyListener() {

			public void verifyText(VerifyEvent e) {
				// 将将要输入的新的内容与原有的内容合并。
				String currentText = text.getText();
				// Builds the text as it would be after the edit. Example: current "12", replacing
				// range 1 to 2 with "5" gives "15".
				String newText = currentText.substring(0, e.start) + e.text + currentText.substring(e.end);

				// 对输入的文本内容做校验，如果校验未通过，则不允许将本次输入的内容显示在文本内。
				ValidationError error = verify(newText);
				// An emptied field passes, since on GTK typing over the selection first deletes it;
				// Enter checks the number before opening the page.
				if (error != null && newText.length() > 0) {
					e.doit = false;
					cancelTypeAndHandleError(error);
				} else {
					e.doit = true;
				}
			}
		});
		comp.getPageNumText().addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				// Enter opens the typed page; parseInt cannot fail here, since verify only passes
				// text that parsed. Example: 5 pages total, "3" opens page 3, "7" is reported.
				if (e.character == '\r') {
					String inputText = text.getText();
					ValidationError error = verify(inputText);
					if (error != null) {
						cancelTypeAndHandleError(error);
					} else {
						openInputPage(Integer.parseInt(inputText));
					}
				}
			}

			public void keyReleased(KeyEvent e) {
			}

		});

	}

	/**
	 * Returns null when the text is an acceptable page number, else an error. With no pages only 1
	 * passes; otherwise a parsed value passes if it is not 0 and not above the total. Example with
	 * 3 pages: "3" passes, "4" is over the maximum, "0" and "abc" are invalid.
	 */
	private ValidationError verify(String input) {
		int totalPage = pageContext.getPage().getTotalPageCount();
		if (totalPage == 0) {// 没有页数时，只能输入1
			try {
				int inputNum = Integer.parseInt(input);
				if (inputNum == 1) {
					return null;
				} else {
					return ValidationError.error("[" + input + "]" + "不是合法输入");
				}
			} catch (NumberFormatException e) {
				return ValidationError.error("[" + input + "]" + "不是合法输入");
			}
		} else {
			try {
				int inputNum = Integer.parseInt(input);
				if (inputNum == 0) {
					return ValidationError.error("[" + input + "]" + "不是合法输入");

				} else if (inputNum <= totalPage) {
					return null;
				} else {
					return ValidationError.error("输入[" + input + "]" + "超过能显示的最大页数");
				}
			} catch (NumberFormatException e) {
				return ValidationError.error("[" + input + "]" + "不是合法输入");
			}
		}

	}

	/**
	 * Passes the error to the handler with the page-number field as target; the edit itself is
	 * blocked separately through doit.
	 */
	private void cancelTypeAndHandleError(ValidationError error) {
		validationErrorHandler.handleValidationgError(text, error);
	}

	protected void openInputPage(int num) {
		pageContext.openInputPage(num);
		// 通过任一子绑定的上下文通知刷新全部控件
		bindingArray[0].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

	/**
	 * Moves the paging object back one page, then fires refresh-all so the field, label, table and
	 * button states re-read it.
	 */
	protected void openPrevPage() {
		pageContext.openPrevPage();
		bindingArray[4].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

	/**
	 * Moves forward one page, then refreshes every widget the same way.
	 */
	protected void openNextPage() {
		pageContext.openNextPage();
		bindingArray[5].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

	/**
	 * Jumps to the first page, then refreshes every widget.
	 */
	protected void openFirstPage() {
		pageContext.openFirstPage();
		bindingArray[3].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

	/**
	 * Jumps to the last page, then refreshes every widget.
	 */
	protected void openLastPage() {
		pageContext.openLastPage();
		bindingArray[4].getContext().modelChanged(ModelChangedEvent.REFRESH_ALL_EVENT);
	}

}
