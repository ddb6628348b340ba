/*
 * Evaluates a function node: each parameter node is resolved to a string, "@Ref_" references are
 * replaced by the referenced extend node's result, and the method named by the node's interface is
 * invoked through InvokeReflectionFunc with those strings as arguments.
 */
package com.cyralix.conflict.tool;

import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;
import com.cyralix.conflict.baseinfo.ExtendNodeListInfo;
import com.cyralix.conflict.baseinfo.ParamNodeInfo;
import com.cyralix.conflict.reflectionfunction.InvokeReflectionFunc;

import java.util.ArrayList;
import java.util.List;

public class ReflectionFunctionWork {

    /**
     * Returns null without invoking anything when a reference resolves to null or a parameter
     * equals "%InvalidValue%".
     */
    public static Object getFunctionResult(ExtendFunctionNodeInfo FunctionNodeObj,
                                           ExtendNodeListInfo extendNodeListInfo) {

        String MethodName = FunctionNodeObj.getInterFace();

        List<String> ParamList = new ArrayList<>();

        for (int i = 0; i < FunctionNodeObj.getParamNodeList().size(); i++) {
            ParamNodeInfo FuncPara = FunctionNodeObj.getParamNodeList().get(i);

            String Param = ParamNodeWork.GetParaValue(FuncPara);

            // Param会存在%InvalidValue% 和  @Ref_Node
            if (Param.contains("@Ref_")) {
                Object tmpResult = ExtendNodeWork.getRefExtendNodeResult(Param, extendNodeListInfo);
                if(tmpResult == null)
                    return null;
                Param = tmpResult.toString();
            }

            // Checked after reference resolution, so a referenced result of "%InvalidValue%" also
            // stops the call.
            if (Param.equals("%InvalidValue%")) {
                return null;
            }

            ParamList.add(Param);

        }

        // 多参数的 调用表达式
        Object[] args = ParamList.toArray();

        return InvokeReflectionFunc.InvokeReflectionFunction("", MethodName, args);

    }

}
