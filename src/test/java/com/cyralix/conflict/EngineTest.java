/*
 * Base class for the engine tests: before each test it empties the shared singletons of the
 * conflict engine, the global model, the clock conditions and the DMA tables, then picks one MCU
 * and package and reloads the conflict bits. Subclasses build parameter trees with tree and group,
 * write rule XML with flat, v2 and rule2, parse it through load, and look up results with rule,
 * node and applyNode. The engine state is static, so the reset must come first in every test.
 * Otherwise rules and nodes from an earlier test would still be found.
 */
package com.cyralix.conflict;

import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.util.ConflictUtil;
import com.cyralix.conflict.xmlparse.ConflictXmlParse;
import com.cyralix.conflict.xmlparse.NewConditionXmlParse;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.dma.DMAInfoUtil;
import com.cyralix.venustool.baseinfo.dma.MDMAInfoUtil;
import com.cyralix.venustool.baseinfo.jtreenode.AbstractJTreeNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeGroupNode;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.controlconflict.PeriParaTreeConflict;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Puts the engine and the model back to empty before each test, selects the example MCU and
 * loads ConflictBit.xml; rules are given inline and parsed through ConflictXmlParse.
 */
public abstract class EngineTest {

	/**
	 * JUnit gives each test a fresh directory, so rule files written in one test are not seen by
	 * the next.
	 */
	@TempDir
	Path tmp;
	/**
	 * Counts the load calls within one test instance and numbers both the file and the group with
	 * it, so the first load writes rules1.xml under group T1.
	 */
	private int loads = 0;

	static ConflictUtil cu() {
		return ConflictUtil.getInstance();
	}

	static GlobalVariables gv() {
		return GlobalVariables.getInstance();
	}

	@BeforeEach
	void resetModel() {
		// Every collection is emptied or replaced and every flag is set back, because these
		// singletons outlive a single test.
		ConflictUtil cu = cu();
		cu.ClearAllGlobalVars();
		cu.DMAConfigInfo = new HashMap<>();
		cu.MDMAConfigInfo = new HashMap<>();
		cu.pinUpdateList.clear();
		cu.pinoutClickedPeriPheral = null;
		cu.conflictIsTempPeriConfigSource = false;
		cu.conflictIsNVICSource = false;
		cu.excuteCrossPeriConflict = false;
		ConflictCheck.checkControlVisble = true;
		GlobalVariables gv = gv();
		gv.PeripheralConfigObjMap.clear();
		gv.PeriParaTreeObj.clear();
		gv.PeriParaTreeApplyObj.clear();
		gv.NVICConfigObj.clear();
		gv.NVICApplyConfigObj.clear();
		gv.relationUpdateNode.clear();
		gv.FunctionPosInItem.clear();
		gv.FunctionPosInWidget.clear();
		gv.isRelationPinUpdate = false;
		gv.getMCUObj().getModules().clear();
		gv.getGd32mcuObj().PinList.clear();
		RCUCondition.getInstance().RCUClockSourceMap.clear();
		RCUCondition.getInstance().RCUConfigControlMap.clear();
		RCUCondition.getInstance().RCUConfigControlGroupMap.clear();
		DMAInfoUtil.getInstance().getDMAConfigInfo().clear();
		MDMAInfoUtil.getInstance().getmDMAConfigInfo().clear();
		GlobalSelectInfo.McuSeletorInfo mcu = GlobalSelectInfo.getInstance().getMcuSeletorInfo();
		mcu.setMCUPart("CX32F103C8");
		mcu.setPackageType("LQFP48");
		// Built with the platform separator, giving MCU/CX32F103/PerisRelation/CX32F103.xml where
		// the separator is a slash.
		mcu.setPerisRelationFilePath(String.join(File.separator, "MCU", "CX32F103", "PerisRelation", "CX32F103.xml"));
		cu.InitConflictBitXmlInfo();
	}

	/** Parses the rule file xml as a file of source relateFrom, with a group name of its own. */
	String load(String relateFrom, String xml) throws Exception {
		// A new file per call keeps a second load in the same test from overwriting the file of
		// the first.
		Path file = tmp.resolve("rules" + (++loads) + ".xml");
		Files.writeString(file, xml);
		// Both parsers hold the group name in a static field, so it is set on each of them before
		// ParseConflictXml runs.
		ConflictXmlParse.groupName = "T" + loads;
		NewConditionXmlParse.groupName = "T" + loads;
		ConflictXmlParse.ParseConflictXml(file.toString(), relateFrom);
		return file.toString();
	}

	/** The rule whose controlled control is named controlName. */
	static ConflictGroupInfo rule(String controlName) {
		// Scans every parsed rule and returns the first one, in the map's iteration order, whose
		// controlled control matches. With no match the AssertionError fails the calling test.
		for (ConflictGroupInfo groupObj : cu().ConflictGroupInfos.values()) {
			if (groupObj.getControledControl().getControlName().equals(controlName))
				return groupObj;
		}
		throw new AssertionError("no rule for " + controlName);
	}

	/** A parameter tree named peri with the given groups, registered with its applied copy. */
	static JTreeGroupNode tree(String peri, AbstractJTreeNode... groups) {
		JTreeGroupNode root = new JTreeGroupNode(peri);
		for (AbstractJTreeNode groupNode : groups)
			root.add(groupNode);
		// The tree goes into both the edited map and the applied map, with the applied entry taken
		// from cloneFrom. Tests compare the two trees to tell which one a run changed.
		gv().PeriParaTreeObj.put(peri, root);
		gv().PeriParaTreeApplyObj.put(peri, cu().cloneFrom(root));
		return root;
	}

	static JTreeGroupNode group(String name, AbstractJTreeNode... controls) {
		JTreeGroupNode groupNode = new JTreeGroupNode(name);
		for (AbstractJTreeNode control : controls)
			groupNode.add(control);
		return groupNode;
	}

	static AbstractJTreeNode node(String peri, String group, String control) {
		// The group tests pass an empty control name here to reach the group node itself.
		return PeriParaTreeConflict.getPeriConfigNode(peri, group, control);
	}

	static AbstractJTreeNode applyNode(String peri, String group, String control) {
		return PeriParaTreeConflict.getPeriApplyConfigNode(peri, group, control);
	}

	/** A flat rule file: each rule is a ConflictGroup element of peripheral peri. */
	static String flat(String peri, String... rules) {
		return "<Conflict><Peris Name=\"" + peri + "\">" + String.join("", rules) + "</Peris></Conflict>";
	}

	static String v2(String peri, String... rules) {
		// Differs from flat only by the Version attribute on the root, which the tests use to get
		// the V2.0 relation format.
		return "<Conflict Version=\"V2.0\"><Peris Name=\"" + peri + "\">" + String.join("", rules) + "</Peris></Conflict>";
	}

	/** A V2.0 ConflictGroup with the given attributes, whose relation holds the given users. */
	static String rule2(String attrs, String relation, String... users) {
		// Attributes and user strings are inserted without escaping, so they must already be valid
		// XML attribute text. Each user becomes one self-closing PrivilegeUser element.
		StringBuilder sb = new StringBuilder("<ConflictGroup " + attrs + "><Relation Name=\"" + relation + "\">");
		for (String user : users)
			sb.append("<PrivilegeUser ").append(user).append("/>");
		return sb.append("</Relation></ConflictGroup>").toString();
	}
}
