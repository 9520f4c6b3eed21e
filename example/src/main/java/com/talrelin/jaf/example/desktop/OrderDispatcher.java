/*
 * Receives editor and tab events through dispatch, logs each one and appends its direction
 * identifier to a list that callers read back through getEvents in arrival order.
 */
package com.talrelin.jaf.example.desktop;

import com.talrelin.jaf.rcp.mvc.Direction;
import com.talrelin.jaf.rcp.mvc.core.BaseDispatcher;
import com.talrelin.jaf.rcp.mvc.editors.ConfigurableEditorPart;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单编辑器的Dispatcher：记下编辑器和页签的事件
 */
public class OrderDispatcher extends BaseDispatcher {

	/** 收到的事件，依次为Direction的标识 */
	private final List events = new ArrayList();

	/**
	 * GenericEditor以编辑器为参数创建Dispatcher
	 */
	public OrderDispatcher(ConfigurableEditorPart editor) {
		super(editor);
	}

	public void dispatch(Direction direction, Object data) {
		_logger.info(direction + " " + data);
		events.add(direction.identifier);
	}

	/**
	 * Returns the field itself, so events dispatched later show up in a list obtained earlier.
	 */
	public List getEvents() {
		return events;
	}
}
