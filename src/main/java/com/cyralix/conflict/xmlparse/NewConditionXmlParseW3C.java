/*
 * Turns W3C DOM elements from a condition configuration into plain objects: nested Relation trees
 * of PrivilegeUser conditions, and maps keyed by OperName of Function, ExpressionEvaluation and
 * SelectedPara definitions. Each of the three Extend parsers first strips whitespace text
 * children, so that getFirstChild reaches the definition element. Each then reads OperName, checks
 * the first child's name and passes that child's children to getParamNodeList. getParamNodeList
 * calls back into the Relation parser for a nested Relation, so the two recurse together. Parsing
 * changes the DOM it is given, because removeTextNode deletes text children in place.
 */
package com.cyralix.conflict.xmlparse;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.ExpressionEvaluationInfo;
import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.conflict.baseinfo.ParamNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NewConditionXmlParseW3C {
	
	//获取Relation类型节点
	public static NewRelationGroup ParseNewConditionRelationNode(Node RelationNode){
	
		// Only direct text children are removed; comment nodes remain and are filtered out by the
		// ELEMENT_NODE check below.
		removeTextNode(RelationNode);
		NewRelationGroup NestConditionGroupObj=new NewRelationGroup();
		// "OR" is the default and is replaced only when a Name attribute is present.
		NestConditionGroupObj.setRelationType("OR");
		
		for(int n=0;n < RelationNode.getAttributes().getLength();n++)
		{
			if(RelationNode.getAttributes().item(n).getNodeName().equals("Name")) {
				String TypeName=RelationNode.getAttributes().item(n).getNodeValue();
				if(TypeName!=null)
					NestConditionGroupObj.setRelationType(TypeName);
			}
		}
		
		List<ConditionInfo> privilegeUserList = new ArrayList<ConditionInfo>();//PrivilegeUser节点
		List<NewRelationGroup> childConditionObjs = new ArrayList<>();         //Relation节点
		
		NodeList childNodeList=RelationNode.getChildNodes();
		
		for (int i=0;i < childNodeList.getLength();i++)
		{
			Node childNode=childNodeList.item(i);
			
			if(childNode != null && childNode.getNodeType()==Node.ELEMENT_NODE )
			{
				//解析PrivilegeUser节点
				if(childNode.getNodeName().equals("PrivilegeUser")) {	
					
					ConditionInfo PrivilegeUserObj=new ConditionInfo();	
								
					for(int n=0;n < childNode.getAttributes().getLength();n++)
					{
						String attributeName=childNode.getAttributes().item(n).getNodeName();
						String attributeValue=childNode.getAttributes().item(n).getNodeValue();
						
						// Empty attribute values are dropped, so an attribute set to "" looks the
						// same to ConditionInfo as one that is absent.
						if(!attributeValue.equals("")) {
							PrivilegeUserObj.setAttrValue(attributeName, attributeValue);
						}
					}
					
					privilegeUserList.add(PrivilegeUserObj);
				}
				
				//解析Relation节点	
				else if(childNode.getNodeName().equals("Relation")){	
					// Recursion depth follows the XML nesting depth of Relation elements; each
					// child group is kept in document order.
					NewRelationGroup childObj = ParseNewConditionRelationNode(childNode);
					childConditionObjs.add(childObj);
				}
			}
		}
		
		// Both lists are always set, empty rather than null when the element has no matching
		// children.
		NestConditionGroupObj.setConditionsList(privilegeUserList);
		NestConditionGroupObj.setNestConditionGroupObj(childConditionObjs);
		
		return NestConditionGroupObj;
	}
	
	
	//获取Function节点，返回Map，key是OperName
	public static Map<String, ExtendFunctionNodeInfo> ParseExtendFunctionNode(NodeList extendNodeList){
		// If two Extend nodes share an OperName, put keeps the later one.
		Map<String, ExtendFunctionNodeInfo> functionNodeMap = new HashMap<String, ExtendFunctionNodeInfo>();
	
		//解析获取Extend节点List
		for (int i=0;i < extendNodeList.getLength();i++){

			Node extendNode=extendNodeList.item(i);	
			removeTextNode(extendNode);
			
			//获取OperName
			String operName = "";
			// Nodes other than elements, such as text items in the list, return null attributes
			// and are skipped entirely.
			if(extendNode.getAttributes() != null) {
				
				for (int n=0;n <extendNode.getAttributes().getLength();n++) {
					if(extendNode.getAttributes().item(n).getNodeName().equals("OperName")){
						operName = extendNode.getAttributes().item(n).getNodeValue();
					}
				}
				
				// An Extend without an OperName, or with an empty one, contributes nothing.
				if(!operName.equals("")) {
					
					// Only the first child is examined, which depends on the text removal above.
					// For example, in <Extend OperName="x">, a newline before <Function> would
					// otherwise be the first child and the entry would be skipped.
					Node functionNode = extendNode.getFirstChild();
					if(functionNode == null || !functionNode.getNodeName().equals("Function"))
						continue;
					
					ExtendFunctionNodeInfo functionObj=new ExtendFunctionNodeInfo();
					
					for(int n=0;n < functionNode.getAttributes().getLength();n++)
					{
						String attributeName=functionNode.getAttributes().item(n).getNodeName();
						String attributeValue=functionNode.getAttributes().item(n).getNodeValue();
						
						// Only these four attributes are copied; any other attribute on Function
						// is ignored, unlike the ExpressionEvaluation parser, which keeps every
						// non-empty one.
						if(attributeName.equals("InterFace")) {
							functionObj.setInterFace(attributeValue);
						}
						
						else if(attributeName.equals("Type")) {
							functionObj.setType(attributeValue);
						}
							
						else if(attributeName.equals("CallType")) {
							functionObj.setCallType(attributeValue);
						}
						
						else if(attributeName.equals("Tips")) {
							functionObj.setTips(attributeValue);
						}

					}
					
					// Strips text from the Function element itself before its children are read as
					// parameters.
					removeTextNode(functionNode);
					List<ParamNodeInfo> paramNodeList = getParamNodeList(functionNode.getChildNodes());
					functionObj.setParamNodeList(paramNodeList);
					
					functionNodeMap.put(operName, functionObj);
					
				}
			}
		}
		
		return functionNodeMap;
	}
	
	//获取ExpressionEvaluation节点，返回Map，key是OperName
	public static Map<String, ExpressionEvaluationInfo> ParseExpressionEvaluationNode(NodeList extendNodeList){
		Map<String, ExpressionEvaluationInfo> expressionNodeMap = new HashMap<String, ExpressionEvaluationInfo>();
	
		//解析获取Extend节点List
		for (int i=0;i < extendNodeList.getLength();i++){

			Node extendNode=extendNodeList.item(i);
			
			String operName = "";
			removeTextNode(extendNode);
			if(extendNode.getAttributes() != null) {
				
				for (int n=0;n <extendNode.getAttributes().getLength();n++) {
					if(extendNode.getAttributes().item(n).getNodeName().equals("OperName"))
						operName = extendNode.getAttributes().item(n).getNodeValue();
				}
				
				if(!operName.equals("")) {
					Node expressionNode = extendNode.getFirstChild();
					// A comment or a differently named element in first position makes the whole
					// Extend node be skipped.
					if(expressionNode == null || !expressionNode.getNodeName().equals("ExpressionEvaluation"))
						continue;
					
					ExpressionEvaluationInfo expressionNodeObj=new ExpressionEvaluationInfo();
					
					for(int n=0;n < expressionNode.getAttributes().getLength();n++)
					{
						String attributeName=expressionNode.getAttributes().item(n).getNodeName();
						String attributeValue=expressionNode.getAttributes().item(n).getNodeValue();
						
						// Every non-empty attribute is stored by name, so new attributes need no
						// code change here.
						if(!attributeValue.equals("")) {
							expressionNodeObj.setAttrValue(attributeName, attributeValue);
						}
					}
					
					removeTextNode(expressionNode);
					List<ParamNodeInfo> paramNodeList = getParamNodeList(expressionNode.getChildNodes());
					expressionNodeObj.setParamNodeList(paramNodeList);
					expressionNodeMap.put(operName, expressionNodeObj);
				}
			}
		}
		
		return expressionNodeMap;
	}
	
	//获取SelectedPara节点，返回Map，key是OperName
	public static Map<String, List<ParamNodeInfo>> ParseSelectedParaNode(NodeList extendNodeList){
		// Unlike the other two parsers, the value is the bare parameter list, with no wrapper
		// object.
		Map<String, List<ParamNodeInfo>> selectedParamNodeMap = new HashMap<>();
	
		//解析获取Extend节点List
		for (int i=0;i < extendNodeList.getLength();i++){

			Node extendNode=extendNodeList.item(i);
			
			String operName = "";
			removeTextNode(extendNode);
			if(extendNode.getAttributes() != null) {
				
				for (int n=0;n <extendNode.getAttributes().getLength();n++) {
					if(extendNode.getAttributes().item(n).getNodeName().equals("OperName"))
						operName = extendNode.getAttributes().item(n).getNodeValue();
				}
				
				if(!operName.equals("")) {
					Node selectedParaNode = extendNode.getFirstChild();
					// Here the SelectedPara element carries no attributes of its own that are
					// read; only its children matter.
					if(selectedParaNode == null || !selectedParaNode.getNodeName().equals("SelectedPara"))
						continue;
					removeTextNode(selectedParaNode);
					List<ParamNodeInfo> paramNodeList = getParamNodeList(selectedParaNode.getChildNodes());
					selectedParamNodeMap.put(operName, paramNodeList);
				}
			}
		}
		
		return selectedParamNodeMap;
	}
	
	/**
	 * Every element in the list is treated as a parameter element and read for attributes; other
	 * nodes, such as comments, are passed over.
	 */
	public static List<ParamNodeInfo> getParamNodeList(NodeList paramNodeList){
		List<ParamNodeInfo> paramInfoList = new ArrayList<ParamNodeInfo>();		
 		for (int i=0;i < paramNodeList.getLength();i++){
			Node paramNode = paramNodeList.item(i); 
			// Comments and any text left over are passed over, so parameter order follows element
			// order only.
			if (paramNode.getNodeType() != Node.ELEMENT_NODE)
				continue;
			ParamNodeInfo para = new ParamNodeInfo();
			for (int n=0; n < paramNode.getAttributes().getLength(); n++) {
				String attributeName = paramNode.getAttributes().item(n).getNodeName();
				String attributeValue = paramNode.getAttributes().item(n).getNodeValue();
				// Empty values are stored here, unlike the PrivilegeUser and ExpressionEvaluation
				// parsers, which skip them.
				para.putNodeAttributesInfo(attributeName, attributeValue);
				
			}
			removeTextNode(paramNode);
			NodeList relationNodeList = paramNode.getChildNodes();
			for(int j=0;j<relationNodeList.getLength(); j++) {
				Node relationNode = relationNodeList.item(j);
				// Comment nodes are named "#comment" and never match; only the first Relation
				// child is parsed, and break ignores any later ones.
				if(relationNode.getNodeName().equals("Relation")) {
					NewRelationGroup childObj = ParseNewConditionRelationNode(relationNode);
					para.setNestConditionGroupObj(childObj);
					break;
				}
			}
 			// A parameter is added even when it has no Relation child, leaving its nested group
 			// unset.
 			paramInfoList.add(para);
 		}
		
		return paramInfoList;
	}

	/**
     * 删除节点下的文本子节点
     *
     * @param root 待处理的节点
     */
    private static void removeTextNode(Node root) {
    	if(root.hasChildNodes()) {
    		NodeList children = root.getChildNodes();
            int count = children.getLength();

            // The NodeList is live, so removing a child shifts later indices; walking backwards
            // keeps the remaining indices valid. For example, with children [text, elem, text],
            // removing index 2 and then index 0 leaves elem without skipping any node.
            for (int i = count - 1; i >= 0; i--) {
                Node child = children.item(i);

                if (child.getNodeType() == Node.TEXT_NODE) {
                    // Only direct children are checked; text inside grandchildren is left for the
                    // later calls on those nodes.
                    child.getParentNode().removeChild(child);
                }
            }
    	}
    }
}
