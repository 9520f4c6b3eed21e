/*
 * An empty class with no members; it binds nothing.
 */
package com.talrelin.jaf.rcp.databinding.binding;

public class TableTreeViewerBinding {
}
