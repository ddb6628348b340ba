/*
 * Parses XML conflict definitions into conflict-group objects and registers them in the maps held
 * by the ConflictUtil singleton. ParseNestConflictGroupNode loops over each peripheral named in a
 * comma-separated Name attribute. For each ConflictGroup child it builds a ConflictControlInfo
 * from the attributes and parses the nested Relation tree through ParseNestConditionInfo. It
 * stores the result in ConflictGroupInfos under a generated key, and indexes that key per
 * peripheral, per group node and per user. ExtendNode children are parsed into three
 * OperName-keyed maps only when OperType is non-empty, and ParseNewConditionRelationNode builds
 * Relation trees for Param nodes without touching shared state.
 */
package com.cyralix.conflict.xmlparse;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.ConflictControlInfo;
import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.baseinfo.ExpressionEvaluationInfo;
import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;
import com.cyralix.conflict.baseinfo.ExtendNodeListInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.conflict.baseinfo.ParamNodeInfo;
import com.cyralix.conflict.baseinfo.PeriConflictInfo;
import com.cyralix.conflict.util.ConflictUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class NewConditionXmlParse {
    /**
     * Mutable and public, this is the literal middle segment of every generated group key, so
     * changing it alters every key produced afterwards.
     */
    public static String groupName = "Group";
    
    /**
     * Num keeps keys distinct between calls, and relateFrom is embedded in each key. A relateFrom
     * of "0" marks the peripheral as config and enables group-node indexing; any other value marks
     * it as tree. The element must carry a Name attribute, or the split below throws a
     * NullPointerException. Names are not trimmed, so "A, B" yields the peripheral " B".
     */
    public static void ParseNestConflictGroupNode(int Num, Element elmPeris, String relateFrom) {
        String PeriStr = elmPeris.attributeValue("Name");
        String TypeStr = elmPeris.attributeValue("Type");
        // With Name="A,B" the same ConflictGroup children are parsed twice, once per peripheral,
        // so each group gets two entries with different keys.
        String[] Peris = PeriStr.split(",");
        for (int i = 0; i < Peris.length; i++) {
            String PeriName = Peris[i];
            List<String> ConflictGroupKeys = new ArrayList<String>();
            List<String> GroupNodeConflictKeys = new ArrayList<String>();
            Map<String, List<String>> groupAndChildsConflictMap = new HashMap<String,List<String>>();
            // Lists and maps already stored for this peripheral are fetched and mutated in place,
            // then put back at the end, so repeated calls accumulate keys rather than replace
            // them.
            if (ConflictUtil.getInstance().PeriConflictInfos.containsKey(PeriName)) {
                ConflictGroupKeys = ConflictUtil.getInstance().PeriConflictInfos.get(PeriName).getConflictGroupKeys();
            } 
            if (ConflictUtil.getInstance().periAndConfigGroupTypeConflictMap.containsKey(PeriName)) {
                GroupNodeConflictKeys = ConflictUtil.getInstance().periAndConfigGroupTypeConflictMap.get(PeriName);
            }
            if (ConflictUtil.getInstance().periGroupAndChildsConflictMap.containsKey(PeriName)) {
                groupAndChildsConflictMap = ConflictUtil.getInstance().periGroupAndChildsConflictMap.get(PeriName);
            }
            List<Element> ConflictGroupList = elmPeris.elements("ConflictGroup");
            // The counter restarts for each peripheral, so key uniqueness across peripherals comes
            // from PeriName and across calls from Num.
            int num = 0;
            for (Iterator<Element> itConflictGroup = ConflictGroupList.iterator(); itConflictGroup.hasNext();) {
                Element elmConflictGroup = itConflictGroup.next();
                ConflictControlInfo PrivilegeControlObj = new ConflictControlInfo();
                String operType = "";
                for (Iterator<Attribute> itAttribute = elmConflictGroup.attributeIterator(); itAttribute.hasNext();) {
                    Attribute attribute = itAttribute.next();
                    String attributeName = attribute.getName();
                    String attributeValue = attribute.getText();
                    // Blank attributes are skipped entirely, so an OperType="" leaves operType
                    // empty and suppresses ExtendNode parsing.
                    if (attributeValue.equals("")) {
                        continue;
                    }
                    if (attributeName.equals("OperType")) {
                        operType = attributeValue;
                    }
                    PrivilegeControlObj.setAttrValue(attributeName, attributeValue);
                }
                PrivilegeControlObj.setPeriName(PeriName);
                PrivilegeControlObj.setRelateFrom(relateFrom);
                if (!operType.equals("")) {
                    // When there are no ExtendNode children, dom4j returns an empty list, which
                    // yields three empty maps rather than a missing ExtendNodeListInfo.
                    List<Element> elmExtendNodeList = elmConflictGroup.elements("ExtendNode");
                    ParseNewExtendNode(elmExtendNodeList, PrivilegeControlObj, operType);
                }
                // Each ConflictGroup is expected to contain a Relation child, because
                // ParseNestConditionInfo reads attributes from it directly.
                Element elmRelation = elmConflictGroup.element("Relation");
                // unique key per conflict group: source + peripheral + group index + position
                String ControlUserGroup = relateFrom + PeriName + groupName + String.valueOf(Num) + "_" + String.valueOf(num++);
                // With relateFrom "0", PeriName "A", Num 3 and the second ConflictGroup, the key
                // is "0AGroup3_1". That same key is recorded for every user found anywhere in the
                // Relation tree.
                NewRelationGroup NestConditionGroupObj = ParseNestConditionInfo(PeriName, elmRelation, ControlUserGroup);
                ConflictGroupInfo GroupInfoObj = new ConflictGroupInfo();
                GroupInfoObj.setControledControl(PrivilegeControlObj);
                // Only config-sourced groups are indexed by group node. A ControlType of "Group"
                // goes into the peripheral-wide list, and any other control type goes into a child
                // list keyed by peripheral and group name.
                if (relateFrom.equals("0") ) {
                    if (PrivilegeControlObj.getControlType().equals("Group")) {
                        if (!GroupNodeConflictKeys.contains(ControlUserGroup)) {
                            GroupNodeConflictKeys.add(ControlUserGroup);
                        }
                    }
                    else {
                        // For example, peripheral "A" with GroupName "G1" gives the key "A##G1".
                        String groupNodeName = PrivilegeControlObj.getPeriName() + "##" + PrivilegeControlObj.getGroupName();
                        List<String> childList = new ArrayList<String>();
                        if (groupAndChildsConflictMap.containsKey(groupNodeName)) {
                            childList = groupAndChildsConflictMap.get(groupNodeName);
                        }
                        if (!childList.contains(ControlUserGroup)) {
                            childList.add(ControlUserGroup);
                            // The put matters only for a newly created list; an existing list is
                            // the same object already held in the map.
                            groupAndChildsConflictMap.put(groupNodeName, childList);
                        }
                    }
                }
                GroupInfoObj.setConditionType(1);
                // The peripheral element's Type attribute is copied onto every group it contains,
                // and it is null when absent.
                GroupInfoObj.setNvicConflictType(TypeStr);
                GroupInfoObj.setNestConditionGroupObj(NestConditionGroupObj);
                ConflictUtil.getInstance().ConflictGroupInfos.put(ControlUserGroup, GroupInfoObj);
                // Keys are appended in document order. ConflictGroupInfos is a map, so a repeated
                // key replaces its value there.
                ConflictGroupKeys.add(ControlUserGroup);
            }
            // Reusing the stored PeriConflictInfo means two calls with different relateFrom values
            // can leave both the config and tree flags set.
            PeriConflictInfo PeriPrivilegeInfoObj = new PeriConflictInfo();
            if (ConflictUtil.getInstance().PeriConflictInfos.containsKey(PeriName)) {
                PeriPrivilegeInfoObj = ConflictUtil.getInstance().PeriConflictInfos.get(PeriName);
            }
            if (relateFrom.equals("0")) {
                PeriPrivilegeInfoObj.setPeriConfig(true);
            }
            else {
                PeriPrivilegeInfoObj.setPeriTree(true);
            }
            PeriPrivilegeInfoObj.setConflictGroupKeys(ConflictGroupKeys);
            ConflictUtil.getInstance().PeriConflictInfos.put(PeriName, PeriPrivilegeInfoObj);
            ConflictUtil.getInstance().periAndConfigGroupTypeConflictMap.put(PeriName, GroupNodeConflictKeys);
            ConflictUtil.getInstance().periGroupAndChildsConflictMap.put(PeriName, groupAndChildsConflictMap);
        }
    }
    
    /**
     * Recursively builds the condition tree for one group. Every nested level receives the same
     * UserGroup, so a user listed at any depth is mapped to the top-level group key. Unlike
     * ParseNewConditionRelationNode, it sets PeriName on each condition and registers users in the
     * shared index.
     */
    private static NewRelationGroup ParseNestConditionInfo(String PeriName, Element elmRelation, String UserGroup) {
        NewRelationGroup NestConditionGroupObj = new NewRelationGroup();
        NestConditionGroupObj.setRelationType("OR");
        // The relation type stays "OR" unless a Name attribute is present; an element whose only
        // attribute is something else still defaults to "OR".
        if (elmRelation.attributeCount() > 0) {
            String TypeName = elmRelation.attributeValue("Name");
            if (TypeName != null) {
                NestConditionGroupObj.setRelationType(TypeName);
            }
        }
        List<Element> userList = elmRelation.elements("PrivilegeUser");
        List<ConditionInfo> UList = new ArrayList<ConditionInfo>();
        for (Iterator<Element> itPrivilegeUser = userList.iterator(); itPrivilegeUser.hasNext();) {
            Element elmPrivilegeUser = itPrivilegeUser.next();
            ConditionInfo PrivilegeUserObj = new ConditionInfo();
            PrivilegeUserObj.setPeriName(PeriName);
            PrivilegeUserObj.setType("Item");
            for (Iterator<Attribute> itAttribute = elmPrivilegeUser.attributeIterator(); itAttribute.hasNext();) {
                Attribute attribute = itAttribute.next();
                String attributeName = attribute.getName();
                String attributeValue = attribute.getText();
                if (attributeValue.equals("")) {
                    continue;
                }
                PrivilegeUserObj.setAttrValue(attributeName, attributeValue);
            }
            // A PrivilegeUser for which returnUserString gives null is dropped from the condition
            // list and from the user index.
            String User = ConflictUtil.getInstance().returnUserString(PrivilegeUserObj);
            if (User != null) {
                // Each user maps to a list of group keys, and a key is added only once even if the
                // user appears several times in one tree.
                if (ConflictUtil.getInstance().UserAndConflictGroupInfo.containsKey(User)) {
                    if (!ConflictUtil.getInstance().UserAndConflictGroupInfo.get(User).contains(UserGroup)) {
                        ConflictUtil.getInstance().UserAndConflictGroupInfo.get(User).add(UserGroup);
                    }
                }
                else {
                    List<String> tmp = new ArrayList<String>();
                    tmp.add(UserGroup);
                    ConflictUtil.getInstance().UserAndConflictGroupInfo.put(User, tmp);
                }
                UList.add(PrivilegeUserObj);
            }
        }
        NestConditionGroupObj.setConditionsList(UList);
        List<NewRelationGroup> childConditionObjs = new ArrayList<NewRelationGroup>();
        // Child Relation elements recurse, so the object tree depth matches the XML nesting depth.
        List<Element> childRelationList = elmRelation.elements("Relation");
        for (Iterator<Element> itChildRelation = childRelationList.iterator(); itChildRelation.hasNext();) {
            Element elmChildRelation = itChildRelation.next();
            NewRelationGroup childObj = ParseNestConditionInfo(PeriName, elmChildRelation, UserGroup);
            childConditionObjs.add(childObj);
        }
        NestConditionGroupObj.setNestConditionGroupObj(childConditionObjs);
        return NestConditionGroupObj;
    }
    
    /**
     * Builds the same OR-by-default Relation tree as ParseNestConditionInfo, but with an empty
     * PeriName. Every PrivilegeUser is kept, and no singleton map is updated, so Param relations
     * never register users or group keys.
     */
    public static NewRelationGroup ParseNewConditionRelationNode(Element elmRelation) {
        NewRelationGroup NestConditionGroupObj = new NewRelationGroup();
        NestConditionGroupObj.setRelationType("OR");
        if (elmRelation.attributeCount() > 0) {
            String TypeName = elmRelation.attributeValue("Name");
            if (TypeName != null) {
                NestConditionGroupObj.setRelationType(TypeName);
            }
        }
        List<Element> userList = elmRelation.elements("PrivilegeUser");
        List<ConditionInfo> UList = new ArrayList<ConditionInfo>();
        for (Iterator<Element> itPrivilegeUser = userList.iterator(); itPrivilegeUser.hasNext();) {
            Element elmPrivilegeUser = itPrivilegeUser.next();
            ConditionInfo PrivilegeUserObj = new ConditionInfo();
            PrivilegeUserObj.setPeriName("");
            PrivilegeUserObj.setType("Item");
            for (Iterator<Attribute> itAttribute = elmPrivilegeUser.attributeIterator(); itAttribute.hasNext();) {
                Attribute attribute = itAttribute.next();
                String attributeName = attribute.getName();
                String attributeValue = attribute.getText();
                if (attributeValue.equals("")) {
                    continue;
                }
                PrivilegeUserObj.setAttrValue(attributeName, attributeValue);
            }
            UList.add(PrivilegeUserObj);
        }
        NestConditionGroupObj.setConditionsList(UList);
        List<NewRelationGroup> childConditionObjs = new ArrayList<NewRelationGroup>();
        List<Element> childRelationList = elmRelation.elements("Relation");
        for (Iterator<Element> itChildRelation = childRelationList.iterator(); itChildRelation.hasNext();) {
            Element elmChildRelation = itChildRelation.next();
            NewRelationGroup childObj = ParseNewConditionRelationNode(elmChildRelation);
            childConditionObjs.add(childObj);
        }
        NestConditionGroupObj.setNestConditionGroupObj(childConditionObjs);
        return NestConditionGroupObj;
    }
    
    /**
     * All three maps are built from the same ExtendNode list and keyed by OperName. One ExtendNode
     * can therefore contribute a Function, an ExpressionEvaluation and a SelectedPara entry under
     * the same name.
     */
    public static void ParseNewExtendNode(List<Element> elmExtendNodeList, ConflictControlInfo PrivilegeControlObj, String operType) {
        if (elmExtendNodeList == null) {
            return;
        }
        ExtendNodeListInfo extendNodeListInfo = new ExtendNodeListInfo();
        Map<String, ExtendFunctionNodeInfo> functionNodeMap = ParseExtendFunctionNode(elmExtendNodeList);
        extendNodeListInfo.setFunctionNodeMap(functionNodeMap);
        Map<String, ExpressionEvaluationInfo> expressionNodeMap = ParseExpressionEvaluationNode(elmExtendNodeList);
        extendNodeListInfo.setExpressionEvaluationNodeMap(expressionNodeMap);
        Map<String, List<ParamNodeInfo>> selectedParamNodeMap = ParseSelectedParaNode(elmExtendNodeList);
        extendNodeListInfo.setSelectedParamNodeMap(selectedParamNodeMap);
        PrivilegeControlObj.setExtendNodeListInfo(extendNodeListInfo);
    }
    
    /**
     * ExtendNodes without an OperName are skipped, as are those without a Function child that has
     * attributes. Only the first Function child is read. Just InterFace, Type, CallType and Tips
     * are copied, including empty values, and other attributes are ignored. A later ExtendNode
     * with the same OperName replaces the earlier entry.
     */
    public static Map<String, ExtendFunctionNodeInfo> ParseExtendFunctionNode(List<Element> elmExtendNodeList) {
        Map<String, ExtendFunctionNodeInfo> functionNodeMap = new HashMap<String, ExtendFunctionNodeInfo>();
        for (Element elmExtendNode : elmExtendNodeList) {
            if (elmExtendNode.attributeCount() <= 0) {
                continue;
            }
            String OperName = elmExtendNode.attributeValue("OperName");
            if (OperName == null) {
                continue;
            }
            Element elmFunction = elmExtendNode.element("Function");
            if (elmFunction == null || elmFunction.attributeCount() <= 0) {
                continue;
            }
            ExtendFunctionNodeInfo functionObj = new ExtendFunctionNodeInfo();
            for (Iterator<Attribute> itAttribute = elmFunction.attributeIterator(); itAttribute.hasNext();) {
                Attribute attribute = itAttribute.next();
                String attributeName = attribute.getName();
                String attributeValue = attribute.getText();
                if (attributeName.equals("InterFace")) {
                    functionObj.setInterFace(attributeValue);
                }
                else if (attributeName.equals("Type")) {
                    functionObj.setType(attributeValue);
                }
                else if (attributeName.equals("CallType")) {
                    functionObj.setCallType(attributeValue);
                }
                else if (attributeName.equals("Tips")) {
                    functionObj.setTips(attributeValue);
                }
            }
            List<ParamNodeInfo> paramNodeList = getParamNodeList(elmFunction);
            functionObj.setParamNodeList(paramNodeList);
            functionNodeMap.put(OperName, functionObj);
        }
        return functionNodeMap;
    }
    
    /**
     * The filtering matches ParseExtendFunctionNode, but here every non-empty attribute of the
     * first ExpressionEvaluation child is passed to setAttrValue instead of a fixed set.
     */
    public static Map<String, ExpressionEvaluationInfo> ParseExpressionEvaluationNode(List<Element> elmExtendNodeList) {
        Map<String, ExpressionEvaluationInfo> expressionNodeMap = new HashMap<String, ExpressionEvaluationInfo>();
        for (Element elmExtendNode : elmExtendNodeList) {
            if (elmExtendNode.attributeCount() <= 0) {
                continue;
            }
            String OperName = elmExtendNode.attributeValue("OperName");
            if (OperName == null) {
                continue;
            }
            Element elmExpression = elmExtendNode.element("ExpressionEvaluation");
            if (elmExpression == null || elmExpression.attributeCount() <= 0) {
                continue;
            }
            ExpressionEvaluationInfo expressionNodeObj = new ExpressionEvaluationInfo();
            for (Iterator<Attribute> itAttribute = elmExpression.attributeIterator(); itAttribute.hasNext();) {
                Attribute attribute = itAttribute.next();
                String attributeName = attribute.getName();
                String attributeValue = attribute.getText();
                if (attributeValue.equals("")) {
                    continue;
                }
                expressionNodeObj.setAttrValue(attributeName, attributeValue);
            }
            List<ParamNodeInfo> paramNodeList = getParamNodeList(elmExpression);
            expressionNodeObj.setParamNodeList(paramNodeList);
            expressionNodeMap.put(OperName, expressionNodeObj);
        }
        return expressionNodeMap;
    }
    
    /**
     * SelectedPara needs no attributes of its own. Even with no Param children, an empty list is
     * stored, so the OperName key is still present.
     */
    public static Map<String, List<ParamNodeInfo>> ParseSelectedParaNode(List<Element> elmExtendNodeList) {
        Map<String, List<ParamNodeInfo>> selectedParamNodeMap = new HashMap<String, List<ParamNodeInfo>>();
        for (Element elmExtendNode : elmExtendNodeList) {
            if (elmExtendNode.attributeCount() <= 0) {
                continue;
            }
            String OperName = elmExtendNode.attributeValue("OperName");
            if (OperName == null) {
                continue;
            }
            Element elmSelectedPara = elmExtendNode.element("SelectedPara");
            if (elmSelectedPara == null) {
                continue;
            }
            List<ParamNodeInfo> paramNodeList = getParamNodeList(elmSelectedPara);
            selectedParamNodeMap.put(OperName, paramNodeList);
        }
        return selectedParamNodeMap;
    }
    
    /**
     * Always returns a list, which is empty when the element has no Param children. Every Param
     * attribute is copied, including empty values, unlike the ConflictGroup and PrivilegeUser
     * loops.
     */
    public static List<ParamNodeInfo> getParamNodeList(Element element) {
        List<ParamNodeInfo> paramNodeList = new ArrayList<ParamNodeInfo>();
        List<Element> childParam = element.elements("Param");
        if (childParam.size() <= 0) {
            return paramNodeList;
        }
        for (Iterator<Element> itChildParam = childParam.iterator(); itChildParam.hasNext();) {
            Element elmChildParam = itChildParam.next();
            ParamNodeInfo para = new ParamNodeInfo();
            for (Iterator<Attribute> itAttribute = elmChildParam.attributeIterator(); itAttribute.hasNext();) {
                Attribute attribute = itAttribute.next();
                String attributeName = attribute.getName();
                String attributeValue = attribute.getText();
                para.putNodeAttributesInfo(attributeName, attributeValue);
            }
            List<Element> childRelationList = elmChildParam.elements("Relation");
            // only the first Relation of a Param is used
            for (Iterator<Element> itChildRelation = childRelationList.iterator(); itChildRelation.hasNext();) {
                Element elmChildRelation = itChildRelation.next();
                NewRelationGroup childObj = ParseNewConditionRelationNode(elmChildRelation);
                // The Relation is parsed with ParseNewConditionRelationNode, so users inside Param
                // conditions stay out of the shared user index.
                para.setNestConditionGroupObj(childObj);
                break;
            }
            paramNodeList.add(para);
        }
        return paramNodeList;
    }
    
}
