/*
 * Builds SWT Composites from parsed metadata. Each createComposite overload either builds a
 * CompositeMetaData from an ID through the shared creator or takes one directly. It may attach a
 * data binding context and a dispatcher, then calls create on the given parent. When the metadata
 * is null it logs an error and hands the parent back unchanged. The creator is cached in a static
 * field unless the generation file turns on debug, in which case a new loader re-reads all files
 * on every lookup.
 */
package com.talrelin.jaf.rcp.generation.generator;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;
import com.talrelin.jaf.rcp.generation.creator.CompositeMetaDataCreator;
import com.talrelin.jaf.rcp.generation.loader.ClassPathParserContextLoader;
import com.talrelin.jaf.rcp.generation.loader.IParserContextLoader;
import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;
import com.talrelin.jaf.rcp.mvc.editors.ConfigurableEditorPart;
import com.talrelin.jaf.rcp.mvc.editors.EditorRegister;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.swt.widgets.Composite;

/***************************************************************************
 * 根据元数据生成Composite
 *
 **************************************************************************/
public class RCPGenerater {

	/**
	 * Classpath location of the generation file, read by initializeBuilder. It is public and not
	 * final, so a new value only takes effect the next time a creator is built.
	 */
	public static String GENERATION_FILE = "generation/GenerationFiles.xml";

	protected static Log _logger = LogFactory.getLog(RCPGenerater.class);

	/**
	 * Shared creator, null until the first initialization in non-debug mode stores one.
	 */
	private  static CompositeMetaDataCreator creator = null;

	/**
	 * Refreshed from the loader on each initialization. While true, getCompositeMetaDataCreator
	 * rebuilds the creator on every call instead of using the cache.
	 */
	public static boolean debug = false;

	/**
	 * 根据CompositeID创建Composite
	 * @param CompositeID Composite标识
	 * @param EDITOR_ID 编辑器标识
	 * @param parentComposite 父Composite
	 * @return 返回创建的Composite
	 */
	public static Composite createComposite(String CompositeID, String EDITOR_ID, Composite parentComposite) {
		// An ID the creator cannot build yields null, which falls through to the error branch
		// below.
		CompositeMetaData compositeMD = getCompositeMetaDataCreator().build(CompositeID);
		if (compositeMD != null) {
			// 设置数据绑定上下文
			compositeMD.context=DataBindingContext.createInstance(EDITOR_ID);
			// 设置dispactcher
			ConfigurableEditorPart modelHolder=(ConfigurableEditorPart)EditorRegister.get(EDITOR_ID);
			// The editor registered under EDITOR_ID must be a ConfigurableEditorPart, or the cast
			// throws ClassCastException. A null result makes getDispatcher throw
			// NullPointerException.
			compositeMD.dispactcher = modelHolder.getDispatcher();

			Composite composite=compositeMD.create(parentComposite);
			return composite;
		}
		_logger.error("创建CompositeID 为"+CompositeID+"的Compostie失败 ");
		// Returns the parent instead of null, so a caller can only detect failure by comparing the
		// result with the parent it passed in.
		return parentComposite;
	}

	public static Composite createComposite(String CompositeID, DataBindingContext dataBindingContext,
			Composite contentComposite) {
		CompositeMetaData compositeMD = getCompositeMetaDataCreator().build(CompositeID);
		if (compositeMD != null) {
			// 设置数据绑定上下文
			compositeMD.context=dataBindingContext;
			return compositeMD.create(contentComposite);
		}
		_logger.error("创建CompositeID 为"+CompositeID+"的Compostie失败 ");
		return contentComposite;
	}

	/**
	 * This overload sets neither a data binding context nor a dispatcher before creating.
	 */
	public static Composite createComposite(String CompositeID, Composite contentComposite) {
		CompositeMetaData compositeMD = getCompositeMetaDataCreator().build(CompositeID);
		if (compositeMD != null) {
			return compositeMD.create(contentComposite);
		}
		_logger.error("创建CompositeID 为"+CompositeID+"的Compostie失败 ");
		return contentComposite;
	}

	/**
	 * Unlike the ID-and-editor overload, this one sets only the context and leaves the dispatcher
	 * as it is on compositeMD.
	 */
	public static Composite createComposite(CompositeMetaData compositeMD, String EDITOR_ID,
			Composite contentComposite) {
		if (compositeMD != null) {
			// 设置数据绑定上下文
			compositeMD.context=DataBindingContext.createInstance(EDITOR_ID);
			return compositeMD.create(contentComposite);
		}
		_logger.error("创建CompositeID 为的CompositeMetaData为空 ");
		return contentComposite;
	}

	public static Composite createComposite(CompositeMetaData compositeMD, DataBindingContext dataBindingContext,
			Composite contentComposite) {
		if (compositeMD != null) {
			compositeMD.context=dataBindingContext;
			return compositeMD.create(contentComposite);
		}
		_logger.error("创建CompositeID 为的CompositeMetaData为空 ");
		return contentComposite;
	}

	public static CompositeMetaData createCompositeMetaData(String CompositeID) {
		return getCompositeMetaDataCreator().build(CompositeID);

	}

	/**
	 * Constructing the loader reads and parses every configured file immediately. In debug mode
	 * the new creator is returned without being stored, so the field keeps any older value.
	 */
	private static CompositeMetaDataCreator initializeBuilder() {
		_logger.info("初始化 CompositeMetaDataCreator");
		IParserContextLoader contextLoader = new ClassPathParserContextLoader(GENERATION_FILE);
		debug = contextLoader.getDebug();
		if (!debug) { // 非debug模式下缓存创建器
			setCompositeMetaDataCreator(contextLoader.getCompositeMetaDataCreator());
			return RCPGenerater.creator;
		}
		return contextLoader.getCompositeMetaDataCreator();
	}

	public static CompositeMetaDataCreator getCompositeMetaDataCreator() {
		// Example: on the first call the field is null, so the creator is initialized. If debug
		// comes back false it is cached and later calls return it. If debug is true, every call
		// re-reads the files.
		if ((RCPGenerater.creator == null) || debug) {
			return initializeBuilder();
		} else {
			return RCPGenerater.creator;
		}
	}

	/**
	 * A creator injected here is returned by getCompositeMetaDataCreator as long as debug is
	 * false, and no files are loaded.
	 */
	public static void setCompositeMetaDataCreator(CompositeMetaDataCreator cmdc) {
		RCPGenerater.creator = cmdc;
	}
}
