/*
 * Immutable row built from ints and a decimal string, for example new Row(2, 1, "Sales", "0").
 * rootId is 0 on every row, and toString returns the name, so lists and trees that print the
 * object show the name.
 */
package com.talrelin.jaf.rcp;

import java.math.BigDecimal;

/** A table, tree and report row: id, parent id, name and amount. */
public class Row {
	private Integer id;
	private Integer parentId;
	private Integer rootId = Integer.valueOf(0);
	private String name;
	private BigDecimal amount;

	public Row(int id, int parentId, String name, String amount) {
		this.id = Integer.valueOf(id);
		this.parentId = Integer.valueOf(parentId);
		this.name = name;
		// new BigDecimal("7.50") keeps scale 2; a non-numeric string throws NumberFormatException.
		this.amount = new BigDecimal(amount);
	}

	public Integer getId() { return id; }
	public Integer getParentId() { return parentId; }
	public Integer getRootId() { return rootId; }
	public String getName() { return name; }
	public BigDecimal getAmount() { return amount; }

	public String toString() {
		return name;
	}
}
