/*
 * Turns a conflict group's nested condition tree into numbered English lines that say what must be
 * configured for a control to become enabled. getPrivilege2Sentence writes the heading, then
 * parseRelation walks each relation group depth first: condition2Sentence renders each condition,
 * conditions that render to the same text are merged so their names are listed together, and
 * getRelateFrom01Sentence and getRelateFrom2Sentence emit one line per merged text before child
 * groups are numbered and recursed into. A single StringBuilder and a running index are passed
 * through every call, so lines appear in call order. When the controlled privilege is "Disable",
 * every call gets a flag that negates each operator and swaps AND with OR, so the text describes
 * the complement. Clock-tab conditions are matched against the maps held by the RCUCondition
 * singleton, and selector matches are grouped by clock input rather than by sentence.
 */
package com.cyralix.conflict.tool;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.ConflictControlInfo;
import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControlGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

public class Privilege2Sentences {
    /**
     * Heading written once at the top; AND_STR and OR_STR introduce each group, and the operator
     * and tab fragments below carry their own leading and trailing spaces so they can be
     * concatenated directly between a name and a quoted item.
     */
    static final String FIRST_STR = "To enable it:";
    static final String AND_STR = "All the following condition(s) must be met:";
    static final String OR_STR = "Only one of the following condition(s) needs to be met:";
    /**
     * Operators come in complementary pairs (equal/not equal, contain/not contain, less
     * than/greater or equal, less or equal/greater than) that condition2Sentence swaps when the
     * disable flag is set.
     */
    static final String EQUAL_STR = " should to be configured as ";
    static final String NOTEQUAL_STR = " should not to be configured as ";
    static final String CONTAIN_STR = " should to be configured to contain ";
    static final String NOTCONTAIN_STR = " should not to be configured to contain ";
    static final String GREATEQUAL_STR = " should to be configured as greater than or equal to ";
    static final String GREATTHAN_STR = " should to be configured as greater than ";
    static final String LESSEQUAL_STR = " should to be configured as less than or equal to ";
    static final String LESSTHAN_STR = " should to be configured as less than ";
    static final String PINOUT_TAB_STR = " from the Pinout Tab: ";
    static final String CONFIGURATION_TAB_STR = " from the Configuration Tab: ";
    static final String CLOCKCONFIGURATION_TAB_STR = " from the Clock Configuration Tab: ";
    /**
     * One indentation unit; a group at level n is indented by n-1 copies, so top-level lines have
     * none and each nested level adds one more.
     */
    static final String SPACE = "             ";

    /**
     * Returns an empty string for a null group, condition type 0, a missing controlled control, a
     * privilege other than "Enable" or "Disable", or a missing nested group; any condition type
     * other than 0 or 1 also yields an empty string because nothing is appended. Otherwise the
     * result starts with FIRST_STR and a heading for the top-level relation.
     */
    public static String getPrivilege2Sentence (ConflictGroupInfo conflictGroupObj) {
        if(conflictGroupObj == null) {
            return "";
        }
        StringBuilder resSentences = new StringBuilder();
        boolean disable2EnableFlag = false;
        if(conflictGroupObj.getConditionType() == 0) {
            return "";
        }else if(conflictGroupObj.getConditionType() == 1) {
            ConflictControlInfo conflictControlInfo = conflictGroupObj.getControledControl();
            if(conflictControlInfo == null) {
                return "";
            }
            // equals is called on this value, so getPrivilege must not return null here.
            String
                    privilege = conflictControlInfo.getPrivilege();

            if(privilege.equals("Disable")) {// disable -> enable: the sentences use the complementary expressions
                // Enabling a control that the conditions disable requires the negation of the
                // whole group; since NOT(A OR B) equals NOT A AND NOT B, later code both negates
                // each operator and swaps the AND/OR wording.
                disable2EnableFlag = true;
                resSentences.append(FIRST_STR).append(System.lineSeparator());
            }else if(privilege.equals("Enable")){
                resSentences.append(FIRST_STR).append(System.lineSeparator());
            }else{
                return "";
            }

            NewRelationGroup newRelationGroup = conflictGroupObj.getNestConditionGroupObj();
            if(newRelationGroup == null) {
                return "";
            }

            String relationType = newRelationGroup.getRelationType(); //"OR"、"AND"

            // A relation type other than "OR" or "AND" writes no heading, but its conditions are
            // still listed below.
            if(relationType.equals("OR")) {
                resSentences.append(disable2EnableFlag ? AND_STR : OR_STR).append(System.lineSeparator());
            }else if(relationType.equals("AND")){
                resSentences.append(disable2EnableFlag ? OR_STR : AND_STR).append(System.lineSeparator());
            }

            // Top-level call: level 1 means no indent, and a null parentIndex makes the numbers
            // plain "1", "2" rather than dotted.
            parseRelation(conflictGroupObj.getNestConditionGroupObj(), 1, resSentences, disable2EnableFlag, null);

        }

        return resSentences.toString();
    }

    /**
     * Writes one group: its condition lines, merged by rendered text and numbered from 1 in the
     * order Configuration tab, Pinout tab, Clock Configuration tab, then a heading for each child
     * group followed by that child's lines one indent deeper. Under a parent the numbers are
     * dotted, e.g. the third item inside group "2" is "2.3".
     */
    public static void parseRelation(NewRelationGroup nestConditionGroupObj, int level, StringBuilder resSentences, boolean disable2EnableFlag, String parentIndex) {
        if(nestConditionGroupObj == null) return;
        int nextIndex = 1;
        List<ConditionInfo> conditionInfoList = nestConditionGroupObj.getConditionsList();
        // A null conditions list ends the group before any child group is visited.
        if(conditionInfoList == null) return;

        String spaces = "";
        if(level == 1) {
            spaces = "";
        }else{
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < level - 1; i++) {
                sb.append(SPACE);
            }
            spaces = sb.toString();
        }

        String RelationType = nestConditionGroupObj.getRelationType();

        // Keys are the rendered sentence, values the peripheral names that share it; a HashMap
        // keeps no fixed order, so lines within one tab can appear in any order.
        Map<String, Vector<String>> relateFrom0PrivilegeMap = new HashMap<>(); //type:0
        Map<String, Vector<String>> relateFrom1PrivilegeMap = new HashMap<>(); //type:1
        // Selector entries are keyed by clock input name rather than by sentence; see
        // parseClockMap_Selector.
        Map<String, Vector<String>> relateFrom2PrivilegeMap_Selector = new HashMap<>(); //type:2
        Map<String, Vector<String>> relateFrom2PrivilegeMap_NonSelector = new HashMap<>(); //type:2

        for (int i = 0; i < conditionInfoList.size(); i++) {
            ConditionInfo conditionInfo = conditionInfoList.get(i);
            // A null entry ends the whole call: none of the lines gathered so far for this group,
            // nor any of its child groups, are written.
            if(conditionInfo == null) return;

            String
                RelateFrom = conditionInfo.getRelateFrom();
            String PeriName = conditionInfo.getPeriName();

            // The sentence is built before RelateFrom is checked, so a RelateFrom outside "0" to
            // "2" is rendered and then dropped.
            String
                    sentenceRes = condition2Sentence(conditionInfo, disable2EnableFlag);
            if(RelateFrom.equals("0")){  //RelateFrom 0  1  2

                Vector<String> vectorTemp = new Vector<>();
                // Example: two conditions rendering the same text with PeriName "USART1" and
                // "USART2" become one key with both names, printed later as a single line.
                if(relateFrom0PrivilegeMap.containsKey(sentenceRes)) {
                    vectorTemp = relateFrom0PrivilegeMap.get(sentenceRes);
                }

                vectorTemp.add(PeriName);
                relateFrom0PrivilegeMap.put(sentenceRes,vectorTemp);

            }else if (RelateFrom.equals("1")) {
                Vector<String> vectorTemp = new Vector<>();
                if(relateFrom1PrivilegeMap.containsKey(sentenceRes)) {
                    vectorTemp = relateFrom1PrivilegeMap.get(sentenceRes);
                }

                vectorTemp.add(PeriName);
                relateFrom1PrivilegeMap.put(sentenceRes,vectorTemp);
            }else if (RelateFrom.equals("2")) {
                // Clock-tab conditions are not listed by PeriName; the RCUCondition maps decide
                // whether and under which key the control name is listed.
                getRelateFrom2Info(conditionInfo,  relateFrom2PrivilegeMap_Selector, relateFrom2PrivilegeMap_NonSelector, sentenceRes);
            }


        }
        //relateFrom0转为字符串
        {
            // nextIndex runs through all three writers so numbering continues across tabs, e.g.
            // two Configuration lines (1, 2) then one Pinout line (3).
            nextIndex = getRelateFrom01Sentence(relateFrom0PrivilegeMap, spaces, nextIndex, resSentences, parentIndex);
        }
        //relateFrom1转为字符串
        {
            nextIndex = getRelateFrom01Sentence(relateFrom1PrivilegeMap, spaces, nextIndex, resSentences, parentIndex);
        }
        //relateFrom2转为字符串
        {
            nextIndex = getRelateFrom2Sentence(relateFrom2PrivilegeMap_Selector, relateFrom2PrivilegeMap_NonSelector, spaces, RelationType, nextIndex, resSentences, parentIndex, disable2EnableFlag);
        }

        // The child list is iterated without a null check, so it must not be null; an empty list
        // simply ends the group.
        List<NewRelationGroup> nestConditionGroupObjList = nestConditionGroupObj.getNestConditionGroupObj();

        for(NewRelationGroup childObj : nestConditionGroupObjList) {
            String relationType = childObj.getRelationType();
            // Children take the numbers after the last condition line, so with three condition
            // lines the first child is "4" at the top level or "2.4" under group "2".
            String childIndexStr = parentIndex != null ? (parentIndex + "." + nextIndex) : String.valueOf(nextIndex);
            if(relationType.equals("OR")) {
                // The child's heading sits at the parent's indent, while the recursive call
                // indents the child's own lines one level deeper; with the flag the AND/OR wording
                // is swapped as at the top.
                resSentences.append(spaces)
                        .append("[Condition ")
                        .append(childIndexStr)
                        .append("] ")
                        .append(disable2EnableFlag ? AND_STR : OR_STR)
                        .append(System.lineSeparator());
            }else if(relationType.equals("AND")){
                resSentences.append(spaces)
                        .append("[Condition ")
                        .append(childIndexStr)
                        .append("] ")
                        .append(disable2EnableFlag ? OR_STR : AND_STR)
                        .append(System.lineSeparator());
            }
            // Incremented even when the child writes nothing, so its number stays reserved.
            nextIndex++;

            parseRelation(childObj, level + 1, resSentences, disable2EnableFlag,  childIndexStr);
        }
    }

    /**
     * Renders the part of a line before the names list: subject, operator phrase, quoted item and
     * tab. Example with group "G", control "C", Oper "Equal", item "On", RelateFrom "0" and no
     * flag: The "G##C" of the following peripheral(s) should to be configured as "On" from the
     * Configuration Tab: , with names appended later by the caller.
     */
    public static String condition2Sentence (ConditionInfo conditionInfo, boolean disable2EnableFlag) {
        String res = "";
        String RelateFrom = conditionInfo.getRelateFrom();
        String Oper = conditionInfo.getOper();
        String GroupName = conditionInfo.getGroupName();
        String ControlName = conditionInfo.getControlName();
        String ItemName = conditionInfo.getItemName();

        String s_GroupName = GroupName;
        String s_ControlName = ControlName;
        // Group and control are joined with "##" only when both are non-empty; otherwise whichever
        // is present stands alone. Neither name may be null, since equals is called on both.
        if(!s_GroupName.equals("") && !s_ControlName.equals("") ) {
            s_ControlName= "##" + s_ControlName;
        }



        //<, >, <=, >=, Equal, NotEqual, Contain, NotContain
        String s_Oper = "";
        // With the flag each operator becomes its logical negation, e.g. LessThan reads as greater
        // than or equal to. An operator not listed leaves the phrase empty; a null Oper makes the
        // String switch throw.
        switch (Oper) {
            case "LessThan":
                s_Oper = disable2EnableFlag ? GREATEQUAL_STR: LESSTHAN_STR;
                break;
            case "LessEqual":
                s_Oper = disable2EnableFlag ? GREATTHAN_STR:LESSEQUAL_STR;
                break;
            case "GreatEqual":
                s_Oper = disable2EnableFlag ? LESSTHAN_STR: GREATEQUAL_STR;
                break;
            case "GreatThan":
                s_Oper = disable2EnableFlag ? LESSEQUAL_STR:GREATTHAN_STR;
                break;
            case "Equal":
                s_Oper = disable2EnableFlag ? NOTEQUAL_STR:EQUAL_STR;
                break;
            case "NotEqual":
                s_Oper = disable2EnableFlag ? EQUAL_STR:NOTEQUAL_STR;
                break;
            case "Contain":
                s_Oper = disable2EnableFlag ? NOTCONTAIN_STR:CONTAIN_STR;
                break;
            case "NotContain":
                s_Oper = disable2EnableFlag ? CONTAIN_STR:NOTCONTAIN_STR;
                break;
        }
        //relatefrom
        String s_RelateFrom = "";
        // An unknown RelateFrom leaves the tab phrase empty.
        switch (RelateFrom) {
            case "0":
                s_RelateFrom = CONFIGURATION_TAB_STR;
                break;
            case "1":
                s_RelateFrom = PINOUT_TAB_STR;
                break;
            case "2":
                s_RelateFrom = CLOCKCONFIGURATION_TAB_STR;
                break;
        }
        // A non-empty item name is wrapped in double quotes; an empty one adds nothing, leaving
        // the operator phrase directly before the tab phrase.
        ItemName = ItemName.equals("") ? "" : ("\"" + ItemName + "\"");

        String groupControlName = s_GroupName + s_ControlName;

        if(groupControlName.equals("")) {//没有分组 没有control
            res = "The following peripheral(s)" + s_Oper + ItemName + s_RelateFrom;
        }else if(RelateFrom.equals("2")){
            res = "The \"" + s_GroupName + s_ControlName + "\"" + " of the following 'Clock Source'"+ s_Oper + ItemName + s_RelateFrom;
        }else {
            res = "The \"" + s_GroupName + s_ControlName + "\"" + " of the following peripheral(s)"+ s_Oper + ItemName + s_RelateFrom;
        }

        return res;
    }

    /**
     * Writes one numbered line per distinct sentence with a compact list of its peripheral names
     * and returns the index after the last line. Digit-free names are sorted and de-duplicated;
     * other names are grouped by the text before their trailing digits, with indexes compressed.
     * Example: GPIO, USART1, USART2, USART3, USART5, SPI1 become GPIO,USARTx(x=1-3,5),SPI1, though
     * numbered groups follow HashMap order.
     */
    public static int getRelateFrom01Sentence(Map<String, Vector<String>> relateFrom01PrivilegeMap, String spaces, int nextIndex, StringBuilder resSentences, String parentIndex) {
        for (Map.Entry<String, Vector<String>> entry : relateFrom01PrivilegeMap.entrySet()) {
            String keyTemp = entry.getKey();
            Vector<String> valueTemp = entry.getValue();
            String indexStr = parentIndex != null ? (parentIndex + "." + nextIndex) : String.valueOf(nextIndex);
            String s = spaces + "[Condition " + indexStr + "] ";

            Map<String, Vector<Integer>> mapTemp = new HashMap<>();
            TreeSet<String> plainNames = new TreeSet<>();
            for (int i = 0; i < valueTemp.size(); i++) {
                String value = valueTemp.get(i);
                // Names with no digit at all are kept as they are and listed first, so a numbered
                // name that shares their text as its prefix does not replace them.
                boolean hasDigit = value != null && value.matches(".*\\d.*");
                if(hasDigit) { //包含数字
                    // Trailing digits are split off: "USART12" gives prefix "USART" and index 12.
                    // A name whose digits are not at the end, such as "I2C_A", keeps the whole
                    // name as prefix and gets no index; trailing digits too large for an int make
                    // parseInt throw.
                    String periNameNoIndex = value.replaceAll("\\d+$", "");
                    String periNameIndexStr = value.replaceAll(".*\\D", "");
                    int periNameIndex =-1;
                    if(!periNameIndexStr.isEmpty()) {
                        periNameIndex = Integer.parseInt(periNameIndexStr);
                    }
                    Vector<Integer> vectorTemp =new Vector<>();
                    if(mapTemp.containsKey(periNameNoIndex)) {
                        vectorTemp = mapTemp.get(periNameNoIndex);
                    }
                    if(periNameIndex!=-1)
                        vectorTemp.add(periNameIndex);
                    // Stored even without an index, so such a name still appears once, on its own.
                    mapTemp.put( periNameNoIndex, vectorTemp);
                }else{ //不包含数字
                    plainNames.add(value);
                }
            }

            String periNameStr = String.join(",", plainNames);
            for (Map.Entry<String, Vector<Integer>> entry1 : mapTemp.entrySet()) {
                String key = entry1.getKey();
                Vector<Integer> vector = entry1.getValue();
                if(vector != null && !vector.isEmpty()) {
                    String resStr = getPerinameIndex(vector);
                    String keyTempString = "";
                    // A single index is appended directly ("SPI" plus "1" gives SPI1); a list or
                    // range uses the x form. Repeated indexes are not merged, so USART1 listed
                    // twice gives USARTx(x=1,1).
                    if(resStr.contains(",") || resStr.contains("-")){
                        keyTempString = key + "x" + "(x=" + resStr + ")";
                    }else{
                        keyTempString = key + resStr;
                    }
                    periNameStr += (periNameStr.equals("") ? keyTempString :("," + keyTempString));
                }else {
                    periNameStr += periNameStr.equals("") ? key :("," + key);
                }

            }


            // Sentence and names are joined without a separator; the sentence already ends with
            // the tab phrase's trailing space.
            resSentences.append(s).append(keyTemp).append(periNameStr).append(System.lineSeparator());
            nextIndex++;
        }
        return nextIndex;
    }

    /**
     * Sorts the given vector in place and returns its values as comma-separated runs. The vector
     * must be non-empty, since its first element is read unconditionally; the caller checks this.
     * Example: [7,3,4] gives 3-4,7.
     */
    public static String getPerinameIndex(Vector<Integer> vector) {
        Collections.sort(vector);

        StringBuilder stringBuilder = new StringBuilder();

        int start = vector.get(0);
        int prev = start;

        // collapse consecutive indexes into ranges, e.g. 0,1,2,5 -> 0-2,5
        for (int i = 1; i < vector.size(); i++) {
            int current = vector.get(i);
            // Any gap, including a repeated value, closes the current run; a run of one value is
            // written without a dash.
            if (current == prev + 1) {
                prev = current;
            } else {
                if (start == prev) {
                    stringBuilder.append(start).append(",");
                } else {
                    stringBuilder.append(start).append("-").append(prev).append(",");
                }
                start = current;
                prev = current;
            }
        }

        // The last run is still open after the loop and is written here without a trailing comma.
        if (start == prev) {
            stringBuilder.append(start);
        } else {
            stringBuilder.append(start).append("-").append(prev);
        }

        return stringBuilder.toString();
    }

    public static String getFIRST_STR() {
        return FIRST_STR;
    }

    public static String getAND_STR() {
        return AND_STR;
    }

    public static String getOR_STR() {
        return OR_STR;
    }

    /**
     * Routes one clock-tab condition using the maps of the RCUCondition singleton. The control
     * name is listed under the sentence once for each of the clock source and config control maps
     * holding it as a key with a non-null value, so a name in both appears twice. Separately, a
     * matching SELECTOR group whose control set contains the item is listed under that item's
     * clock input; the operator plays no part there.
     */
    public static void getRelateFrom2Info(ConditionInfo conditionInfo,Map<String, Vector<String>> relateFrom2PrivilegeMap_Selector, Map<String, Vector<String>> relateFrom2PrivilegeMap_NonSelector, String sentenceRes) {
        String ControlName = conditionInfo.getControlName();
        String ItemName = conditionInfo.getItemName();

        parseClockMap_NonSelector(RCUCondition.getInstance().RCUClockSourceMap, ControlName, sentenceRes, relateFrom2PrivilegeMap_NonSelector);
        parseClockMap_NonSelector(RCUCondition.getInstance().RCUConfigControlMap, ControlName, sentenceRes, relateFrom2PrivilegeMap_NonSelector);
        parseClockMap_Selector(RCUCondition.getInstance().RCUConfigControlGroupMap, ControlName, ItemName, relateFrom2PrivilegeMap_Selector);
    }
    /**
     * Map keys are unique, so at most one entry matches and the name is added at most once per
     * map; getOrDefault with put creates the list on first use.
     */
    public static void parseClockMap_NonSelector(Map<String, ?> clockMap, String controlName, String sentenceRes, Map<String, Vector<String>> privilegeMap) {
        if(clockMap.size() > 0) {
            for (Map.Entry<String, ?> entry : clockMap.entrySet()) {
                if(entry.getValue() != null) {
                    if(controlName.equals(entry.getKey())) {
                        Vector<String> vectorTemp = privilegeMap.getOrDefault(sentenceRes,new Vector<>());
                        vectorTemp.add(controlName);
                        privilegeMap.put(sentenceRes,vectorTemp);
                    }
                }
            }

        }
    }

    /**
     * The type is compared ignoring case, so "Selector" and "SELECTOR" both qualify, and getType
     * must not return null. A group with an empty control set is skipped.
     */
    public static void parseClockMap_Selector(Map<String, RCUConfigControlGroup> clockMap, String controlName, String itemName, Map<String, Vector<String>> privilegeMap) {
        if(clockMap.size() > 0) {
            for (Map.Entry<String, RCUConfigControlGroup> entry : clockMap.entrySet()) {
                if(entry.getValue() != null) {
                    if(controlName.equals(entry.getKey())) {
                        String type = entry.getValue().getType();
                        if(type.toUpperCase().equals("SELECTOR")) {
                            TreeSet<String> controlSet = entry.getValue().GetControlSet();
                            if(controlSet.isEmpty()) continue;

                            for(String selectorItemName : controlSet) {
                                if(itemName.equals(selectorItemName)) {
                                    // The key becomes the clock input the selected item maps to,
                                    // so several selector controls choosing the same input share
                                    // one line.
                                    String clockInputName = entry.getValue().getClockInputName(selectorItemName);
                                    Vector<String> vectorTemp = privilegeMap.getOrDefault(clockInputName,new Vector<>());
                                    vectorTemp.add(controlName);
                                    privilegeMap.put(clockInputName,vectorTemp);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the non-selector lines first, then the selector lines, continuing the numbering from
     * nextIndex, and returns the next free index. With disable2EnableFlag the selector lines
     * read as the complement, like the other lines: AND and OR swap and "not" is added.
     */
    public static int getRelateFrom2Sentence(Map<String, Vector<String>> relateFrom2PrivilegeMap_Selector, Map<String, Vector<String>> relateFrom2PrivilegeMap_NonSelector, String spaces, String RelationType, int nextIndex, StringBuilder resSentences, String parentIndex, boolean disable2EnableFlag) {
        for (Map.Entry<String, Vector<String>> entry : relateFrom2PrivilegeMap_NonSelector.entrySet()) {
            String keyTemp = entry.getKey();
            Vector<String> valueTemp = entry.getValue();
            String indexStr = parentIndex != null ? (parentIndex + "." + nextIndex) : String.valueOf(nextIndex);
            String s = spaces + "[Condition " + indexStr + "] ";
            String s1 = "";
            // Names are joined with commas straight after the sentence, e.g. a sentence ending
            // "Tab: " with ["A","B"] gives "...Tab: A,B".
            for (int i = 0; i < valueTemp.size(); i++) {
                String valueTempValue = valueTemp.get(i);
                s1 += (i == 0 ? valueTempValue : ("," + valueTempValue));
            }
            resSentences.append(s).append(keyTemp).append(s1).append(System.lineSeparator());
            nextIndex++;
        }
        for (Map.Entry<String, Vector<String>> entry : relateFrom2PrivilegeMap_Selector.entrySet()) {
            String keyTemp = entry.getKey();
            Vector<String> valueTemp = entry.getValue();
            // All selector names share one pair of quotes, e.g. ["S1","S2"] gives "S1,S2".
            String selectorName = "\"";
            for (int j = 0; j < valueTemp.size(); j++) {
                String selectorNameTemp = valueTemp.get(j);
                selectorName += (j == 0 ? selectorNameTemp : ("," + selectorNameTemp));
            }
            selectorName += "\"";

            String indexStr = parentIndex != null ? (parentIndex + "." + nextIndex) : String.valueOf(nextIndex);
            String s = spaces + "[Condition " + indexStr + "] ";

            String s1 = "";
            // Wording follows the relation as displayed: a group shown with OR_STR (OR without the
            // flag, AND with it) says "One of", one shown with AND_STR says "All of", and a single
            // selector reads "The ... selector". Example without the flag, OR, ["S1","S2"], key
            // "IN": One of the "S1,S2" selectors should to be selected "IN". Other relation types
            // leave only the number.
            String selected = disable2EnableFlag ? " should not to be selected " : " should to be selected ";
            if(RelationType.equals(disable2EnableFlag ? "AND" : "OR")) {
                if(valueTemp.size() == 1) {
                    s1 = "The " + selectorName + " selector" + selected + "\"" + keyTemp + "\"" + ".";
                }else{
                    s1 = "One of the " + selectorName + " selectors" + selected + "\"" + keyTemp + "\"" + ".";
                }
            }else if(RelationType.equals(disable2EnableFlag ? "OR" : "AND")) {
                if(valueTemp.size() == 1) {
                    s1 = "The " + selectorName + " selector" + selected + "\"" +  keyTemp  + "\"" + ".";
                }else{
                    s1 = "All of the " + selectorName + " selectors" + selected + "\"" + keyTemp  + "\"" + ".";
                }
            }
            resSentences.append(s).append(s1).append(System.lineSeparator());
            nextIndex++;
        }

        return nextIndex;
    }

}
