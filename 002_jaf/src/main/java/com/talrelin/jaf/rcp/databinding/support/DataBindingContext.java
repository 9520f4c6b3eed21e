/*
 * Keeps a list of bindings between SWT/JFace widgets and properties of the model held by one
 * IModelHolder, and refreshes those widgets when the holder reports a model change. Each bindXxx
 * method builds a Binding from the shared holder, the widget, a property name and any converters
 * or validators, then passes it to addBinding; the checkbox-table binders build two. The
 * constructor registers the context as the holder's ModelChangedListener, so modelChanged is where
 * model-to-widget updates start. It walks the list in insertion order, selects bindings by widget
 * type from the event's type bits, synchronizes live widgets and drops bindings whose widget is
 * disposed. clear resets Text or ComboViewer widgets, and two boolean flags make nested calls to
 * modelChanged or clear return at once.
 */
package com.talrelin.jaf.rcp.databinding.support;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.rcp.control.fileUpload.FileUploadComposite;
import com.talrelin.jaf.rcp.control.image.ImageViewer;
import com.talrelin.jaf.rcp.control.table.PagingBinding;
import com.talrelin.jaf.rcp.control.table.PagingBindingX;
import com.talrelin.jaf.rcp.control.table.PagingTableComposite;
import com.talrelin.jaf.rcp.databinding.binding.AbstractListViewerBindingForRefreshBackData;
import com.talrelin.jaf.rcp.databinding.binding.AbstractListViewerBindingForSetValueToModel;
import com.talrelin.jaf.rcp.databinding.binding.AbstractListViewerBindingWithArrays;
import com.talrelin.jaf.rcp.databinding.binding.AbstractListViewerBindingWithEmun;
import com.talrelin.jaf.rcp.databinding.binding.AbstractListViewerBindingWithList;
import com.talrelin.jaf.rcp.databinding.binding.AbstractListViewerBindingWithMapper;
import com.talrelin.jaf.rcp.databinding.binding.AbstractListViewerCascadeBinding;
import com.talrelin.jaf.rcp.databinding.binding.AbstractListViewerListBinding;
import com.talrelin.jaf.rcp.databinding.binding.Binding;
import com.talrelin.jaf.rcp.databinding.binding.ButtonStatusBinding;
import com.talrelin.jaf.rcp.databinding.binding.CheckBoxButtonBinding;
import com.talrelin.jaf.rcp.databinding.binding.CheckBoxButtonListBinding;
import com.talrelin.jaf.rcp.databinding.binding.CheckTableViewerBinding;
import com.talrelin.jaf.rcp.databinding.binding.CheckTableViewerBindingForList;
import com.talrelin.jaf.rcp.databinding.binding.CheckTableViewerBindingForListX;
import com.talrelin.jaf.rcp.databinding.binding.CheckboxTreeViewerBinding;
import com.talrelin.jaf.rcp.databinding.binding.CheckedButtonBinding;
import com.talrelin.jaf.rcp.databinding.binding.ComboViewerBinding;
import com.talrelin.jaf.rcp.databinding.binding.DateTextBinding;
import com.talrelin.jaf.rcp.databinding.binding.FileUploadBinding;
import com.talrelin.jaf.rcp.databinding.binding.ImageViewerBinding;
import com.talrelin.jaf.rcp.databinding.binding.LabelBinding;
import com.talrelin.jaf.rcp.databinding.binding.ListViewerBinding2;
import com.talrelin.jaf.rcp.databinding.binding.MoneyTextBinding;
import com.talrelin.jaf.rcp.databinding.binding.RadioButtonBinding;
import com.talrelin.jaf.rcp.databinding.binding.RadioButtonListBinging;
import com.talrelin.jaf.rcp.databinding.binding.RadioButtonStatusBinding;
import com.talrelin.jaf.rcp.databinding.binding.ReportBinding;
import com.talrelin.jaf.rcp.databinding.binding.TableViewerBinding;
import com.talrelin.jaf.rcp.databinding.binding.TableViewerBinding2;
import com.talrelin.jaf.rcp.databinding.binding.TableViewerBinding2X;
import com.talrelin.jaf.rcp.databinding.binding.TableViewerBindingForSingleValue;
import com.talrelin.jaf.rcp.databinding.binding.TextBinding;
import com.talrelin.jaf.rcp.databinding.binding.TextForListBinding;
import com.talrelin.jaf.rcp.databinding.binding.TimeStampTextBinding;
import com.talrelin.jaf.rcp.databinding.binding.TimeTextBinding;
import com.talrelin.jaf.rcp.databinding.binding.TreeViewerBinding;
import com.talrelin.jaf.rcp.databinding.conversion.converter.IConverter;
import com.talrelin.jaf.rcp.databinding.validators.validator.DefaultValidationErrorHandler;
import com.talrelin.jaf.rcp.databinding.validators.validator.DigitalPreciseValidator;
import com.talrelin.jaf.rcp.databinding.validators.validator.IValidationErrorHandler;
import com.talrelin.jaf.rcp.databinding.validators.validator.StringFormatValidator;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.rcp.mvc.editors.EditorRegister;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangeEventType;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedEvent;
import com.talrelin.jaf.rcp.mvc.editors.ModelChangedListener;
import com.talrelin.jaf.rcp.reportx.ReportComposite;
import com.talrelin.jaf.rcp.util.UIUtils;
import com.talrelin.jaf.ui.factory.IEnumFactory;
import com.talrelin.jaf.ui.validator.IValidator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.AbstractListViewer;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.springframework.util.StringUtils;

/**
 * Context for data binding
 * 绑定对象上下文
 * 
 */
public class DataBindingContext implements ModelChangedListener{

	/**
	 * 本编辑器对象的所有绑定集合
	 */
	private List bindings = new LinkedList();
	
	/**
	 * 绑定集合的校验出错处理
	 */
	private IValidationErrorHandler validationErrorHandler = new DefaultValidationErrorHandler();
	
	/**
	 * 被绑定到的数据模型对象
	 */
	private final IModelHolder modelHolder;
	
	/**
	 * 正在更新的标志，防止递归调用
	 */
	private boolean update = false;
	
	/**
	 * 正在清除的标志，防止递归调用
	 */
	private boolean clear = false;
	
	/**
	 * Commons Logging logger, used only by the three paging binders to record a failure before
	 * rethrowing it.
	 */
	private Log log = LogFactory.getLog(DataBindingContext.class);
	
	/**
	 * @param holder	the IModelHolder holding the model
	 */
	public DataBindingContext(IModelHolder holder){
		this.modelHolder = holder;
		// From here on every change the holder reports reaches modelChanged. Field initializers
		// have already run, so the binding list exists (empty) if the holder calls back at once; a
		// null holder fails here with NullPointerException.
		holder.addModelChangedListener(this);
	}
	
	/**
	 * 绑定文本控件，不设置转换器和校验器
	 * 
	 * @param text
	 * @param propertyName
	 */
	public void bindText(Text text, String propertyName) {		
		// Resolves to the List overload with both converters null and an empty, mutable validator
		// list, so the binding starts with no validation.
		List<IValidator> validates = new ArrayList<IValidator>();
		bindText(text, propertyName, null, null, validates);
	}	
	
	/**
	 * 绑定TextWithDtos控件，显示值和暗码值取自dtos列表中的对应属性
	 * @param text
	 * @param propertyName
	 * @param valueColumn
	 * @param displayColumn
	 * @param dtos
	 */
	public void bindTextWithDtos(Text text, String propertyName, String valueColumn, String displayColumn, List dtos){	
		// The argument order differs from this method's parameters: displayColumn is passed before
		// valueColumn. Both converters are null and the validator list is null.
		Binding binding = new TextForListBinding(modelHolder, text, propertyName, displayColumn, valueColumn, dtos, null, null,null);
		addBinding(binding);
	}
	
	/**
	 * 绑定TextWithDtos控件，显示值和暗码值取自dtos列表中的对应属性
	 * @param text
	 * @param propertyName
	 * @param valueColumn
	 * @param displayColumn
	 * @param dtos
	 * @param validatorList
	 */
	public void bindTextWithDtos(Text text, String propertyName, String valueColumn, String displayColumn, List dtos,
			List validatorList) {
		// Same construction as the overload above, except that the caller's validatorList is
		// forwarded as the validator list.
		Binding binding = new TextForListBinding(modelHolder, text, propertyName, displayColumn, valueColumn, dtos, null, null,validatorList);
		addBinding(binding);		
	}
	
	/**
	 * 绑定TextWithDtos控件，显示值和暗码值取自mapper的displayValue和underlyValue属性
	 * @param text
	 * @param propertyName
	 * @param mapper
	 */
	public void bindTextWithMapper(Text text, String propertyName, List mapper){
		// The dtos variant with the column names fixed to "displayValue" and "underlyValue", so
		// each mapper element is expected to expose those two properties; converters and
		// validators are null.
		Binding binding = new TextForListBinding(modelHolder, text, propertyName, "displayValue", "underlyValue", mapper, null, null,null);
		addBinding(binding);
	}
	
	/**
	 * 绑定TextWithDtos控件，显示值和暗码值取自mapper的displayValue和underlyValue属性
	 * @param text
	 * @param propertyName
	 * @param mapper
	 * @param validatorList
	 */
	public void bindTextWithMapper(Text text, String propertyName, List mapper, List validatorList){
		// Same fixed column names as above, with the caller's validator list passed through.
		Binding binding = new TextForListBinding(modelHolder, text, propertyName, "displayValue", "underlyValue", mapper, null, null,validatorList);
		addBinding(binding);
	}
	
	/**
	 * 绑定文本控件，扩展绑定，可以设置转换器,校验器
	 * @param text				需要绑定的文本控件
	 * @param propertyName		需要绑定的对象的属性
	 * @param m2tConverter		数据模型到UI层的转换器
	 * @param t2mConverter		UI层到数据模型转换器
	 * @param validator			校验器
	 */
	public void bindText(Text text, String propertyName, IConverter m2tConverter, IConverter t2mConverter, IValidator validator) {
		// Wraps the one validator in a fresh list, so the binding always gets a list of exactly
		// one element, whatever value is passed.
		List<IValidator> validates = new ArrayList<IValidator>();
		validates.add(validator);
		Binding binding = new TextBinding(modelHolder, text, propertyName, m2tConverter, t2mConverter, validates);
		addBinding(binding);
	}
	
	/**
	 * 绑定文本控件，扩展绑定，可以设置转换器, 校验列表
	 * @param text
	 * @param propertyName
	 * @param m2tConverter
	 * @param t2mConverter
	 * @param validators
	 */
	public void bindText(Text text, String propertyName, IConverter m2tConverter, IConverter t2mConverter, List validators){
		// The caller's list goes straight to TextBinding; this method neither copies nor inspects
		// it.
		Binding binding = new TextBinding(modelHolder, text, propertyName, m2tConverter, t2mConverter, validators);
		addBinding(binding);
	}
	
	/**
	 * 绑定文本控件，支持输入验证；控件已定义时不加格式校验
	 * @param text			需要绑定的文本控件
	 * @param propertyName	需要绑定的对象的属性
	 * @param pattren		正则表达式
	 */
	public void bindText(Text text, String propertyName, String pattren) {		
		// When UIUtils.isDefined reports true for the widget, pattren is ignored and the binding
		// gets an empty validator list. Otherwise pattren becomes a StringFormatValidator, which
		// is then the only validator.
		if (UIUtils.isDefined(text)) {
			List<IValidator> validates = new ArrayList<IValidator>();	
			Binding binding = new TextBinding(modelHolder, text, propertyName, null, null, validates);
			addBinding(binding);
		} else {
			// Built even when pattren is null or blank; unlike the four-argument overload, this
			// path has no hasText check.
			StringFormatValidator validator = new StringFormatValidator(pattren);
			List<IValidator> validates = new ArrayList<IValidator>();
			validates.add(validator);
			Binding binding = new TextBinding(modelHolder, text, propertyName, null, null, validates);
			addBinding(binding);
		}
	}
	
	/**
	 * 绑定文本控件，双向绑定，支持输入验证
	 * @param text			需要绑定的文本控件
	 * @param propertyName	需要绑定的对象的属性
	 * @param pattren		正则表达式
	 * @param validators	校验器集合
	 */
	public void bindText(Text text, String propertyName, String pattren, List<IValidator> validators) {
		// The caller's list object is used directly, so the format validator is appended to that
		// same list; only a null list is replaced by a fresh one.
		List<IValidator> innervalidators = validators;
		if(innervalidators == null)
			innervalidators = new ArrayList<IValidator>();
		// Spring's StringUtils.hasText needs at least one non-whitespace character, so null, "" or
		// "   " add no format validator and only the given validators apply.
		if(StringUtils.hasText(pattren)) {
			StringFormatValidator validator = new StringFormatValidator(pattren);
			innervalidators.add(validator);
		}		
		
		Binding binding = new TextBinding(modelHolder, text, propertyName, null, null, innervalidators);
		addBinding(binding);
	}
	
	/**
	 * 日期控件绑定 
	 * @param text					需要绑定的Text控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param pattern				日期的显示格式
	 */
	public void bindDateText(Text text, String propertyName, String pattern) {
		// Plain variant: both converters and the validator list are null, so the display pattern
		// is the only formatting input.
		Binding binding = new DateTextBinding(modelHolder, text, propertyName, pattern, null, null, null);
		addBinding(binding);
	}
	
	/**
	 * 日期控件绑定 
	 * @param text					需要绑定的Text控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param pattern				日期的显示格式
	 * @param m2tConverter			数据模型到UI层的转换器
	 * @param t2mConverter			UI层到数据模型的转换器
	 * @param validators			校验器集合
	 */
	public void bindDateText(Text text, String propertyName, String pattern, IConverter m2tConverter, IConverter t2mConverter, List validators) {
		// Full variant: the pattern, both converters and the validator list are forwarded to
		// DateTextBinding unchanged.
		Binding binding = new DateTextBinding(modelHolder, text, propertyName, pattern, m2tConverter, t2mConverter, validators);
		addBinding(binding);
	}
	
	/**
	 * 绑定时间控件
	 * @param text					需要绑定的Text控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param pattern				时间的显示格式
	 */
	public void bindTimeText(Text text, String propertyName, String pattern) {
		// Same shape as the plain date binder, using TimeTextBinding with null converters and
		// validators.
		Binding binding = new TimeTextBinding(modelHolder, text, propertyName, pattern, null, null, null);
		addBinding(binding);
	}
	
	/**
	 * 时间控件绑定
	 * @param text					需要绑定的Text控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param pattern				时间的显示格式
	 * @param m2tConverter			数据模型到UI层的转换器
	 * @param t2mConverter			UI层到数据模型的转换器
	 * @param validators			校验器集合
	 */
	public void bindTimeText(Text text, String propertyName, String pattern, IConverter m2tConverter, IConverter t2mConverter, List validators) {
		// Forwards the pattern, converters and validators to TimeTextBinding unchanged.
		Binding binding = new TimeTextBinding(modelHolder, text, propertyName, pattern, m2tConverter, t2mConverter, validators);
		addBinding(binding);
	}
	
	/**
	 * 时间戳控件绑定
	 * @param text					需要绑定的Text控件
	 * @param propertyName			需要绑定的对象的属性		
	 * @param pattern				时间戳的显示格式
	 */
	public void bindTimeStampText(Text text, String propertyName, String pattern) {
		// Same shape as the plain date binder, using TimeStampTextBinding.
		Binding binding = new TimeStampTextBinding(modelHolder, text, propertyName, pattern, null, null, null);
		addBinding(binding);
	}
	
	/**
	 * 时间戳控件绑定
	 * @param text					需要绑定的Text控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param pattern				时间戳的显示格式
	 * @param m2tConverter			数据模型到UI层的转换器
	 * @param t2mConverter			UI层到数据模型的转换器	
	 * @param validators			校验器集合
	 */
	public void bindTimeStampText(Text text, String propertyName, String pattern, IConverter m2tConverter, IConverter t2mConverter, List validators) {
		// Forwards the pattern, converters and validators to TimeStampTextBinding unchanged.
		Binding binding = new TimeStampTextBinding(modelHolder, text, propertyName, pattern, m2tConverter, t2mConverter, validators);
		addBinding(binding);
	}
	
	/**
	 * 绑定金额文本框
	 * @param text					需要绑定的Text控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param digitalPrecise		金额格式的小数位数
	 * @param m2tConverter			数据模型到UI层的转换器
	 * @param t2mConverter			UI层到数据模型的转换器
	 * @param validators			校验器集合
	 */
	public void bindMoneyText(Text text, String propertyName, int digitalPrecise, IConverter m2tConverter, IConverter t2mConverter, List validators) {
		// The precision validator is appended to the caller's list, so validators must be non-null
		// and support add. Calling this twice with one list leaves two DigitalPreciseValidator
		// entries in it. The same precision is also handed to MoneyTextBinding.
		DigitalPreciseValidator validator = new DigitalPreciseValidator(digitalPrecise);
		validators.add(validator);
		Binding binding = new MoneyTextBinding(modelHolder, text, digitalPrecise, propertyName, m2tConverter, t2mConverter, validators);
		addBinding(binding);
	}
	
	/**
	 * 绑定下拉框
	 * @param comboViewer		需要绑定的下拉框列表
	 * @param propertyName		需要绑定的对象的属性
	 */
	public void bindCombo(ComboViewer comboViewer, String propertyName) {
		// Shortcut to the four-argument overload with both converters null.
		bindCombo(comboViewer, propertyName, null, null);
	}
	
	/**
	 * 绑定下拉框
	 * @param comboViewer		需要绑定的下拉框列表
	 * @param propertyName		需要绑定的对象的属性
	 * @param t2mConverter		UI层到数据模型的转换器
	 * @param m2vConverter		数据模型到值的转换器
	 */
	public void bindCombo(ComboViewer comboViewer, String propertyName, IConverter t2mConverter, IConverter m2vConverter) {
		// Converters are forwarded in parameter order, t2mConverter then m2vConverter; combo
		// bindings take no validators.
		Binding binding = new ComboViewerBinding(modelHolder, comboViewer, propertyName, t2mConverter, m2vConverter);
		addBinding(binding);
	}
	
	
	/**
	 * 用来适用组装不同的mapper
	 * 绑定表格或列表控件，不能设置转换器，校验器等
	 * @param viewer	控件，如表格或列表
	 * @param propertyName	需要绑定的对象的属性
	 * @param mapper   页面传入任意的mapper
	 */	
	public void bindAbstractListViewer(AbstractListViewer viewer, String propertyName,List mapper) {
		// The mapper list is the item source; no converters or validators are set.
		AbstractListViewerBindingWithMapper binding = new AbstractListViewerBindingWithMapper(modelHolder, viewer , propertyName,mapper);
		addBinding(binding);
	}
	
	public void bindAbstractListViewer(AbstractListViewer viewer, String propertyName,String displayValue,String underlyVaule,List dtos) {
		// Items come from the dtos list; the two column names are forwarded unchanged in the order
		// displayValue, then underlyVaule.
		AbstractListViewerBindingWithList binding = new AbstractListViewerBindingWithList(modelHolder, viewer , propertyName,displayValue,underlyVaule,dtos);
		addBinding(binding);
	}
	
	public void bindAbstractListViewer(AbstractListViewer viewer, String propertyName,Object[] arrays) {
		// Array variant: the items are the elements of the given array.
		AbstractListViewerBindingWithArrays binding = new AbstractListViewerBindingWithArrays(modelHolder, viewer , propertyName, arrays);
		addBinding(binding);
	}
	
	/**
	 * 列表绑定，刷新时回写数据
	 * 
	 * @param viewer
	 * @param propertyName
	 * @param displayValue
	 * @param underlyValue
	 */
	public void bindAbstractListViewerWithBackData(AbstractListViewer viewer, String propertyName,String displayValue,String underlyValue) {
		// Unlike the other list binders, no item source is passed here, only the property and the
		// two column names.
		AbstractListViewerBindingForRefreshBackData binding = new AbstractListViewerBindingForRefreshBackData(modelHolder, viewer , propertyName,displayValue,underlyValue);
		addBinding(binding);
	}
	
	/**
	 * 绑定表格或列表控件，用于级联
	 * @param viewer				下拉框列表
	 * @param propertyName			需要绑定的对象的属性
	 * @param displayValue           显示到界面的值
	 * @param underlyVaule          存放到内部暗码的值
	 * @param dtosName				各个dto的下划线名称
	 */
	public void bindAbstractListViewerForCascade(AbstractListViewer viewer, String propertyName,String displayValue,String underlyVaule,String dtosName) {
		// dtosName is passed as a string rather than as an item list.
		AbstractListViewerCascadeBinding binding = new AbstractListViewerCascadeBinding(modelHolder, viewer , propertyName,displayValue,underlyVaule,dtosName);
		addBinding(binding);
	}
	
	
	/**
	 * 绑定表格或列表控件，可以放进去一个对象
	 * @param viewer				下拉框列表
	 * @param propertyName			需要绑定的对象的属性
	 */
	public void bindAbstractListViewerForModelVaule(AbstractListViewer viewer, String propertyName) {
		// Only the viewer and the property are passed, with no item source or column names.
		AbstractListViewerBindingForSetValueToModel binding = new AbstractListViewerBindingForSetValueToModel(modelHolder, viewer , propertyName);
		addBinding(binding);
	}
	
	/**
	 * 绑定一个list列表属性
	 * @param viewer                需要绑定的控件
	 * @param propertyName			需要绑定的对象的属性
	 */
	public void bindAbstractListViewerList(AbstractListViewer viewer, String propertyName) {
		// Both trailing constructor arguments are null.
		Binding binding = new AbstractListViewerListBinding(modelHolder, viewer , propertyName,null,null);
		addBinding(binding);
	}
	
	
	/**
	 * 绑定ListViewer
	 * @param listViewer
	 * @param propertyName
	 * @param mapper
	 */
	public void bindListViewer2(ListViewer listViewer, String propertyName, List mapper) {
		// ListViewer-typed counterpart of the mapper-based list binder.
		ListViewerBinding2 binding = new ListViewerBinding2(modelHolder, listViewer, propertyName, mapper);
		addBinding(binding);
	}

    /**
     * 多字段绑定下拉框，当前不做任何绑定
     * @param combo        需要绑定的combo控件
     * @param propetryName  绑定的属性
     * @param displayValue  显示值
     * @param underlyValue  暗码值
     * @param factory       工厂对象
     */
    public void bindComboWithFactory(ComboViewer combo,String propetryName,String displayValue,String underlyValue,Object factory){    
    }
    
    /**
     * 单字段绑定下拉框
     * @param combo        需要绑定的combo控件
     * @param propetryName  绑定的属性  
     * @param factory       需要传入的一个工厂对象（IEnumFactory的实现类对象）
     * @param enumParam     枚举参数
     */
    public void bindComboWithFactory(ComboViewer combo,String propetryName,Object factory,String enumParam){       
      // The factory is cast to IEnumFactory here, so any other object fails at bind time with
      // ClassCastException; null passes the cast unchanged.
      AbstractListViewerBindingWithEmun binding = new AbstractListViewerBindingWithEmun(modelHolder , combo , propetryName , (IEnumFactory)factory, enumParam);
      addBinding(binding);
    }
  
	/**
	 * 绑定Label控件，用于显示信息
	 * @param label			需要绑定的label
	 * @param propertyName	需要绑定的对象的属性
	 */
	public void bindLabel(Label label, String propertyName) {
		// All three optional constructor arguments are null.
		Binding binding = new LabelBinding(modelHolder, label, propertyName, null, null, null);
		addBinding(binding);
	}
	
	/**
	 * 绑定CheckButton控件
	 * @param button		需要绑定的Button
	 * @param propertyName	需要绑定的对象的属性
	 */
	public void bindCheckButton(Button button, String propertyName) {
		// Ties one check button to one property.
		Binding binding = new CheckedButtonBinding(modelHolder, button, propertyName);
		addBinding(binding);
	}
	
	/**
	 * 绑定RadioButton控件
	 * @param button		需要绑定的Button
	 * @param propertyName	需要绑定的对象的属性
	 */
	public void bindRadioButton(Button button, String propertyName) {
		// Ties one radio button to one property.
		Binding binding = new RadioButtonBinding(modelHolder, button, propertyName);
		addBinding(binding);
	}
	
	/**
	 * 绑定一组RadioButton控件
	 * @param buttonList    需要绑定的按钮列表
	 * @param propertyName	需要绑定的对象的属性
	 */
	public void bindRadioButtonList(List buttonList, String propertyName) {
		// One binding covers the whole button group.
		Binding binding = new RadioButtonListBinging(modelHolder, buttonList, propertyName);
		addBinding(binding);
	}
	
	/**
	 * 绑定CheckBoxButton控件
	 * @param button		需要绑定的按钮
	 * @param propertyName	需要绑定的对象的属性
	 * @param vauleList     界面选中时多选框赋值的列表
	 */
	public void bindCheckBoxButton(Button button, String propertyName,List vauleList) {
		// vauleList is handed to the binding as given.
		Binding binding = new CheckBoxButtonBinding(modelHolder, button, propertyName,vauleList);
		addBinding(binding);
	}
	
	/**
	 * 绑定CheckBoxButton控件
	 * @param buttonList		需要绑定的按钮列表
	 * @param propertyName	需要绑定的对象的属性
	 */
	public void bindCheckBoxButtonList(List buttonList, String propertyName) {
		// One binding covers the whole button list.
		Binding binding = new CheckBoxButtonListBinding(modelHolder, buttonList, propertyName);
		addBinding(binding);
	}
	
	
	/**
	 * 绑定RadioButton的状态
	 * @param button
	 * @param propertyName
	 */
	public void bindRadioButtonStatus(Button button,String propertyName){
		// Binds the radio button's status rather than its value, through a separate binding class.
		Binding binding = new RadioButtonStatusBinding(modelHolder, button, propertyName);
		addBinding(binding);
	}
	
	
	/**
	 * 只读控件，绑定树
	 * @param treeViewer                   需要绑定的TreeTable控件
	 * @param propertyName			需要绑定的对象的属性
	 */
	public void bindTreeViewer(TreeViewer treeViewer, String propertyName) {
		// Same as the three-argument overload with toPropertyName null.
		Binding binding = new TreeViewerBinding(modelHolder, treeViewer, propertyName,null);
		addBinding(binding);
	}
	
	/**
	 * 只读控件，绑定树
	 * @param treeViewer                   需要绑定的TreeTable控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param toPropertyName		目标属性
	 */
	public void bindTreeViewer(TreeViewer treeViewer, String propertyName,String toPropertyName) {
		// Both property names are forwarded to TreeViewerBinding unchanged.
		Binding binding = new TreeViewerBinding(modelHolder, treeViewer, propertyName,toPropertyName);
		addBinding(binding);
	}
	
	/**
	 * 绑定带复选框的树
	 * @param treeViewer                   需要绑定的TreeTable控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param toPropertyName		目标属性
	 */
	public void bindCheckboxTreeViewer(CheckboxTreeViewer treeViewer, String propertyName,String toPropertyName) {
		// CheckboxTreeViewer is a TreeViewer subclass, so these bindings are also reached by
		// TreeViewer checks in modelChanged and isWidgetDispose.
		Binding binding = new CheckboxTreeViewerBinding(modelHolder, treeViewer, propertyName,toPropertyName);
		addBinding(binding);
	}
	
	/**
	 * 自动绑定反射对象列表
	 * @param tableViewer                   需要绑定的表格控件
	 * @param propertyName			需要绑定的对象的属性
	 */
	public void bindTableViewer2(TableViewer tableViewer, String propertyName) {
		// Binds the whole list property to the table with no converters or validators.
		Binding binding = new TableViewerBinding2(modelHolder, tableViewer, propertyName);
		addBinding(binding);
	}
	
	/**
	 * 自动绑定反射对象列表
	 * @param tableViewer   需要绑定的表格控件
	 * @param propertyName			需要绑定的对象的属性
	 */
	public void bindTableViewer2X(TableViewer tableViewer, String propertyName) {
		// Same arguments as bindTableViewer2, but builds a TableViewerBinding2X.
		Binding binding = new TableViewerBinding2X(modelHolder, tableViewer, propertyName);
		addBinding(binding);
	}
	
	/**
	 * 带复选框的表格控件，同时绑定列表和选中项
	 * @param tableViewer   需要绑定的表格控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param idcolumn              选中项对应的属性
	 */
	public void bindCheckboxTableViewer(CheckboxTableViewer tableViewer,String propertyName ,String idcolumn) {
	  // Two bindings share one viewer: the row binding is registered first, then the check-state
	  // binding keyed by idcolumn. A REFRESH_ALL pass follows list order, so the rows are
	  // synchronized before the checks.
	  Binding binding = new TableViewerBinding2(modelHolder, tableViewer, propertyName);
	  addBinding(binding);
      Binding bindingcheck = new CheckTableViewerBinding(modelHolder,tableViewer,idcolumn);
      addBinding(bindingcheck);
	}
	
	/**
	 * 带复选框的表格控件，同时绑定列表和选中项
	 * @param tableViewer   需要绑定的表格控件
	 * @param propertyName			需要绑定的对象的属性
	 * @param selectilst              选中项对应的属性
	 */
	public void bindCheckboxTableViewerX(CheckboxTableViewer tableViewer,String propertyName ,String selectilst) {
	  // Same pairing as bindCheckboxTableViewer, but with TableViewerBinding2X for the rows; the
	  // check binding is keyed by selectilst.
	  Binding binding = new TableViewerBinding2X(modelHolder, tableViewer, propertyName);
	  addBinding(binding);
   Binding bindingcheck = new CheckTableViewerBinding(modelHolder,tableViewer,selectilst);
   addBinding(bindingcheck);
	}
	
	/**
	 * 绑定分页控件
	 * @param ptc
	 * @param propertyName
	 */
	public void bindPagingComposite(PagingTableComposite ptc, String propertyName){
		// A failure while creating or adding the binding is logged and passed on to the caller.
		try{			
			Binding binding = new PagingBinding(modelHolder, ptc, propertyName);
			addBinding(binding);
		}catch(Exception e){
			// If getMessage() is null, StringBuilder appends the text "null" to the log line.
			log.error(new StringBuilder("异常原因是：").append(e.getMessage()).toString(), e);
			// The original exception is kept as the cause, so callers can still reach it.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
	
	
	/**
	 * 绑定表格控件，只显示一列
	 * @param tableViewer
	 * @param listPropertyName
	 * @param bindPropertyName
	 */
	public void bindTableViewerForSingleVlaue(TableViewer tableViewer,String listPropertyName,String bindPropertyName){	
		// Two property names are passed: listPropertyName for the row list and bindPropertyName
		// for the one column shown.
		Binding binding = new TableViewerBindingForSingleValue(modelHolder, tableViewer, listPropertyName, bindPropertyName);
		addBinding(binding);
	}
	
	/**
	 * 表格控件，绑定结果放在list列表属性中
	 * @param tableViewer         控件
	 * @param propertyName        传入对象的属性
	 * @param toPropertyName      界面选择完成要放入对象中的list属性
	 */
	public void bindCheckTableViewerForList(CheckboxTableViewer tableViewer,String propertyName,String toPropertyName){
		// A single binding covers both the rows and the checked result, unlike
		// bindCheckboxTableViewer, which registers two.
		Binding binding = new CheckTableViewerBindingForList(modelHolder, tableViewer, propertyName,toPropertyName);
		addBinding(binding);
	}
	
	/**
	 * 表格控件，绑定结果放在list列表属性中
	 * @param tableViewer
	 * @param propertyName
	 * @param toPropertyName
	 */
	public void bindCheckTableViewerForListX(CheckboxTableViewer tableViewer,String propertyName,String toPropertyName){
		// Same arguments as bindCheckTableViewerForList, but builds a
		// CheckTableViewerBindingForListX.
		Binding binding = new CheckTableViewerBindingForListX(modelHolder, tableViewer, propertyName,toPropertyName);
		addBinding(binding);
	}
	
	/**
	 * 绑定PagingTableComposite控件
	 * @param ptc
	 * @param propertyName
	 * @param idcolumn
	 */
	public void bindPagingComposite(PagingTableComposite ptc, String propertyName,String idcolumn){
		try{			
			// Failures are logged and passed on to the caller here as well.
			Binding binding = new PagingBinding(modelHolder, ptc, propertyName,idcolumn);
			addBinding(binding);
		}catch(Exception e){			
			log.error(new StringBuilder("异常原因是：").append(e.getMessage()).toString(), e);
			// Same log-and-wrap handling as the two-argument paging binder; only the idcolumn
			// argument to PagingBinding differs.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
	
	/**
	 * 绑定PagingTableComposite控件
	 * @param ptc
	 * @param propertyName
	 * @param idcolumn
	 */
	public void bindPagingCompositeX(PagingTableComposite ptc, String propertyName,String idcolumn){
		try{			
			// Failures are logged and passed on to the caller here as well.
			Binding binding = new PagingBindingX(modelHolder, ptc, propertyName,idcolumn);
			// Identical to the idcolumn overload of bindPagingComposite except that it builds a
			// PagingBindingX.
			addBinding(binding);
		}catch(Exception e){			
			log.error(new StringBuilder("异常原因是：").append(e.getMessage()).toString(), e);
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
	
	
	/**
	 * 绑定report控件
	 * @param reportComposite        控件
	 * @param dtosProperty           dto属性
	 * @param reportPath             报表路径
	 * @param paramMapProperty       参数集合属性名字
	 */
	public void bindReport(ReportComposite reportComposite, String dtosProperty,String reportPath,String paramMapProperty ) {
		// dtosProperty, reportPath and paramMapProperty are forwarded unchanged.
		Binding binding = new ReportBinding(modelHolder, reportComposite, dtosProperty,reportPath,paramMapProperty);
		addBinding(binding);
	}
	
	/**
	 * 绑定FileUpload控件
	 * @param fileUpload        控件
	 * @param property           dto属性
	 */
	public void bindFileUpload(FileUploadComposite fileUpload, String property) {
		// Binds the upload control to one model property.
		Binding binding = new FileUploadBinding(modelHolder, fileUpload, property);
		addBinding(binding);
	}
	
	public void bindImageViewer(ImageViewer imageViewer, String property) {
		// Binds the image viewer to one model property, the same way as the upload binder.
		Binding binding = new ImageViewerBinding(modelHolder, imageViewer, property);
		addBinding(binding);
	}
	
	/**
	 * 绑定Button的状态
	 * @param button			需要绑定的button
	 * @param propertyName	需要绑定的对象的属性
	 */
	public void bindButton(Button button, String propertyName) {
		// Binds the button's status, and modelChanged refreshes it on REFRESH_BUTTON because its
		// widget is a Button.
		Binding binding = new ButtonStatusBinding(modelHolder, button, propertyName);
		addBinding(binding);
	}
	
	/**
	 * 清除指定类型界面控件的值
	 * @param clazz Text或ComboViewer
	 */
	public void clear(Class clazz) {
		// Re-entry guard: a nested clear call made while this one runs, for example from a
		// listener fired by setText, returns without doing anything.
		if (clear) {
			return;
		}
		
		// Only Text.class and ComboViewer.class have branches, and they are compared by identity,
		// so a subclass or any other class only sets and resets the flag.
		clear = true;

		//清空Text
		if (clazz == Text.class) {
			for (int i = 0; i < bindings.size(); i++) {
				
				// Bindings are chosen by their widget's type, so every Text-backed binding is
				// cleared whatever its binding class.
				Binding binding = (Binding) bindings.get(i);
				if (binding.getWidget() instanceof Text) {
					Text text = (Text) binding.getWidget();
					if (!text.isDisposed()) {
						// setText("") goes straight to the widget; the model is not written by
						// this method itself.
						text.setText("");
						// update() makes the widget process pending paint requests before
						// returning.
						text.update();
					}
				}
			}
		}
		
		if (clazz == ComboViewer.class) {
			for (int i = 0; i < bindings.size(); i++) {
				
				Binding binding = (Binding) bindings.get(i);
				if (binding.getWidget() instanceof ComboViewer) {
					ComboViewer combo = (ComboViewer) binding.getWidget();
					// The static isHeigtZoomed flag decides which control the viewer is built on,
					// CCombo or Combo, so the dispose check asks the matching one.
					if (ControlZoomedGenerator.isHeigtZoomed) {
						if (!combo.getCCombo().isDisposed()) {
							// The selection is cleared through the viewer, then refresh() reloads
							// its items.
							combo.setSelection(null);
							combo.refresh();
						}					
					} else {
						if (!combo.getCombo().isDisposed()) {
							combo.setSelection(null);
							
							combo.refresh();
						}
					}
				}
			}			
		}				
		clear = false;
	}
	
	/**
	 * Maps a binding's widget to the dispose state of its SWT control, reaching viewers through
	 * their underlying control. Anything unmatched, including null, counts as not disposed, so
	 * modelChanged never removes its binding.
	 */
	private boolean isWidgetDispose(Object control) {
		if (control instanceof Text) {
			return ((Text) control).isDisposed();
		} else if (control instanceof ComboViewer) {
			  // Same CCombo/Combo choice as in clear.
			  if(ControlZoomedGenerator.isHeigtZoomed) {
				return ((ComboViewer) control).getCCombo().isDisposed();
			  } else {
				return ((ComboViewer) control).getCombo().isDisposed();  
			  }
		} else if (control instanceof ListViewer) {
			// ListViewer and ComboViewer are separate JFace classes, so their check order doesn't
			// matter; CheckboxTableViewer and CheckboxTreeViewer reach the TableViewer and
			// TreeViewer cases as subclasses.
			return ((ListViewer) control).getList().isDisposed();
		} else if (control instanceof TreeViewer) {
			return ((TreeViewer) control).getTree().isDisposed();
		} else if (control instanceof TableViewer) {
			return ((TableViewer) control).getTable().isDisposed();
		} else if (control instanceof Button) {
			return ((Button) control).isDisposed();
		} else {
			return false;
		}
	}
	
	/**
	 * ModelChangedListener callback: refreshes widgets from the model and prunes bindings whose
	 * widgets are disposed.
	 */
	public void modelChanged(ModelChangedEvent event) {
		// Any change event that arrives while a refresh pass runs is dropped, not queued.
		if (update) {
			return;
		}
		
		update = true;
		try {
		//未指定事件时按普通刷新处理
		if (event == null) {
			// A null event is handled as REFRESH_NORMAL_EVENT, whose type then goes through the
			// tests below like any other.
			event = ModelChangedEvent.REFRESH_NORMAL_EVENT;
		}
		
		//全部刷新
		if (event.getType() == ModelChangeEventType.REFRESH_ALL) {
			for (int i = 0; i < bindings.size(); i++) {
				Binding binding = (Binding) bindings.get(i);
				// Null entries are skipped and stay in the list.
				if (binding != null) {
					if (!isWidgetDispose(binding.getWidget())) {
						binding.synchronizedModelToTarget();
					} else {
						// Decrementing i makes the loop's i++ revisit the slot that now holds the
						// next binding. Example: with [A, B, C] and B disposed, at i = 1 B is
						// removed, i drops to 0, then i++ gives 1 and C is handled. remove(Object)
						// deletes the first equal element.
						bindings.remove(binding);
						i--;
					}
				}
			}
			update = false;
			return;
		}

		//文本的改变
		if ( (event.getType() & ModelChangeEventType.REFRESH_TEXT) > 0) {
			for (int i = 0; i < bindings.size(); i++) {
				Binding binding = (Binding) bindings.get(i);
				if (binding != null && binding.getWidget() instanceof Text) {
					if (!isWidgetDispose(binding.getWidget())) {
						binding.synchronizedModelToTarget();
					} else {
						bindings.remove(binding);
						i--;
					}					
				}
			}			
		} else if ((event.getType() & ModelChangeEventType.REFRESH_COMBO) > 0) {//下拉框和列表的改变
			// This branch serves both ComboViewer and ListViewer bindings.
			for (int i = 0; i < bindings.size(); i++) {
				Binding binding = (Binding) bindings.get(i);
				if (binding != null) {
					if (binding.getWidget() instanceof ComboViewer) {
						if (!isWidgetDispose(binding.getWidget())) {
							binding.synchronizedModelToTarget();
						} else {
							bindings.remove(binding);
							i--;
							// Skips the ListViewer test below for a binding that was just removed
							// and whose index was already rewound.
							continue;
						}
					} 
					if(binding.getWidget() instanceof ListViewer){
						if (!isWidgetDispose(binding.getWidget())) {
							binding.synchronizedModelToTarget();
						} else {
							bindings.remove(binding);
							i--;
						}
					}
				}
			}			
		} else if ( (event.getType() & ModelChangeEventType.REFRESH_TREE) > 0) {//树的改变
			for (int i = 0; i < bindings.size(); i++) {
				Binding binding = (Binding) bindings.get(i);
				// CheckboxTreeViewer widgets qualify here as TreeViewer subclasses.
				if (binding != null && binding.getWidget() instanceof TreeViewer) {
					if (!isWidgetDispose(binding.getWidget())) {
						binding.synchronizedModelToTarget();
					} else {
						bindings.remove(binding);
						i--;
					}
				}
			}
		} else if ( (event.getType() & ModelChangeEventType.REFRESH_TABLE) > 0) {//表格的改变
			for (int i = 0; i < bindings.size(); i++) {
				Binding binding = (Binding) bindings.get(i);
				// PagingTableComposite widgets are included, but isWidgetDispose has no case
				// naming that type, so they get its default false unless the object matches one of
				// its other checks.
				if (binding != null && (binding.getWidget() instanceof TableViewer
						|| binding.getWidget() instanceof PagingTableComposite)) {
					if (!isWidgetDispose(binding.getWidget())) {
						binding.synchronizedModelToTarget();
					} else {
						bindings.remove(binding);
						i--;
					}
				}
			}
		} else if ( (event.getType() & ModelChangeEventType.REFRESH_BUTTON) > 0) {//按钮状态的改变
			
			for (int i = 0; i < bindings.size(); i++) {
				Binding binding = (Binding) bindings.get(i);
				// Every binding whose widget is a Button is refreshed here, whatever its binding
				// class.
				if (binding != null && binding.getWidget() instanceof Button) {
					if (!isWidgetDispose(binding.getWidget())) {
						binding.synchronizedModelToTarget();
					} else {
						bindings.remove(binding);
						i--;
					}
				}
			}
			
		} 
		
		update = false;
		} finally {
			// The finally block resets the flag even when a synchronizedModelToTarget call throws,
			// so later events are still handled.
			update = false;
		}
	}
	
	/**
	 * Looks the holder up in EditorRegister by editor id and returns null when nothing is
	 * registered under that id. The cast throws ClassCastException if the registered object isn't
	 * an IModelHolder. Each call builds a new context that registers its own listener.
	 */
	public static DataBindingContext createInstance(String editorID) {
		IModelHolder modelHolder = (IModelHolder) EditorRegister.get(editorID);
		if(modelHolder == null)
			return null;
		else {
			DataBindingContext ctx = new DataBindingContext(modelHolder);
			return ctx;
		}	
	}
	
	/**
	 * Every binder ends here. The binding is appended, then given this context; list order is
	 * refresh order, and a binding added twice is synchronized twice.
	 */
	public final void addBinding(Binding binding) {
		bindings.add(binding);
		binding.setContext(this);
	}
	
	public IModelHolder getModelHolder() {
		return modelHolder;
	}
	
	/**
	 * Starts as a DefaultValidationErrorHandler until a setter call replaces it.
	 */
	public IValidationErrorHandler getValidationErrorHandler() {
		return validationErrorHandler;
	}
	
	public void setValidationErrorHandler(IValidationErrorHandler handler) {
		// Any value is accepted, null included.
		this.validationErrorHandler = handler;
	}

	public List getBindings() {
		// Returns the live list, so changes made through it change what modelChanged and clear
		// iterate.
		return bindings;
	}

	public void setBindings(List bindings) {
		// modelChanged calls get, size and remove on the replacement and addBinding calls add, so
		// it must support all four; bindings already in it are not given this context here.
		this.bindings = bindings;
	}
	
}
