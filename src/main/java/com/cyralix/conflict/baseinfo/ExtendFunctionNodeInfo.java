/*
 * Serializable holder for one extend function: the method to call, its tips, and its parameters.
 * Type and CallType can be set but have no getters here.
 */
package com.cyralix.conflict.baseinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Function of an ExtendNode: the ReflectionFunc method (InterFace) and its parameters.
 */
public class ExtendFunctionNodeInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the name of the method to call, as read from the InterFace attribute.
	 */
	private String InterFace = "";
	private String Type = "";
	private String CallType = "";
	private String Tips = "";
	/**
	 * Starts empty. The getter returns this live list, so readers add parameters to it in place.
	 */
	private List<ParamNodeInfo> ParamNodeList = new ArrayList<ParamNodeInfo>();

	public String getInterFace() {
		return InterFace;
	}
	public void setInterFace(String interFace) {
		InterFace = interFace;
	}
	public void setType(String type) {
		Type = type;
	}
	public void setCallType(String callType) {
		CallType = callType;
	}
	public String getTips() {
		return Tips;
	}
	public void setTips(String tips) {
		Tips = tips;
	}
	public List<ParamNodeInfo> getParamNodeList() {
		return ParamNodeList;
	}
	public void setParamNodeList(List<ParamNodeInfo> paramNodeList) {
		ParamNodeList = paramNodeList;
	}
}
