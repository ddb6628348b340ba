/*
 * Resolves "@Ref_" reference strings to values from an ExtendNodeListInfo. getRefExtendNodeResult
 * reads the node kind from the reference, and getExtendNodeResult dispatches on it. "F" goes to a
 * function node through ReflectionFunctionWork, "E" to an expression node through ExpressionWork,
 * and "SP" to the first selectable parameter whose condition group passes PrivilegeCheck.
 */
package com.cyralix.conflict.tool;

import com.cyralix.conflict.NewConflictCheck;
import com.cyralix.conflict.baseinfo.ExpressionEvaluationInfo;
import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;
import com.cyralix.conflict.baseinfo.ExtendNodeListInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.conflict.baseinfo.ParamNodeInfo;

import java.util.List;

public class ExtendNodeWork {
    public static Object getExtendNodeResult(ExtendNodeListInfo extendNodeListInfo, String operType, String operName){
        // An empty string is returned for an unknown kind or for a name with no matching node.
        Object result="";
        if(operType.equals("F")){
            ExtendFunctionNodeInfo funcObj=extendNodeListInfo.getFunctionNode(operName);
            if(funcObj==null){
                return result;
            }
            result=ReflectionFunctionWork.getFunctionResult(funcObj,extendNodeListInfo);
        }else if(operType.equals("E")){
            ExpressionEvaluationInfo expressionEvaObj=extendNodeListInfo.getExpressionNode(operName);
            if(expressionEvaObj==null){
                return result;
            }
            result=ExpressionWork.expressEvaluation(expressionEvaObj,extendNodeListInfo);
        }else if(operType.equals("SP")){
            List<ParamNodeInfo> paramList = extendNodeListInfo.getSelectedParamNodeList(operName);
            if(paramList==null) {
                return result;
            }
            // Returned when no parameter in the list passes its condition check; ExpressionWork
            // treats it as invalid input.
            result="%InvalidValue%";
            for(ParamNodeInfo paramObj:paramList) {
                NewRelationGroup NestConditionGroupObj=paramObj.getNestConditionGroupObj();
                if (NewConflictCheck.PrivilegeCheck(NestConditionGroupObj)) {
                    String Param = ParamNodeWork.GetParaValue(paramObj);
                    if (Param.contains("@Ref_")) {
                        // References nested inside the chosen parameter are resolved recursively.
                        Object tmpResult = getRefExtendNodeResult(Param, extendNodeListInfo);
                        Param = tmpResult.toString();
                    }
                    result = Param;
                    break;
                }
            }
        }
        return result;
    }

    public static Object getRefExtendNodeResult(String refNodeName, ExtendNodeListInfo extendNodeListInfo){
        Object result = "";
        if(refNodeName.contains("@Ref_")){
            // "@Ref_E_gain" splits into "@Ref", "E" and "gain", so the kind is "E"; the full
            // reference, not just its last part, is used as the lookup name.
            String[] strList = refNodeName.split("_");
            if(strList.length<3){
                return result;
            }
            String operType=strList[1];
            result=getExtendNodeResult(extendNodeListInfo,operType,refNodeName);
        }
        return result;
    }
}
