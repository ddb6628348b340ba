/*
 * Serializable holder for one expression evaluation. setAttrValue fills its three text attributes
 * as the XML is read, and the parameters are added separately through the list the getter returns.
 */
package com.cyralix.conflict.baseinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ExpressionEvaluation of an ExtendNode: Type (CommonFormula or StrFormula), the expression
 * with its [pN] placeholders, the output format and the parameters.
 */
public class ExpressionEvaluationInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String Type = "";
	private String Expression = "";
	private String Format = "";
	/**
	 * Starts empty. The getter hands back this live list, so parameters appended by a reader
	 * belong to this object.
	 */
	private List<ParamNodeInfo> ParamNodeList = new ArrayList<ParamNodeInfo>();

	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getExpression() {
		return Expression;
	}
	public void setExpression(String expression) {
		Expression = expression;
	}
	public String getFormat() {
		return Format;
	}
	public void setFormat(String format) {
		Format = format;
	}
	public List<ParamNodeInfo> getParamNodeList() {
		return ParamNodeList;
	}
	public void setParamNodeList(List<ParamNodeInfo> paramNodeList) {
		ParamNodeList = paramNodeList;
	}

	/**
	 * Only Type, Expression and Format are set here, and any other key is ignored. The parameters
	 * never pass through this method.
	 */
	public void setAttrValue(String key, String Value)
	{
		switch (key) {
			case "Type":
				setType(Value);
				break;
			case "Expression":
				setExpression(Value);
				break;
			case "Format":
				setFormat(Value);
				break;
			default:
				break;
		}
	}
}
