/*
 * Keeps one shared map from id to CompositeMetaData, reached through getInstance; put overwrites
 * an earlier entry with the same id, and get returns null for an unknown id.
 */
package com.talrelin.jaf.rcp.generation.metadata;

import java.util.HashMap;

public class CompositeMetaDataContext {
	
	private final HashMap map=new HashMap();
	private static final CompositeMetaDataContext context=new CompositeMetaDataContext();
	private CompositeMetaDataContext(){
		
	}
	
	public static CompositeMetaDataContext getInstance(){
		return context;
	}
	
	public void put(String id ,CompositeMetaData meta){
		map.put(id, meta);
	}
	
	public CompositeMetaData get(String referId){
		return (CompositeMetaData) map.get(referId);
	}
}
