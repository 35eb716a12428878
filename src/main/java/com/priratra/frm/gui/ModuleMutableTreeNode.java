package com.priratra.frm.gui;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that hands out its own list of children, so that it can be sorted in place.
 */
public class ModuleMutableTreeNode extends DefaultMutableTreeNode {

	public ModuleMutableTreeNode(Object userObject) {
		super(userObject);
	}

	public Vector getChildren() {
		return children;
	}

}
