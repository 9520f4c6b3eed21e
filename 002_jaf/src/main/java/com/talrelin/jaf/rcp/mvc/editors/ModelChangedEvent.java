/*
 * Describes a model change as a bit-mask type plus an optional data object. The type uses the
 * ModelChangeEventType flags, and requireSafe tests the SAFE_REFRESH bit. Ready-made shared
 * instances cover each refresh kind with and without that bit.
 */
package com.talrelin.jaf.rcp.mvc.editors;

/**
 * 模型发生改变事件
 */
public class ModelChangedEvent {

	private int type;
	private Object data;

	/**
	 * These shared instances can still be changed through setType and setData, and such a change
	 * affects every user of the constant.
	 */
	public static final ModelChangedEvent REFRESH_COMBO_EVENT = new ModelChangedEvent(ModelChangeEventType.REFRESH_COMBO,null);
	public static final ModelChangedEvent REFRESH_TREE_EVENT = new ModelChangedEvent(ModelChangeEventType.REFRESH_TREE,null);
	public static final ModelChangedEvent REFRESH_TEXT_EVENT = new ModelChangedEvent(ModelChangeEventType.REFRESH_TEXT,null);
	public static final ModelChangedEvent REFRESH_TABLE_EVENT = new ModelChangedEvent(ModelChangeEventType.REFRESH_TABLE,null);
	public static final ModelChangedEvent REFRESH_NORMAL_EVENT = new ModelChangedEvent(ModelChangeEventType.REFRESH_NORMAL, null);
	public static final ModelChangedEvent REFRESH_ALL_EVENT = new ModelChangedEvent(ModelChangeEventType.REFRESH_ALL,null);
	public static final ModelChangedEvent SAFE_REFRESH_TEXT_EVENT = new ModelChangedEvent(ModelChangeEventType.SAFE_REFRESH|ModelChangeEventType.REFRESH_TEXT,null);
	public static final ModelChangedEvent SAFE_REFRESH_TABLE_EVENT = new ModelChangedEvent(ModelChangeEventType.SAFE_REFRESH|ModelChangeEventType.REFRESH_TABLE,null);
	public static final ModelChangedEvent SAFE_REFRESH_NORMAL_EVENT = new ModelChangedEvent(ModelChangeEventType.SAFE_REFRESH|ModelChangeEventType.REFRESH_NORMAL, null);
	public static final ModelChangedEvent SAFE_REFRESH_ALL_EVENT = new ModelChangedEvent(ModelChangeEventType.SAFE_REFRESH|ModelChangeEventType.REFRESH_ALL,null);
	public static final ModelChangedEvent SAFE_REFRESH_COMBO_EVENT = new ModelChangedEvent(ModelChangeEventType.SAFE_REFRESH|ModelChangeEventType.REFRESH_COMBO,null);
	public static final ModelChangedEvent SAFE_REFRESH_TREE_EVENT = new ModelChangedEvent(ModelChangeEventType.SAFE_REFRESH|ModelChangeEventType.REFRESH_TREE,null);
	
	
	/**
	 * With no type given, the event asks for REFRESH_ALL, which is 0x01|0x04|0x02|0x08|0x10 =
	 * 0x1F.
	 */
	public ModelChangedEvent(Object data){
		this.type = ModelChangeEventType.REFRESH_ALL;
		this.data = data;
	}
	public ModelChangedEvent(int type,Object data){
		this.type = type;
		this.data = data;
	}
	
	/**
	 * Tests only bit 0x20. For example SAFE_REFRESH_TEXT_EVENT has type 0x22, and 0x22 & 0x20 =
	 * 0x20 gives true; REFRESH_ALL_EVENT has type 0x1F, and 0x1F & 0x20 = 0 gives false.
	 */
	public boolean requireSafe(){
		return (type & ModelChangeEventType.SAFE_REFRESH) > 0;
	}

	/**
	 * 获取数据信息
	 * @return 获取数据信息
	 */
	public Object getData() {
		return data;
	}
	
	/**
	 * 设置数据信息
	 * @param data 数据
	 */
	public void setData(Object data) {
		this.data = data;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
