/*
 * Binds a JFace combo or list viewer to a model property whose choices come from an IEnumFactory
 * as a list of Mapper entries. The viewer elements are each entry's underlying value, and the
 * label provider looks up the matching display value in the current mapper list, so the model
 * receives underlying values or null. The constructor loads the choices for a null parameter,
 * installs the providers and hooks the listeners. After that, selections write through
 * synchronizedTargetToModel; on combos, Enter validates typed text against the entries, and
 * Backspace, Esc or Delete clears the value. synchronizedModelToTarget reloads the choices,
 * filtered by the property named in enumParam when set, before it re-selects the model value.
 */
package com.talrelin.jaf.rcp.databinding.binding;

import com.talrelin.jaf.rcp.databinding.conversion.converter.ConverterRepository;
import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.databinding.validators.validator.DtosValidator;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.util.SWTUtil;
import com.talrelin.jaf.ui.factory.IEnumFactory;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.util.Mapper;
import com.talrelin.jaf.ui.validator.ValidationError;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.AbstractListViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.springframework.util.StringUtils;

/**
 * 使用枚举代理进行list或combo与模型的绑定
 */
public class AbstractListViewerBindingWithEmun extends AbstractBinding {

	// 控件对象,是list或者是combo
	private AbstractListViewer viewer;
	// 绑定时使用的list
	private List mapper;
	// 枚举代理
	private IEnumFactory factory;
	// 联动参数
	private String enumParam;

	/**
	 * Key codes that isAcceptable treats as clearing keys; they are the character codes of
	 * backspace, escape and delete.
	 */
	public static final int BACKSPACE = 8;

	public static final int ESC = 27;

	public static final int DELETE = 0x7f;

	/**
	 * Supplies the target-to-model converter that the constructor picks by property type.
	 */
	protected final ConverterRepository converterRepository = new ConverterRepository();

	private Log log = LogFactory.getLog(AbstractListViewerBindingWithMapper.class);

	/**
	 * 进行viewer与model的绑定
	 * 
	 * 
	 * @param model
	 * @param viewer
	 * @param propertyName
	 * @param factory
	 * @param enumParam
	 */
	public AbstractListViewerBindingWithEmun(IModelHolder model,
			AbstractListViewer viewer, String propertyName,
			IEnumFactory factory , String enumParam) {
		this.modelHolder = model;
		this.viewer = viewer;
		
		if(viewer instanceof ComboViewer){
			if (SWTUtil.isCCombo()){
				this.metadata = (ControlMetaData) ((ComboViewer)viewer).getCCombo().getData("META_DATA_KEY");
			}else {
				this.metadata = (ControlMetaData) ((ComboViewer)viewer).getCombo().getData("META_DATA_KEY");
			}
		}else if(viewer instanceof ListViewer) {
			this.metadata = (ControlMetaData) ((ListViewer)viewer).getList().getData("META_DATA_KEY");
		}
		
		// Keeps a converter that is already assigned, and otherwise looks one up through
		// createT2MConverter.
		t2mConverter = t2mConverter == null ? createT2MConverter() : t2mConverter;
		
		this.enumParam = enumParam;
		this.propertyName = propertyName;
		// Providers go in before the first setInput, which needs a content provider.
		setupProviders(viewer);

		this.factory = factory;
		// The initial choices are loaded with a null parameter; the label provider reads this same
		// mapper field, so reassigning it later changes which display texts are found.
		mapper = factory.getEnums(null);
		viewer.setInput(mapper);
		
		hookSynchronizedListener();
	}


	private boolean isDisposed() {
		if (viewer instanceof ComboViewer) {
			if (SWTUtil.isCCombo()){
				if (((ComboViewer)viewer).getCCombo().isDisposed())
					return true;
			}else {
				if (((ComboViewer)viewer).getCombo().isDisposed())
					return true;
			}
		} else if (viewer instanceof ListViewer) {
			if (((ListViewer) viewer).getList().isDisposed())
				return true;
		}

		return false;
	}

	/**
	 * 判断输入的字符是否可以接受，能接受就返回true，否则返回false
	 * 
	 * @param keyChar
	 * 
	 * @return boolean
	 */
	public boolean isAcceptable(char keyChar, int keyCode) {

		// Returns true only for Backspace, Esc and Delete, the keys that clear the value; every
		// other key, Enter included, is rejected. keyChar is not consulted.
		if ((keyCode != BACKSPACE && keyCode != ESC
				&& keyCode != DELETE))
			return false;
		return true;
	}
	
	/**
	 * <pre>
	 * 前端的顺序：
	 * 当用户选择一个值的时候，马上同步面模型
	 * 当用户在combo中输入值并回车时，校验并选中对应的选项；
	 * 当用户按退格、ESC或删除键时，清空选择并将模型值置空。
	 * </pre>
	 */
	private void hookSynchronizedListener() {
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// Unlike the array binding, no model-changed event is sent to the context after
				// the write.
				synchronizedTargetToModel();
			}
		});
		
		if (viewer instanceof ComboViewer){
			if (SWTUtil.isCCombo()){
				((ComboViewer)viewer).getCCombo().addKeyListener(new KeyAdapter(){
					
					public void keyPressed(KeyEvent e) {
						// 回车键或小键盘回车键
						if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR){
							// Typed text in the combo is matched only on Enter, and blank text
							// does nothing.
							String inputString = ((ComboViewer)viewer).getCCombo().getText();
							if ( !StringUtils.hasText(inputString)) {
								return ; 
							}
							
							// Checks the text against the displayValue and underlyValue properties
							// of the current entries; on error the handler is told, and the combo
							// is re-synced from the model so the typed text is dropped.
							DtosValidator dtoValidator = new DtosValidator(mapper, "displayValue", "underlyValue");
				            
				            ValidationError error = dtoValidator.isValid(inputString);
				            if (error != null) {
				            	cancelTypeAndHandleError(error);
				            	synchronizedModelToTarget();
				                return ;
				            }
							
							
							// Takes the first entry whose underlying or display value, as a
							// string, equals the text; for an entry (1, "One"), typing "1" or
							// "One" selects that row and stores 1.
							for (int i = 0; i < mapper.size(); i ++){
								Mapper dto = (Mapper)mapper.get(i);
								Object vaule = dto.getUnderlyValue();
								Object dvalue = dto.getDisplayValue();
								if (vaule.toString().equals(inputString) || dvalue.toString().equals(inputString)){
									int index = searchIndex(vaule);
									((ComboViewer)viewer).getCCombo().select(index);
									// Selecting on the widget does not fire the viewer's selection
									// listener, so the setter is called directly with the
									// underlying value.
									invokeSetter(propertyName, vaule);
									break;
								}
							}
						}
						// After Enter handling the key code is still Enter, which isAcceptable
						// rejects, so only Backspace, Esc and Delete reach the clearing below.
						if (!isAcceptable(e.character, 	e.keyCode)) {
							return ;
						}
						
						// Null is written directly, because synchronizedTargetToModel ignores an
						// empty selection.
						viewer.setSelection(null);
						invokeSetter(propertyName, null);
					}
				});
			}else {
				((ComboViewer)viewer).getCombo().addKeyListener(new KeyAdapter(){
					
					public void keyPressed(KeyEvent e) {
						// 回车键或小键盘回车键
						if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR){
							// Same handling as the CCombo listener above, with the text read from
							// the plain Combo.
							String inputString = ((ComboViewer)viewer).getCombo().getText();
							if ( !StringUtils.hasText(inputString)) {
								return ; 
							}
							
							DtosValidator dtoValidator = new DtosValidator(mapper, "displayValue", "underlyValue");
				            
				            ValidationError error = dtoValidator.isValid(inputString);
				            if (error != null) {
				            	cancelTypeAndHandleError(error);
				            	synchronizedModelToTarget();
				                return ;
				            }
							
							
							for (int i = 0; i < mapper.size(); i ++){
								Mapper dto = (Mapper)mapper.get(i);
								Object vaule = dto.getUnderlyValue();
								Object dvalue = dto.getDisplayValue();
								if (vaule.toString().equals(inputString) || dvalue.toString().equals(inputString)){
									int index = searchIndex(vaule);
									((ComboViewer)viewer).getCombo().select(index);
									invokeSetter(propertyName, vaule);
									break;
								}
							}
						}
						if (!isAcceptable(e.character, 	e.keyCode)) {
							return ;
						}
						
						viewer.setSelection(null);
						invokeSetter(propertyName, null);
					}
				});
			}
			
		}

		
	}

	private void setupProviders(AbstractListViewer viewer) {
		viewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				try {
					// Each Mapper entry contributes its underlying value; a non-Mapper entry
					// throws, is logged, and the viewer gets no elements.
					Object[] elements = new Object[((List) inputElement).size()];

					for (int i = 0; i < elements.length; i++) {
						Mapper o = (Mapper) ((List) inputElement).get(i);
						elements[i] = o.getUnderlyValue();
					}

					return elements;
				} catch (Exception e) {
					if(metadata != null) {
						String log_species = "名称为" + metadata.caption + "的combo或list的控件绑定时出错,异常原因是："
						+ e.getMessage() ;
					log.error(log_species);
					}else {
						String log_species = "异常原因是："
							+ e.getMessage() ;
					log.error(log_species);
					};
					return new Object[]{};
				}
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}

		});

		viewer.setLabelProvider(new ILabelProvider() {
			public Image getImage(Object element) {
				return null;
			}

			public String getText(Object element) {
				try {
					Object mapperObject = null;
					// Linear search of the current mapper for the entry whose underlying value
					// equals the element; no match gives a null label, and a display value that is
					// not a String fails the cast, is logged and also gives null.
					for (int i = 0; i < mapper.size(); i++) {
						Mapper o = (Mapper) mapper.get(i);
						mapperObject = o.getUnderlyValue();

						if (mapperObject.equals(element))
							return (String) o.getDisplayValue();
					}
					return null;
				} catch (Exception e) {
					String log_species = "异常原因是："
						+ e.getMessage() ;
				log.error(log_species);
				}
				return null;
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void dispose() {
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void removeListener(ILabelProviderListener listener) {
			}

		});
	}

	/**
	 * 模型层向目标层推送
	 */
	public void synchronizedModelToTarget() {
		// With enumParam set, the value of that other model property is passed to the factory to
		// pick the choices; a null result from the factory keeps the previous choices and input.
		if (StringUtils.hasText(enumParam)) {
			Object param = this.invokeGetter(enumParam);
			List enums = factory.getEnums(param);
			if (enums != null) {
				mapper = enums;
				viewer.setInput(enums);
			}
		} else {
			List enums = factory.getEnums(null);
			if (enums != null) {
				mapper = enums;
				viewer.setInput(enums);
			}
		}
		
		if (propertyName != null){		
			Object modelValue = invokeGetter(propertyName);
			// A null model value clears a combo's selection; a value missing from the elements
			// gives index -1, which select ignores.
			int index = 0;
			// 模型值为空时清空combo的选择
			if(modelValue == null && viewer instanceof ComboViewer){
				viewer.setSelection(null);				
			}else{			
				index = searchIndex(modelValue);	
				if (viewer instanceof ComboViewer){
					if (SWTUtil.isCCombo()){
						((ComboViewer)viewer).getCCombo().select(index);
					}else {
						((ComboViewer)viewer).getCombo().select(index);
					}
				}
			}
			// A list drops any previous selection before selecting the found row, so at most that
			// row ends up selected.
			if (viewer instanceof ListViewer){
				index = searchIndex(modelValue);	
				((ListViewer) viewer).getList().deselectAll();
				((ListViewer) viewer).getList().select(index);
			}	
		}

	}

	/**
	 * 目标层向模型层推送
	 */
	public void synchronizedTargetToModel() {
		if (isDisposed())
			return;

		StructuredSelection seleted = (StructuredSelection) viewer.getSelection();
		Object result = null;
		
		// An empty selection returns without touching the model, so deselecting never writes null
		// here.
		if (seleted == null)
			return ;
		
		result = seleted.getFirstElement();
		if (result == null)
			return ;
		if (propertyName != null){
			invokeSetter(propertyName, result);
		}
	}

	/**
	 * 查询modelValue在viewer list或combo中的索引位置
	 * 
	 * @param modelValue
	 * @return
	 */
	private int searchIndex(Object modelValue) {
		try {
			// 适用于Combo
			if (viewer instanceof ComboViewer) {
				int itemCount ;
				if (SWTUtil.isCCombo()){
					itemCount = ((ComboViewer)viewer).getCCombo().getItemCount();
				}else {
					itemCount = ((ComboViewer)viewer).getCombo().getItemCount();
				}
				// Returns the first row whose element equals modelValue; the elements are
				// underlying values, so the model value is compared with them directly.
				for (int i = 0; i < itemCount; i++) {
					Object element = viewer.getElementAt(i);
					if (modelValue.equals(element)) {
						return i;
					}
				}
			}
	
			// 适用于List
			if (viewer instanceof ListViewer) {
				for (int i = 0; i < ((ListViewer) viewer).getList().getItemCount(); i++) {
					Object element = viewer.getElementAt(i);
					if (modelValue.equals(element)) {
						return i;
					}
				}
				return -1;
			}
	
			return -1;
		} catch (Exception e) {
			String log_species = "异常原因是："
				+ e.getMessage() ;
			log.error(log_species);
			// Errors are logged and reported as -1, the same as not found.
			return -1;
		}
	}

	/**
	 * Routes the error to the context's validation handler together with the widget that holds the
	 * input: the List, or else the CCombo or Combo, chosen by SWTUtil.isCCombo.
	 */
	private void cancelTypeAndHandleError(ValidationError error) {
		if (viewer instanceof ListViewer){
			getContext().getValidationErrorHandler().handleValidationgError(((ListViewer)viewer).getList(), error);
		}else {
			if (SWTUtil.isCCombo()){
				getContext().getValidationErrorHandler().handleValidationgError(((ComboViewer)viewer).getCCombo(), error);
			}else {
				getContext().getValidationErrorHandler().handleValidationgError(((ComboViewer)viewer).getCombo(), error);
			}
		}
    }

	private IConverter createT2MConverter() {
        // Looks the converter up by the inherited propertyType.
        return converterRepository.findT2MConverter(this.propertyType);
    }
	
	public Object getWidget() {
		// Returns the JFace viewer itself, not the SWT widget.
		return this.viewer;
	}
}
