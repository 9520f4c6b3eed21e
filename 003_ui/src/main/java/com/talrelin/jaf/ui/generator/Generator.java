/*
 * Lazily created singleton that forwards metadata lookups to an adapter. Debug starts true and
 * nothing here clears it, so getMetadataById builds a fresh adapter on every call, which rebuilds
 * the adapter's static sources. Module and menu lookups reuse the current adapter.
 */
package com.talrelin.jaf.ui.generator;

import com.talrelin.jaf.ui.metadata.AbstractBasicMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;

public class Generator {
	private static Generator INSTANCE;
	private IGenerationDataSoure adapter = new GenerationDataSourceAdapter();
	private boolean Debug = true;

	private Generator() {}

	public ControlMetaData getMetadataById(String Id) {
		if (Debug) {
			adapter = new GenerationDataSourceAdapter();
		}
		return adapter.getMetadataById(Id);
	}
	
	public AbstractBasicMetaData getModuleMetaData(String Id) {
		return adapter.getModuleMetaData(Id);
	}
	
	public ControlMetaData getMenuMetaData(String Id) {
		return adapter.getMenuMetaData(Id);
	}

	public synchronized static Generator getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Generator();
		}
		return INSTANCE;
	}
}
