/*
 * Decides whether configuration conditions hold by reading live state from shared singletons: the
 * peripheral tree, peripheral parameter tree, clock tree, DMA, MDMA, NVIC, pins, GPIO and the MCU
 * selection. ConditionCheck chooses between a flat list of condition lists, combined here by OR,
 * AND, OR_AND or AND_OR, and a nested group handed to NewConflictCheck. Each single condition goes
 * through conditionCheck, which routes by operator to Equal, Contain, regular-expression matching,
 * or a reflective call to a public static method named after the operator. The relateFrom code on
 * each condition picks the data source. Companion methods report whether a constraint is active,
 * whether condition controls are visible and whether they can be resolved at all.
 */
package com.cyralix.conflict;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.ConflictControlInfo;
import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.conflict.tool.ReflectionFunc;
import com.cyralix.conflict.util.ConflictUtil;
import com.cyralix.venustool.ConstantsUtil;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.GD32PinPad;
import com.cyralix.venustool.baseinfo.PeriTreeColumnInfoStruct;
import com.cyralix.venustool.baseinfo.dma.DMAConfigInfo;
import com.cyralix.venustool.baseinfo.dma.DMAInfoUtil;
import com.cyralix.venustool.baseinfo.dma.MDMAInfoUtil;
import com.cyralix.venustool.baseinfo.jtreenode.AbstractJTreeNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeComboxNode;
import com.cyralix.venustool.baseinfo.nvic.NVICParameterGroupNode;
import com.cyralix.venustool.baseinfo.nvic.ParameterNode;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.controlconflict.ControlConflict;
import com.cyralix.venustool.controlconflict.NVICConfigConflict;
import com.cyralix.venustool.controlconflict.PeriParaTreeConflict;
import com.cyralix.venustool.gpio.GPIOInfoUtil;
import com.cyralix.venustool.mcubasestruct.ControlStruct;
import com.cyralix.venustool.mcubasestruct.NodeStruct;
import com.cyralix.venustool.mcubasestruct.WidgetNodeStruct;
import com.cyralix.venustool.periconfigbasestruct.GeneralPariParaNodeItemStruct;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConflictCheck {
	
	/**
	 * When true, Equal and Contain on parameter-tree conditions (relateFrom "0") treat a hidden
	 * control as not matching. It is public, static and mutable, so changing it affects every
	 * later check in the process.
	 */
	public static boolean checkControlVisble = true;
	
    /**
     * Condition type 0 means the flat list-of-lists form combined by the group's type string; type
     * 1 means a nested group evaluated by NewConflictCheck. Any other type returns false.
     */
    public static boolean ConditionCheck(ConflictGroupInfo conflictGroupObj){
    	if(conflictGroupObj.getConditionType()==0) {
    		return PrivilegeCheck(conflictGroupObj.getType(), conflictGroupObj.getConditionsList());
    	}else if(conflictGroupObj.getConditionType()==1) {
    		return NewConflictCheck.PrivilegeCheck(conflictGroupObj.getNestConditionGroupObj());
    	}
		return false;
    }
	
	/**
	 * The outer list holds groups and each inner list holds single conditions. The type string is
	 * matched exactly and case-sensitively, and an unknown type returns false.
	 */
	public static boolean PrivilegeCheck(String type,List<List<ConditionInfo>> UserList) {
		if(type.equals("OR")) {
			return OR(UserList);
		}else if(type.equals("AND")) {
			return AND(UserList);
		}else if(type.equals("OR_AND")) {
			return OR_AND(UserList);
		}else if(type.equals("AND_OR")) {
			return AND_OR(UserList);
		}
		return false;
	}
	
	/**
	 * Treats all conditions as one flat sequence and returns true at the first one that holds. An
	 * empty outer list, or one whose groups are all empty, gives false.
	 */
	private static boolean OR(List<List<ConditionInfo>> UserList) {
		for(int i=0;i<UserList.size();i++) {
			for(int j=0;j<UserList.get(i).size();j++) {
				 ConditionInfo User = UserList.get(i).get(j);
				 boolean  status = conditionCheck(User);
				 if(status == true) {
					 return true;
				 }
			}
		
		}
		return false;
	}
	
	/**
	 * Every condition in every group must hold, and it stops at the first failure. An empty list
	 * gives true because nothing fails.
	 */
	private static boolean AND(List<List<ConditionInfo>> UserList) {
		for(int i=0;i<UserList.size();i++) {
			for(int j=0;j<UserList.get(i).size();j++) {
				 ConditionInfo User = UserList.get(i).get(j);
				 boolean  status = conditionCheck(User);
				 if(status == false) {
					 return false;
				 }
			}
		}
		return true;
	}

	/**
	 * Groups are ORed and the conditions inside a group are ANDed. The inner loop does not break
	 * early, so each condition in a group is evaluated even after one fails. Example: for
	 * [[a,b],[c]] with a false and c true, the first group fails and the second passes, giving
	 * true. An empty inner group leaves sign true and returns true; an empty outer list returns
	 * false.
	 */
	private static boolean OR_AND(List<List<ConditionInfo>> UserList) {
		//先判断每个And关系中的每个元素是否满足条件
		boolean sign = false;
		for(int i=0;i < UserList.size();i++) {
			sign = true;
			for(int j=0;j<UserList.get(i).size();j++) {
				 ConditionInfo User = UserList.get(i). get(j);
				 boolean status = conditionCheck(User);
				 if(status == false) {
					 sign = false;
				 };
			}
			//说明这个And关系中所有的元素都满足，这个时候就不需要判断 'OR'关系中的其他元素了
			//안드관계의 모든 원소가 만족되려면 또기타 원소를 판단할 필요가 없다.
			if(sign) {
				return  true;
			};
		}
		return false;

	}

	/**
	 * Groups are ANDed and the conditions inside a group are ORed. An empty inner group leaves
	 * sign false and makes the result false, while an empty outer list gives true.
	 */
	private static boolean AND_OR(List<List<ConditionInfo>> UserList) {
		boolean sign = false;
		for(int i=0;i< UserList.size();i++) {
			sign = false;
			for(int j=0;j<UserList.get(i).size();j++) {
				 ConditionInfo User = UserList.get(i).get(j);
				 boolean status = conditionCheck(User);
				 if( status == true) {
					 sign = true;
				 };
			}
			if(!sign) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The order of tests matters. relateFrom "-1" passes before anything else is read. A group
	 * name containing "!N" is expanded as a range before Oper or Type is looked at. Type "3" goes
	 * to otherCompare whatever the operator is. Only after that does Oper choose the comparison,
	 * and any unlisted operator, such as "GreatThan", is resolved by reflection to the method of
	 * that name.
	 */
	public static boolean conditionCheck(ConditionInfo User) {

		if(User.getRelateFrom().equals("-1")) {
			return true;
		}else if(User.getGroupName().contains("!N")) {
			return NonNConditionCheck(User);
		}

		String Oper = User.getOper();
		String Type = User.getType();
		
		if(Type.equals("3")) {
			return otherCompare(User);
		}else if(Oper.equals("Equal")) {//==
			return Equal(User.getPeriName(), User.getGroupName(), User.getControlName(), User.getItemName(), User.getRelateFrom(),User);
		}else if(Oper.equals("NotEqual")) {//!=
			return !Equal(User.getPeriName(), User.getGroupName(), User.getControlName(), User.getItemName(), User.getRelateFrom(),User);
		}else if(Oper.equals("Contain")) {//包含
			return Contain(User.getPeriName(), User.getGroupName(), User.getControlName(), User.getItemName(), User.getRelateFrom(),User);
		}else if(Oper.equals("NotContain")) {//不包含
			return !Contain(User.getPeriName(), User.getGroupName(), User.getControlName(), User.getItemName(), User.getRelateFrom(),User);
		}else if(Oper.equals("ExMatch")) {
			return RegularExpressionMatching(User.getPeriName(), User.getGroupName(), User.getControlName(), User.getItemName(), User.getRelateFrom(),User);
		}else {
			// The reflective result is turned back into a boolean through its text, so only a
			// result whose toString is "true" counts as a match.
			Object tmp = userOperCompare(User);
			if(tmp!=null) {
				return Boolean.parseBoolean(tmp.toString());
			}
		}
		return false;
	}

	/**
	 * relateForm picks the source: "1" peripheral tree, "0" parameter tree, "2" clock tree, "3"
	 * DMA, "6" MDMA, "4" NVIC, "5" pins, "99" MCU part, "31"/"61" the ConflictUtil DMA/MDMA maps,
	 * "7" selection info, "8" GPIO, "11" the peripheral clicked in the pinout. Any other code
	 * gives false. A null User is replaced by a stub whose Oper is "Equal", so the later getOper
	 * calls have an object to read.
	 */
	public static boolean Equal(String periName,String groupName,String controlName,String itemName, String relateForm,ConditionInfo User) {
		//安全钳
		if(User == null){
            User = new ConditionInfo();
            User.setOper("Equal");
        }
	    // The "*" wildcard for the peripheral matches before relateForm is examined, so it holds
	    // for every source.
	    if(periName.equals("*")){
	        return true;
        }
	
		if(relateForm.equals("1")) {
			// PeriTree的依赖
			if(controlName.equals("") && (itemName.equals("") || itemName.equals("*"))) {//如果只是判断是否启用外设
				if(GlobalVariables.getInstance().PeripheralConfigObjMap.containsKey(periName)) {
					return true;			
				}
				return false;
			}
			else if(controlName.equals("") && !itemName.equals("")) {//外设的某个mode enanle
				Map<String, NodeStruct>  nodeMap = GlobalVariables.getInstance().PeripheralConfigObjMap.get(periName);
				if(nodeMap == null) {
					return false;
				}
				for (Map.Entry<String, NodeStruct> entry : nodeMap.entrySet()) {
					NodeStruct nodeObj = entry.getValue();
					if(nodeObj.getValue().toUpperCase().equals(itemName.toUpperCase())) {//ControlName对应子节点,itemName对应mode
						return true;
					}
				}
				
			}
			else if(controlName.contains("##*") && !itemName.equals("")) {//外设的某个mode enanle
				Map<String, NodeStruct>  nodeMap = GlobalVariables.getInstance().PeripheralConfigObjMap.get(periName);
				if(nodeMap == null) {
					return false;
				}
				for (Map.Entry<String, NodeStruct> entry : nodeMap.entrySet()) {
					NodeStruct nodeObj = entry.getValue();
					controlName = controlName.replace("*", "");
					String path = "";
					path = ControlConflict.getNodePath(nodeObj,path);
					if(path.contains(controlName)  && nodeObj.getValue().toUpperCase().equals(itemName.toUpperCase())) {//ControlName对应子节点,itemName对应mode
						return true;
					}
				}
			}
			else{
				// The control is looked up by name as a Node. An empty item only asks whether the
				// control name is a key in the peripheral's map. Otherwise the node's value must
				// equal the item, ignoring case.
				String controlType = "Node";
				if(controlName.equals("")) {
					return false;
				}
				Object object = ControlConflict.getPeriTreeNode(periName,controlName,"",controlType);
				if(object==null) {
					return false;
				}
				String configValue = "";
				WidgetNodeStruct nodeObj = (WidgetNodeStruct) object;			
				if(itemName.equals("")) {//只是要判断是否启用
					if(GlobalVariables.getInstance().PeripheralConfigObjMap.containsKey(periName)) {
						Map<String, NodeStruct>  nodeList=GlobalVariables.getInstance().PeripheralConfigObjMap.get(periName);
						if(nodeList.containsKey(controlName)) {
							return true;
						}
					}
					return false;
				}
				else {
					configValue = nodeObj.getValue();
					if(configValue.toUpperCase().equals(itemName.toUpperCase())) {
						return true;
					}
					return false;
				}
			}
		}else if(relateForm.equals("0")) {
			//PeripheralParaTree的依赖
			AbstractJTreeNode configNode = PeriParaTreeConflict.getPeriConfigNode(periName,groupName,controlName);
			// A parameter that cannot be found never equals anything, so its NotEqual form
			// evaluates to true.
			if(configNode == null) {
				return false;
			}
			//非的情况下，超出范围或者不可用，都算true: Equal is false here, so the negated NotEqual is true
			if(User.getOper().equals("NotEqual")) {//如果是非的关系，值超出范围 反而成立
                if(controlName ==null || itemName == null) return false;
                if(controlName.equals("") || itemName.equals("")) return false;
			}
			// The visibility gate is skipped in CubeRover test mode. getNodeVisibleState receives
			// both the node and its own visible flag.
			if(checkControlVisble) {
                if (!GlobalVariables.getInstance().isCubeRoverTest && !PeriParaTreeConflict.getNodeVisibleState(configNode, configNode.isVisible())) {
                    // A hidden control is Equal false, so NotEqual (its negation) is true.
                    return false;
                }

            }
			// The item "CheckVisible" returns the node's own visibility instead of comparing
			// values. Otherwise the values are compared ignoring case. If that fails and both
			// strings are hex literals, NumberCompare compares them as numbers. That method
			// switches on the operator, so this path can only give true when Oper is "Equal"; for
			// "NotEqual" it returns false.
			if(controlName!=null && !controlName.equals("")) {//不为空，说明是二级条件
				if(itemName.equals("CheckVisible")) {//特别殊的情况，只是判断某个控件是否可见
					if(configNode.isVisible()) {
						return true;
					}
					return false;
				}
				String configValue = configNode.getValue();			
				if(configValue.toUpperCase().equals(itemName.toUpperCase())) {
					return true;
				}
				if(configValue.toUpperCase().startsWith("0X") && itemName.toUpperCase().startsWith("0X")) {
					return NumberCompare(User);
				}
			}else {
                // With no control name, the parameter's state decides: state 0 is a match, and any
                // other state falls through to the final false.
                int state = configNode.getState();
                if(state == 0) {
                    return true;
                }
			}

		}else if(relateForm.equals("2")) {
			//时钟树的依赖
			if(User!=null && User.getConditionType()!=null && User.getConditionType().equals("4")) {
				if(RCUCondition.getInstance().ConditionExaminebyType4(User.getControlName(), User.getItemName())) {
					return true;
				}else {
					return false;
				}
			}else if(User!=null && User.getType()!=null && !itemName.equals("")) {
				if(RCUCondition.getInstance().CheckRCUControlValue(controlName,itemName)) {
					return true;
				}	
			}else if(RCUCondition.getInstance().GetRCUControlState(controlName)) {
				return true;
			}
		//DMA的依赖
		}else if(relateForm.equals("3")) {
			// A non-empty groupName names a channel key, which is searched across every inner map.
			// An empty control means the channel merely has to exist. Otherwise the control's
			// value must equal the item exactly and case-sensitively.
			if(!groupName.equals("")) {
				for (Map.Entry<String, LinkedHashMap<String, DMAConfigInfo>> entry : DMAInfoUtil.getInstance().getDMAConfigInfo().entrySet()) {
					for (Map.Entry<String, DMAConfigInfo> entry1 : entry.getValue().entrySet()) {
						String Channel = entry1.getKey();
						if(Channel.equals(groupName)) {
							if(controlName.equals("")) {
								return true;
							}
							DMAConfigInfo DMAConfigInfoObj = entry1.getValue();
							String configValue =  DMAConfigInfoObj.getContorlValue(controlName);
							if(configValue != null && configValue.equals(itemName)) {
								return true;
							}
						}
					}
				}
				return false;
			}else {
				// With no channel given, any channel in any map whose control has the item's value
				// matches. The item "*" only asks whether at least one outer DMA entry exists.
				if(!itemName.equals("*")) {
					for (Map.Entry<String, LinkedHashMap<String, DMAConfigInfo>> entry : DMAInfoUtil.getInstance().getDMAConfigInfo().entrySet()) {
						for (Map.Entry<String, DMAConfigInfo> entry1 : entry.getValue().entrySet()) {
							DMAConfigInfo DMAConfigInfoObj = entry1.getValue();
							String configValue =  DMAConfigInfoObj.getContorlValue(controlName);
							if(configValue != null && configValue.equals(itemName)) {// itemName is the value of the DMAConfigInfoObj
								return true;
							}
						}
					}
					return false;
				}else {//如果要判断DMA是否启用，启用不能指定通道,有一个通道Config启用就行
					if(DMAInfoUtil.getInstance().getDMAConfigInfo().size()>0) {
						return true;
					}else {
						return false;
					}
				}

			}
        }else if(relateForm.equals("6")) {
            //MDMA的依赖
            if(groupName.equals("") && itemName.equals("*")) {
                if(MDMAInfoUtil.getInstance().getmDMAConfigInfo().size() > 0) {
                    return true;
                }
            }
            return false;


        }else if(relateForm.equals("4")) {
			//NVIC的依赖
			if(controlName.equals("")) {//组件的可以判断是否可见
				
				NVICParameterGroupNode ConfigGroup = (NVICParameterGroupNode) NVICConfigConflict.getConfigNode(periName,groupName,controlName,"");
				if(ConfigGroup != null && ConfigGroup.isVisible()) {
					return true;
				}
				return false;
			}
			ParameterNode ConfigNode = (ParameterNode) NVICConfigConflict.getConfigNode(periName,groupName,controlName,"");
			
			if(ConfigNode == null) {
				return false;
			}
			String ConfigValue = ConfigNode.getValue();
			
			if(ConfigNode.getType() == ConstantsUtil.ControlType.CheckBox.ordinal()) {
				if(itemName.toUpperCase().equals(ConfigValue.toUpperCase())) {
					return true;
				}
			}else {
				if(itemName.equals(ConfigValue)) {
					return true;
				}
			}
			
		}else if(relateForm.equals("5")) {
			//pin脚的依赖
			if(!controlName.equals("PIN")) {
				return checkPinInfo(User);
			}
			int index = GlobalVariables.getInstance().getGd32mcuObj().GetPinIndexByUsedFunc(itemName);
			if(index>=0) {
				return true;
			}
		}
		else if(relateForm.equals("99")) {
			// Compares the condition's own MCU part number, ignoring case, with the selected part.
			// An empty part number falls through to false.
			String MCU = User.getMCUPartNo();
			if(!MCU.equals("")) {
				return checkSelectInfoEqual("McuPart",MCU);
			}
		}
		else if(relateForm.equals("31")) {
			// Looks up the control in the ConflictUtil DMA map and needs an exact, case-sensitive
			// value match. A missing key is false.
			if( ConflictUtil.getInstance().DMAConfigInfo.containsKey(controlName)) {
				String configValue = ConflictUtil.getInstance().DMAConfigInfo.get(controlName);
				if(configValue.equals(itemName)) {
					return true;
				}
			}
			return false;
		}
        else if(relateForm.equals("61")) {
            // Same rule as relateFrom "31", applied to the ConflictUtil MDMA map.
            if(ConflictUtil.getInstance().MDMAConfigInfo.containsKey(controlName)) {
                String configValue = ConflictUtil.getInstance().MDMAConfigInfo.get(controlName);
                if(configValue.equals(itemName)) {
                    return true;
                }
            }
            return false;
        }else if(relateForm.equals("7")) {
			//select信息的依赖
			return checkSelectInfoEqual(controlName,itemName);
		}else if(relateForm.equals("8")) {
			// GPIO values are compared exactly and case-sensitively with the item.
			String configValue = GPIOInfoUtil.getConfigObjValby(periName,groupName,controlName);
			if(configValue.equals(itemName)) {
				return true;
			}
			
		}else if(relateForm.equals("11")){
	    	// Matches only when the peripheral name equals the one recorded for the last pinout
	    	// click.
	    	if(ConflictUtil.getInstance().pinoutClickedPeriPheral == null) {//myPinpadPanel 双击的是空白区域
	    		return false;
	    	}
	    	else if(periName.equals(ConflictUtil.getInstance().pinoutClickedPeriPheral)) {
	    		return true;
	    	}
		}
		return false;
}
	
	/**
	 * Substring version of Equal. It supports only relateFrom "1", "0", "2", "8" and "7", and any
	 * other source gives false. Clock-tree conditions ("2") always pass. As in Equal, a null User
	 * is replaced by a stub, here with Oper "Contain".
	 */
	public static boolean Contain(String periName,String groupName,String controlName,String itemName, String relateForm,ConditionInfo User) {
		//安全钳
        if(User == null){
            User = new ConditionInfo();
            User.setOper("Contain");
        }
		if(relateForm.equals("1")) {
			// PeriTree的依赖
			if(controlName != null && !controlName.equals("") || itemName.equals("")) {
				if((controlName == null || (controlName.equals("") && itemName.equals("")) ) && GlobalVariables.getInstance().PeripheralConfigObjMap.containsKey(periName)) {//如果只是判断是否启用外设
					return true;			
				}
				String controlType = "Node";
				Object object = ControlConflict.getPeriTreeNode(periName,controlName,"",controlType);
				if(object==null) {
					return false;
				}
				String configValue = "";
				WidgetNodeStruct nodeObj = (WidgetNodeStruct) object;
				configValue = nodeObj.getValue();			
				if(configValue.toUpperCase().contains(itemName.toUpperCase())) {
					return true;
				}
				return false;
			}
			// With no control but an item given, any node of the peripheral whose value contains
			// the item, ignoring case, is a match.
			Map<String, NodeStruct>  nodeMap = GlobalVariables.getInstance().PeripheralConfigObjMap.get(periName);
			if(nodeMap == null) {
				return false;
			}
			for (Map.Entry<String, NodeStruct> entry : nodeMap.entrySet()) {
				NodeStruct nodeObj = entry.getValue();
				if(nodeObj.getValue().toUpperCase().contains(itemName.toUpperCase())) {//ControlName对应子节点,itemName对应mode
					return true;
				}
			}
			
			
		}else if(relateForm.equals("0")) {
			//PeriParaTree的依赖
			AbstractJTreeNode configNode = PeriParaTreeConflict.getPeriConfigNode(periName,groupName,controlName);
			if(configNode == null) {
				return false;
			}

			//非的情况下，超出范围或者不可用，都算true: Contain is false here, so the negated NotContain is true
			if(User.getOper().equals("NotContain")) {//如果是非的关系，值超出范围 反而成立
                if(controlName ==null || itemName == null) return false;
                if(controlName.equals("") || itemName.equals("")) return false;
			}else {
                // An empty item passes Contain before the visibility gate is applied.
                if(itemName.equals("")) {
                    return true;
                }
                if(checkControlVisble) {
                    if (!PeriParaTreeConflict.getNodeVisibleState(configNode, configNode.isVisible())) {
                        return false;
                    }
                }
                // With no control name, state 0 counts as a match and any other state does not.
                if(controlName == null || controlName.equals("")) {//没有指定具体属性，只要判断启用或不启用就可以
                    int state = configNode.getState();
                    if(state == 0) {
                        return true;
                    }
                    return false;
                }
            }
			// NotContain reaches this comparison with both names non-empty and without the
			// visibility gate. Contain reaches it only after passing that gate.
			String configValue = configNode.getValue();			
			if(configValue.toUpperCase().contains(itemName.toUpperCase())) {
				return true;
			}
			
		}else if(relateForm.equals("2")) {
			return true;
		}else if(relateForm.equals("8")) {
			String configValue = GPIOInfoUtil.getConfigObjValby(periName,groupName,controlName);
			if(configValue.contains(itemName)) {
				return true;
			}
			
		}else if(relateForm.equals("7")) {
			//select信息的依赖
			return checkSelectInfoContain(controlName,itemName);
		}
		return false;
}
	
	/**
	 * Scans PeriTreeColInfos in order and stops at the first column whose node type equals
	 * ExtentContent. A checkbox column must also have ExtentName as its node name, and the
	 * expected value becomes "true". For other columns, ExtentName itself is the expected value
	 * and the column's node name is the control. The control's value is then compared ignoring
	 * case, and no matching column gives false.
	 */
	public static boolean conditionCheckByExtentNode(String PeriName,String ExtentContent,String ExtentName) {

		String controlName = "";
		String itemName = "";
		for(int i=0;i<GlobalVariables.getInstance().PeriTreeColInfos.size();i++) {
			PeriTreeColumnInfoStruct columnInfoObj = GlobalVariables.getInstance().PeriTreeColInfos.get(i);
			if(columnInfoObj.getType() == ConstantsUtil.ControlType.CheckBox.ordinal()) {
				if(columnInfoObj.getNodeType().equals(ExtentContent) && columnInfoObj.getNodeName().equals(ExtentName)){
					controlName = columnInfoObj.getNodeName();
					itemName = "true";
					break;
				}
			}else {
				if(columnInfoObj.getNodeType().equals(ExtentContent)) {
					controlName = columnInfoObj.getNodeName();
					itemName = ExtentName;
					break;
				}
			}
		}
		if(controlName.equals("")) {
			return false;
		}
		 Object object  = ControlConflict.getPeriTreeNode(PeriName,controlName,"","Control");
		 if(object==null) {
			 return false;
		 }
		
		 ControlStruct controlObj = (ControlStruct) object;
		 String configValue = controlObj.getValue();
		 if(configValue.toUpperCase().equals(itemName.toUpperCase())) {
			 return true;
		 }
		 return false;
		
	}
	
	/**
	 * The lookup uses the exact runtime class of User as the parameter type, so it finds public
	 * methods declared with that type, such as GreatThan(ConditionInfo). A missing method or a
	 * failed call prints the stack trace and returns Boolean false. Invoking on a new instance
	 * works because invoke ignores the target for static methods.
	 */
	public static Object userOperCompare(ConditionInfo User) {
		Class<?> aClass = ConflictCheck.class;
	 	// 获取参数类型
	    Object[] args = {User};
	    Class[] paraTypes = new Class[args.length];
	    for (int i = 0; i < args.length; i++) {
	    	paraTypes[i] = args[i].getClass();
	    }
	    // 初始化method
	    Method method = null;
		try {
			method = aClass.getMethod(User.getOper(), paraTypes);
		} catch (NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
		if(method == null) {
			return false;
		}
		// 执行方法
		try {
			return method.invoke(aClass.newInstance(), args);
			
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | InstantiationException  e) {
			e.printStackTrace();
		}
		return false;
	} 
	
	/**
	 * These four are public so the reflective lookup can find them. Each one delegates to
	 * NumberCompare, which reads the operator from User again to pick the comparison.
	 */
	public static boolean GreatEqual( ConditionInfo User) {//大于等于 
		return NumberCompare(User);
	}
	
	public static boolean GreatThan( ConditionInfo User) {//大于 
		return NumberCompare(User);
	}
	
	public static boolean LessEqual( ConditionInfo User) {//小于等于 
		return NumberCompare(User);
	}
	
	public static boolean LessThan( ConditionInfo User) {//小于
		return NumberCompare(User);
	}
	
	/**
	 * The actual value comes from the live source through getConfigValue and the compare value
	 * from the item. For Type "3", both are replaced by the node attributes "Para" and "Value".
	 * Example: actual "72", item "48", GreatThan gives 72 > 48, so true. Because compareTo is
	 * used, values that differ only in scale, such as 1.0 and 1.00, count as equal. An operator
	 * without a case returns false.
	 */
	private static boolean NumberCompare(ConditionInfo User) {
		String configValueStr = getConfigValue(User);//实际值
		String compareValueStr = User.getItemName();//比较值
		if(User.getType().equals("3")) {
			configValueStr = User.getNodeAttributesInfo("Para");
			compareValueStr = User.getNodeAttributesInfo("Value");
		}
		BigDecimal configValue = BigDecimal.ZERO;
		BigDecimal compareValue = BigDecimal.ZERO;
		// A null actual value means the source has no such control, so the comparison fails rather
		// than comparing against zero.
		if(configValueStr==null) {
			return false;
		}
		ReflectionFunc ReflectionFuncObj = new ReflectionFunc();
		configValue = ReflectionFuncObj.parseStringToBigDecimal(configValueStr);
		compareValue = ReflectionFuncObj.parseStringToBigDecimal(compareValueStr);
		switch(User.getOper()) {
		case "GreatEqual"://大于等于 
			if(configValue.compareTo(compareValue)>=0) {
				return true;
			}else {
				return false;
			}
		case "GreatThan"://大于 
			if(configValue.compareTo(compareValue)>0) {
				return true;
			}else {
				return false;
			}
		case "LessEqual"://小于等于 
			if(configValue.compareTo(compareValue)<=0) {
				return true;
			}else {
				return false;
			}
		case "LessThan"://小于
			if(configValue.compareTo(compareValue)<0) {
				return true;
			}else {
				return false;
			}
		case "Equal"://==
			if(configValue.compareTo(compareValue)==0) {
				return true;
			}else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Only relateFrom "1", "0", "2", "31" and "61" give a value; every other source returns null.
	 * An empty clock value is also turned into null, so NumberCompare treats it as missing.
	 */
	private static String getConfigValue(ConditionInfo User) {
		String periName = User.getPeriName();
		String groupName = User.getGroupName();
		String controlName = User.getControlName();
		String relateForm = User.getRelateFrom();
		String configValue = "";
		if(relateForm.equals("1")) {
			// PeriTree的依赖
			String controlType = "Node";
			Object object = ControlConflict.getPeriTreeNode(periName,controlName,"",controlType);
			if(object == null) {
				return null;
			}
			WidgetNodeStruct nodeObj = (WidgetNodeStruct) object;
			configValue = nodeObj.getValue();	
			return configValue;
	
		}else if(relateForm.equals("0")) {
			//PeriParaTree的依赖
			AbstractJTreeNode configNode = PeriParaTreeConflict.getPeriConfigNode(periName,groupName,controlName);
			if(configNode == null) {
				return null;
			}
			configValue  = configNode.getValue();
	        return configValue;
		}else if(relateForm.equals("2")) {
			//时钟树的依赖
			configValue = RCUCondition.getInstance().getClockCurrentValue(controlName);
			if(configValue.equals("")) {
				return null;
			}
			return configValue;
		}
		else if(relateForm.equals("31")) {
			if( ConflictUtil.getInstance().DMAConfigInfo.containsKey(controlName)) {
				configValue = ConflictUtil.getInstance().DMAConfigInfo.get(controlName);
				return configValue;
			}
		}else if(relateForm.equals("61")) {
			if( ConflictUtil.getInstance().MDMAConfigInfo.containsKey(controlName)) {
				configValue = ConflictUtil.getInstance().MDMAConfigInfo.get(controlName);
				return configValue;
			}
		}
		return null;
	}
	
	/**
	 * Compares the condition's own "Para" attribute with its "Value" attribute, not live
	 * configuration. The string operators ignore case, and the four ordering operators go to
	 * NumberCompare. Other operators, such as ExMatch, give false.
	 */
	private static boolean otherCompare(ConditionInfo User) {
		String strType = User.getType();
		String Oper = User.getOper();
		if(strType.equals("3")) {
			String strTargetString  = User.getNodeAttributesInfo("Value");
			String strPara =  User.getNodeAttributesInfo("Para");
			if(Oper.equals("Equal")) {
				if(strPara.toUpperCase().equals(strTargetString.toUpperCase())) {
					return true;
				}
			}else if(Oper.equals("NotEqual")) {
				if(!strPara.toUpperCase().equals(strTargetString.toUpperCase())) {
					return true;
				}				
			}else if(Oper.equals("Contain")) {
				if(strPara.toUpperCase().contains(strTargetString.toUpperCase())) {
					return true;
				}				
			}else if(Oper.equals("NotContain")) {
				if(!strPara.toUpperCase().contains(strTargetString.toUpperCase())) {
					return true;
				}
			}else if(Oper.equals("GreatEqual") ||Oper.equals("GreatThan")
				||	Oper.equals("LessEqual") ||	Oper.equals("LessThan") ) {
				return NumberCompare(User);
			}
		}	
		return false;
	}
	
	//非的关系的条件，组名中的 %[..,关系,最小-最大,排除值]% 展开为范围内的各个条件
	private static boolean NonNConditionCheck(ConditionInfo User) {
		// Example: the group "CH%[!N,OR,1-3,2]%" gives replaceStr "%[!N,OR,1-3,2]%" and the parts
		// ["!N","OR","1-3","2"]. The first part is ignored, "OR" is the relation, "1-3" is the
		// range and 2 is the value to skip.
		int startIndex = User.getGroupName().indexOf("%[");
		int endIndex = User.getGroupName().indexOf("]%")+2;
		String str = User.getGroupName().substring(startIndex,endIndex);
		String replaceStr = str;
		str = str.replace("%[","");
		str = str.replace("]%","");
		String [] strList = str.split(",");
		if(strList.length<4) {
			return false;
		}
		String oper = strList[1];//比如：AND
		String range = strList[2];//比如：1-7
		List<Integer> minmaxList = new ArrayList<Integer>(); 
		try {
            minmaxList = parseRange(range);
            if(minmaxList.size()<2) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		String nonNValueStr = strList[3];
		int nonNValue = Integer.valueOf(nonNValueStr);
		int min = minmaxList.get(0);
		int max = minmaxList.get(1);
		List<ConditionInfo> conditionInfos = new ArrayList<ConditionInfo>();
		// Continuing the example, clones named "CH1" and "CH3" are built. Each clone is kept only
		// if NewConflictCheck finds its control visible, or when CubeRover test mode is on.
		for(int i = min;i<=max;i++) {
			if(i==nonNValue) {
				//不判断非的值
			}else {

				ConditionInfo cInfo = ConflictUtil.getInstance().cloneFrom(User);
				String groupName = cInfo.getGroupName();
				groupName = groupName.replace(replaceStr, String.valueOf(i));
				cInfo.setGroupName(groupName);
				NewRelationGroup testConditionObj = new NewRelationGroup();
				testConditionObj.setRelationType(oper);
				List<ConditionInfo> testConditionInfos = new ArrayList<ConditionInfo>();
				testConditionInfos.add(cInfo);
				testConditionObj.setConditionsList(testConditionInfos);
				if(NewConflictCheck.ConditionVisbleCheck(testConditionObj)  || GlobalVariables.getInstance().isCubeRoverTest) {
					conditionInfos.add(cInfo);
				}
			}
			
		}
		// If no clone survives, AND holds vacuously and any other relation fails. Otherwise the
		// surviving clones are combined under the relation by NewConflictCheck.
		if(conditionInfos.size() <= 0){
            if(oper.equals("AND")) {//当 (!2)*(!4)*(2),AND关系的化，这里可能直接返回true
                return true;
            }
            return false;

		}

        NewRelationGroup conditionObj = new NewRelationGroup();
		conditionObj.setRelationType(oper);
		conditionObj.setConditionsList(conditionInfos);

		return NewConflictCheck.PrivilegeCheck(conditionObj);
	}
	
	 /**
	  * The whole string must be two runs of digits joined by a hyphen, so signs and spaces are
	  * rejected. Min above max throws; otherwise the result is [min, max], and "3-3" gives [3, 3].
	  */
	 private static List<Integer> parseRange(String range) {
	        List<Integer> result = new ArrayList<>();
	        // 使用正则表达式来解析范围字符串
	        final Pattern RANGE_PATTERN = Pattern.compile("(\\d+)-(\\d+)");
	        Matcher matcher = RANGE_PATTERN.matcher(range);

	        if (!matcher.matches()) {
	            throw new IllegalArgumentException("Invalid range format: " + range);
	        }

	        int min = Integer.parseInt(matcher.group(1));
	        int max = Integer.parseInt(matcher.group(2));

	        if (min > max) {
	            throw new IllegalArgumentException("Minimum value is greater than maximum value in: " + range);
	        }

	        result.add(min);
	        result.add(max);

	        return result;
	    }
	 
	//判断冲突项是否启用
	public static boolean checkIsExecute(ConflictGroupInfo conflictGroupObj) {		 
		//安全钳
		if(ConflictUtil.getInstance().conflictIsCheckItem || GlobalVariables.getInstance().isCubeRoverTest) {//只是单纯判断约束关系的启用状态，就返回true
			return true;
		}
		ConflictControlInfo ConflictControlObj = conflictGroupObj.getControledControl();
		String PeriName = ConflictControlObj.getPeriName();
		String GroupName = ConflictControlObj.getGroupName();		
		String Type = ConflictControlObj.getControlType();
		String ControlName = ConflictControlObj.getControlName();
		String ItemName = ConflictControlObj.getItemName();
		if(Type.equals("Item")) {
			AbstractJTreeNode controlNode = PeriParaTreeConflict.getPeriConfigNode(PeriName,GroupName,ControlName);
			if(controlNode == null) {
				return true;
			}
			if(controlNode.getType() == ConstantsUtil.ControlType.Combox.ordinal()) {
				JTreeComboxNode comBox= (JTreeComboxNode) controlNode;
				Map<String, GeneralPariParaNodeItemStruct> itemList = comBox.getPossibleValueList();
				if(!itemList.containsKey(controlNode.getValue())) {
					return true;
				}
				GeneralPariParaNodeItemStruct itemNode = itemList.get(controlNode.getValue());
				if(!itemNode.isVisible() || !itemNode.isEnable()) {
					return true;
				}
				// For these four privileges, the constraint is active only while the combo box
				// currently holds ItemName. Other privileges leave it active.
				String Privilege  = ConflictControlObj.getPrivilege();
				if(Privilege.equals("Enable") || Privilege.equals("Disable") || Privilege.equals("Visible") || Privilege.equals("NotVisible")) {
					if(controlNode.getValue().equals(ItemName)) {//当前值就是选中值，则约束是启用状态
						
					}else {
						return false;//当前值不是选中值，则约束是不启用状态
					}
				}
			}
		}
		return true;
	}
	
	//条件控件是否可见
	public static boolean ConditionControlVisibleCheck(ConflictGroupInfo conflictGroupObj){
    	if(conflictGroupObj.getConditionType()==0) {
    		return ConditionVisbleCheck(conflictGroupObj.getConditionsList());
    	}else if(conflictGroupObj.getConditionType()==1) {
    		return NewConflictCheck.ConditionVisbleCheck(conflictGroupObj.getNestConditionGroupObj());
    	}
		return false;
    }
	private static boolean ConditionVisbleCheck(List<List<ConditionInfo>> UserList) {
		for(int i=0;i<UserList.size();i++) {
			for(int j=0;j<UserList.get(i).size();j++) {
				 ConditionInfo User = UserList.get(i).get(j);
				 boolean  status =checkConditionControlIsVisble(User);
				 if(status == true) {
					 return true;
				 }
			}
		
		}
		return false;
	}
	
	/**
	 * Only parameter-tree conditions can be invisible; every other source counts as visible. A
	 * parameter that cannot be found counts as not visible.
	 */
	public static boolean checkConditionControlIsVisble(ConditionInfo User) {
		String relateForm = User.getRelateFrom();
		if(!relateForm.equals("0")) {
			return true;
		}
		String periName = User.getPeriName();
		String groupName = User.getGroupName();
		String controlName = User.getControlName();
		AbstractJTreeNode configNode = PeriParaTreeConflict.getPeriConfigNode(periName,groupName,controlName);
		if(configNode == null) {
			return false;
		}
		if(!PeriParaTreeConflict.getNodeVisibleState(configNode,configNode.isVisible())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Reports whether a condition's control can be resolved at all. CubeRover test mode and Type
	 * "3" attribute conditions are always valid. Sources other than "0" and "1" are never
	 * rejected.
	 */
	public static boolean checkConditionControlIsValid(ConditionInfo User) {
		if(GlobalVariables.getInstance().isCubeRoverTest) {
			return true;
		}
		String relateForm = User.getRelateFrom();
		String periName = User.getPeriName();
		String groupName = User.getGroupName();
		String controlName = User.getControlName();
		String Type = User.getType();
		if(Type.equals("3")) {
			return true;
		}
		if(relateForm.equals("0")) {
			// "!N" group names hold a range template that NonNConditionCheck expands, so they are
			// not looked up directly. Other parameter-tree conditions need a valid peripheral and
			// an existing node.
			if(groupName.contains("!N")) {
				return true;
			}
			if(!checkPeriConfigIsValid(periName)) {
				return false;
			}
			AbstractJTreeNode configNode = PeriParaTreeConflict.getPeriConfigNode(periName,groupName,controlName);
			if(configNode==null) {
				return false;
			}
		}else if(relateForm.equals("1")) {
			// The "*" wildcard peripheral is valid; any other peripheral must resolve through a
			// tree lookup with no control, item or type.
			if(periName.equals("*")) {
				return true;
			}
			Object object = ControlConflict.getPeriTreeNode(periName,"","","");
			if(object == null) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * ExMatch is supported only for the peripheral tree ("1") and the parameter tree ("0"), and
	 * every other source gives false. The item is the regular expression and the current value is
	 * the text searched.
	 */
	private static boolean RegularExpressionMatching(String periName,String groupName,String controlName,String itemName, String relateForm,ConditionInfo User) {
				
		if(relateForm.equals("1")) {
			// PeriTree的依赖
			String controlType = "Node";
			if(controlName.equals("")) {
				return false;
			}
			Object object = ControlConflict.getPeriTreeNode(periName,controlName,"",controlType);
			if(object==null) {
				return false;
			}
			String configValue = "";
			WidgetNodeStruct nodeObj = (WidgetNodeStruct) object;
			configValue = nodeObj.getValue();	
			return RegularExpressionMatchingCheck(itemName, configValue);
		
		
		}else if(relateForm.equals("0")) {
			//PeriParaTree的依赖
			AbstractJTreeNode configNode = PeriParaTreeConflict.getPeriConfigNode(periName,groupName,controlName);
			if(configNode == null) {
				return false;
			}
			String configValue = configNode.getValue();
			return RegularExpressionMatchingCheck(itemName, configValue);
		
		}
		return false;
	}
	/**
	 * find() searches for the pattern anywhere in the value, so "USART" matches "USART1"; a
	 * whole-value match needs ^ and $ in the expression. An invalid expression throws
	 * PatternSyntaxException from Pattern.compile.
	 */
	private static boolean RegularExpressionMatchingCheck(String expression ,String configValue) {
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(configValue);	 
        return matcher.find();
	}

	/**
	 * RCU and configured peripherals are valid, and so are names the MCU's module map does not
	 * know. Only a module the MCU has but that is not configured is reported invalid.
	 */
	private static boolean checkPeriConfigIsValid(String periName) {
		if(periName.equals("RCU")) {
			return true;
		}
		if(GlobalVariables.getInstance().PeripheralConfigObjMap.containsKey(periName)) {
			return true;
		}
		if(!GlobalVariables.getInstance().getMCUObj().getModules().containsKey(periName)) {//可能是自定义外设
			return true;
		}
		return false;
	}
	
	/**
	 * Only Type "PinFunction" is handled; every other type gives false. A group of "*" finds the
	 * pin by its name, otherwise the group is the pin-number string. The found pin's name must
	 * still equal the control name.
	 */
	public static boolean checkPinInfo(ConditionInfo User) {
		String groupName = User.getGroupName();
		String controlName  = User.getControlName();
		String itemName = User.getItemName();
		if(User.getType().equals("PinFunction")) {
			//判断某个Pin当前使用的功能
			GD32PinPad pinPadObj = null;
			if(groupName.equals("*")) {
				 pinPadObj = GlobalVariables.getInstance().GetPinInfoByPinName(controlName);
			}else {
				pinPadObj = GlobalVariables.getInstance().GetPinInfoByPinNumStr(groupName);
			}
			if(pinPadObj!=null && pinPadObj.getPinName().equals(controlName)) {
				String functionStr = pinPadObj.getPinUsedFunctionStr();
				// An unused pin reports an empty function string, which is treated as "Reset", so
				// the item "Reset" matches a free pin. The match is a case-sensitive substring
				// test.
				if(functionStr.equals("")) {
					functionStr = "Reset";
				}
				if(functionStr.contains(itemName)) {
					return true;
				}
			}
			// When the pin is not found or its name differs, Equal is false, so NotEqual is true.
		}
		return false;
	}
	
	/**
	 * Only "McuPart" and "Package" are recognised, compared ignoring case; any other control name
	 * gives false.
	 */
	public static boolean checkSelectInfoEqual (String controlName,String itemName) {
		switch(controlName) {
		case "McuPart":
			if(itemName.equalsIgnoreCase(GlobalSelectInfo.getInstance().getMcuSeletorInfo().getMCUPart())) {
				return true;
			}
			break;
		case "Package":
			if(itemName.equalsIgnoreCase(GlobalSelectInfo.getInstance().getMcuSeletorInfo().getPackageType())) {
				return true;
			}	
			break;
		}
		return false;
	}
	
	/**
	 * Substring version of checkSelectInfoEqual that ignores case, so a selected part "ABC123"
	 * contains the item "c12". Unrecognised control names give false.
	 */
	public static boolean checkSelectInfoContain(String controlName,String itemName) {
		switch(controlName) {
		case "McuPart":
			if(GlobalSelectInfo.getInstance().getMcuSeletorInfo().getMCUPart().toUpperCase().contains(itemName.toUpperCase())) {
				return true;
			}
			break;
		case "Package":
			if(GlobalSelectInfo.getInstance().getMcuSeletorInfo().getPackageType().toUpperCase().contains(itemName.toUpperCase())) {
				return true;
			}	
			break;
		}
		return false;
	}

}
