/*
 * Evaluates infix arithmetic text with + - * / and parentheses to a BigDecimal, using one stack of
 * operands and one of pending operators. evaluateExpression scans the characters left to right and
 * reads decimal or 0x-prefixed hex literals. It reduces the stacks through the private calculate
 * whenever precedence or a closing parenthesis calls for it. The instance calculate only converts
 * the final value to double.
 */
package com.cyralix.conflict.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.Deque;

public class CalculatorFunctions {
    /**
     * Scale used for quotients, so 1/3 gives 0.3333333333 with HALF_UP rounding.
     */
    private static int maxReservedBits=10;
    public double calculate(String str){
        return evaluateExpression(str).doubleValue();
    }
    private static boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '*' || c == '/';
    }

    private static boolean isOperand(char c) {
        return Character.isDigit(c) || c == '.';
    }

    private static BigDecimal calculate(BigDecimal num1, BigDecimal num2, char operator){
        switch (operator) {
            case '+':
                return num1.add(num2);
            case '-':
                return num1.subtract(num2);
            case '*':
                return num1.multiply(num2);
            case '/':
                // A zero divisor yields zero instead of an ArithmeticException, so 5/0 evaluates
                // to 0.
                if(num2.compareTo(BigDecimal.ZERO)==0){
                    return BigDecimal.ZERO;
                }
                return num1.divide(num2,maxReservedBits, RoundingMode.HALF_UP);
            default:
                throw new IllegalArgumentException("非法操作符");
        }
    }
    public static BigDecimal evaluateExpression(String expression) {
        // Lowercasing lets an uppercase prefix such as 0X1F be read as hex, since only "0x" is
        // checked below.
        expression=expression.toLowerCase();
        Deque<BigDecimal> numStack = new ArrayDeque<>();
        Deque<Character> opStack = new ArrayDeque<>();
        boolean isHex=false;
        // Characters that match no branch below, such as stray letters outside a hex literal, are
        // skipped without error.
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == ' ') {
                continue;
            }

            if (c == '(') {
                opStack.push(c);
            } else if (isOperand(c)) {
                StringBuilder operand = new StringBuilder();
                // Digits, dots and 'x' are gathered here; for "0xff" this stops after "0x",
                // because 'f' is neither, and the hex loop below takes the rest.
                while (i < expression.length() && (isOperand(expression.charAt(i))||expression.charAt(i) == 'x')) {
                    operand.append(expression.charAt(i++));
                    if(operand.toString().equals("0x")){
                        isHex=true;
                    }
                }
                // hex literal: also take the letter digits after "0x"
                if(isHex){
                    while (i < expression.length() && (isOperand(expression.charAt(i))||Character.isLetter(expression.charAt(i)))) {
                        operand.append(expression.charAt(i++));
                    }
                }
                isHex=false;
                // Steps back one character because the inner loops leave i past the literal and
                // the for loop advances it again.
                i--;
                BigDecimal num;
                if (operand.toString().startsWith("0x")) {
                    // Parsing as unsigned keeps values above Long.MAX_VALUE positive: "0xff"
                    // becomes 255 and 0xffffffffffffffff becomes 18446744073709551615.
                    num = new BigDecimal(Long.toUnsignedString(Long.parseUnsignedLong(operand.toString().substring(2), 16)));
                } else {
                    num = new BigDecimal(operand.toString());
                }
                numStack.push(num);
            } else if (c == ')') {
                // Reduces everything back to the matching '(' so the part in parentheses becomes a
                // single operand.
                while (!opStack.isEmpty() && opStack.peek() != '(') {
                    BigDecimal num2 = numStack.pop();
                    BigDecimal num1 = numStack.pop();
                    char operator = opStack.pop();
                    numStack.push(calculate(num1, num2, operator));
                }
                opStack.pop(); // 弹出左括号
            } else if (isOperator(c)) {
                // The >= test reduces operators of equal precedence first, which makes them
                // left-associative: for 8-3-2, 8-3=5 is computed when the second '-' is read, then
                // 5-2=3. Operators of lower precedence wait, so 2+3*4 gives 14.
                while (!opStack.isEmpty() && opStack.peek() != '(' && precedence(opStack.peek()) >= precedence(c)) {
                    BigDecimal num2 = numStack.pop();
                    BigDecimal num1 = numStack.pop();
                    char operator = opStack.pop();
                    numStack.push(calculate(num1, num2, operator));
                }
                opStack.push(c);
            }
        }

        // Applies the remaining operators from the top of the stack down; the one value left is
        // the result.
        while (!opStack.isEmpty()) {
            BigDecimal num2 = numStack.pop();
            BigDecimal num1 = numStack.pop();
            char operator = opStack.pop();
            numStack.push(calculate(num1, num2, operator));
        }

        return numStack.pop();
    }

    private static int precedence(char operator) {
        switch (operator) {
            case '+':
            case '-':
                return 1;
            case '*':
            case '/':
                return 2;
            default:
                throw new IllegalArgumentException("非法操作符");
        }
    }
}
