/*
 * Keeps the extension nodes attached to a control in three string-keyed maps: function nodes,
 * expression-evaluation nodes, and lists of selected parameter nodes. A lookup returns null when
 * its key is absent, and an insert overwrites an existing entry with the same key. The set methods
 * swap in a whole new map rather than merging.
 */
package com.cyralix.conflict.baseinfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtendNodeListInfo implements Serializable{
	//Functions,Expression,Param

	private static final long serialVersionUID = 1L;
	
	private Map<String, ExtendFunctionNodeInfo> functionNodeMap = new HashMap<String, ExtendFunctionNodeInfo>();
	
	private Map<String, ExpressionEvaluationInfo> expressionEvaluationNodeMap = new HashMap<String, ExpressionEvaluationInfo>();
	
	/**
	 * Each key maps to a whole list, and getSelectedParamNodeList hands back the stored list
	 * itself, so changes to it alter this container.
	 */
	private Map<String, List<ParamNodeInfo>> selectedParamNodeMap = new HashMap<String, List<ParamNodeInfo>>();
	
	public Map<String, ExtendFunctionNodeInfo> getFunctionNodeMap()
	{
		return functionNodeMap;
	}
	
	/**
	 * Returns null both for a missing key and for a key stored with a null value, so callers
	 * cannot tell those two cases apart.
	 */
	public ExtendFunctionNodeInfo getFunctionNode(String key)
	{
		if(functionNodeMap.containsKey(key))
		{
			return functionNodeMap.get(key);
		}
		else
		{
			return null;
		}
	}
	
	public void insertFunctionNodeMap(String key, ExtendFunctionNodeInfo funcNodeObj)
	{
		functionNodeMap.put(key, funcNodeObj);
	}

	public void setFunctionNodeMap(Map<String, ExtendFunctionNodeInfo> functionNodeList) {
		this.functionNodeMap = functionNodeList;
	}

	public Map<String, ExpressionEvaluationInfo> getExpressionEvaluationNodeMap() {
		return expressionEvaluationNodeMap;
	}
	
	public void insertExpressionEvaluationNodeMap(String key, ExpressionEvaluationInfo expressionEvaluationObj)
	{
		expressionEvaluationNodeMap.put(key, expressionEvaluationObj);
	}

	public void setExpressionEvaluationNodeMap(Map<String, ExpressionEvaluationInfo> expressionEvaluationNodeMap) {
		this.expressionEvaluationNodeMap = expressionEvaluationNodeMap;
	}
	
	public ExpressionEvaluationInfo getExpressionNode(String key){
	    if(expressionEvaluationNodeMap.containsKey(key)) {
	        return expressionEvaluationNodeMap.get(key);
	    }else {
            return null;
        }
	}

	public Map<String, List<ParamNodeInfo>> getSelectedParamNodeMap() {
		return selectedParamNodeMap;
	}
	
	public List<ParamNodeInfo> getSelectedParamNodeList(String key) {
		if(selectedParamNodeMap.containsKey(key)) {
		    return selectedParamNodeMap.get(key);
        }else {
            return null;
        }
	}

	public void setSelectedParamNodeMap(Map<String, List<ParamNodeInfo>> selectedParamNodeMap) {
		this.selectedParamNodeMap = selectedParamNodeMap;
	}
}
