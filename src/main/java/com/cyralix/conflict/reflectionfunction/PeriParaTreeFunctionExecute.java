/*
 * Resolves the parameters of a peripheral-parameter function node to strings and calls the named
 * method by reflection; separately, it updates which channels an ADC watchdog combo box offers.
 * Each parameter's RelateFrom attribute chooses its source: a node in the global peripheral
 * parameter trees, a formatted RCU control value, or a literal stored on the parameter.
 * ExecuteFuction reads the "ADC" entry of the global tree map in GlobalVariables.
 */
package com.cyralix.conflict.reflectionfunction;

import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.jtreenode.AbstractJTreeNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeComboxNode;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.controlconflict.PeriParaTreeConflict;
import com.cyralix.venustool.periconfigbasestruct.GeneralPariParaNodeFunctionStruct;
import com.cyralix.venustool.periconfigbasestruct.GeneralPeriParaNodeFuncParaStruct;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PeriParaTreeFunctionExecute {	
	
	/**
	 * Builds the argument array in the same order as ParamNodeList, with each element a String
	 * from GetParaValue. It then passes the interface name and those arguments to
	 * InvokeReflectionFunction with an empty first argument and returns the result unchanged.
	 */
	public static Object ReturnFunctionNodeValue(GeneralPariParaNodeFunctionStruct FunctionNodeObj) 
	{
		String MethodName = FunctionNodeObj.getInterFace();
		List<String> ParamList = new ArrayList<String>();
		GeneralPeriParaNodeFuncParaStruct FuncPara;
		for(int i = 0;i < FunctionNodeObj.ParamNodeList.size();i++)
		{
			FuncPara = FunctionNodeObj.ParamNodeList.get(i);
        	String Param =  GetParaValue(FuncPara);
        	ParamList.add(Param);
		}
    	Object[] args = ParamList.toArray();
    	return InvokeReflectionFunc.InvokeReflectionFunction("", MethodName, args);
	}
	
	/**
	 * Any RelateFrom other than "0", "2" or "-1" leaves the result as "", as does a "0" parameter
	 * whose PeriName has no tree in PeriParaTreeObj.
	 */
	public static String GetParaValue(GeneralPeriParaNodeFuncParaStruct FuncPara) 
	{
		String value="";
		String RelateFrom = FuncPara.getNodeAttributesInfo("RelateFrom");
    	if(RelateFrom.equals("0")){
    		String perix = FuncPara.getNodeAttributesInfo("PeriName");
    		String ParentNode =FuncPara.getNodeAttributesInfo("GroupName");
    		String Node = FuncPara.getNodeAttributesInfo("ControlName");
    		if(GlobalVariables.getInstance().PeriParaTreeObj.containsKey(perix))
    		{
    			// GroupName and ControlName locate the parent and the node inside that
    			// peripheral's tree, and the node's current value becomes the parameter.
    			AbstractJTreeNode controlNode = PeriParaTreeConflict.getPeriConfigNode(perix, ParentNode, Node);
        		value = controlNode.getValue();
    		}    		                      
    	}
    	else if(RelateFrom.equals("2")){
    		String Control = FuncPara.getNodeAttributesInfo("ControlName"); 
    		// The "#.00" pattern always prints two decimals and drops a zero integer part, so 8
    		// becomes "8.00" and 0.5 becomes ".50".
    		DecimalFormat Format= new DecimalFormat("#.00");//设置保留位数
    		value = Format.format(RCUCondition.getInstance().GetRCUControlValue(Control));               		
    	}
    	else if(RelateFrom.equals("-1")){
    		value = FuncPara.getNodeAttributesInfo("Value");
            // A literal parameter uses its Value attribute, and GroupName serves as the value only
            // when Value is null.
            if(value == null) {
                value = FuncPara.getNodeAttributesInfo("GroupName");
            }            
        }
        return value;
	}
	
	/**
	 * Only the name "AnalogWatchdogChannelSelect" is handled; any other name does nothing.
	 */
	public static void ExecuteFuction(String MethName)
	{
		AbstractJTreeNode PeriParaTree = GlobalVariables.getInstance().PeriParaTreeObj.get("ADC");
		if(MethName.equals("AnalogWatchdogChannelSelect"))
		{
			AbstractJTreeNode AnalogWatchdogChannelSelect = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, "AnalogWatchdogChannelSelect",false);
			// First every item is hidden, then only the channels currently assigned within the
			// watchdog mode's scope are shown again. If the AnalogWatchdogMode node is not found
			// or holds any other mode, the list stays fully hidden.
			if(AnalogWatchdogChannelSelect != null)
			{
				((JTreeComboxNode)AnalogWatchdogChannelSelect).updateComboxAllItemsVisible(false);
				AbstractJTreeNode AnalogWatchdogModeNode = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, "AnalogWatchdogMode",false);
				if(AnalogWatchdogModeNode != null)
				{
					String AnalogWatchdogMode = AnalogWatchdogModeNode.getValue();
					if(AnalogWatchdogMode.equals("Single Regular Channel"))
					{
						// Checks regular ranks 0 to 15, and a rank counts only when both its
						// RegularChannelRank and RegularChannel nodes are found. The channel
						// node's value names the combo item to show; for example, if
						// RegularChannel3 holds a value v, the item v becomes visible.
						for(int i = 0;i < 16;i++)
						{
							String RegularRank = "RegularChannelRank"+String.valueOf(i);
							String RegularRankChannel = "RegularChannel"+String.valueOf(i);
							AbstractJTreeNode RegularRankNode = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, RegularRank,true);
							AbstractJTreeNode RegularRankChannelNode = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, RegularRankChannel,true);
							if(RegularRankNode != null && RegularRankChannelNode != null)
							{
								String Value = RegularRankChannelNode.getValue();
								((JTreeComboxNode)AnalogWatchdogChannelSelect).updateComboxItemVisible(Value, true);
							}							
						}
					}
					else if(AnalogWatchdogMode.equals("Single Inserted Channel"))
					{
						// Inserted channels have only four ranks, 0 to 3, and are checked the same
						// way.
						for(int i = 0;i < 4;i++)
						{
							String InsertedRank = "InsertedChannelRank"+String.valueOf(i);
							String InsertedChannel = "InsertedChannel"+String.valueOf(i);
							AbstractJTreeNode InsertedRankNode = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, InsertedRank,true);
							AbstractJTreeNode InsertedChannelNode = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, InsertedChannel,true);
							if(InsertedRankNode != null && InsertedChannelNode != null)
							{
								String Value = InsertedChannelNode.getValue();
								((JTreeComboxNode)AnalogWatchdogChannelSelect).updateComboxItemVisible(Value, true);
							}
						}
					}
					else if(AnalogWatchdogMode.equals("Single Regular or Inserted Channel"))
					{
						// The combined mode shows the union of both sets; a channel used in both a
						// regular rank and an inserted rank is simply made visible twice.
						for(int i = 0;i < 16;i++)
						{
							String RegularRank = "RegularChannelRank"+String.valueOf(i);
							String RegularRankChannel = "RegularChannel"+String.valueOf(i);
							AbstractJTreeNode RegularRankNode = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, RegularRank,true);
							AbstractJTreeNode RegularRankChannelNode = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, RegularRankChannel,true);
							if(RegularRankNode != null && RegularRankChannelNode != null)
							{
								String Value = RegularRankChannelNode.getValue();
								((JTreeComboxNode)AnalogWatchdogChannelSelect).updateComboxItemVisible(Value, true);
							}							
						}
						for(int i = 0;i < 4;i++)
						{
							String InsertedRank = "InsertedChannelRank"+String.valueOf(i);
							String InsertedChannel = "InsertedChannel"+String.valueOf(i);
							AbstractJTreeNode InsertedRankNode = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, InsertedRank,true);
							AbstractJTreeNode InsertedChannelNode = PeriParaTreeConflict.GetTreeNodeDependNodeName(PeriParaTree, InsertedChannel,true);
							if(InsertedRankNode != null && InsertedChannelNode != null)
							{
								String Value = InsertedChannelNode.getValue();
								((JTreeComboxNode)AnalogWatchdogChannelSelect).updateComboxItemVisible(Value, true);
							}
						}
					}
				}
			}		
		}
	}
}
