/*
 * Provides string-based helper calculations for a configuration tool: CRC polynomial parsing,
 * clock and bit-timing values, packed hex register words, RTC alarm masks and time counts,
 * hex-or-decimal comparisons and bit operations, C array literals and identifiers, and calendar
 * lookups. Each method works only from its arguments. A few share private or public helpers:
 * SearchAllIndex and GetAllNum for polynomials, parseStringToInteger and parseStringToBigDecimal
 * for numbers with or without a "0x" prefix, and BCDToDEC and DECToBCD for BCD. Results are
 * usually "true"/"false" strings, booleans or formatted strings. On bad input some methods return
 * "" or false, others let the parse exception through, and others wrap it in
 * IllegalArgumentException.
 */
package com.cyralix.conflict.tool;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Declares no fields, so any instance can be shared and calls do not depend on each other's order.
 */
public class ReflectionFunc {
	/**
	 * Splits on '+' and returns "true" only if every term exactly equals one of X0..X15.
	 * "X0+X1+X15" passes, while "X16+X0" and "X1 +X0" fail because terms are not trimmed. An empty
	 * string splits into one empty term and gives "false".
	 */
	public String CheckCRCPolynomialInput(String str) {
		String strRet = "true";
		String[] strSrc = new String[] { "X0", "X1", "X2", "X3", "X4", "X5", "X6", "X7", "X8", "X9", "X10", "X11", "X12",
				"X13", "X14", "X15" };
		String[] strArray = str.split("\\+");
		for (int i = 0; i < strArray.length; i++) {
			String strItem = strArray[i];
			if (!Arrays.asList(strSrc).contains(strItem)) {
				strRet = "false";
				break;
			}
		}
		return strRet;
	}

	/**
	 * Adds 2^k for each "Xk" term, so "X4+X1+X0" yields 16+2+1 = "19". The exponents come from the
	 * digits after each 'X' in the text. A repeated term is counted twice, so "X1+X1" gives 4.
	 */
	public String GetCRCPolynomialCode(String str) {	
		String strRet = "";
		int Sum = 0;
		List lstIndex = SearchAllIndex(str, "X");
		List lstNum = GetAllNum(str, lstIndex);
		for (int i = 0; i < lstNum.size(); i++) {
			double a = 2;
			int b = (int) (lstNum.get(i));
			// The compound assignment adds the double from Math.pow and narrows the result back to
			// int. Exponents up to 30 stay exact, and a sum beyond the int range saturates at
			// Integer.MAX_VALUE.
			Sum += Math.pow(a, b);
		}
		strRet = Integer.toString(Sum);
		return strRet;
	}

	/**
	 * Returns the int product in decimal, or "" after printing the trace when either argument is
	 * not an int. An overflowing product wraps as int arithmetic does.
	 */
	public String Multiply(String a, String b) {
		String result = "";
		try {
			int aa = Integer.parseInt(a);
			int bb = Integer.parseInt(b);
			result = String.valueOf(aa * bb);
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return result;
	}

	/**
	 * Searches again from index + 1, so every occurrence is listed in ascending order, including
	 * overlapping ones.
	 */
	private List SearchAllIndex(String str, String key) {
		List lst = new ArrayList();
		int index = str.indexOf(key);
		while (index != -1) {
			lst.add(index);
			index = str.indexOf(key, index + 1);
		}
		return lst;
	}

	/**
	 * For each 'X' position, reads the run of ASCII digits that follows it. An 'X' with no digits
	 * after it (e.g. "X+X1") leaves strNum empty, and Integer.valueOf("") then throws
	 * NumberFormatException out to the caller.
	 */
	private List GetAllNum(String str, List allIndex) {
		List lst = new ArrayList();
		for (int i = 0; i < allIndex.size(); i++) {
			int Pos = (int) allIndex.get(i) + 1;
			int len = 0;
			String strNum = "";
			int tempPos = Pos;
			while (tempPos <= str.length() - 1) {
				char c = str.charAt(tempPos);
				if (c >= '0' && c <= '9') {
					len++;
					tempPos++;
				} else
					break;
			}
			strNum = str.substring(Pos, Pos + len);
			lst.add(Integer.valueOf(strNum));
		}
		return lst;
	}

	/**
	 * Strips "MHz" and divides the clock by the prescaler, so "72MHz" and "16" give "4.500000
	 * MBits/s". "%6f" sets a minimum width of 6 with the default six decimals. If either input is
	 * empty the result is "". A prescaler of "0" formats as "Infinity".
	 */
	public String GetBaudRate(String strPBxClock, String strPrescaler) {
		String strRet = "";
		if (strPBxClock.equals("") || strPrescaler.equals(""))
			return strRet;
		strPBxClock = strPBxClock.replaceAll("MHz", "");
		double douClock = Double.parseDouble(strPBxClock);
		double douPrescaler = Double.parseDouble(strPrescaler);
		double BaudRate = douClock / douPrescaler;

		strRet = String.format("%6f", BaudRate);
		strRet += " MBits/s";
		return strRet;
	}

	public String GetClock(String strClock) {
		return strClock;
	}

	/**
	 * Returns "true" only for a string made entirely of ASCII digits whose value is even. The loop
	 * rejects signs and spaces. An empty string passes the loop, but Long.parseLong("") then
	 * throws, as does a digit string too long for a long.
	 */
	public String ParityCheck(String str) {
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			if (ch < 0x30 || ch > 0x39)
				return "false";
		}
		long n = Long.parseLong(str);

		if (n % 2 != 0)
			return "false";
		return "true";
	}

	/**
	 * Compares case-sensitively with "ENABLE". The two-argument overload below passes str2 through
	 * in that case.
	 */
	public String HostPopup(String str) {
		if (str.equals("ENABLE"))
			return "true";
		return "false";
	}

	public String HostPopup(String str1, String str2) {
		if (str1.equals("ENABLE"))
			return str2;
		return "false";
	}

	/**
	 * Only str1 is checked for digits. The others go straight to Long.parseLong, so they may be
	 * negative and throw on bad text. The result is "false" when n1+…+n5 exceeds n6: 1,2,3,4,5
	 * against 15 gives "true", and against 14 gives "false".
	 */
	public String AddCheck(String str1, String str2, String str3, String str4, String str5, String str6) {
		for (int i = 0; i < str1.length(); i++) {
			int ch = str1.charAt(i);
			if (ch < 0x30 || ch > 0x39)
				return "false";
		}
		long n1 = Long.parseLong(str1);
		long n2 = Long.parseLong(str2);
		long n3 = Long.parseLong(str3);
		long n4 = Long.parseLong(str4);
		long n5 = Long.parseLong(str5);
		long n6 = Long.parseLong(str6);

		long res = n1 + n2 + n3 + n4 + n5;
		if (res > n6)
			return "false";
		return "true";
	}

	/**
	 * Same rule with three addends: 1,2,3 against 5 gives "false" because 6 > 5.
	 */
	public String AddCheck(String str1, String str2, String str3, String str4) {
		for (int i = 0; i < str1.length(); i++) {
			int ch = str1.charAt(i);
			if (ch < 0x30 || ch > 0x39)
				return "false";
		}
		long n1 = Long.parseLong(str1);
		long n2 = Long.parseLong(str2);
		long n3 = Long.parseLong(str3);
		long n4 = Long.parseLong(str4);

		long res = n1 + n2 + n3;
		if (res > n4)
			return "false";
		return "true";
	}

	/**
	 * PCLK1 is taken in MHz and scaled to Hz. The prescaler is scaled by 1e9, so the quotient is
	 * one time quantum in nanoseconds: "40" and "4" give 4e9 / 4e7 = "100.0 ns".
	 */
	public String GetTimeQuantum(String strPCLK1, String strPrescaler) {
		String strRet = "";
		if (strPCLK1.equals("") || strPrescaler.equals(""))
			return strRet;
		double PCLK1 = Double.parseDouble(strPCLK1) * 1000000;
		double Prescaler = Double.parseDouble(strPrescaler) * 1000000000;
		double TimeQuantum = Prescaler / PCLK1;

		strRet = String.format("%.1f", TimeQuantum);
		strRet += " ns";
		return strRet;
	}

	/**
	 * Bit time is the quantum multiplied by (1 + BTS1 + BTS2), with only the text before the first
	 * space of each BTS parsed, so "13 Times" counts as 13. With 40, 4, 13 and 6 this is 100 × 20
	 * = "2000.00 ns".
	 */
	public String GetTimeForOneBit(String strPCLK1, String strPrescaler, String strBTS1, String strBTS2) {
		String strRet = "";
		if (strPCLK1.equals("") || strPrescaler.equals("") || strBTS1.equals("") || strBTS2.equals(""))
			return strRet;
		double PCLK1 = Double.parseDouble(strPCLK1) * 1000000;
		double Prescaler = Double.parseDouble(strPrescaler) * 1000000000;
		double BTS1 = Double.parseDouble(strBTS1.split(" ")[0]);
		double BTS2 = Double.parseDouble(strBTS2.split(" ")[0]);
		double TimeForOneBit = (Prescaler / PCLK1) + (BTS1 * (Prescaler / PCLK1)) + (BTS2 * (Prescaler / PCLK1));

		strRet = String.format("%.2f", TimeForOneBit);
		strRet += " ns";
		return strRet;
	}

	/**
	 * Repeats the bit-time computation from GetTimeForOneBit and inverts it. Multiplying by 1e9
	 * turns the nanosecond period into bits per second, and the result is floored. A 2000 ns bit
	 * gives about 500000 bit/s, and floating-point rounding before the floor can shift the last
	 * digit.
	 */
	public String GetCanBaudRate(String strPCLK1, String strPrescaler, String strBTS1, String strBTS2) {
		String strRet = "";
		if (strPCLK1.equals("") || strPrescaler.equals("") || strBTS1.equals("") || strBTS2.equals(""))
			return strRet;
		double PCLK1 = Double.parseDouble(strPCLK1) * 1000000;
		double Prescaler = Double.parseDouble(strPrescaler) * 1000000000;
		double BTS1 = Double.parseDouble(strBTS1.split(" ")[0]);
		double BTS2 = Double.parseDouble(strBTS2.split(" ")[0]);
		double TimeForOneBit = (Prescaler / PCLK1) + (BTS1 * (Prescaler / PCLK1)) + (BTS2 * (Prescaler / PCLK1));
		double CanBaudRate = (1 / TimeForOneBit) * 1000000000;

		strRet = String.format("%.0f", Math.floor(CanBaudRate));
		strRet += " bit/s";
		return strRet;
	}

	/**
	 * Returns "" when the input is accepted and strDefaultValue otherwise. The '+' signs are
	 * removed and the text is split on 'X'. Every non-empty piece must be an int from 0 to 15, so
	 * "X15+X2+X0" gives "" and "X16" or "X1a" gives the default. Input without any 'X' gives the
	 * default. Because empty pieces are skipped, a bare "X" or "X1XX2" is accepted.
	 */
	public String StringJudge(String strDefaultValue, String strInput) {
		String strRet = "";
		strInput = strInput.replace("+", "");
		if (strInput.contains("X")) {
			String[] strArray = strInput.split("X");
			for (int i = 0; i < strArray.length; i++) {
				String strItem = strArray[i];
				// a polynomial begins with an X term, which leaves an empty first element
				if (strItem.equals(""))
					continue;
				int Num = 0;
				try {
					Num = Integer.parseInt(strItem);
				} catch (Exception e) {
					strRet = strDefaultValue;
					break;
				}
				if (Num > 15 || Num < 0) {
					strRet = strDefaultValue;
					break;
				}
			}
		} else {
			strRet = strDefaultValue;
		}
		return strRet;
	}

	/**
	 * Boolean.parseBoolean is true only for "true" in any case, and false for null and every other
	 * string. With no arguments the loop does not run and the result is true. Calls with two to
	 * four arguments bind to the fixed-arity overloads below, because Java prefers them over
	 * varargs.
	 */
	public boolean GetConditionsAND(String... conditions) {
		for (String condition : conditions) {
			if (!Boolean.parseBoolean(condition)) {
				return false;
			}
		}
		return true;
	}

	public boolean GetConditionsAND(String strbl1, String strbl2) {
		if (Boolean.parseBoolean(strbl1) && Boolean.parseBoolean(strbl2)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean GetConditionsAND(String strbl1, String strbl2, String strbl3) {
		if (Boolean.parseBoolean(strbl1) && Boolean.parseBoolean(strbl2) && Boolean.parseBoolean(strbl3)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean GetConditionsAND(String strbl1, String strbl2, String strbl3, String strbl4) {
		if (Boolean.parseBoolean(strbl1) && Boolean.parseBoolean(strbl2) && Boolean.parseBoolean(strbl3)
				&& Boolean.parseBoolean(strbl4)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each argument counts as true only when it parses as "true", ignoring case.
	 */
	public boolean GetConditionsOR(String strbl1, String strbl2) {
		if (Boolean.parseBoolean(strbl1) || Boolean.parseBoolean(strbl2)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean GetConditionsOR(String strbl1, String strbl2, String strbl3, String strbl4) {
		if (Boolean.parseBoolean(strbl1) || Boolean.parseBoolean(strbl2) || Boolean.parseBoolean(strbl3)
				|| Boolean.parseBoolean(strbl4)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any string other than "true" in some case, including null, yields true.
	 */
	public boolean GetConditionOpposite(String strbl) {
		return !Boolean.parseBoolean(strbl);
	}

	/**
	 * All four masks "Enable" gives the ALL macro, and all four "Disable" gives the NONE macro.
	 * Otherwise the macro of each field exactly equal to "Enable" is OR-joined. A mix with no
	 * "Enable", such as blanks, leaves the value "".
	 */
	public String GetAlarmMaskValue(String Alarm0DateMask, String Alarm0HoursMask, String Alarm0MinutesMask,
			String Alarm0SecondsMask) {
		String value = "";
		if (Alarm0DateMask.equals("Enable") && Alarm0HoursMask.equals("Enable") && Alarm0MinutesMask.equals("Enable")
				&& Alarm0SecondsMask.equals("Enable")) {
			value = "HAL_RTC_ALARM_ALL_MASK";
		} else if (Alarm0DateMask.equals("Disable") && Alarm0HoursMask.equals("Disable")
				&& Alarm0MinutesMask.equals("Disable") && Alarm0SecondsMask.equals("Disable")) {
			value = "HAL_RTC_ALARM_NONE_MASK";
		}

		else {
			if (Alarm0DateMask.equals("Enable")) {
				value += "HAL_RTC_ALARM_DATE_MASK | ";
			}
			if (Alarm0HoursMask.equals("Enable")) {
				value += "HAL_RTC_ALARM_HOUR_MASK | ";
			}
			if (Alarm0MinutesMask.equals("Enable")) {
				value += "HAL_RTC_ALARM_MINUTE_MASK | ";
			}
			if (Alarm0SecondsMask.equals("Enable")) {
				value += "HAL_RTC_ALARM_SECOND_MASK | ";
			}
		}

		// Cuts the text after its last ASCII letter, which removes the trailing " | " left by the
		// joining above. "…DATE_MASK | …HOUR_MASK | " becomes "…DATE_MASK | …HOUR_MASK".
		for (int i = value.length() - 1; i >= 0; i--) {
			char v = value.charAt(i);
			if ((v >= 97 && v <= 122) || (v >= 65 && v <= 90)) {
				value = value.substring(0, i + 1);
				break;
			}
		}
		return value;

	}

	/**
	 * Maps the month macro to 1–12 by its position in the list. A name not in the list leaves
	 * month at 0 and selects the fixed constant further down. The numeric fields are parsed with
	 * Integer.parseInt, so bad text throws NumberFormatException out of the method.
	 */
	public String TimeRegulate(String strY, String strM, String strD, String strHH, String strMM, String strSS) {
		String value = "";
		int i;
		int month = 0;
		List<String> monthlist = Arrays.asList("HAL_RTC_JAN", "HAL_RTC_FEB", "HAL_RTC_MAR", "HAL_RTC_APR",
				"HAL_RTC_MAY", "HAL_RTC_JUN", "HAL_RTC_JUL", "HAL_RTC_AUG", "HAL_RTC_SEP", "HAL_RTC_OCT", "HAL_RTC_NOV",
				"HAL_RTC_DEC");
		for (i = 0; i < monthlist.size(); i++) {
			if (monthlist.get(i).compareTo(strM) == 0) {
				month = i + 1;
				break;
			}
		}

		int year = Integer.parseInt(strY);
		int date = Integer.parseInt(strD);
		int hour = Integer.parseInt(strHH);
		int minute = Integer.parseInt(strMM);
		int second = Integer.parseInt(strSS);
		long unix_TimeStamp = 0;
		// Cumulative days before each month. Only the first row is read. The leap-day adjustment
		// is made separately by the year % 4 test.
		final int[][] Day_Count = new int[][] {
				new int[] { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 }, // normal
				new int[] { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335 } // leap year
		};
		if (month > 0) {
			// (year + 3) / 4 counts the years divisible by 4 that lie before year: 0→0, 1→1, 4→1,
			// 5→2. Year "0", "HAL_RTC_JAN", day "1" and time 08:00:00 give 10957 days, then 10957
			// × 24 + 8 − 8 = 262968 hours, then × 3600 = 946684800.
			unix_TimeStamp = 10957 + (year * 365) + ((year + 3) / 4);
			unix_TimeStamp += Day_Count[0][month - 1];
			if ((year % 4 == 0) && (month > 2))
				unix_TimeStamp++;
			unix_TimeStamp += (date - 1);
			unix_TimeStamp *= 24;

			unix_TimeStamp += hour;
			unix_TimeStamp -= 8; // +8 hour timezone offset
			unix_TimeStamp *= 3600;

			unix_TimeStamp += (minute * 60) + second;
		} else {
			unix_TimeStamp = 1514779200L;
		}
		value += String.valueOf(unix_TimeStamp);
		return value;
	}
	
    /**
     * Splits str1 on the regex str2 and removes the first regex match of str3 from each piece.
     * Pieces left empty become "0". A lone "." is escaped because it would otherwise match any
     * character. Other regex metacharacters are used as given. "a1.a2..a3" with "." and "a" gives
     * [1, 2, 0, 3]. Trailing empty pieces are dropped by split.
     */
    public String[] SplitEdit(String str1, String str2, String str3){
    	if(str2.equals("."))
    		str2="\\.";
        String[] stringList = str1.split(str2);
        String[] stringList1 = new String[stringList.length];
        for(int i=0; i < stringList.length; i++){
			String str = stringList[i];
            String strRep = "";
            if(str!=null && !str.isEmpty())
            	strRep = str.replaceFirst(str3, "");
            if(strRep.isEmpty())
            	strRep = "0";
            stringList1[i] = strRep;
		}
        return stringList1;
    }
    
	/**
	 * Returns the int sum in decimal, or "" after printing the trace for non-int input. Overflow
	 * wraps.
	 */
	public String addTest(String a, String b) {
		String result = "";
		try {
			int aa = Integer.parseInt(a);
			int bb = Integer.parseInt(b);
			result = String.valueOf(aa + bb);
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return result;
	}
	
	/**
	 * Behaves the same as Multiply.
	 */
	public String multiplicationTest(String a, String b) {
		String result = "";
		try {
			int aa = Integer.parseInt(a);
			int bb = Integer.parseInt(b);
			result = String.valueOf(aa * bb);
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return result;
	}
	
	/**
	 * Negative odd values also count, because -3 % 2 is -1, which is not 0. Text that is not an
	 * int gives false, so this and isEvenNumber can both be false for the same input.
	 */
	public Boolean isOddNumber(String a) {
		try {
			int aa = Integer.parseInt(a);
			if(aa%2!=0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}
	
	/**
	 * Zero and negative even numbers return true.
	 */
	public Boolean isEvenNumber(String a) {
		try {
			int aa = Integer.parseInt(a);
			if(aa%2==0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}

	/**
	 * Skips leading whitespace and keeps one '-' only when it comes directly after that
	 * whitespace. After that it keeps digits (DEC) or hex digits (HEX) plus the first '.', and
	 * drops everything else. "  -12.5.3kHz" with DEC gives "-12.53". "0x1F" with HEX gives "01F",
	 * because the prefix '0' is a hex digit. The type is matched case-insensitively, and any other
	 * type gives "".
	 */
	public static String extractNumber(String input, String type) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        type = type.toUpperCase();
        if (!(type.equals("HEX") || type.equals("DEC"))) {
            return "";
        }
        StringBuilder result = new StringBuilder();

        boolean hasDecimalPoint = false;
        int startIndex = 0;
        while (startIndex < input.length() && Character.isWhitespace(input.charAt(startIndex))) {
            startIndex++;
        }
        boolean isNegative = (startIndex < input.length() && input.charAt(startIndex) == '-');
        if (isNegative) {
            result.append('-');
            startIndex++;
        }
        for (int i = startIndex; i < input.length(); i++) {
            char c = input.charAt(i);
            if (type.equals("DEC")) {
                if (Character.isDigit(c)) {
                    result.append(c);
                } else if (c == '.' && !hasDecimalPoint) {
                    result.append(c);
                    hasDecimalPoint = true;
                }
            } else {
                if (Character.isDigit(c) || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
                    result.append(c);
                }
                else if (c == '.' && !hasDecimalPoint) {
                    result.append(c);
                    hasDecimalPoint = true;
                }
            }
        }

        return result.toString();
    }
	
	/**
	 * Negates negative values. Integer.MIN_VALUE has no positive int, so negating it yields the
	 * same value. Text that is not an int gives "".
	 */
	public String getAbsValue(String a) {
		String result = "";
		try {
			int aa = Integer.parseInt(a);
			if(aa<0) {
				aa = 0 - aa;
			}
			result = String.valueOf(aa);
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return result;
	}
	
	/**
	 * Plain int comparison. Either argument failing to parse gives false.
	 */
	public Boolean checkIsEqualorGreaterThan(String a, String b) {
		try {
			int aa = Integer.parseInt(a);
			int bb = Integer.parseInt(b);
			if(aa >= bb) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}
	
	/**
	 * Compares the parsed values with BigDecimal, so hex and fractional forms mix: "0x10" against
	 * "15.5" is true. A null argument is not caught by this handler.
	 */
	public Boolean checkIsGreaterThan(String a, String b) {
		try {
	        BigDecimal aa = parseStringToBigDecimal(a);	        
			BigDecimal bb = parseStringToBigDecimal(b);
			if (aa.compareTo(bb) > 0) {
	            return true;
	        }
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}
	
	/**
	 * Compares the text exactly, so "0x10" and "16" are not equal.
	 */
	public Boolean checkIsEqual(String a, String b) {
		if(a.equals(b)){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false only when either string is "false" in some case. Any other text, including
	 * "abc", counts as true.
	 */
	public Boolean getDoubleCheckValueAndResult(String a, String b) {
		try {
			if(a.toUpperCase().equals("FALSE") || b.toUpperCase().equals("FALSE")){
				return false;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return true;
	}
	
	/**
	 * Returns true only when either string is "true" in some case.
	 */
	public Boolean getDoubleCheckValueOrResult(String a, String b) {
		try {
			if(a.toUpperCase().equals("TRUE") || b.toUpperCase().equals("TRUE")){
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}

	/**
	 * Returns true when a ≤ b. Null or empty input, or text that does not parse, gives false. A
	 * "0x" or "0X" prefix selects base 16 through BigInteger, and other text goes through the
	 * BigDecimal constructor: "0x0A" against "10.0" is true.
	 */
	public Boolean isNotMoreThanSum(String a, String b) {
		try {
			// null或isEmpty
			if (a == null || b == null || a.isEmpty() || b.isEmpty()) {
				return false;
			}
			// 全部大写或小写16进制
			BigDecimal aa;
			if (a.toLowerCase().startsWith("0x")) {
				aa = new BigDecimal(new BigInteger(a.substring(2), 16));
			} else {
				aa = new BigDecimal(a);
			}
			BigDecimal bb;
			if (b.toLowerCase().startsWith("0x")) {
				bb = new BigDecimal(new BigInteger(b.substring(2), 16));
			} else {
				bb = new BigDecimal(b);
			}
			if (aa.compareTo(bb) <= 0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns "true" when a ≥ b numerically and "false" when a < b or either argument fails to
	 * parse.
	 */
	public String isMoreThanAndEqual(String a, String b) {
		try {
			BigDecimal aa = parseStringToBigDecimal(a);
			BigDecimal bb = parseStringToBigDecimal(b);
			if (aa.compareTo(bb) < 0) {
				return "false";
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "false";
		}
		return "true";
	}
	
	/**
	 * Only the decimal branch trims spaces. Hex is read by Long.parseLong, so values above
	 * Long.MAX_VALUE such as 0xFFFFFFFFFFFFFFFF throw. Fractions are truncated toward zero: "3.9"
	 * becomes 3 and "-3.9" becomes -3.
	 */
	private Long parseStringToInteger(String value) throws NumberFormatException {
	    if (value.startsWith("0x") || value.startsWith("0X")) {
	        return Long.parseLong(value.substring(2), 16);
	    } else if (value.contains(".")) {
	    	BigDecimal decimalValue = new BigDecimal(value.trim());
	    	return decimalValue.longValue();
	    } else {
	    	return Long.parseLong(value);
	    }
	}
	
	/**
	 * Like parseStringToInteger but keeps the fraction and has no range limit. Only the branch for
	 * text containing '.' trims.
	 */
	public BigDecimal parseStringToBigDecimal(String value) throws NumberFormatException {
		// 大小写16进制和小数
	    if (value.startsWith("0x") || value.startsWith("0X")) {
	    	return new BigDecimal(new BigInteger(value.substring(2), 16));
	    } else if (value.contains(".")) {
	    	return new BigDecimal(value.trim());
	    } else {
	        return new BigDecimal(value);
	    }
	}	
	
	/**
	 * Counts 4 bits per character after an optional prefix, so leading zeros count: "0x00FF" with
	 * "16" is true and "0xFF" with "16" is false. The characters themselves are not checked to be
	 * hex digits.
	 */
	public Boolean isLength(String a,String b) {
		try {
			if(a.startsWith("0x")||a.startsWith("0X")) {
				a = a.substring(2);
			}
			int actualbitlength = a.length()*4;
			int bb = Integer.parseInt(b);
		    if (bb <=0) {
		        return false;
		    }
		    if(actualbitlength == bb) {
		    	return true;
		    }			
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}
	
	/**
	 * Inclusive range check on the same bit count: "0xABC" is 12 bits and lies within 8..16.
	 * Bounds that are not positive, or a lower bound above the upper one, give false.
	 */
	public Boolean isLengthBetween(String a,String b,String c) {
		try {
			if(a.startsWith("0x")||a.startsWith("0X")) {
				a = a.substring(2);
			}
			int actualbitlength = a.length()*4;
			int bb = Integer.parseInt(b);
			int cc = Integer.parseInt(c);
		    if (bb <=0 || cc<=0 || bb>cc) {
		        return false;
		    }
		    if(actualbitlength >= bb && actualbitlength <= cc) {
		    	return true;
		    }			
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}	
	
	
	/**
	 * Any type other than "ASCII" is treated as hex text. The text, after spaces are removed, must
	 * be at least two characters long, because the first two (a prefix) are dropped unchecked. A
	 * shorter string throws StringIndexOutOfBoundsException. The rest must be all hex digits, or
	 * the result is "".
	 */
	public String GetValueArray(String arrayStr, String type, String... parameters) {
		String valueArray = "";
		if (type.equals("ASCII")) {
			arrayStr = ASCIItoHEX(arrayStr);
		}

		arrayStr = arrayStr.replaceAll(" ", "");
		String regex16 = "[A-Fa-f0-9]+$";
		arrayStr = arrayStr.substring(2);

		if (arrayStr.matches(regex16)) {
			int len = arrayStr.length();
			// An odd digit count gets one leading '0', so "0xABC" becomes bytes 0A,BC. len is
			// raised to match.
			if (arrayStr.length() % 2 != 0) {
				len++;
				StringBuffer temp = new StringBuffer();
				temp.append("0").append(arrayStr);
				arrayStr = temp.toString();
			}
			int targetLength = -1;
			if (parameters != null && parameters.length > 0) {
				try {
					targetLength = Integer.parseInt(parameters[0]);
				} catch (NumberFormatException e) {
					targetLength = -1;
				}
			}

			// An optional byte count in parameters[0] left-pads with 00 bytes. "0x1234" with "4"
			// gives {0x00,0x00,0x12,0x34}. A count smaller than the data does not truncate, and a
			// non-numeric count is ignored.
			if (targetLength > 0 && len / 2 < targetLength) {
				int paddingBytes = targetLength - len / 2;
				StringBuffer temp = new StringBuffer();
				for (int i = 0; i < paddingBytes; i++) {
					temp.append("00");
				}
				temp.append(arrayStr);
				arrayStr = temp.toString();
				len = arrayStr.length();
			}

			int pos = 0;
			for (int i = 0; i < len / 2; i++) {
				if (i == len / 2 - 1) {
					valueArray += "0x" + arrayStr.substring(pos, pos + 2);
				} else {
					valueArray += "0x" + arrayStr.substring(pos, pos + 2) + ",";
				}
				pos = pos + 2;
			}

			StringBuffer temp = new StringBuffer();
			temp.append("{").append(valueArray).append("}");
			valueArray = temp.toString();
		}
		return valueArray;
	}

	/**
	 * Emits each char as at least two uppercase hex digits behind one "0x", so "AB" gives
	 * "0x4142". Chars above 0xFF produce more than two digits. An empty string yields "".
	 */
	public String ASCIItoHEX(String ascii) {
		String ret = "";
		String value = ascii;
		StringBuilder hex = new StringBuilder();
		for (char ch : value.toCharArray()) {
			hex.append(String.format("%02X", (int) ch));
			String hexStr = hex.toString();
			ret = "0x" + hexStr;
		}
		return ret;
	}

	/**
	 * ASCII gives the character count. HEX gives the byte count after an unchecked two-character
	 * prefix is removed, rounding odd digit counts up: "0xABC" gives "2". Other types or non-hex
	 * text give "".
	 */
	public String GetArrayLength(String arrayStr, String type) {
		String length = "";

		if (type.equals("ASCII")) {
			length = Integer.toString(arrayStr.length());
		} else if (type.equals("HEX")) {
			arrayStr = arrayStr.replaceAll(" ", "");
			String regex16 = "[A-Fa-f0-9]+$";
			arrayStr = arrayStr.substring(2);
			if (arrayStr.matches(regex16)) {
				int len = arrayStr.length();
				if (arrayStr.length() % 2 != 0) {
					len++;
				}
				length = Integer.toString(len / 2);
			}
		}

		return length;

	}

	/**
	 * Accepts the speed modes "Standard", "Fast" and "Fast-Mode-Plus" and returns "" for anything
	 * else. The bus speed is read in kHz, CK_I2C in MHz, and rise and fall times in ns, all
	 * converted to SI units. A digital filter other than "Disable" needs a configuration such as
	 * "3 TI2CCLK", which yields the coefficient 3. The analog filter must be "Enable" or
	 * "Disable". Only NumberFormatException is caught, and it gives "".
	 */
	public String I2CTimingCalculator(String SpeedMode, String BusSpeed, String CK_I2C, String RiseTime,
			String FallTime, String DigitalNoiseFilter, String DigitalNoiseFilterConfiguration, String AnalogNoiseFiltery) {
		String result = "";
		try {
			int m_SpeedMode = -1;
			if (SpeedMode.equals("Standard")) {
				m_SpeedMode = 0;
			} else {
				if (SpeedMode.equals("Fast")) {
					m_SpeedMode = 1;
				} else {
					if (SpeedMode.equals("Fast-Mode-Plus")) {
						m_SpeedMode = 2;
					} else {
						return result;
					}
				}
			}
			double m_SpeedFreq = Double.parseDouble(BusSpeed) * (1000);
			double m_ClockFreq = Double.parseDouble(CK_I2C) * (1000000);
			double m_RiseTime = Double.parseDouble(RiseTime) * Math.pow(10, -9);
			double m_FallTime = Double.parseDouble(FallTime) * Math.pow(10, -9);
			int m_DigitalCoefficient = -1;
			if (DigitalNoiseFilter.equals("Disable")) {
				m_DigitalCoefficient = 0;
			} else {
				if (DigitalNoiseFilterConfiguration.contains("TI2CCLK")) {
					m_DigitalCoefficient = Integer.parseInt(
							DigitalNoiseFilterConfiguration.replace("TI2CCLK", "").replace(" ", ""));
				} else {
					return result;
				}
			}

			if (DigitalNoiseFilter.equals("Disable")) {
				// the coefficient stays 0
			} else if (DigitalNoiseFilterConfiguration.contains("TI2CCLK")) {
				m_DigitalCoefficient = Integer
						.parseInt(DigitalNoiseFilterConfiguration.replace("TI2CCLK", "").replace(" ", ""));
			} else {
				return result;
			}

			if (AnalogNoiseFiltery.equals("Disable")||AnalogNoiseFiltery.equals("Enable")) {
			} else {
				return result;
			}

			int PSC = 0;
			int SCLH = 0;
			int SCLL = 0;
			int SCLDELY = 0;
			int SDADELY = 0;
			int ClockFreqConst_Max = 0;
			double Time_I2CCLK = 0;
			double Time_Fall_Max = 0;
			double Time_SCL = 0;
			double Time_SCL_Min_const = 0;
			double Time_SCL_Max_Const = 0;
			double Time_SCLH_Min_Const = 0;
			double Time_SCLL_Min_Const = 0;
			double Time_Rise_Max = 0;
			double Time_SU_DAT_Min_Const = 0;

			double TIME_LOW_STANDARD_MODE_MIN = 4.7 * Math.pow(10, -6); // (单位：s)
			double TIME_HIGH_STANDARD_MODE_MIN = 4.0 * Math.pow(10, -6); // (单位：s)
			double TIME_LOW_FAST_MODE_MIN = 1.3 * Math.pow(10, -6); // (单位：s)
			double TIME_HIGH_FAST_MODE_MIN = 0.6 * Math.pow(10, -6); // (单位：s)
			double TIME_LOW_FAST_MODE_PLUS_MIN = 0.5 * Math.pow(10, -6); // (单位：s)
			double TIME_HIGH_FAST_MODE_PLUS_MIN = 0.26 * Math.pow(10, -6); // (单位：s)
			double TIME_HD_DAT_MIN = 0; // (单位：s)
			double TIME_HD_DAT_STANDARD_MODE_MAX = 3.45 * Math.pow(10, -6); // (单位：s)
			double TIME_HD_DAT_FAST_MODE_MAX = 0.9 * Math.pow(10, -6); // (单位：s)
			double TIME_HD_DAT_FAST_MODE_PLUS_MAX = 0.45 * Math.pow(10, -6); // (单位：s)
			double TIME_SU_DAT_STANDARD_MODE_MIN = 250 * Math.pow(10, -9); // (单位：s)
			double TIME_SU_DAT_FAST_MODE_MIN = 100 * Math.pow(10, -9); // (单位：s)
			double TIME_SU_DAT_FAST_MODE_PLUS_MIN = 50 * Math.pow(10, -9); // (单位：s)
			double TIME_AF_MIN = 50 * Math.pow(10, -9); // (单位：s)
			double Data_Setup_Time = 0;
			double Data_Hold_Time = 0;

			// All the *_Const values below are times expressed in kernel-clock periods. With
			// CK_I2C "8" and bus "100" the period is 125 ns and one SCL period spans 80 clocks.
			Time_I2CCLK = 1 / m_ClockFreq;
			Time_SCL = 1 / m_SpeedFreq;
			Time_SCL_Max_Const = (Time_SCL / Time_I2CCLK);

			switch (m_SpeedMode) {
			case 0:
				Time_SCLL_Min_Const = TIME_LOW_STANDARD_MODE_MIN / Time_I2CCLK;
				Time_SCLH_Min_Const = TIME_HIGH_STANDARD_MODE_MIN / Time_I2CCLK;
				Time_SCL_Min_const = (TIME_LOW_STANDARD_MODE_MIN + TIME_HIGH_STANDARD_MODE_MIN) / Time_I2CCLK;
				Time_SU_DAT_Min_Const = TIME_SU_DAT_STANDARD_MODE_MIN;
				break;
			case 1:
				Time_SCLL_Min_Const = TIME_LOW_FAST_MODE_MIN / Time_I2CCLK;
				Time_SCLH_Min_Const = TIME_HIGH_FAST_MODE_MIN / Time_I2CCLK;
				Time_SCL_Min_const = (TIME_LOW_FAST_MODE_MIN + TIME_HIGH_FAST_MODE_MIN) / Time_I2CCLK;
				Time_SU_DAT_Min_Const = TIME_SU_DAT_FAST_MODE_MIN;
				break;
			case 2:
				Time_SCLL_Min_Const = TIME_LOW_FAST_MODE_PLUS_MIN / Time_I2CCLK;
				Time_SCLH_Min_Const = TIME_HIGH_FAST_MODE_PLUS_MIN / Time_I2CCLK;
				Time_SCL_Min_const = (TIME_LOW_FAST_MODE_PLUS_MIN + TIME_HIGH_FAST_MODE_PLUS_MIN) / Time_I2CCLK;
				Time_SU_DAT_Min_Const = TIME_SU_DAT_FAST_MODE_PLUS_MIN;
				break;
			default:
				break;
			}
			Time_Fall_Max = m_FallTime;

			// The kernel clock in kHz, truncated. A prescaler is tried only if it divides this
			// value exactly.
			ClockFreqConst_Max = (int) ((m_ClockFreq) / 1000);
			// Tries prescalers 1..15 and takes the first one that gives SCLH ≤ 255 and SCLL ≤ 255.
			// In standard mode at 8 MHz and 100 kHz, prescaler 1 (PSC 0) already fits: SCLH is
			// about 32 and SCLL is 80 − SCLH − 7. If no prescaler fits, PSC stays 0 while SCLH and
			// SCLL hold the last values computed.
			for (int i = 0; i < 15; i++) {
				int PSC_Const = i + 1;
				if (ClockFreqConst_Max % (PSC_Const) == 0) {
					SCLH = (int) (Time_SCLH_Min_Const / (PSC_Const));
					if (SCLH <= 255) {
						SCLL = (int) ((Time_SCL_Max_Const / PSC_Const) - SCLH - 2 - 5);
						if (SCLL <= 255) {
							// A negative low count is replaced by 1 before it is packed.
							SCLL = SCLL >= 0 ? SCLL : 1;
							PSC = i;
							break;
						}
					}
				}
			}

			Data_Hold_Time = (Time_Fall_Max + TIME_HD_DAT_MIN);
			// The setup margin is the fall time minus 50 ns and (coefficient + 3) kernel clocks.
			// SDADELY is that margin divided by the prescaled clock period, truncated, plus 1, and
			// it is 0 when the margin is negative.
			Data_Setup_Time = (Data_Hold_Time - TIME_AF_MIN - ((m_DigitalCoefficient + 3) * Time_I2CCLK));
			SDADELY = ((Data_Setup_Time < 0) ? 0 : ((int) (Data_Setup_Time / ((PSC + 1) * Time_I2CCLK) + 1)));

			Time_Rise_Max = m_RiseTime;
			// The rise time plus the mode's minimum data setup time, in prescaled clocks. The int
			// cast truncates toward zero before the −1 and +1 cancel.
			SCLDELY = ((int) (((Time_Rise_Max + Time_SU_DAT_Min_Const) / ((PSC + 1) * Time_I2CCLK)) - 1)) + 1;

			String PSC_Hex = Integer.toHexString(PSC);
			String SCLDELY_Hex = Integer.toHexString(SCLDELY);
			String SDADELY_Hex = Integer.toHexString(SDADELY);
			String SCLH_Hex = Integer.toHexString(SCLH);
			String SCLL_Hex = Integer.toHexString(SCLL);
			long Timing_Reg_Val = 0;
			// Packs PSC into bits 31:28, SCLDELY into 23:20, SDADELY into 19:16, SCLH into 15:8
			// and SCLL into 7:0, and leaves bits 27:24 zero. Each field is masked first, so a
			// delay of 17 is stored as 1.
			Timing_Reg_Val = ((PSC & 0x0FL) << 28) | ((SCLDELY & 0x0FL) << 20) | ((SDADELY & 0x0FL) << 16) | ((SCLH & 0xFFL) << 8) | (SCLL & 0xFFL);
			StringBuilder timingHexToUpper = new StringBuilder();
			// Long.toHexString adds no leading zeros, so a result with PSC 0 has fewer than eight
			// digits after "0x".
			for (char c : Long.toHexString(Timing_Reg_Val).toCharArray()) {
				timingHexToUpper.append(Character.toUpperCase(c));
			}
			String Timing_Reg_Str = "0x" + timingHexToUpper;
			result = Timing_Reg_Str;

		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return result;
	}

	public String GetI2C_smbus_timeout(String ExtendedClockTimeoutDetection, String TimeoutB,
			String ClockTimeoutDetection, String IdleClockTimeoutDetection, String TimeoutA) {
		// Each enable flag is 1 only for "Enable" in any case, and any other text gives 0.
		long extendedClock = "Enable".equalsIgnoreCase(ExtendedClockTimeoutDetection) ? 1 : 0;
		long clockTimeout = "Enable".equalsIgnoreCase(ClockTimeoutDetection) ? 1 : 0;
		long idleClock = "Enable".equalsIgnoreCase(IdleClockTimeoutDetection) ? 1 : 0;

		// The first two characters are dropped unchecked and the rest is parsed as hex. Both
		// timeouts are then masked to 12 bits, so "0x1FFF" contributes 0xFFF.
		long timeoutB = Long.parseLong(TimeoutB.substring(2), 16);
		long timeoutA = Long.parseLong(TimeoutA.substring(2), 16);

		timeoutB &= 0xFFF;
		timeoutA &= 0xFFF;

		// Bit 31 holds the extended flag, bits 27:16 TimeoutB, bit 15 the clock flag, bit 12 the
		// idle flag, and bits 11:0 TimeoutA. All flags "Enable" with "0x0C3" and "0x061" give
		// 0x80C39061.
		long smbus_timeout = (extendedClock << 31) | (timeoutB << 16) | (clockTimeout << 15) | (idleClock << 12)
				| timeoutA;

		return "0x" + Long.toHexString(smbus_timeout).toUpperCase();
	}

    /*
    下面的代码当m_Bustimeout_B/((1000 / m_CK_I2C) * 2048)-1 小于0时，直接返回0
     */
    public String GetI2C_BUSTOB(String BusTimeoutB, String CK_I2C) {
        String ret = "";
        double m_Bustimeout_B;
        double m_CK_I2C;

        try {
            m_Bustimeout_B = Double.parseDouble(BusTimeoutB);
            m_CK_I2C = Double.parseDouble(CK_I2C);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid input value: " + BusTimeoutB + " or " + CK_I2C, e);
        }
        // With CK_I2C "8", 1000 / 8 = 125 and × 2048 = 256000, so BusTimeoutB "1024000" gives
        // 1024000 / 256000 − 1 = 3, formatted as "0x3". Fractional results are floored.
        double InitResult = m_Bustimeout_B / ((1000 / m_CK_I2C) * 2048) - 1;
        double result = Math.max(InitResult, 0);
        result = Math.floor(result);
        int m_result = (int) result;
        StringBuilder bustobHexToUpper = new StringBuilder();
        for (char c : Integer.toHexString(m_result).toCharArray()) {
            bustobHexToUpper.append(Character.toUpperCase(c));
        }

        String m_Bustimeout_B_Str = "0x" + bustobHexToUpper;
        ret = m_Bustimeout_B_Str;
        return ret;
    }
	
	/**
	 * Time is parsed outside the try, so its NumberFormatException escapes unwrapped, while a bad
	 * CK_I2C is wrapped. The flag matches case-insensitively. "idletime" divides by 4 clock units
	 * and "timeout" by 2048. The result is rounded up, unlike GetI2C_BUSTOB, and clamped at 0. CK
	 * "8" with Time "1000": idletime gives 1000 / 500 − 1 = 1 → "0x1", and timeout gives a
	 * negative value → "0x0".
	 */
	public String GetI2C_BUSTOA(String Time, String CK_I2C, String flag) {									
		String ret = "";	
		double m_Idle_timeout = Double.parseDouble(Time);
		double m_CK_I2C;
		try {
			m_CK_I2C = Double.parseDouble(CK_I2C);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid CK_I2C value: " + CK_I2C, e);
		}
		double InitResult;
		switch (flag.toLowerCase()) {
		case "idletime":
			InitResult = m_Idle_timeout / ((1000 / m_CK_I2C) * 4) - 1;
			break;
		case "timeout":
			InitResult = m_Idle_timeout / ((1000 / m_CK_I2C) * 2048) - 1;
			break;
		default:
			throw new IllegalArgumentException("Invalid flag value: " + flag);
		}
		double result = Math.max(Math.ceil(InitResult), 0);
		int m_result = (int) result;
		StringBuilder bustoaHexToUpper = new StringBuilder();
		for (char c : Integer.toHexString(m_result).toCharArray()) {
			bustoaHexToUpper.append(Character.toUpperCase(c));
		}
		String m_Bustoa_Str = "0x" + bustoaHexToUpper;
		ret = m_Bustoa_Str;	 
		return ret;
	}
	
    /**
     * Replaces negatives with zero, and toPlainString avoids exponent notation: "-3.5" gives "0"
     * and "1E+3" gives "1000". Null or unparseable text becomes IllegalArgumentException.
     */
    public String forceNonNegative(String value) {
        try {
            BigDecimal bigValue = new BigDecimal(value);
            BigDecimal result = bigValue.max(BigDecimal.ZERO);
            return result.toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            throw new IllegalArgumentException("Invalid input: not a valid number");
        }
    }
    
    /**
     * "-2.5" gives "-3". The int cast saturates values outside the int range, and "NaN" gives "0".
     */
    public String floorDecimal(String value) {
        try {
            double doubleValue = Double.parseDouble(value);
            int flooredValue = (int) Math.floor(doubleValue);
            return String.valueOf(flooredValue);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid input: not a valid decimal number");
        }
    }
    
    /**
     * "2.1" gives "3" and "-2.5" gives "-2". The same int saturation applies.
     */
    public String ceilDecimal(String value) {
        try {
            double doubleValue = Double.parseDouble(value);
            int ceiledValue = (int) Math.ceil(doubleValue);
            return String.valueOf(ceiledValue);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid input: not a valid decimal number");
        }
    }
    

    public String GetI2CBitsTiming(String timing, String start, String end) {
		// Only a lowercase "0x" prefix is accepted. "0X…" is rejected.
		if (timing == null || start == null || end == null || !timing.startsWith("0x")) {
			throw new IllegalArgumentException("Invalid timing format");
		}
		String hexValue = timing.substring(2);

		long timingLong;
		int startInt;
		int endInt;
		try {
			timingLong = Long.parseLong(hexValue, 16);
			startInt = Integer.parseInt(start);
			endInt = Integer.parseInt(end);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("输入的参数必须是有效的整数格式。", e);
		}

		if (startInt < 0 || endInt > 31 || startInt > endInt) {
			throw new IllegalArgumentException("开始位和结束位必须在[0, 31]之间，并且开始位不能大于结束位。");
		}

		// A mask of (end − start + 1) ones applied after shifting start down. "0x10C0ECFF" with
		// bits 8..15 gives 0xEC. The format pads to at least two digits, so one extracted bit
		// prints as "0x01".
		long mask = (1L << (endInt - startInt + 1)) - 1;
		long extractedValue = (timingLong >> startInt) & mask;

		return "0x" + String.format("%02X", extractedValue).toUpperCase();
	}
	
	/**
	 * 判断一个数是否为2的倍数
	 */
	public Boolean isMultipleofTwo(String a) {
		try {
			// Zero and negatives return false because of the aa > 0 test, as do strings that are
			// not ints.
			int aa = Integer.parseInt(a);
			if(aa>0 && aa%2==0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}
    
	/**
	 * 判断一个数是否为4的倍数
	 */
	public Boolean isMultipleofFour(String a) {
		try {
			// Same rule as isMultipleofTwo with divisor 4: "8" is true, and "0" and "-4" are
			// false.
			int aa = Integer.parseInt(a);
			if(aa>0 && aa%4==0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}

	/**
	 * 判断一个数是否为N的倍数
	 */
	public Boolean isMultipleofN(String a, String n) {
		try {
			// Both values go through parseStringToInteger, so hex and truncated decimals are
			// accepted: "0x40" with "16" is true. The nn != 0 test runs first and avoids an
			// ArithmeticException. Negatives work ("-8" with "4" is true), and "0" is a multiple
			// of any non-zero n.
			Long aa = parseStringToInteger(a);
			Long nn = parseStringToInteger(n);
			if (nn != 0 && aa % nn == 0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断是否是2的幂
	 */
	public Boolean isPowerOfTwo(String a) {
		try {
			int aa = Integer.parseInt(a);
			// aa & (aa − 1) clears the lowest set bit and is zero only when one bit is set. 8 & 7
			// = 0 is true, while 6 & 5 = 4 is false. aa ≥ 2 excludes 1, 0 and negatives.
			if(aa>=2 && (aa & (aa - 1))==0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }			
		return false;
	}
	
	/**
	 * 判断减去偏移量后的数是否是2的幂(且为偶数)
	 */
	public Boolean isPowerOfTwoAndOffset(String a, String offset) {
		try {
			int aa = Integer.parseInt(a);
			int off = Integer.parseInt(offset);
			// The value after subtracting offset must be a positive, even power of two. "10" with
			// offset "2" leaves 8, which is true. "3" with "2" leaves 1, a power of two but odd,
			// which is false.
			if(aa>=1 && aa-off>0 && ((aa-off) & (aa-off-1))==0 && (aa-off)%2==0) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return false;
	}
	
    /**
     * 判断普通整数是否为某数的整数次幂
     *  a:原数，n:指数
     */  
    public boolean isExponentiation(String a, String n) {	    	
    	// Takes the n-th root of a and accepts it when it lies within 1e-9 of a whole number: "27"
    	// with "3" gives 3.0, which is true, and "10" with "2" gives 3.16…, which is false.
    	// Fractional a is allowed: "2.25" with "2" gives 1.5, which is false. The range checks
    	// throw IllegalArgumentException, which the NumberFormatException handler does not catch.
    	try {
	        // 将字符串转换为数字
	        double base = Double.parseDouble(a);
	        int exponent = Integer.parseInt(n);
	        
	        // 检查输入的合法性
	        if (base < 1) {
	            throw new IllegalArgumentException("参数 a 必须大于或等于 1");
	        }
	        if (exponent <= 0) {
	            throw new IllegalArgumentException("指数 n 必须为正整数");
	        }
	        
	        // 计算可能的原数
	        double possibleBase = Math.pow(base, 1.0 / exponent);
	        
	        // 四舍五入到最接近的整数
	        double roundedBase = Math.round(possibleBase);
	        
	        // 检查可能的原数是否接近整数
	        if (Math.abs(possibleBase - roundedBase) < 1e-9) { // 使用一个小的阈值来处理浮点误差
	            return true;
	        } else {
	            return false;
	        }
    	} catch (NumberFormatException e) {
    		throw new IllegalArgumentException("参数 a 和 n 必须为有效的数字字符串");
    	}
    }



	public String getControlValue(String a) {
		return a;
	}

	/**
	 * Passes the frequency text through when the divider is 2..255 and returns "-" otherwise. A
	 * divider that is not an int throws.
	 */
	public String UpdateRealAudioFrequencyValue(String F_getDIVValue, String E_RealAudioFrequency) {
		if (Integer.parseInt(F_getDIVValue) <= 255 && Integer.parseInt(F_getDIVValue) >= 2) {
			return E_RealAudioFrequency;
		} else
			return "-";
	}

	public String getDIVValue(String str1_CK_I2S0, String constant, String str2_AudioSamplingFrequency,
			String OFValue) {
		int ret = 0;
		// CK_I2S0 × 1000 / constant is truncated to int, and × 10 keeps one extra decimal for the
		// rounding further down. A sampling frequency ≤ 192 is used as given, and a larger one is
		// divided by 1000, so "48" and "48000" give the same result. With "48", "8" and "48": 6000
		// → 60000 → 1250.
		ret = (int) (Double.parseDouble(str1_CK_I2S0) * 1000 / Integer.parseInt(constant));
		ret *= 10;
		if (Double.parseDouble(str2_AudioSamplingFrequency) <= 192.0) {
			ret = (int) (ret / Double.parseDouble(str2_AudioSamplingFrequency));
		} else {
			ret = (int) (ret / (Double.parseDouble(str2_AudioSamplingFrequency) / 1000));
		}
		// Adding 5 and then dividing by 10 rounds to the nearest integer: 1250 gives 125.
		// Subtracting the odd flag and halving then yields the divider: (125 − 1) / 2 = 62.
		ret += 5;
		ret /= 10;
		ret -= Integer.parseInt(OFValue);
		ret /= 2;
		return String.valueOf(ret);
	}

	/**
	 * Runs the same rounded ratio as getDIVValue and returns only its lowest bit: the ratio 125
	 * gives "1". getDIVValue expects this value as OFValue.
	 */
	public String getOFValue(String str1_CK_I2S0, String constant, String str2_AudioSamplingFrequency) {
		int ret = 0;
		ret = (int) (Double.parseDouble(str1_CK_I2S0) * 1000 / Integer.parseInt(constant));
		ret *= 10;
		if (Double.parseDouble(str2_AudioSamplingFrequency) <= 192.0) {
			ret = (int) (ret / Double.parseDouble(str2_AudioSamplingFrequency));
		} else {
			ret = (int) (ret / (Double.parseDouble(str2_AudioSamplingFrequency) / 1000));
		}
		ret += 5;
		ret /= 10;
		ret &= 1;
		return String.valueOf(ret);
	}

	/**
	 * Recomputes the divider and accepts 2..255. The 62 of the worked example is valid.
	 */
	public Boolean JudgeDIVValueIsValid(String str1_CK_I2S0, String constant, String str2_AudioSamplingFrequency,
			String OFValue) {
		String ret = getDIVValue(str1_CK_I2S0, constant, str2_AudioSamplingFrequency, OFValue);
		if (Integer.parseInt(ret) <= 255 && Integer.parseInt(ret) >= 2) {
			return true;
		} else
			return false;
	}

	/**
	 * Boolean form of ParityCheck with the same rules. An empty string or an over-long digit
	 * string throws from Long.parseLong.
	 */
	public boolean CheckParity(String str) {
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			if (ch < 0x30 || ch > 0x39)
				return false;
		}
		long n = Long.parseLong(str);

		if (n % 2 != 0)
			return false;
		return true;
	}

	/**
	 * Matches "Enable" exactly, which differs from the "ENABLE" that HostPopup expects.
	 */
	public boolean HostPopUp(String str) {
		if (str.equals("Enable"))
			return true;
		else
			return false;
	}

	/**
	 * Requires an ASCII letter or underscore followed by letters, digits or underscores, and then
	 * rejects C keywords, including the underscore-prefixed ones. The keyword test is
	 * case-sensitive, so "Int" is valid and "int" is not. The pattern and set are rebuilt on each
	 * call.
	 */
	public boolean isValidCIdentifier(String name) {
		Pattern VALID_IDENTIFIER_PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]*$");
		Set<String> C_KEYWORDS = new HashSet<>();
		for (String keyword : new String[] { "auto", "break", "case", "char", "const", "continue", "default", "do",
				"double", "else", "enum", "extern", "float", "for", "goto", "if", "inline", "int", "long", "register",
				"restrict", "return", "short", "signed", "sizeof", "static", "struct", "switch", "typedef", "union",
				"unsigned", "void", "volatile", "while", "_Alignas", "_Alignof", "_Atomic", "_Bool", "_Complex",
				"_Generic", "_Imaginary", "_Noreturn", "_Static_assert", "_Thread_local" }) {
			C_KEYWORDS.add(keyword);
		}

		if (!VALID_IDENTIFIER_PATTERN.matcher(name).matches()) {
			return false;
		}

		// Check if the name is a C keyword
		return !C_KEYWORDS.contains(name);
	}

	/**
	 * Each "##"-separated part, trimmed, must equal "true" exactly, so "true ## true" passes and
	 * "True" fails. An empty input gives one empty part and false. "true##" passes because split
	 * drops the trailing empty part.
	 */
	public boolean isAndTrue(String input) {
		input = input.trim();		
		String[] conditions = input.split("##");		
		for (String condition : conditions) {
			condition = condition.trim();
			if (!condition.equals("true")) {
				return false;
			}
		}		
		return true;
	}
	
	/**
	 * Text comparison, so "0x10" and "16" count as not equal.
	 */
	public boolean isNotEqual(String a, String b) {
		if(a.equals(b)){
			return false;
		}
		return true;
	}
	
	/**
	 * Compares numeric values across bases: "0x10" against "16" gives "true". Text that does not
	 * parse throws NumberFormatException to the caller.
	 */
	public String isEqual(String a, String b) {
        long valueA;
        if (a.toLowerCase().startsWith("0x")) {
            a = a.substring(2);
            valueA = Long.parseLong(a, 16);
        } else {
        	valueA = Long.parseLong(a, 10);
        }

        long valueB;
        if (b.toLowerCase().startsWith("0x")) {
            b = b.substring(2);
            valueB = Long.parseLong(b, 16);
        } else {
        	valueB = Long.parseLong(b, 10);
        }
		return (valueA == valueB) ? "true" : "false";
	}
	
	/**
	 * Accepts 0..99 and puts the tens digit in the high nibble: 45 becomes 4×16 + 5 = 69. It
	 * returns "69" for DEC or "0x45" for HEX. Other content values and out-of-range or non-int
	 * input give "".
	 */
	public String DECToBCD(String decimalStr, String content) {
		String res = "";
		if (decimalStr == null || decimalStr.isEmpty()) {
			return res;
		}
		int decimal;
		try {
			decimal = Integer.parseInt(decimalStr);
		} catch (NumberFormatException e) {
			return res;
		}
		if (decimal < 0 || decimal >= 100) {
			return res;
		}
		decimal = (decimal / 10) * 16 + (decimal % 10);
		if (content.equals("DEC")) {
			res = String.valueOf(decimal);
		} else if (content.equals("HEX")) {
			String hex = Integer.toHexString(decimal);
			res = "0x" + hex.toUpperCase();
		}
		return res;
	}
	
	/**
	 * Joins the hex digits without padding, so "0x12" and "0x34" give "0x1234", but "0x1" and
	 * "0x34" give "0x134". Both strings must carry the prefix in either case, or the result is "".
	 */
	public String HexStringConcat(String highBitStr, String LowBitStr) {
		if (highBitStr.toUpperCase().startsWith("0X") && LowBitStr.toUpperCase().startsWith("0X")) {
			String highHex = highBitStr.substring(2);
			String LowHex = LowBitStr.substring(2);
			return "0x" + highHex + LowHex;
		} else {
			return "";
		}
	}

	/**
	 * Returns true when a ≤ b as unsigned hex magnitudes: "0x0F" against "0x10" is true. A missing
	 * prefix, or digits that fail to parse, gives false.
	 */
	public boolean HexStringCompare(String a, String b) {
		try {
			if (a.toUpperCase().startsWith("0X") && b.toUpperCase().startsWith("0X")) {
				String aa = a.substring(2);
				String bb = b.substring(2);
				BigInteger bigaaa = new BigInteger(aa, 16);
				BigInteger bigbbb = new BigInteger(bb, 16);
				int result = bigaaa.compareTo(bigbbb);
				if (result == 0 || result == -1) {
					return true;
				}
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String withinRangeUpdateValue(String range, String checkValue, String value0, String value1) {
		if (checkValueWithinRange(range, checkValue)) {
			return value0;
		} else {
			return value1;
		}
	}
	
	/**
	 * The first and last characters decide inclusiveness: "[" and "]" include the bound, and any
	 * other character excludes it. "(0x0, 0x10]" accepts "16" and rejects "0". A bad value gives
	 * false. A bad bound throws, and a range with no comma throws ArrayIndexOutOfBoundsException.
	 */
	public boolean checkValueWithinRange(String range, String value) {
		range = range.trim();
		boolean inclusiveStart = range.startsWith("[");
		boolean inclusiveEnd = range.endsWith("]");
		String[] bounds = range.substring(1, range.length() - 1).split(",");
		Long lowerBound = parseStringToInteger(bounds[0].trim());
		Long upperBound = parseStringToInteger(bounds[1].trim());
		Long intValue;
		try {
	        intValue = parseStringToInteger(value.trim());
	    } catch (NumberFormatException e) {		
	        return false;
	    }
		boolean inRange = (inclusiveStart ? (intValue >= lowerBound) : (intValue > lowerBound)) &&
                (inclusiveEnd ? (intValue <= upperBound) : (intValue < upperBound));
		return inRange;
	}
	
	/**
	 * The result is decimal: "0xF0" and "0x3C" give "48". Unparseable input gives "".
	 */
	public String andOperation(String a, String b) {
		String result = "";
		try {
			Long aa = parseStringToInteger(a);
			Long bb = parseStringToInteger(b);
			result = String.valueOf(aa & bb);
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return result;
	}
	
	/**
	 * "0xF0" and "0x0F" give "255".
	 */
	public String orOperation(String a, String b) {
		String result = "";
		try {
			Long aa = parseStringToInteger(a);
			Long bb = parseStringToInteger(b);
			result = String.valueOf(aa | bb);
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return result;
	}

	/**
	 * 计算器
	 * expression:算式
	 * format:格式
	 * parameters:传参
	 */
	public String calculator(String expression, String format, String... parameters) {
		// Each "[pN]" in the expression is replaced literally by parameters[N]. Every parameter
		// must be a plain decimal such as "-3" or "1.5", or the method returns "%InvalidValue%"
		// before evaluating. Exceptions from calculate are outside the try and reach the caller. A
		// format containing 'f' receives the double. Any other format receives the value truncated
		// to long, so 7.5 prints as "7" with "%d" and as "7.50" with "%.2f".
		String result = ""; // 默认返回值
		String expressionStr = expression;
		for (int i = 0; i < parameters.length; i++) {
			String parameter = parameters[i];
			String replaceStr = "[p" + String.valueOf(i) + "]";
			// 检查parameter是否非法
			if (parameter == null || parameter.equals("") || !parameter.matches("-?\\d+(\\.\\d+)?")) {
				return "%InvalidValue%";
			}
			expressionStr = expressionStr.replace(replaceStr, parameter);
		}
		CalculatorFunctions calFuncObj = new CalculatorFunctions();
		double resultDouble = calFuncObj.calculate(expressionStr);
		try {
			if(!format.contains("%")) {
				return "%InvalidValue%";
			}
			if(format.contains("f")) {
				result = String.format(format, resultDouble);
			}else {
				long resultInt = (long)resultDouble;
				result = String.format(format,resultInt);
			}
		} catch (IllegalFormatException e) {
			return "%InvalidValue%";
        } catch (Exception e) {
        	return "%InvalidValue%";
        }
		return result;
	}
	
    /**
     * 获取月份最大天数,参数是十进制字符串
     */
	public String getMaxDaysOfMonth_DEC(String year, String month, String baseYear,String months) {
		// Returns "31" as the fallback for any missing or bad input. months must list exactly 12
		// names, and month is matched exactly with no trimming, so in "Jan, Feb" the second name
		// is " Feb". year and baseYear containing "0x" are read as BCD: year "0x24" becomes 24 and
		// is added to baseYear. YearMonth then gives 28–31, so a leap-year February yields "29".
		try {
			if (months == null || months.isEmpty() ||  months.split(",").length != 12) {
                return "31";
            }
			
			//判断参数year和baseYear是不是BCD码，如果是BCD码，则先转换为十进制数
			if(year.contains("0x") || year.contains("0X")) {
				year = BCDToDEC(year);
			}
			if(baseYear.contains("0x") || baseYear.contains("0X")) {
				baseYear = BCDToDEC(baseYear);
			}
			
			if(!year.matches("\\d+") || !baseYear.matches("\\d+")) {
		        return "31";
			}
			
			int baseYearInt = Integer.parseInt(baseYear);
			int yearInt = Integer.parseInt(year) + baseYearInt;
			String[] monthArr = months.split(",");
			// indexOf returns -1 for a name not in the list, which makes monthInt 0 and leads to
			// the fallback.
			int monthInt = Arrays.asList(monthArr).indexOf(month) + 1;
			if (monthInt <= 0 || monthInt > 12) {
                return "31";
            }
			YearMonth yearMonth = YearMonth.of(yearInt, monthInt);
			return String.valueOf(yearMonth.lengthOfMonth());
		} catch (NumberFormatException e) {
			return "31";
		} catch (Exception e) {
        	return "31";
        }
	}
	
	public String getMaxDaysOfMonth_BCDHEX(String year, String month, String baseYear,String months) {
		// Re-encodes the day count as BCD hex, so 29 becomes "0x29" and 31 becomes "0x31".
		return DECToBCD(getMaxDaysOfMonth_DEC(year, month, baseYear,months),"HEX");
	}
	
    /**
     * 获取某天是星期几,参数是十进制字符串
     */
	public String getDayOfWeek(String year, String month, String day, String baseYear,String months,String weeks) {
		// Returns "" for any bad input, including an impossible day, where LocalDate throws. weeks
		// must hold 7 names starting from Monday, because DayOfWeek numbers Monday as 1: Monday
		// maps to weeks[0] and Sunday to weeks[6]. year, day and baseYear containing "0x" are
		// decoded from BCD first.
		try {
			// 空值处理
			if (months == null || months.isEmpty() || months.split(",").length != 12) {
				return "";
			}
			if (weeks == null || weeks.isEmpty() || weeks.split(",").length != 7) {
				return "";
			}
			
			//判断参数year、day和baseYear是不是BCD码，如果是BCD码，则先转换为十进制数
			if(year.contains("0x") || year.contains("0X")) {
				year = BCDToDEC(year);
			}
			if(day.contains("0x") || day.contains("0X")) {
				day = BCDToDEC(day);
			}
			if(baseYear.contains("0x") || baseYear.contains("0X")) {
				baseYear = BCDToDEC(baseYear);
			}
			
			if(!year.matches("\\d+") || !day.matches("\\d+") || !baseYear.matches("\\d+")) {
		        return "";
			}

			String[] monthArr = months.split(",");
			String[] weekArr = weeks.split(",");	
			int monthInt = Arrays.asList(monthArr).indexOf(month) + 1;
			// 参数有效
			if (monthInt <= 0 || monthInt > 12) {
                return "";
            }

			int baseYearInt = Integer.parseInt(baseYear);
			int yearInt = Integer.parseInt(year) + baseYearInt;
			int dayInt = Integer.parseInt(day);
			// 获取日期所在是星期几
			LocalDate date = LocalDate.of(yearInt, monthInt, dayInt);
			DayOfWeek dayOfWeek = date.getDayOfWeek();
            int weekIndex = dayOfWeek.getValue() - 1; // 使得索引从0开始
            String resultWeekStr = "";
            if (weekIndex >= 0 && weekIndex < weekArr.length) {
            	resultWeekStr = weekArr[weekIndex];
            }

			return resultWeekStr;
		} catch (NumberFormatException e) {
			return "";
		} catch (Exception e) {
        	return "";
        }
	}
	
	/**
	 * Reads each nibble as one decimal digit, lowest first: "0x59" gives "59". A nibble above 9,
	 * as in "0x1A", gives "". Text without a prefix is parsed as a decimal int and its binary
	 * nibbles are then decoded, so "36" (0x24) gives "24". Zero and negative values skip the loop
	 * and give "0".
	 */
	public String BCDToDEC(String BCDStr) {
        if (BCDStr == null || BCDStr.isEmpty()) {
            return "";
        }
        int bcd;
        try {
            if (BCDStr.startsWith("0x") || BCDStr.startsWith("0X")) {
            	bcd = Integer.parseInt(BCDStr.substring(2), 16);
            } else {
            	bcd = Integer.parseInt(BCDStr);
            }
        } catch (NumberFormatException e) {
        	return "";
        }
        int dec = 0;
        int multiplier = 1;
        while (bcd > 0) {
            int digit = bcd & 0xF;
            if (digit > 9) {
                return "";
            }
            dec += digit * multiplier;
            multiplier *= 10;
            bcd >>= 4;
        }
        return String.valueOf(dec);
	}
	
	public String leftShift(String a, String b) {
		String result = "";
		try {
			Long aa = parseStringToInteger(a);
			Long bb = parseStringToInteger(b);
            // Java shifts a long by only the low 6 bits of the distance. "1" shifted by "4" gives
            // "0x10". A negative result prints as 16 two's-complement hex digits.
            long shifted = aa << bb;
            result =  "0x" + Long.toHexString(shifted).toUpperCase();
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return result;
	}
	
	public String rightShift(String a, String b) {
		String result = "";
		try {
			Long aa = parseStringToInteger(a);
			Long bb = parseStringToInteger(b);
            // Arithmetic shift that keeps the sign: "0x80" shifted by "3" gives "0x10".
            long shifted = aa >> bb;
            result =  "0x" + Long.toHexString(shifted).toUpperCase();
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return result;
	}
	
	/**
	 * Bit i of configValue selects the i-th comma-separated name. "AND" and "OR", in any case,
	 * become " & " and " | ", and any other relationStr is used verbatim as the separator. "A,B,C"
	 * with "5" and "OR" gives "A | C". Empty or null list or value, or a value that does not
	 * parse, gives "".
	 */
	public String GetBitMacrosByValue(String bitMacroList, String configValue, String relationStr) {
		String ret = "";
		if (relationStr.toUpperCase().equals("AND")) {
			relationStr = " & ";
		} else if (relationStr.toUpperCase().equals("OR")) {
			relationStr = " | ";
		}
		
		if (bitMacroList == null || bitMacroList.isEmpty() || configValue == null || configValue.isEmpty()) {
			return ret;
		}
		try {		
			String[] macros = bitMacroList.split(",");
			Long value = parseStringToInteger(configValue);			
			List<String> resultList = new ArrayList<>();
			for (int i = 0; i < macros.length; i++) {
				if ((value & (1L << i)) != 0) {
					resultList.add(macros[i].trim());
				}
			}
			if (!resultList.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < resultList.size(); i++) {
					sb.append(resultList.get(i));
					if (i < resultList.size() - 1) {
						sb.append(relationStr);
					}
				}
				ret = sb.toString();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
	    }
		return ret;
	}
	
    private float roundToThreeDecimals(float value) {
        // Math.round(float) returns an int, so 1.23456 becomes 1235 and then 1.235. Products
        // beyond the int range saturate.
        return Math.round(value * 1000) / 1000f;
    }
	
	/**
	 * 这个转换是取补码做的
	这个是1符号位 2整数部分 8小数部分
	除以256  是我们的数值 * 256 得到的
	如果是负数 需要*256
	 */
    public String floatStr2Hex_1_2_8(String floatString) {	
		String ret = "";		
		if (floatString == null || floatString.isEmpty()) {
			return ret;
		}
        // Scales by 256 for 8 fractional bits and rounds to three decimals; the int cast then
        // drops the remaining fraction. Negatives add 2^11 to form the 11-bit two's complement.
        // "1.5" gives 384 = "0x180", and "-0.5" gives −128 + 2048 = "0x780". "0.001" gives 0.256,
        // which truncates to "0x000". %03X is a minimum width, so magnitudes of 8 or more print
        // more bits or overlap the sign.
        try {
            // Parse the input string to a float
            float number = Float.parseFloat(floatString);
            // 将结果四舍五入到三位小数
            number = roundToThreeDecimals(number*256);
            // 如果是负数，我们添加 2^11 来处理负数
            int tmp = (int) (number < 0 ? number + (1 << 11) : number);
            // 使用 0x 前缀，并确保返回 3 个十六进制字符
            ret = String.format("0x%03X", tmp);
        } catch (Exception e) {
            // 如果输入字符串无法解析为 float，则捕获
            e.printStackTrace();
        }
        return ret;
    }
	
	

	
	/*
	 * 1符号位 8值域
	 */
    public String floatStr2Hex_1_8_0(String inputString) {
		String ret = "";
		if (inputString == null || inputString.isEmpty()) {
			return ret; // 如果字符串为空，返回空字符串
		}

        // Keeps the low 8 bits of the magnitude and puts the sign in bit 8: "5" gives "0x005" and
        // "-5" gives "0x1FB". "300" wraps to 44, giving "0x02C". Text that is not an int leaves
        // the result "".
        try {
            // Parse the input string to an integer
            int number = Integer.parseInt(inputString);
            // Determine if the number is negative
            int signBit = number < 0 ? 1 : 0;
            // Get the absolute value of the number
            int Val = Math.abs(number);
            // Mask the Val to ensure it fits in 8 bits
            Val &= 0xFF;
            // Calculate two's complement for negative numbers
            if (signBit == 1) {
                // Two's complement within 8 bits, equal to (256 − Val) & 0xFF: a magnitude of 5
                // becomes 0xFB, and 0 stays 0, so "-256" gives "0x100".
                Val = (~Val + 1) & 0xFF;
            }
            // Combine signBit and Val into a 9-bit value
            int result = (signBit << 8) | Val;
            // Convert the result to HEX and prepend "0x"
            ret = String.format("0x%03X", result);
        } catch (Exception e) {
            // Print stack trace if the input string cannot be parsed to int
            e.printStackTrace();
        }
        return ret;
	}
}
