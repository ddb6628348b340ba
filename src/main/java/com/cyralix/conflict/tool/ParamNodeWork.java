/*
 * Reads a parameter's current value as a string, choosing the source by the node's RelateFrom
 * attribute. "0" reads a control in the peripheral configuration tree, "2" reads a clock value
 * from RCUCondition, and "-1" takes a literal value stored on the node. Any other setting returns
 * an empty string, which ExpressionWork treats as missing.
 */
package com.cyralix.conflict.tool;

import com.cyralix.conflict.baseinfo.ParamNodeInfo;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.jtreenode.AbstractJTreeNode;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.controlconflict.PeriParaTreeConflict;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ParamNodeWork {
    public static String GetParaValue(ParamNodeInfo FuncPara) {
        String value = "";
        String RelateFrom = FuncPara.getNodeAttributesInfo("RelateFrom");

        if (RelateFrom.equals("0")) {
            String perix = FuncPara.getNodeAttributesInfo("PeriName");
            String ParentNode = FuncPara.getNodeAttributesInfo("GroupName");
            String Node = FuncPara.getNodeAttributesInfo("ControlName");
            // The tree is read only when the peripheral is present; otherwise the value stays
            // empty.
            if (GlobalVariables.getInstance().PeriParaTreeObj.containsKey(perix)) {
                AbstractJTreeNode controlNode = PeriParaTreeConflict.getPeriConfigNode(perix, ParentNode, Node);
                value = controlNode.getValue();
            }
            String deSuffix = FuncPara.getNodeAttributesInfo("DeSuffix");
            if(deSuffix!=null && deSuffix.toUpperCase().equals("TRUE")){
                // Hex values keep their letters; other values are cut to their leading digits, so
                // "48MHz" becomes "48".
                if(!value.toUpperCase().contains("0X")){
                    value=extractIntegerPart(value);
                }
            }
        } else if (RelateFrom.equals("2")) {
            String Control = FuncPara.getNodeAttributesInfo("ControlName");
            double clockValue = RCUCondition.getInstance().GetRCUControlValue(Control);
            // Going through Double.toString keeps the short decimal form, so 0.1 becomes 0.100000
            // rather than the double's long binary expansion. toPlainString avoids exponent
            // notation, which CalculatorFunctions cannot parse.
            BigDecimal bd=new BigDecimal(Double.toString(clockValue));
            bd=bd.setScale(6,RoundingMode.HALF_UP);
            value=bd.toPlainString();
        } else if (RelateFrom.equals("-1")) {
            value = FuncPara.getNodeAttributesInfo("Value");
            if (value == null) {
                value = FuncPara.getNodeAttributesInfo("GroupName");
            }
        }

        return value;
    }

    private static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String extractIntegerPart(String str) {
        StringBuilder sb = new StringBuilder();
        // Stops at the first non-digit, so "1.5" yields "1" and text with no leading digit yields
        // "".
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
            } else {
                break;
            }
        }
        return sb.toString();
    }
}
