/*
 * Turns one UI metadata object into a widget. It tests the object's runtime type against each
 * metadata class in turn and hands it, with the parent composite, to the matching creator built
 * from the binding context and editor id. The result is returned as Object because the branches
 * produce different control types. Null comes back when no branch matches, when the matching
 * metadata's visible flag is false, or for view metadata, so callers must check it. A null
 * argument also fails every instanceof test.
 */
package com.talrelin.jaf.rcpx.component.helper;

import com.talrelin.jaf.ui.resolution.ControlZoomedGenerator;
import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcpx.component.ButtonCreator;
import com.talrelin.jaf.rcpx.component.CComboCreator;
import com.talrelin.jaf.rcpx.component.CheckBoxCreator;
import com.talrelin.jaf.rcpx.component.ComboCreator;
import com.talrelin.jaf.rcpx.component.CompositeCreator;
import com.talrelin.jaf.rcpx.component.FileUploaderCreator;
import com.talrelin.jaf.rcpx.component.ImageCreator;
import com.talrelin.jaf.rcpx.component.LabelCreator;
import com.talrelin.jaf.rcpx.component.ListCreator;
import com.talrelin.jaf.rcpx.component.PasswordCreator;
import com.talrelin.jaf.rcpx.component.PlaceholderCreator;
import com.talrelin.jaf.rcpx.component.RadioCreator;
import com.talrelin.jaf.rcpx.component.ReportCreator;
import com.talrelin.jaf.rcpx.component.TableCreator;
import com.talrelin.jaf.rcpx.component.TextCreator;
import com.talrelin.jaf.rcpx.component.TextareaCreator;
import com.talrelin.jaf.rcpx.component.TreeCreator;
import com.talrelin.jaf.ui.metadata.AbstractBasicMetaData;
import com.talrelin.jaf.ui.metadata.ButtonMetaData;
import com.talrelin.jaf.ui.metadata.CheckboxMetaData;
import com.talrelin.jaf.ui.metadata.ComboMetaData;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ImageMetaData;
import com.talrelin.jaf.ui.metadata.LabelMetaData;
import com.talrelin.jaf.ui.metadata.ListMetaData;
import com.talrelin.jaf.ui.metadata.PasswordMetaData;
import com.talrelin.jaf.ui.metadata.PlaceHolderMetaData;
import com.talrelin.jaf.ui.metadata.RadioButtonMetaData;
import com.talrelin.jaf.ui.metadata.ReportMetaData;
import com.talrelin.jaf.ui.metadata.TableMetaData;
import com.talrelin.jaf.ui.metadata.TextMetaData;
import com.talrelin.jaf.ui.metadata.TextareaMetaData;
import com.talrelin.jaf.ui.metadata.TreeMetaData;
import com.talrelin.jaf.ui.metadata.UploadMetaData;
import com.talrelin.jaf.ui.metadata.ViewMetaData;

import org.eclipse.swt.widgets.Composite;

public class ControlFactory {
	/**
	 * Branches are tested top to bottom and only the first match runs. If one metadata class here
	 * extended another listed here, the earlier test would capture it, so a new type must be
	 * placed with that in mind.
	 */
	public static Object createControl(AbstractBasicMetaData cmd,
			Composite parent, DataBindingContext context, String eidtorId) {
		// Each cast below follows an instanceof test that proved the type, so these casts cannot
		// fail.
		if (cmd instanceof TextMetaData) {
			if(((TextMetaData)cmd).visible){
				TextCreator creator = new TextCreator(context, eidtorId);
				return creator.createControl((TextMetaData) cmd, parent);
			}
		}else if (cmd instanceof ContainerMetaData) {
			// Containers are built without a visible check, so a hidden container still yields a
			// composite.
			CompositeCreator creator = new CompositeCreator(context, eidtorId);
			return creator.createControl((ContainerMetaData) cmd, parent);
		} else if (cmd instanceof ButtonMetaData) {
			if(((ButtonMetaData)cmd).visible){
				ButtonCreator creator = new ButtonCreator(context, eidtorId);
				return creator.createControl((ButtonMetaData) cmd, parent);
			}
		} else if (cmd instanceof ListMetaData) {
			if(((ListMetaData)cmd).visible){
				// Unlike the other creators, the list creator is given only the binding context,
				// not the editor id.
				ListCreator creator = new ListCreator(context);
				return creator.createControl((ListMetaData) cmd, parent);
			}
		} else if (cmd instanceof TextareaMetaData) {
			if(((TextareaMetaData)cmd).visible){
				TextareaCreator creator = new TextareaCreator(context, eidtorId);
				return creator.createControl((TextareaMetaData) cmd, parent);
			}
		} else if (cmd instanceof ComboMetaData) {
			if(((ComboMetaData)cmd).visible){
				// A static flag chooses the widget: when it is set, the CCombo-based creator is
				// used, otherwise the native Combo creator; both take the same metadata.
				if(ControlZoomedGenerator.isHeigtZoomed){
					CComboCreator creator = new CComboCreator(context, eidtorId);
					return creator.createControl((ComboMetaData) cmd, parent);
				}else{
					ComboCreator creator = new ComboCreator(context, eidtorId);
					return creator.createControl((ComboMetaData) cmd, parent);
				}	
			}
		} else if (cmd instanceof TableMetaData) {
			if(((TableMetaData)cmd).visible){
				TableCreator creator = new TableCreator(context, eidtorId);
				return creator.createControl((TableMetaData) cmd, parent);
			}
		} else if (cmd instanceof RadioButtonMetaData) {
			if(((RadioButtonMetaData)cmd).visible){
				RadioCreator creator = new RadioCreator(context, eidtorId);
				return creator.createControl(
						(RadioButtonMetaData) cmd, parent);
			}
		} else if (cmd instanceof CheckboxMetaData) {
			if(((CheckboxMetaData)cmd).visible){
				CheckBoxCreator creator = new CheckBoxCreator(context, eidtorId);
				return creator.createControl((CheckboxMetaData) cmd, parent);
			}
		} else if (cmd instanceof PlaceHolderMetaData) {
			// Placeholders, like containers, are created whatever their visible flag says.
			PlaceholderCreator creator = new PlaceholderCreator(context,
					eidtorId);
			return creator.createControl((PlaceHolderMetaData) cmd, parent);
		} else if (cmd instanceof PasswordMetaData) {
			if(((PasswordMetaData)cmd).visible){
				PasswordCreator creator = new PasswordCreator(context, eidtorId);
				return creator.createControl((PasswordMetaData) cmd, parent);
			}
		} else if (cmd instanceof ReportMetaData) {
			if(((ReportMetaData)cmd).visible){
				ReportCreator creator = new ReportCreator(context, eidtorId);
				return creator.createControl((ReportMetaData) cmd, parent);
			}
            
		}else if (cmd instanceof ViewMetaData) {
			// 视图元数据不在此创建控件
		}else if(cmd instanceof ImageMetaData){
			if(((ImageMetaData)cmd).visible){
				ImageCreator creator = new ImageCreator(context, eidtorId);
				return creator.createControl((ImageMetaData) cmd, parent);
			}
		}else if(cmd instanceof LabelMetaData){
			if(((LabelMetaData)cmd).visible){
				LabelCreator creator = new LabelCreator(context, eidtorId);
				return creator.createControl((LabelMetaData) cmd, parent);
			}
		}else if(cmd instanceof UploadMetaData){
			if(((UploadMetaData)cmd).visible){
				FileUploaderCreator creator = new FileUploaderCreator(context, eidtorId);
				return creator.createControl((UploadMetaData) cmd, parent);				
			}
		}else if(cmd instanceof TreeMetaData){
			if(((TreeMetaData)cmd).visible){
			TreeCreator creator = new TreeCreator(context, eidtorId);
			return creator.createControl((TreeMetaData) cmd, parent);
			}
		}
		// Reached for invisible controls, view metadata, unmatched types and null input; no
		// creator is called in those cases.
		return null;
	}
}
