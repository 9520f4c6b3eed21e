package com.talrelin.jaf.web.tag.table.treetable;

/**
 * A node of the tree table. The expanded flag, the leaf flag and the level are boxed, so each can
 * be null when it has not been set.
 */
public interface ITreeNode {
    
    public ITreeNode[] getLeaves();

    /**
     * Sets the leaves
     * @param rows  rows
     */
    public void setLeaves(ITreeNode[] rows);

    /**
     * Gets the expended
     * @return Boolean
     */
    public Boolean getExpended();

    /**
     * Sets the expended
     * @param expended  expended
     */
    public void setExpended(Boolean expended);


	
	/**
     * Gets the isLeaf
     * @return Boolean
     */
    public Boolean getIsLeaf();

    /**
     * Sets the isLeaf
     * @param isLeaf  isLeaf
     */
    public void setIsLeaf(Boolean isLeaf);

    /**
     * Gets the level
     * @return Integer
     */
    public Integer getLevel();

    /**
     * Sets the level
     * @param level  level
     */
    public void setLevel(Integer level);
   
}
