package com.talrelin.jaf.rcp.application;

import com.talrelin.jaf.rcp.JAFActivator;

/**
 * 插件com.talrelin.jaf.rcp的Activator
 */
public class JAFPlugin extends JAFActivator {
}
