/*
 * Substitutes parameter values into a formula template and returns the result as text.
 * Placeholders [p0], [p1] and so on are filled in list order. Values come from ParamNodeWork, and
 * "@Ref_" references are resolved through ExtendNodeWork, which can call back here for nested
 * expression nodes. A "CommonFormula" is then evaluated by CalculatorFunctions and formatted,
 * while a "StrFormula" is returned as the substituted text.
 */
package com.cyralix.conflict.tool;

import com.cyralix.conflict.baseinfo.ExpressionEvaluationInfo;
import com.cyralix.conflict.baseinfo.ExtendNodeListInfo;
import com.cyralix.conflict.baseinfo.ParamNodeInfo;

import java.util.List;

public class ExpressionWork {
    public static String expressEvaluation(ExpressionEvaluationInfo expressionInfo, ExtendNodeListInfo extendNodeListInfo) {
        // Stays empty for an unrecognised type, or for a CommonFormula whose format has no '%'.
        String result="";
        if (expressionInfo.getType().equals("CommonFormula")) {
            CalculatorFunctions calFuncObj=new CalculatorFunctions();
            String expressionStr=expressionInfo.getExpression();
            List<ParamNodeInfo> paramNodeList = expressionInfo.getParamNodeList();
            for(int i=0;i<paramNodeList.size();i++){
                ParamNodeInfo paraObj=paramNodeList.get(i);
                String Param=ParamNodeWork.GetParaValue(paraObj);
                if(Param.contains("@Ref_")){
                    Object tmpResult=ExtendNodeWork.getRefExtendNodeResult(Param, extendNodeListInfo);
                    // An unresolved reference or an empty value makes the whole evaluation return
                    // null rather than a partly filled formula.
                    if(tmpResult==null){
                        return null;
                    }
                    Param=tmpResult.toString();
                }
                // String.replace substitutes every occurrence, so one parameter may appear several
                // times in the template.
                String replaceStr="["+"p"+i+"]";
                if(Param.equals("")){
                    return null;
                }
                // The evaluator has no unary minus, so a negative value goes in as (0-value).
                expressionStr=expressionStr.replace(replaceStr,Param.startsWith("-") ? "(0" + Param + ")" : Param);
            }
            // This marker is what ExtendNodeWork returns for a selected-parameter node with no
            // matching entry; such input yields null instead of a calculation.
            if(expressionStr.contains("%InvalidValue%")){
                return null;
            }
            double resultDouble=calFuncObj.calculate(expressionStr);
            String format=expressionInfo.getFormat();
            if (format.contains("%")) {
                // Formats with a floating conversion (%f, %e, %g, %a) get the double; others get it
                // truncated toward zero to long so %d and %x do not throw.
                if(format.matches("(?s).*%[-#+ 0,(\\d.]*[eEfgGaA].*")){
                    result=String.format(format,resultDouble);
                }else{
                    // The cast truncates toward zero: 3.7 gives 3 and -3.7 gives -3.
                    long resultInt=(long)resultDouble;
                    result=String.format(format,resultInt);
                }
            }
        } else if (expressionInfo.getType().equals("StrFormula")) {
            String expressionStr=expressionInfo.getExpression();
            List<ParamNodeInfo> paramNodeList = expressionInfo.getParamNodeList();
            for(int i=0;i<paramNodeList.size();i++){
                ParamNodeInfo paraObj=paramNodeList.get(i);
                String Param=ParamNodeWork.GetParaValue(paraObj);
                if(Param.contains("@Ref_")){
                    Object tmpResult=ExtendNodeWork.getRefExtendNodeResult(Param,extendNodeListInfo);
                    if(tmpResult==null){
                        return null;
                    }
                    Param=tmpResult.toString();
                }
                String replaceStr="["+"p"+i+"]";
                if(Param.equals("")){
                    return null;
                }
                // Negative values go in unwrapped here because no arithmetic follows.
                expressionStr=expressionStr.replace(replaceStr,Param);
            }
            result=expressionStr;
        }
        return result;
    }


}
