package com.cyralix.venustool.periconfigbasestruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The function of a parameter tree node: the ReflectionFunc method (InterFace), its Type
 * ("retString" gives the node's value, "Execute" runs a PeriParaTreeFunctionExecute function) and
 * its parameters.
 */
public class GeneralPariParaNodeFunctionStruct implements Serializable {

	/**
	 * Fixed so serialized objects stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String InterFace;
	private String Type;
	/**
	 * Public and ordered: parameters stay in the order they were added.
	 */
	public List<GeneralPeriParaNodeFuncParaStruct> ParamNodeList = new ArrayList<GeneralPeriParaNodeFuncParaStruct>();

	public GeneralPariParaNodeFunctionStruct(String InterFace, String Type) {
		this.InterFace = InterFace;
		this.Type = Type;
	}

	public String getInterFace() {
		return InterFace;
	}
	public String getType() {
		return Type;
	}
}
