/*
 * Holds one condition entry as a serializable bean, with named string fields for the peripheral,
 * group, control, item and related settings, plus a map for any other attributes. setAttrValue is
 * the single entry point that sends a key/value pair either to its matching setter or, for an
 * unrecognised key, into that map. Callers can therefore feed attributes in any order without
 * knowing which ones have dedicated fields.
 */
package com.cyralix.conflict.baseinfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConditionInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private String Oper = "";
    private String PeriName = "";
    private String GroupName = "";
    private String ControlName = "";
    private String ItemName = "";
    private String Type = "";
    /**
     * Privilege and ConditionType start as null, while the other string fields start as empty
     * strings, so anyone reading these two before they are set must handle null.
     */
    private String Privilege = null;
    private String RelateFrom = "";
    
    private String ExtentContent = "";
    private String ExtentName = "";
    private String ConditionType = null;
    private String MCUPartNo = "";
    
    /**
     * Catch-all for attributes without a dedicated field; it is filled only through the default
     * branch of setAttrValue or through putNodeAttributesInfo.
     */
    private Map<String, String> NodeAttributesInfo = new HashMap<String, String>();
    
    public String getOper() {
        return Oper;
    }
    public void setOper(String Oper) {
        this.Oper = Oper;
    }
    
    public String getConditionType() {
        return ConditionType;
    }
    public void setConditionType(String conditionType) {
        ConditionType = conditionType;
    }
    
    public String getPeriName() {
        return PeriName;
    }
    public void setPeriName(String PeriName) {
        this.PeriName = PeriName;
    }
    
    public String getGroupName() {
        return GroupName;
    }
    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }
    
    public String getControlName() {
        return ControlName;
    }
    public void setControlName(String ControlName) {
        this.ControlName = ControlName;
    }
    
    public String getItemName() {
        return ItemName;
    }
    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }
    
    public String getType() {
        return Type;
    }
    public void setType(String Type) {
        this.Type = Type;
    }
    
    public String getPrivilege() {
        return Privilege;
    }
    public void setPrivilege(String Privilege) {
        this.Privilege = Privilege;
    }
    
    public String getRelateFrom() {
        return RelateFrom;
    }
    public void setRelateFrom(String RelateFrom) {
        this.RelateFrom = RelateFrom;
    }
    public String getExtentContent() {
        return ExtentContent;
    }
    public void setExtentContent(String extentContent) {
        ExtentContent = extentContent;
    }
    public String getExtentName() {
        return ExtentName;
    }
    public void setExtentName(String extentName) {
        ExtentName = extentName;
    }
    public String getMCUPartNo() {
        return MCUPartNo;
    }
    public void setMCUPartNo(String mCUPartNo) {
        MCUPartNo = mCUPartNo;
    }
    
    /**
     * Dispatches on the exact, case-sensitive key, and a later call with the same key overwrites
     * the earlier value. The key "MCU", not "MCUPartNo", is the one that sets MCUPartNo.
     */
    public void setAttrValue(String key, String Value)
    {
        switch (key) {
            case "Oper":
                setOper(Value);
                break;
            case "Type":
                setType(Value);
                break;
            case "RelateFrom":
                setRelateFrom(Value);
                break;
            case "Privilege":
                setPrivilege(Value);
                break;
            case "GroupName":
                setGroupName(Value);
                break;
            case "MCU":
                setMCUPartNo(Value);
                break;
            case "ConditionType":
                setConditionType(Value);
                break;
            case "PeriName":
                setPeriName(Value);
                break;
            case "ControlName":
                setControlName(Value);
                break;
            case "ItemName":
                setItemName(Value);
                break;
            case "ExtentName":
                setExtentName(Value);
                break;
            case "ExtentContent":
                setExtentContent(Value);
                break;
            // Any other key, for example "Value", is stored in NodeAttributesInfo, where a
            // repeated key replaces the previous entry.
            default:
                putNodeAttributesInfo(key, Value);
                break;
        }
    }
    
    public void putNodeAttributesInfo(String Attribute, String Value)
    {
        NodeAttributesInfo.put(Attribute, Value);
    }
    
    /**
     * Returns "" for an absent key rather than null; a key that was stored with a null value
     * counts as present, so null comes back in that case.
     */
    public String getNodeAttributesInfo(String Attribute)
    {
        if(NodeAttributesInfo.containsKey(Attribute))
        {
            return NodeAttributesInfo.get(Attribute);
        }
        else
        {
            return "";
        }
    }
    
    /**
     * Returns the backing map itself, so changes made through it show up in later
     * getNodeAttributesInfo calls.
     */
    public Map<String, String> getNodeAttributesInfoMap()
    {
        return NodeAttributesInfo;
    }
    
}
