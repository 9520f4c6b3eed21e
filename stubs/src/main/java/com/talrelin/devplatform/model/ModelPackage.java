/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import com.talrelin.devplatform.model.impl.ModelPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The model's package: built on first use and registered under its namespace URI.
 */
public interface ModelPackage extends EPackage {
	String eNAME = "model";

	String eNS_URI = "http:///com/talrelin/devplatform/model.ecore";

	String eNS_PREFIX = "model";

	ModelPackage eINSTANCE = ModelPackageImpl.init();

	/**
	 * The classes that callers compare eClass() against.
	 */
	interface Literals {
		/**
		 * Each literal is fetched by class name with getEClassifier, whereas generated EMF code
		 * calls a typed getter on eINSTANCE; a name the package does not hold leaves that literal
		 * null here instead of failing at once.
		 */
		EClass BUTTON = (EClass) eINSTANCE.getEClassifier("Button");

		EClass CHECKBOX = (EClass) eINSTANCE.getEClassifier("Checkbox");

		EClass COLUMN = (EClass) eINSTANCE.getEClassifier("Column");

		EClass COMBO = (EClass) eINSTANCE.getEClassifier("Combo");

		EClass DATE = (EClass) eINSTANCE.getEClassifier("Date");

		EClass FILE_UPLOADER = (EClass) eINSTANCE.getEClassifier("FileUploader");

		EClass IMAGE = (EClass) eINSTANCE.getEClassifier("Image");

		EClass JBUTTON_AREA = (EClass) eINSTANCE.getEClassifier("JButtonArea");

		EClass JCONTENT_AREA = (EClass) eINSTANCE.getEClassifier("JContentArea");

		EClass JCONTENT_AREA_SEPARATOR = (EClass) eINSTANCE.getEClassifier("JContentAreaSeparator");

		EClass JPAGE = (EClass) eINSTANCE.getEClassifier("JPage");

		EClass JREPORT = (EClass) eINSTANCE.getEClassifier("JReport");

		EClass JSUB_SYSTEM = (EClass) eINSTANCE.getEClassifier("JSubSystem");

		EClass JSYSTEM = (EClass) eINSTANCE.getEClassifier("JSystem");

		EClass JUI_COMPONENT = (EClass) eINSTANCE.getEClassifier("JUIComponent");

		EClass JUI_MENU = (EClass) eINSTANCE.getEClassifier("JUIMenu");

		EClass JUI_MENU_LEAF = (EClass) eINSTANCE.getEClassifier("JUIMenuLeaf");

		EClass JUI_MENU_NODE = (EClass) eINSTANCE.getEClassifier("JUIMenuNode");

		EClass JVIEWER = (EClass) eINSTANCE.getEClassifier("JViewer");

		EClass LABEL = (EClass) eINSTANCE.getEClassifier("Label");

		EClass LIST = (EClass) eINSTANCE.getEClassifier("List");

		EClass MENU_SEPARATOR = (EClass) eINSTANCE.getEClassifier("MenuSeparator");

		EClass METADATA = (EClass) eINSTANCE.getEClassifier("Metadata");

		EClass PASSWORD = (EClass) eINSTANCE.getEClassifier("Password");

		EClass PLACE_HOLDER = (EClass) eINSTANCE.getEClassifier("PlaceHolder");

		EClass RADIO_BUTTON = (EClass) eINSTANCE.getEClassifier("RadioButton");

		EClass TABLE = (EClass) eINSTANCE.getEClassifier("Table");

		EClass TEXT = (EClass) eINSTANCE.getEClassifier("Text");

		EClass TEXTAREA = (EClass) eINSTANCE.getEClassifier("Textarea");

		EClass TREE = (EClass) eINSTANCE.getEClassifier("Tree");
	}
}
