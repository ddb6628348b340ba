package com.cyralix.venustool.baseinfo.jtreenode;

import com.cyralix.venustool.ConstantsUtil;

/**
 * A group of the parameter tree (type 0); the root of a peripheral's tree is one too.
 */
public class JTreeGroupNode extends AbstractJTreeNode {

	private static final long serialVersionUID = 1L;

	public JTreeGroupNode(String Name) {
		// Groups hold an empty value, which is also their default.
		super(Name, ConstantsUtil.ControlType.Group.ordinal(), "");
	}
}
