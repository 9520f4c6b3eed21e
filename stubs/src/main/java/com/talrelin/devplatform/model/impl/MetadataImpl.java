/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Metadata;
import org.eclipse.emf.common.util.Enumerator;

public class MetadataImpl extends ModelObjectImpl implements Metadata {
	public String getLenprecise() {
		return (String) get("lenprecise");
	}

	public Enumerator getType() {
		return (Enumerator) get("type");
	}
}
