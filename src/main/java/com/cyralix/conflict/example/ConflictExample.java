/*
 * Drives the conflict engine the way the tool does. It first records the MCU selection, then
 * builds a USART0 tree with a Mode combo and a ClockPolarity combo, and registers both the edited
 * tree and an applied tree. After that it starts the engine for USART0 and feeds it Mode changes.
 * Each change sets the node value first and then calls ConflictExecuteByPeriConfig with that same
 * value. Printing ClockPolarity after every step shows how the rules change its state, visibility
 * and value.
 */
package com.cyralix.conflict.example;

import com.cyralix.conflict.ConflictExecute;
import com.cyralix.conflict.util.ConflictUtil;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.jtreenode.AbstractJTreeNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeComboxNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeGroupNode;
import com.cyralix.venustool.mcubasestruct.ModuleStruct;

import java.io.File;

/**
 * Plays the tool that calls the engine: selects the example MCU, builds USART0's parameter tree,
 * loads the rules and changes the USART0 mode, printing the ClockPolarity control each time.
 */
public class ConflictExample {

	public static void main(String[] args) {
		GlobalSelectInfo.McuSeletorInfo mcuSeletorInfo = GlobalSelectInfo.getInstance().getMcuSeletorInfo();
		mcuSeletorInfo.setMCUPart("CX32F103C8");
		mcuSeletorInfo.setPackageType("LQFP48");
		// The path is relative to GeneralPathUtil.ResourcePath. getMcuPath takes the parent of the
		// PerisRelation folder, so USART0's rules come from
		// resource/MCU/CX32F103/PeriConfig/USART0.xml.
		mcuSeletorInfo.setPerisRelationFilePath(String.join(File.separator, "MCU", "CX32F103", "PerisRelation", "CX32F103.xml"));

		GlobalVariables.getInstance().getMCUObj().getModules().put("USART0", new ModuleStruct());
		JTreeGroupNode root = new JTreeGroupNode("USART0");
		JTreeGroupNode parameters = new JTreeGroupNode("Parameters");
		// The arguments are the name, the current value, and the items in order. The current value
		// also becomes the default.
		JTreeComboxNode mode = new JTreeComboxNode("Mode", "Asynchronous", "Asynchronous", "Synchronous");
		JTreeComboxNode clockPolarity = new JTreeComboxNode("ClockPolarity", "Low", "Low", "High");
		parameters.add(mode);
		parameters.add(clockPolarity);
		root.add(parameters);
		GlobalVariables.getInstance().PeriParaTreeObj.put("USART0", root);
		// The engine reads from both maps, so the example registers a cloned tree as the applied
		// one beside the edited tree.
		GlobalVariables.getInstance().PeriParaTreeApplyObj.put("USART0", ConflictUtil.getInstance().cloneFrom(root));

		print("before the rules", clockPolarity);
		// Runs only once the selection and trees exist, because GlobalPathUtil builds rule paths
		// from the current selection each time it is called.
		ConflictUtil.getInstance().InitAllGlobalVars();
		ConflictExecute.initPeriConfigConflict("USART0");
		print("initPeriConfigConflict, Mode = Asynchronous", clockPolarity);

		mode.setValue("Synchronous");
		ConflictExecute.ConflictExecuteByPeriConfig("USART0", "Parameters", "Mode", "Synchronous", true);
		print("Mode -> Synchronous", clockPolarity);

		// Sets the value with no engine call, so the next print shows the user's own choice with
		// no rule applied to it.
		clockPolarity.setValue("High");
		print("ClockPolarity -> High", clockPolarity);

		mode.setValue("Asynchronous");
		ConflictExecute.ConflictExecuteByPeriConfig("USART0", "Parameters", "Mode", "Asynchronous", true);
		print("Mode -> Asynchronous", clockPolarity);
	}

	/**
	 * Prints the raw state and reads visibility from bit 1. For example, state 2 prints as hidden
	 * and state 1 prints as visible.
	 */
	private static void print(String step, AbstractJTreeNode node) {
		System.out.println(String.format("%-45s %s: state=%d (%s) value=%s", step, node.getName(), node.getState(),
				node.isVisible() ? "visible" : "hidden", node.getValue()));
	}
}
