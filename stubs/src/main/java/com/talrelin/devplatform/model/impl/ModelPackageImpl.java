/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.*;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the model's classes, attributes and references in code. An attribute named "id" is the
 * object's ID, so files can refer to an object as "file.model#id".
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {

	/**
	 * Names of the database field types; the position of each is its value (0 to 14).
	 */
	private static final String[] DATA_TYPES = { "UNDEFINE", "VARIABLE_CHARACTERS", "LONG_VAR_CHARACTERS",
			"CHARACTERS", "INTEGER", "SHORT_INTEGER", "LONG_INTEGER", "DECIMAL", "FLOAT", "DATE", "TIME",
			"TIMESTAMP", "DATE_TIME", "LONG_BINARY", "MONEY" };

	private ModelPackageImpl() {
		super(eNS_URI, new ModelFactoryImpl());
	}

	/**
	 * Returns the registered package, building and registering it the first time.
	 */
	public static ModelPackage init() {
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		if (registered instanceof ModelPackage) {
			return (ModelPackage) registered;
		}
		ModelPackageImpl thePackage = new ModelPackageImpl();
		thePackage.setName(eNAME);
		thePackage.setNsPrefix(eNS_PREFIX);
		thePackage.setNsURI(eNS_URI);
		thePackage.createContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	private void createContents() {
		EEnum dataType = EcoreFactory.eINSTANCE.createEEnum();
		dataType.setName("DataType");
		for (int i = 0; i < DATA_TYPES.length; i++) {
			EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
			literal.setName(DATA_TYPES[i]);
			literal.setLiteral(DATA_TYPES[i]);
			literal.setValue(i);
			// The literal is its own instance, so a Metadata "type" read here comes back as an
			// EEnumLiteral, which is an Enumerator. EMF-generated code instead makes each
			// literal's instance the constant of a generated Java enum and gives the EEnum that
			// enum as its instance class. So a check against such an enum constant would see
			// another object here.
			literal.setInstance(literal);
			dataType.getELiterals().add(literal);
		}
		getEClassifiers().add(dataType);

		EClass cJWidget = eClass("JWidget", JWidget.class);
		EClass cJControl = eClass("JControl", JControl.class);
		EClass cButton = eClass("Button", Button.class);
		EClass cCheckbox = eClass("Checkbox", Checkbox.class);
		EClass cRadioButton = eClass("RadioButton", RadioButton.class);
		EClass cDate = eClass("Date", Date.class);
		EClass cCombo = eClass("Combo", Combo.class);
		EClass cFileUploader = eClass("FileUploader", FileUploader.class);
		EClass cImage = eClass("Image", Image.class);
		EClass cList = eClass("List", com.talrelin.devplatform.model.List.class);
		EClass cPassword = eClass("Password", Password.class);
		EClass cText = eClass("Text", Text.class);
		EClass cTextarea = eClass("Textarea", Textarea.class);
		EClass cLabel = eClass("Label", Label.class);
		EClass cPlaceHolder = eClass("PlaceHolder", PlaceHolder.class);
		EClass cTable = eClass("Table", Table.class);
		EClass cColumn = eClass("Column", Column.class);
		EClass cTree = eClass("Tree", Tree.class);
		EClass cJReport = eClass("JReport", JReport.class);
		EClass cFontStyle = eClass("FontStyle", FontStyle.class);
		EClass cLabelStyle = eClass("LabelStyle", LabelStyle.class);
		EClass cComponentStyle = eClass("ComponentStyle", ComponentStyle.class);
		EClass cDirection = eClass("Direction", Direction.class);
		EClass cDirectionNodes = eClass("DirectionNodes", DirectionNodes.class);
		EClass cJEnum = eClass("JEnum", JEnum.class);
		EClass cUiProcessor = eClass("UiProcessor", UiProcessor.class);
		EClass cValidator = eClass("Validator", Validator.class);
		EClass cMetadata = eClass("Metadata", Metadata.class);
		EClass cPermission = eClass("Permission", Permission.class);
		EClass cJProperty = eClass("JProperty", JProperty.class);
		EClass cGlobalValue = eClass("GlobalValue", GlobalValue.class);
		EClass cPageNodes = eClass("PageNodes", PageNodes.class);
		EClass cJPage = eClass("JPage", JPage.class);
		EClass cJViewer = eClass("JViewer", JViewer.class);
		EClass cJViewComposite = eClass("JViewComposite", JViewComposite.class);
		EClass cJContentArea = eClass("JContentArea", JContentArea.class);
		EClass cJContentAreaSeparator = eClass("JContentAreaSeparator", JContentAreaSeparator.class);
		EClass cJButtonArea = eClass("JButtonArea", JButtonArea.class);
		EClass cJUIComponent = eClass("JUIComponent", JUIComponent.class);
		EClass cJUIMenu = eClass("JUIMenu", JUIMenu.class);
		EClass cJUIMenuNode = eClass("JUIMenuNode", JUIMenuNode.class);
		EClass cJUIMenuLeaf = eClass("JUIMenuLeaf", JUIMenuLeaf.class);
		EClass cMenuSeparator = eClass("MenuSeparator", MenuSeparator.class);
		EClass cJSystem = eClass("JSystem", JSystem.class);
		EClass cJSubSystem = eClass("JSubSystem", JSubSystem.class);
		EClass cJModule = eClass("JModule", JModule.class);
		attributes(cJWidget, EcorePackage.Literals.ESTRING, "id", "name", "caption", "binding");
		attributes(cJWidget, EcorePackage.Literals.EBOOLEAN_OBJECT, "enable", "visible");
		attributes(cJWidget, EcorePackage.Literals.EINTEGER_OBJECT, "ordernum");
		reference(cJWidget, "widgetref", cJWidget, false, false);
		cJControl.getESuperTypes().add(cJWidget);
		attributes(cJControl, EcorePackage.Literals.EBOOLEAN_OBJECT, "required", "editable");
		reference(cJControl, "labelStyle", cLabelStyle, false, true);
		reference(cJControl, "componentStyle", cComponentStyle, false, true);
		reference(cJControl, "widgetvalidators", cValidator, true, false);
		cButton.getESuperTypes().add(cJWidget);
		attributes(cButton, EcorePackage.Literals.ESTRING, "action", "layout");
		attributes(cButton, EcorePackage.Literals.EINTEGER_OBJECT, "buttonheighthint", "buttonwidthhint");
		attributes(cButton, EcorePackage.Literals.EBOOLEAN_OBJECT, "checkrequired");
		reference(cButton, "direction", cDirection, false, false);
		reference(cButton, "fontstyle", cFontStyle, false, true);
		cCheckbox.getESuperTypes().add(cJControl);
		cRadioButton.getESuperTypes().add(cJControl);
		cDate.getESuperTypes().add(cJControl);
		cCombo.getESuperTypes().add(cJControl);
		attributes(cCombo, EcorePackage.Literals.ESTRING, "backtomodelvalue", "display", "enumparam", "modelsource", "underly");
		attributes(cCombo, EcorePackage.Literals.EBOOLEAN_OBJECT, "readonly");
		attributes(cCombo, EcorePackage.Literals.EINTEGER_OBJECT, "size", "visibleitemcount");
		reference(cCombo, "enum", cJEnum, false, false);
		cFileUploader.getESuperTypes().add(cJControl);
		attributes(cFileUploader, EcorePackage.Literals.EBOOLEAN_OBJECT, "isdirectory", "ismult");
		cImage.getESuperTypes().add(cJControl);
		attributes(cImage, EcorePackage.Literals.EFLOAT_OBJECT, "scale", "minscale", "maxscale", "multiple");
		attributes(cImage, EcorePackage.Literals.EBOOLEAN_OBJECT, "issupportresize");
		cList.getESuperTypes().add(cJControl);
		attributes(cList, EcorePackage.Literals.ESTRING, "backtomodelvalue", "modelsource");
		attributes(cList, EcorePackage.Literals.EBOOLEAN_OBJECT, "readonly");
		cPassword.getESuperTypes().add(cJControl);
		attributes(cPassword, EcorePackage.Literals.ESTRING, "defaultvalue", "pattern");
		cText.getESuperTypes().add(cJControl);
		attributes(cText, EcorePackage.Literals.ESTRING, "defaultvalue", "pattern");
		reference(cText, "refenum", cJEnum, false, false);
		reference(cText, "refmetadata", cMetadata, false, false);
		cTextarea.getESuperTypes().add(cJControl);
		attributes(cTextarea, EcorePackage.Literals.ESTRING, "defaultvalue", "pattern");
		cLabel.getESuperTypes().add(cJWidget);
		attributes(cLabel, EcorePackage.Literals.EINTEGER_OBJECT, "height", "width", "horizontalspan", "verticalspan");
		reference(cLabel, "fontstyle", cFontStyle, false, true);
		cPlaceHolder.getESuperTypes().add(cJWidget);
		attributes(cPlaceHolder, EcorePackage.Literals.EINTEGER_OBJECT, "widthhint");
		cTable.getESuperTypes().add(cJWidget);
		attributes(cTable, EcorePackage.Literals.ESTRING, "align", "idcolumn", "labelprovider", "pagingtable", "selectedrows", "tablefacade", "tabletype");
		attributes(cTable, EcorePackage.Literals.EBOOLEAN_OBJECT, "showcheckbox");
		attributes(cTable, EcorePackage.Literals.EINTEGER_OBJECT, "height", "width", "rows");
		reference(cTable, "columnlist", cColumn, true, true);
		reference(cTable, "refsingleclickdirection", cDirection, false, false);
		reference(cTable, "refdoubleclickdirection", cDirection, false, false);
		attributes(cColumn, EcorePackage.Literals.ESTRING, "id", "name", "binding", "caption", "displaymap", "displaypattern", "editortype", "enumparam", "sorter", "sortrule");
		attributes(cColumn, EcorePackage.Literals.EBOOLEAN_OBJECT, "editable");
		attributes(cColumn, EcorePackage.Literals.EINTEGER_OBJECT, "fractiondigits");
		reference(cColumn, "enum", cJEnum, false, false);
		cTree.getESuperTypes().add(cJWidget);
		attributes(cTree, EcorePackage.Literals.ESTRING, "propertyname", "treefacade");
		attributes(cTree, EcorePackage.Literals.EBOOLEAN_OBJECT, "showcheckbox");
		attributes(cTree, EcorePackage.Literals.EINTEGER_OBJECT, "height", "width");
		reference(cTree, "doubleclick", cDirection, false, false);
		reference(cTree, "onclick", cDirection, false, false);
		cJReport.getESuperTypes().add(cJWidget);
		attributes(cJReport, EcorePackage.Literals.ESTRING, "parammap", "reportpath");
		attributes(cJReport, EcorePackage.Literals.EINTEGER_OBJECT, "height", "width");
		attributes(cFontStyle, EcorePackage.Literals.ESTRING, "backgroundcolor", "backgroundimagepath", "fontheight", "fontname", "fontstyle", "foregroundcolor");
		cLabelStyle.getESuperTypes().add(cFontStyle);
		attributes(cLabelStyle, EcorePackage.Literals.EINTEGER_OBJECT, "labelwidth", "labelheight");
		cComponentStyle.getESuperTypes().add(cFontStyle);
		attributes(cComponentStyle, EcorePackage.Literals.EINTEGER_OBJECT, "componentwidth", "componentheight", "widthhint");
		attributes(cDirection, EcorePackage.Literals.ESTRING, "id", "ename", "tipscontent");
		reference(cDirectionNodes, "directions", cDirection, true, true);
		attributes(cJEnum, EcorePackage.Literals.ESTRING, "id", "ename", "fullpath");
		attributes(cUiProcessor, EcorePackage.Literals.ESTRING, "id", "ename", "fullpath");
		attributes(cValidator, EcorePackage.Literals.ESTRING, "id", "ename", "fullpath");
		attributes(cMetadata, EcorePackage.Literals.ESTRING, "id", "lenprecise");
		attributes(cMetadata, dataType, "type");
		attributes(cPermission, EcorePackage.Literals.ESTRING, "id", "permissioncode");
		attributes(cJProperty, EcorePackage.Literals.ESTRING, "key", "value");
		reference(cGlobalValue, "globalbutton", cButton, false, true);
		reference(cGlobalValue, "globalcheckbox", cCheckbox, false, true);
		reference(cGlobalValue, "globalcombo", cCombo, false, true);
		reference(cGlobalValue, "globaldate", cDate, false, true);
		reference(cGlobalValue, "globalfileuploader", cFileUploader, false, true);
		reference(cGlobalValue, "globalimage", cImage, false, true);
		reference(cGlobalValue, "globallist", cList, false, true);
		reference(cGlobalValue, "globalpassword", cPassword, false, true);
		reference(cGlobalValue, "globalradiobutton", cRadioButton, false, true);
		reference(cGlobalValue, "globaltable", cTable, false, true);
		reference(cGlobalValue, "globaltext", cText, false, true);
		reference(cGlobalValue, "globaltextarea", cTextarea, false, true);
		reference(cPageNodes, "pages", cJPage, true, true);
		attributes(cJPage, EcorePackage.Literals.ESTRING, "id", "name", "functioncode", "image");
		reference(cJPage, "views", cJViewer, true, true);
		attributes(cJViewer, EcorePackage.Literals.ESTRING, "id", "name", "direct", "genarateprocessorname", "gmetadataprocessorname", "path", "template", "type");
		attributes(cJViewer, EcorePackage.Literals.EBOOLEAN_OBJECT, "isdefault");
		reference(cJViewer, "contentArea", cJContentArea, true, true);
		reference(cJViewer, "buttonArea", cJButtonArea, false, true);
		reference(cJViewer, "refuiprocessors", cUiProcessor, true, false);
		attributes(cJViewComposite, EcorePackage.Literals.ESTRING, "id");
		reference(cJViewComposite, "contentArea", cJContentArea, true, true);
		reference(cJViewComposite, "buttonArea", cJButtonArea, false, true);
		attributes(cJContentArea, EcorePackage.Literals.ESTRING, "id", "name", "binding", "grouptitle");
		attributes(cJContentArea, EcorePackage.Literals.EBOOLEAN_OBJECT, "enable", "visible", "scrolled");
		attributes(cJContentArea, EcorePackage.Literals.EINTEGER_OBJECT, "columnnum", "horizontalspan", "verticalspan", "marginheight", "marginwidth");
		reference(cJContentArea, "jreportref", cJReport, false, false);
		reference(cJContentArea, "widgetRefs", cJWidget, true, true);
		cJContentAreaSeparator.getESuperTypes().add(cJContentArea);
		attributes(cJButtonArea, EcorePackage.Literals.ESTRING, "id", "name");
		attributes(cJButtonArea, EcorePackage.Literals.EINTEGER_OBJECT, "rowheighthint", "rowspacing", "rowwidthhint", "width");
		reference(cJButtonArea, "buttons", cButton, true, true);
		attributes(cJUIComponent, EcorePackage.Literals.ESTRING, "id", "name", "ename", "classname", "globaltype", "image");
		reference(cJUIComponent, "model", EcorePackage.Literals.EOBJECT, false, false);
		reference(cJUIComponent, "pagenodes", cPageNodes, false, true);
		reference(cJUIComponent, "directionnodes", cDirectionNodes, false, true);
		reference(cJUIComponent, "refModule", cJModule, false, false);
		reference(cJUIComponent, "refuiprocessors", cUiProcessor, true, false);
		attributes(cJUIMenu, EcorePackage.Literals.ESTRING, "id", "name", "direction", "golbalimage");
		reference(cJUIMenu, "nodes", cJUIMenuNode, true, true);
		reference(cJUIMenu, "menuleaf", cJUIMenuLeaf, true, true);
		attributes(cJUIMenuNode, EcorePackage.Literals.ESTRING, "id", "text", "functioncode", "image");
		reference(cJUIMenuNode, "nodes", cJUIMenuNode, true, true);
		reference(cJUIMenuNode, "leafs", cJUIMenuLeaf, true, true);
		attributes(cJUIMenuLeaf, EcorePackage.Literals.ESTRING, "id", "text", "functioncode", "image", "accelerate", "classname", "type", "uiComponentid");
		attributes(cJUIMenuLeaf, EcorePackage.Literals.EBOOLEAN_OBJECT, "checkable", "showontoolbar");
		reference(cJUIMenuLeaf, "refPermission", cPermission, false, false);
		reference(cJUIMenuLeaf, "uiComponent", cJUIComponent, false, false);
		cMenuSeparator.getESuperTypes().add(cJUIMenuLeaf);
		attributes(cJSystem, EcorePackage.Literals.ESTRING, "id", "name", "ename");
		attributes(cJSystem, EcorePackage.Literals.EINTEGER_OBJECT, "columnnum");
		reference(cJSystem, "globalvalue", cGlobalValue, false, true);
		reference(cJSystem, "jproperties", cJProperty, true, true);
		reference(cJSystem, "menu", cJUIMenu, true, true);
		reference(cJSystem, "refSubSystems", cJSubSystem, true, false);
		reference(cJSystem, "refuiprocessors", cUiProcessor, true, false);
		attributes(cJSubSystem, EcorePackage.Literals.ESTRING, "id", "ename");
		reference(cJSubSystem, "refModules", cJModule, true, false);
		reference(cJSubSystem, "refuiprocessors", cUiProcessor, true, false);
		attributes(cJModule, EcorePackage.Literals.ESTRING, "id", "ename");
	}

	private EClass eClass(String name, Class<?> instanceClass) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setInstanceClass(instanceClass);
		getEClassifiers().add(eClass);
		return eClass;
	}

	private void attributes(EClass eClass, EDataType type, String... names) {
		for (int i = 0; i < names.length; i++) {
			EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
			attribute.setName(names[i]);
			attribute.setEType(type);
			attribute.setID("id".equals(names[i]));
			eClass.getEStructuralFeatures().add(attribute);
		}
	}

	private void reference(EClass eClass, String name, EClassifier type, boolean many, boolean containment) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setUpperBound(many ? -1 : 1);
		reference.setContainment(containment);
		reference.setResolveProxies(!containment);
		eClass.getEStructuralFeatures().add(reference);
	}
}
