/*
 * Runs the conflict engine against small SPI0, SPI1, ADC and USBHS parameter trees and checks what
 * each kind of rule does to them. Rules are built as V2.0 XML strings from the helpers here and in
 * EngineTest, loaded, and then fired through the ConflictExecute entry points. The assertions read
 * both the edited tree and its applied copy to see which one a run changed. Other tests call the
 * extend node evaluator, a built-in ADC function and the reflection tools directly, with literal
 * inputs and expected outputs.
 */
package com.cyralix.conflict;

import static org.junit.jupiter.api.Assertions.*;

import com.cyralix.conflict.baseinfo.ExtendNodeListInfo;
import com.cyralix.conflict.reflectionfunction.PeriParaTreeFunctionExecute;
import com.cyralix.conflict.tool.ExtendNodeWork;
import com.cyralix.conflict.tool.ReflectionFunc;
import com.cyralix.conflict.tool.ReflectionFuncCall;
import com.cyralix.venustool.baseinfo.jtreenode.AbstractJTreeNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeComboxNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeTextNode;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.mcubasestruct.ModuleStruct;
import com.cyralix.venustool.mcubasestruct.WidgetNodeStruct;
import com.cyralix.venustool.periconfigbasestruct.GeneralPariParaNodeFunctionStruct;
import com.cyralix.venustool.periconfigbasestruct.GeneralPeriParaNodeFuncParaStruct;

import org.junit.jupiter.api.Test;

/** J3, J4, J10: rules applied to the peripheral parameter tree, CheckValue, computed values. */
class PeriConfigTest extends EngineTest {

	/**
	 * The condition "Mode equals Slave" in group Cfg with relate-from 0. MODE_MASTER replaces the
	 * single occurrence of Slave to get "Mode equals Master".
	 */
	static final String MODE_SLAVE = "RelateFrom=\"0\" GroupName=\"Cfg\" ControlName=\"Mode\" ItemName=\"Slave\" Oper=\"Equal\"";
	static final String MODE_MASTER = MODE_SLAVE.replace("Slave", "Master");

	/**
	 * The first string after the name is the current value, and the rest are the selectable items.
	 */
	static JTreeComboxNode mode(String value) {
		return new JTreeComboxNode("Mode", value, "Master", "Slave");
	}

	static JTreeTextNode text(String name, String value) {
		return new JTreeTextNode(name, value);
	}

	static String extendRule(String attrs, String extendNodes, String user) {
		// Unlike rule2, the extend nodes come before the relation, and the Relation has no Name,
		// which the W3C parsing test shows is read as OR.
		return "<ConflictGroup " + attrs + ">" + extendNodes + "<Relation><PrivilegeUser " + user + "/></Relation></ConflictGroup>";
	}

	static String expression(String operName, String type, String expression, String format, String... params) {
		// The params fill [p0], [p1] and so on in order, and Format shapes the result, so %d
		// yields an integer and %.1f one decimal place.
		return "<ExtendNode OperName=\"" + operName + "\"><ExpressionEvaluation Type=\"" + type + "\" Expression=\"" + expression
				+ "\" Format=\"" + format + "\">" + String.join("", params) + "</ExpressionEvaluation></ExtendNode>";
	}

	/**
	 * Reads the current Prescaler of SPI0 group Cfg, which is 4 in every test that uses it.
	 */
	static final String PRESCALER = "<Param RelateFrom=\"0\" PeriName=\"SPI0\" GroupName=\"Cfg\" ControlName=\"Prescaler\"/>";

	static String literal(String value) {
		// RelateFrom -1 marks a param whose value is the Value attribute itself.
		return "<Param RelateFrom=\"-1\" Value=\"" + value + "\"/>";
	}

	@Test
	void disablingTheSelectedItemMovesTheValueAndFiresOn() throws Exception {
		JTreeComboxNode dataSize = new JTreeComboxNode("DataSize", "16bit", "8bit", "16bit");
		JTreeTextNode crc = text("CRC", "Disable");
		// CRC is built as Disable and then set to Enable, so reading Disable afterwards shows that
		// hiding it put the first value back.
		crc.setValue("Enable");
		tree("SPI0", group("Cfg", mode("Slave"), dataSize, crc));
		load("0", v2("SPI0",
				rule2("Privilege=\"Disable\" Type=\"Item\" GroupName=\"Cfg\" ControlName=\"DataSize\" ItemName=\"16bit\"", "OR", MODE_SLAVE),
				rule2("Privilege=\"NotVisible\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"CRC\"", "OR",
						"RelateFrom=\"0\" GroupName=\"Cfg\" ControlName=\"DataSize\" ItemName=\"8bit\" Oper=\"Equal\"")));

		// The rules chain here: Mode Slave disables item 16bit, the value moves to the remaining
		// 8bit, and that new value meets the second rule, which hides CRC.
		ConflictExecute.ConflictExecuteByPeriConfig("SPI0", "Cfg", "Mode", "Slave", true);

		assertFalse(dataSize.getPossibleValueList().get("16bit").isEnable());
		assertEquals("8bit", dataSize.getValue());
		assertFalse(crc.isVisible());
		assertEquals("Disable", crc.getValue());
		// The applied tree shows the same outcome as the edited one after this run.
		assertEquals("8bit", applyNode("SPI0", "Cfg", "DataSize").getValue());
		assertFalse(applyNode("SPI0", "Cfg", "CRC").isVisible());
	}

	@Test
	void aGroupRuleHidesTheGroupAndRerunsItsChildrenWhenShownAgain() throws Exception {
		JTreeComboxNode mode = mode("Slave");
		JTreeComboxNode speed = new JTreeComboxNode("Speed", "Low", "Low", "High");
		// Clock already equals Fast, so the Speed rule holds from the start, while Advanced is
		// hidden only as long as Mode is Slave.
		tree("SPI0", group("Cfg", mode, new JTreeComboxNode("Clock", "Fast", "Slow", "Fast")), group("Advanced", speed));
		load("0", v2("SPI0",
				rule2("Privilege=\"NotVisible\" Type=\"Group\" GroupName=\"Advanced\"", "OR", MODE_SLAVE),
				rule2("Privilege=\"UpdateValue\" Type=\"Control\" GroupName=\"Advanced\" ControlName=\"Speed\" ItemName=\"High\"", "OR",
						"RelateFrom=\"0\" GroupName=\"Cfg\" ControlName=\"Clock\" ItemName=\"Fast\" Oper=\"Equal\"")));

		ConflictExecute.initPeriConfigConflict("SPI0");
		assertFalse(node("SPI0", "Advanced", "").isVisible());
		// While its group is hidden, Speed keeps Low even though its rule holds.
		assertEquals("Low", speed.getValue());

		mode.setValue("Master");
		ConflictExecute.ConflictExecuteByPeriConfig("SPI0", "Cfg", "Mode", "Master", true);
		// Showing the group again reruns the rules of its children, so Speed now takes the High
		// item.
		assertTrue(node("SPI0", "Advanced", "").isVisible());
		assertEquals("High", speed.getValue());
	}

	@Test
	void valueRulesFromFunctionExpressionDefaultKeyAndBounds() throws Exception {
		// The clock value behind the RelateFrom 2 param of the Baud expression.
		RCUCondition.getInstance().RCUClockSourceMap.put("PCLK1", 36000000.0);
		JTreeComboxNode mode = mode("Slave");
		JTreeTextNode product = text("Product", "0");
		GeneralPariParaNodeFunctionStruct multiply = new GeneralPariParaNodeFunctionStruct("Multiply", "retString");
		// Two params for Multiply, the literal 6 and the Prescaler of SPI0, which is 4.
		for (String[] attrs : new String[][] { { "RelateFrom", "-1", "Value", "6" }, { "RelateFrom", "0", "PeriName", "SPI0" } }) {
			GeneralPeriParaNodeFuncParaStruct para = new GeneralPeriParaNodeFuncParaStruct();
			para.putNodeAttributesInfo(attrs[0], attrs[1]);
			para.putNodeAttributesInfo(attrs[2], attrs[3]);
			para.putNodeAttributesInfo("GroupName", "Cfg");
			para.putNodeAttributesInfo("ControlName", "Prescaler");
			multiply.ParamNodeList.add(para);
		}
		// The Product rule carries no ItemName and no extend node, so the expected 24 comes from
		// this attached function.
		product.setFuntion(multiply);
		JTreeTextNode baud = text("Baud", "0");
		JTreeTextNode frame = text("Frame", "8");
		JTreeTextNode limit = text("Limit", "10");
		tree("SPI0", group("Cfg", mode, text("Prescaler", "4"), product, baud, frame, limit));
		load("0", v2("SPI0",
				rule2("Privilege=\"UpdateValue\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"Product\"", "OR", MODE_MASTER),
				extendRule("Privilege=\"UpdateValue\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"Baud\" OperType=\"E\"",
						expression("UpdateValue", "CommonFormula", "[p0]/[p1]", "%d", "<Param RelateFrom=\"2\" ControlName=\"PCLK1\"/>", PRESCALER), MODE_MASTER),
				rule2("Privilege=\"SetDefaultValue\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"Frame\" ItemName=\"16\"", "OR", MODE_MASTER),
				rule2("Privilege=\"SET_Unit\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"Frame\" ItemName=\"bits\"", "OR", MODE_MASTER),
				extendRule("Privilege=\"SetMinMax\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"Limit\" MinValue=\"1\" MaxValue=\"100\" OperType=\"E_*\"",
						expression("SetMin", "CommonFormula", "[p0]*2", "%d", PRESCALER) + expression("SetMax", "CommonFormula", "7", "%d"), MODE_MASTER)));

		mode.setValue("Master");
		ConflictExecute.ConflictExecuteByPeriConfig("SPI0", "Cfg", "Mode", "Master", true);

		// Product is 6 times 4 from the attached function.
		assertEquals("24", product.getValue());
		// Baud is PCLK1 divided by Prescaler, 36000000 / 4, printed with %d as 9000000.
		assertEquals("9000000", baud.getValue());
		// SetDefaultValue changes only the default, so the value stays 8.
		assertEquals("16", frame.getDefaultValue());
		assertEquals("8", frame.getValue());
		// SET_Unit stores its ItemName under the Unit node info.
		assertEquals("bits", frame.getNodeinfoValue("Unit"));
		// Under OperType E_* the minimum comes from the SetMin expression, 4 * 2 = 8. The maximum
		// stays at the MaxValue attribute of 100, not the 7 that SetMax computes.
		assertEquals("8", limit.getMinStr());
		assertEquals("100", limit.getMaxStr());
	}

	@Test
	void temporaryAndCrossPeripheralRunsLeaveTheirTargetsAlone() throws Exception {
		JTreeComboxNode dataSize = new JTreeComboxNode("DataSize", "16bit", "8bit", "16bit");
		tree("SPI0", group("Cfg", mode("Slave"), text("CRC", "On"), dataSize, text("Bits", "8")));
		tree("SPI1", group("Cfg", text("CRC", "On")));
		String hideCrc = "Privilege=\"NotVisible\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"CRC\"";
		load("0", v2("SPI0", rule2(hideCrc, "OR", MODE_SLAVE),
				rule2("Privilege=\"Disable\" Type=\"Item\" GroupName=\"Cfg\" ControlName=\"DataSize\" ItemName=\"16bit\"", "OR", MODE_SLAVE),
				rule2("Privilege=\"NotVisible\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"Bits\"", "OR",
						"RelateFrom=\"0\" GroupName=\"Cfg\" ControlName=\"DataSize\" ItemName=\"8bit\" Oper=\"Equal\"")));
		// SPI1's rule names PeriName SPI0, so SPI1's CRC depends on SPI0's Mode.
		load("0", v2("SPI1", rule2(hideCrc, "OR", "PeriName=\"SPI0\" " + MODE_SLAVE)));

		// The temporary run changes only the edited tree, and the rule chain through DataSize
		// still runs, which is why Bits is hidden there but not in the applied tree.
		ConflictExecute.ConflictExecuteByPeriConfigTemp("SPI0", "Cfg", "Mode", "Slave", true);
		assertFalse(node("SPI0", "Cfg", "CRC").isVisible());
		assertTrue(applyNode("SPI0", "Cfg", "CRC").isVisible());
		assertEquals("8bit", dataSize.getValue());
		assertFalse(node("SPI0", "Cfg", "Bits").isVisible());
		assertTrue(applyNode("SPI0", "Cfg", "Bits").isVisible());
		// The temporary-source flag is back to false once the run ends.
		assertFalse(cu().conflictIsTempPeriConfigSource);

		// Putting SPI0's CRC back to state 0 first lets the next checks show that the
		// cross-peripheral run does not re-hide it.
		node("SPI0", "Cfg", "CRC").setState(0);
		// This run fires the SPI1 rule that names SPI0, hiding SPI1's CRC in both the edited and
		// the applied tree.
		ConflictExecute.crossPeriConflictExecuteByPeriConfig("SPI0", "Cfg", "Mode", "Slave", true);
		assertTrue(node("SPI0", "Cfg", "CRC").isVisible());
		assertFalse(node("SPI1", "Cfg", "CRC").isVisible());
		assertFalse(applyNode("SPI1", "Cfg", "CRC").isVisible());
	}

	@Test
	void updateAllItemsStateSetsTheItemsWithoutMovingTheValue() throws Exception {
		JTreeComboxNode dataSize = new JTreeComboxNode("DataSize", "16bit", "8bit", "16bit");
		tree("SPI0", group("Cfg", mode("Slave"), dataSize));
		load("0", v2("SPI0", rule2("Privilege=\"Disable\" Type=\"Item\" GroupName=\"Cfg\" ControlName=\"DataSize\" ItemName=\"16bit\"", "OR", MODE_SLAVE)));

		// Sets the enable state of each item of DataSize from its rules, without running the value
		// change that ConflictExecuteByPeriConfig does.
		ConflictExecute.UpdateAllItemsStateInPeriConfig("0", "SPI0", "Cfg", "DataSize");

		assertFalse(dataSize.getPossibleValueList().get("16bit").isEnable());
		// The value stays 16bit even though that item is now disabled, the applied tree is left
		// alone, and conflictIsCheckItem ends up false.
		assertEquals("16bit", dataSize.getValue());
		assertTrue(((JTreeComboxNode) applyNode("SPI0", "Cfg", "DataSize")).getPossibleValueList().get("16bit").isEnable());
		assertFalse(cu().conflictIsCheckItem);
	}

	@Test
	void internalDmaOffOnEveryUsbhsClearsTheCpuDCacheDisable() {
		AbstractJTreeNode dma1 = text("InternalDMA", "Enable");
		// USBHS0 already has InternalDMA Disable, while USBHS1 still has Enable.
		tree("USBHS0", group("GeneralConfiguration", text("InternalDMA", "Disable")));
		tree("USBHS1", group("GeneralConfiguration", dma1));
		ModuleStruct sys = new ModuleStruct();
		WidgetNodeStruct cache = new WidgetNodeStruct("CPU D Cache Disable", 3);
		cache.setValue("true");
		sys.getNodes().add(cache);
		gv().getMCUObj().getModules().put("SYS", sys);

		ConflictExecute.ExecuteSpecialGroupPrivilege("USBHS0", "GeneralConfiguration", "InternalDMA", "Disable", true);
		// With USBHS1 still Enable, the cache option keeps true.
		assertEquals("true", cache.getValue());

		dma1.setValue("Disable");
		// Now every USBHS instance has InternalDMA off, so the SYS cache option becomes false and
		// is recorded under SYS in PeripheralConfigObjMap.
		ConflictExecute.ExecuteSpecialGroupPrivilege("USBHS0", "GeneralConfiguration", "InternalDMA", "Disable", true);
		assertEquals("false", cache.getValue());
		assertEquals(cache, gv().PeripheralConfigObjMap.get("SYS").get("CPU D Cache Disable"));
	}

	@Test
	void checkValueRuleGivesTheVerdictAndTheMessage() throws Exception {
		JTreeTextNode len = text("Len", "3");
		tree("SPI0", group("Cfg", len));
		// The condition Len >= 0 holds for both 3 and 4, so the CheckValue rule is active
		// throughout, and the verdict comes from isEvenNumber on Len.
		load("0", v2("SPI0", extendRule("Privilege=\"CheckValue\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"Len\" OperType=\"F\"",
				"<ExtendNode OperName=\"CheckValue\"><Function InterFace=\"isEvenNumber\" Tips=\"Len must be even\">"
						+ "<Param RelateFrom=\"0\" PeriName=\"SPI0\" GroupName=\"Cfg\" ControlName=\"Len\"/></Function></ExtendNode>",
				"RelateFrom=\"0\" GroupName=\"Cfg\" ControlName=\"Len\" ItemName=\"0\" Oper=\"GreatEqual\"")));

		// A failing check returns false and stores the Tips text as the node's add message.
		assertFalse(ConflictExecute.getPeriConfigControlCheckValueResult("SPI0", "Cfg", "Len"));
		assertEquals("Len must be even", len.getAddMessage());
		ConflictExecute.ConflictExecuteByPeriConfig("SPI0", "Cfg", "Len", "3", true);
		// Running the engine on the failing value marks the node as an error, and the passing
		// value 4 clears that mark.
		assertTrue(len.isError());

		len.setValue("4");
		assertTrue(ConflictExecute.getPeriConfigControlCheckValueResult("SPI0", "Cfg", "Len"));
		ConflictExecute.ConflictExecuteByPeriConfig("SPI0", "Cfg", "Len", "4", true);
		assertFalse(len.isError());
	}

	@Test
	void extendNodesComputeFunctionExpressionAndSelectedParameter() throws Exception {
		tree("SPI0", group("Cfg", mode("Master"), text("Prescaler", "4")));
		load("0", v2("SPI0", extendRule("Privilege=\"UpdateValue\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"X\" OperType=\"E\"",
				"<ExtendNode OperName=\"F1\"><Function InterFace=\"Multiply\">" + literal("6") + literal("7") + "</Function></ExtendNode>"
						+ expression("E1", "CommonFormula", "[p0]*[p1]+0x10", "%.1f", literal("2"), PRESCALER)
						+ expression("E2", "CommonFormula", "5-[p0]*2", "%d", literal("-3"))
						+ expression("@Ref_E_Num", "CommonFormula", "[p0]+1", "%d", literal("1"))
						+ expression("S1", "StrFormula", "CH[p0]", "", literal("@Ref_E_Num"))
						+ "<ExtendNode OperName=\"SP1\"><SelectedPara><Param RelateFrom=\"-1\" Value=\"A\"><Relation><PrivilegeUser PeriName=\"SPI0\" "
						+ MODE_SLAVE + "/></Relation></Param><Param RelateFrom=\"-1\" Value=\"@Ref_E_Num\"><Relation/></Param></SelectedPara></ExtendNode>",
				MODE_MASTER)));
		// All the extend nodes below belong to rule X and are evaluated directly by kind and name.
		ExtendNodeListInfo info = rule("X").getControledControl().getExtendNodeListInfo();

		// Multiply of the literals 6 and 7 gives 42.
		assertEquals("42", ExtendNodeWork.getExtendNodeResult(info, "F", "F1"));
		// 2 * 4 + 0x10 = 8 + 16 = 24, and %.1f prints it as 24.0.
		assertEquals("24.0", ExtendNodeWork.getExtendNodeResult(info, "E", "E1"));
		// 5 - (-3) * 2 = 11.
		assertEquals("11", ExtendNodeWork.getExtendNodeResult(info, "E", "E2"));
		// @Ref_E_Num evaluates 1 + 1 = 2, and S1 puts that into CH[p0], giving CH2.
		assertEquals("CH2", ExtendNodeWork.getExtendNodeResult(info, "E", "S1"));
		// The first param of SP1 needs Mode Slave but the tree holds Master, so the second param,
		// with an empty relation, is chosen and resolves @Ref_E_Num to 2.
		assertEquals("2", ExtendNodeWork.getExtendNodeResult(info, "SP", "SP1"));
		// An unknown name gives an empty string.
		assertEquals("", ExtendNodeWork.getExtendNodeResult(info, "E", "none"));
	}

	@Test
	void analogWatchdogChannelSelectShowsOnlyTheChannelsOfVisibleRanks() {
		JTreeComboxNode select = new JTreeComboxNode("AnalogWatchdogChannelSelect", "CH0", "CH0", "CH1", "CH2", "CH3");
		AbstractJTreeNode hiddenRank = text("RegularChannelRank1", "2");
		// Rank 1 gets state 2, so its channel CH3 is not counted. The only visible rank is rank 0,
		// which uses CH2.
		hiddenRank.setState(2);
		tree("ADC", group("Watchdog", new JTreeComboxNode("AnalogWatchdogMode", "Single Regular Channel"), select),
				group("Regular", text("RegularChannelRank0", "1"), new JTreeComboxNode("RegularChannel0", "CH2"), hiddenRank,
						new JTreeComboxNode("RegularChannel1", "CH3")));

		PeriParaTreeFunctionExecute.ExecuteFuction("AnalogWatchdogChannelSelect");

		assertTrue(select.getPossibleValueList().get("CH2").isVisible());
		// Even the current value CH0 is hidden, because no visible rank uses it.
		assertFalse(select.getPossibleValueList().get("CH0").isVisible());
		assertFalse(select.getPossibleValueList().get("CH3").isVisible());
	}

	@Test
	void reflectionCallsReachTheToolFunctions() {
		// Called with an empty class name and the function name Multiply, with both arguments as
		// strings.
		assertEquals("42", ReflectionFuncCall.ReflectionFuncCall("", "Multiply", new Object[] { "6", "7" }));
		ReflectionFunc func = new ReflectionFunc();
		// The two calls differ only in the month argument, HAL_RTC_FEB against HAL_RTC_JAN, and
		// the expected strings differ with it.
		assertEquals("1738339200", func.TimeRegulate("25", "HAL_RTC_FEB", "1", "0", "0", "0"));
		assertEquals("1735660800", func.TimeRegulate("25", "HAL_RTC_JAN", "1", "0", "0", "0"));
		// StringJudge returns an empty string for these inputs.
		assertEquals("", func.StringJudge("X1", "X3+X2"));
		// The two calls differ only in the sixth and seventh arguments, and the expected register
		// values differ with them.
		assertEquals("0x10D45F8A", func.I2CTimingCalculator("Standard", "100", "48", "300", "300", "Enable", "2 TI2CCLK", "Enable"));
		assertEquals("0x10D55F8A", func.I2CTimingCalculator("Standard", "100", "48", "300", "300", "Disable", "", "Enable"));
	}
}
