/*
 * Describes one conflict control as a serializable bean: the peripheral, group, control and item
 * it targets, with privilege, control type, range bounds and operation type. It also carries a
 * nested ExtendNodeListInfo for attached function, expression and parameter nodes. Values arrive
 * either through the individual setters or through setAttrValue, which maps attribute keys to
 * fields.
 */
package com.cyralix.conflict.baseinfo;

import java.io.Serializable;

public class ConflictControlInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private String User = "";
    private String PeriName = "";
    private String GroupName = "";
    private String ControlName = "";
    private String ItemName = "";
    private String Privilege = "";
    private String ControlType = "";
    private String group = "";
    private String RelateFrom = "";
	private String MinValue = ""; // 最小值
	private String MaxValue = ""; // 最大值
	private String OperType = ""; // 运算类型
	/**
	 * Starts as an empty container, so getExtendNodeListInfo returns a usable object until
	 * setExtendNodeListInfo replaces it.
	 */
	private ExtendNodeListInfo extendNodeListInfo = new ExtendNodeListInfo();
    public String getUser() {
        return User;
    }
    public void setUser(String User) {
        this.User = User;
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
    public String getPrivilege() {
        return Privilege;
    }
    public void setPrivilege(String Privilege) {
        this.Privilege = Privilege;
    }
    public String getControlType() {
        return ControlType;
    }
    public void setControlType(String ControlType) {
        this.ControlType = ControlType;
    }
    public String getgroup() {
        return group;
    }
    public void setgroup(String group) {
        this.group = group;
    }
	public String getRelateFrom() {
		return RelateFrom;
	}
	public void setRelateFrom(String relateFrom) {
		RelateFrom = relateFrom;
	}
	
    /**
     * Nine keys are recognised, and the attribute key "Type" fills ControlType. Every other key,
     * including "RelateFrom" and "User", has no effect here, so those fields have to be filled
     * through their own setters.
     */
    public void setAttrValue(String key, String Value)
    {
        switch (key) {
            case "Type":
                setControlType(Value);
                break;
            case "PeriName":
                setPeriName(Value);
                break;
            case "GroupName":
                setGroupName(Value);
                break;
            case "ControlName":
                setControlName(Value);
                break;
            case "ItemName":
                setItemName(Value);
                break;
            case "Privilege":
				setPrivilege(Value);
                break;
            // MinValue and MaxValue are stored as the raw strings given, and any numeric reading
            // of them is left to whoever consumes these fields.
            case "MinValue":
				setMinValue(Value);
                break;
            case "MaxValue":
				setMaxValue(Value);
                break;					
            case "OperType":
				setOperType(Value);
                break;
            default:
                break;
        }        
    }
	public String getMinValue() {
		return MinValue;
	}
	public void setMinValue(String minValue) {
		MinValue = minValue;
	}
	public String getMaxValue() {
		return MaxValue;
	}
	public void setMaxValue(String maxValue) {
		MaxValue = maxValue;
	}
	public String getOperType() {
		return OperType;
	}
	public void setOperType(String operType) {
		OperType = operType;
	}
	public ExtendNodeListInfo getExtendNodeListInfo() {
		return extendNodeListInfo;
	}
	public void setExtendNodeListInfo(ExtendNodeListInfo extendNodeListInfo) {
		this.extendNodeListInfo = extendNodeListInfo;
	}

}
