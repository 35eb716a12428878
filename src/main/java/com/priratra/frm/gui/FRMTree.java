package com.priratra.frm.gui;

import java.io.File;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The directory tree on the left of the FRM window.
 */
public class FRMTree extends JTree {

	public FRMTree(DefaultMutableTreeNode root) {
		super(root);
	}

	/**
	 * Adds under node the directory named by the option key, with one child per file in it.
	 */
	public void createUserDirNodes(DefaultMutableTreeNode node, String key) {
		File dir = new File(FRM.properties.getProperty(key));
		DefaultMutableTreeNode dirNode = new DefaultMutableTreeNode(dir.getAbsolutePath());
		String[] names = dir.list();
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			dirNode.add(new DefaultMutableTreeNode(names[i]));
		}
		node.add(dirNode);
		((DefaultTreeModel) getModel()).reload();
	}

}
