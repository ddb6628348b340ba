/*
 * Tests how the conflict engine evaluates rule conditions against state built from each source:
 * parameter trees, pinout modules, the clock tree, DMA and MDMA tables, NVIC tables, pins and GPIO
 * settings. It then checks that clock and NVIC changes rerun rules, that DMA control states fold
 * matching rules, and that a disable rule is read back as sentences. Each test builds fixtures
 * with inherited helpers (tree, group, node, load, rule, v2, rule2) and the local ones below,
 * loads rule XML, then asserts.
 */
package com.cyralix.conflict;

import static org.junit.jupiter.api.Assertions.*;

import com.cyralix.conflict.baseinfo.ControlStateInfo;
import com.cyralix.conflict.tool.Privilege2Sentences;
import com.cyralix.venustool.baseinfo.GD32PinPad;
import com.cyralix.venustool.baseinfo.dma.DMAConfigInfo;
import com.cyralix.venustool.baseinfo.dma.DMAInfoUtil;
import com.cyralix.venustool.baseinfo.dma.MDMAInfoUtil;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeComboxNode;
import com.cyralix.venustool.baseinfo.jtreenode.JTreeTextNode;
import com.cyralix.venustool.baseinfo.nvic.NVICParameterGroupNode;
import com.cyralix.venustool.baseinfo.nvic.ParameterNode;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControlGroup;
import com.cyralix.venustool.gpio.GPIOInfoUtil;
import com.cyralix.venustool.mcubasestruct.ModuleStruct;
import com.cyralix.venustool.mcubasestruct.WidgetNodeStruct;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** J2, J7, J8, J9, J11: conditions from every source; clock, NVIC and DMA rules; rule sentences. */
class ConditionTest extends EngineTest {

	/**
	 * Builds a "Selector" group whose current item is current, taking varargs as (item, input)
	 * pairs. An odd count makes itemAndInputs[i + 1] throw ArrayIndexOutOfBoundsException.
	 */
	static RCUConfigControlGroup selector(String name, String current, String... itemAndInputs) {
		RCUConfigControlGroup groupObj = new RCUConfigControlGroup("Selector", current);
		for (int i = 0; i < itemAndInputs.length; i += 2)
			groupObj.putClockInputName(itemAndInputs[i], itemAndInputs[i + 1]);
		// Registering in the RCUCondition singleton makes the selector visible to the engine and
		// replaces any earlier group of that name.
		RCUCondition.getInstance().RCUConfigControlGroupMap.put(name, groupObj);
		return groupObj;
	}

	/**
	 * Creates one channel holding a single control value under "DMA0", creating that map on first
	 * use. A channel of the same name is replaced; it serves both the DMA and the MDMA table.
	 */
	static DMAConfigInfo dmaChannel(Map<String, LinkedHashMap<String, DMAConfigInfo>> table, String channel, String control, String value) {
		DMAConfigInfo channelObj = new DMAConfigInfo();
		channelObj.setContorlValue(control, value);
		table.computeIfAbsent("DMA0", k -> new LinkedHashMap<>()).put(channel, channelObj);
		return channelObj;
	}

	/** A flat rule named name whose relation holds one PrivilegeInfos per group of users. */
	static String flatRule(String name, String relation, String[]... users) {
		// Name and relation go into attributes without escaping, so a quote in either would break
		// the XML.
		StringBuilder sb = new StringBuilder("<ConflictGroup Privilege=\"Disable\" Type=\"Control\" ControlName=\"" + name + "\"><Relation Name=\"" + relation + "\">");
		for (String[] group : users) {
			sb.append("<PrivilegeInfos>");
			// Each user string is raw attribute text inside a self-closing PrivilegeUser element.
			for (String user : group)
				sb.append("<PrivilegeUser ").append(user).append("/>");
			sb.append("</PrivilegeInfos>");
		}
		return sb.append("</Relation></ConflictGroup>").toString();
	}

	static boolean check(String name) {
		return ConflictCheck.ConditionCheck(rule(name));
	}

	/**
	 * TRUE and FALSE are fixed conditions; rows srcMinus1 and src11Other expect them to give true
	 * and false. FALSE fails because RelateFrom 11 holds only for the clicked peripheral, set to
	 * USART1 below.
	 */
	static final String TRUE = "RelateFrom=\"-1\"";
	static final String FALSE = "RelateFrom=\"11\" PeriName=\"SPI0\" Oper=\"Equal\"";

	@Test
	void conditionsOfEverySourceOperatorAndRelation() throws Exception {
		// The rows src0Hidden and src0HiddenNot expect an Equal against this node's value "x" to
		// fail once its state is 2, and a NotEqual to hold.
		JTreeTextNode hidden = new JTreeTextNode("Hidden", "x");
		hidden.setState(2);
		tree("SPI0", group("Cfg", new JTreeComboxNode("Mode", "Master", "Master", "Slave"), new JTreeTextNode("Rate", "0x20"),
				new JTreeTextNode("Div", "8"), hidden),
				group("Rank1", new JTreeTextNode("Channel", "CH0")), group("Rank2", new JTreeTextNode("Channel", "CH5")),
				group("Rank3", new JTreeTextNode("Channel", "CH0")), group("Rank4", new JTreeTextNode("Channel", "CH9")));
		node("SPI0", "Rank4", "").setState(2);
		// USART1 with Mode "Asynchronous" goes both into the MCU modules and through
		// PeriTreeMapInsert, backing rows src1, src1Enabled and src11.
		ModuleStruct usart = new ModuleStruct();
		WidgetNodeStruct mode = new WidgetNodeStruct("Mode", 2);
		mode.setValue("Asynchronous");
		usart.getNodes().add(mode);
		gv().getMCUObj().getModules().put("USART1", usart);
		ConflictExecute.PeriTreeMapInsert("USART1", mode);
		// AHBPSC 2.0 is read back as text via BigDecimal: "2.0" strips to "2", matching row
		// src2Value. LXTAL 0.0 counts as not in use, so src2State, which has no ItemName, expects
		// false.
		RCUCondition.getInstance().RCUClockSourceMap.put("LXTAL", 0.0);
		RCUCondition.getInstance().RCUConfigControlMap.put("AHBPSC", 2.0);
		// Following current items from CK_SYS as ConditionExaminebyType4 does: step 1 gives PLL
		// and step 2 gives HXTAL, so src2Type4 holds. IRC8M never appears on that chain, so
		// src2Type4Not fails.
		selector("CK_SYS", "PLL", "PLL", "PLL", "IRC8M", "IRC8M");
		selector("PLL", "HXTAL", "HXTAL", "HXTAL", "IRC8M", "IRC8M");
		// DMA CH0 is MemToPeriph and MDMA CH0 is MemToMem. src3 and src3Any expect only the DMA
		// table's value to count for RelateFrom 3.
		dmaChannel(DMAInfoUtil.getInstance().getDMAConfigInfo(), "CH0", "Direction", "MemToPeriph");
		dmaChannel(MDMAInfoUtil.getInstance().getmDMAConfigInfo(), "CH0", "Direction", "MemToMem");
		NVICParameterGroupNode irq = new NVICParameterGroupNode();
		// The stored value is "True" while src4 asks for "true"; the row still expects a match, as
		// src0 ("master" against "Master") and type3 ("abc" against "ABC") do.
		irq.getParameters().put("Enable", new ParameterNode(3, "True"));
		gv().NVICConfigObj.put("NVIC", Map.of("USART0_IRQn", irq));
		GD32PinPad pa9 = new GD32PinPad(9, "PA9");
		// PA9 in use as USART0_TX backs both src5 and src5PinFunction; PZ9 exists nowhere, so its
		// NotEqual holds.
		pa9.setPinUsed("USART0_TX", 1);
		gv().getGd32mcuObj().PinList.add(pa9);
		GPIOInfoUtil.setConfigObjVal("GPIOA", "PA0", "Mode", "Input");
		cu().pinoutClickedPeriPheral = "USART1";
		// src31 expects this Direction of MemToMem to match, while src61, with the same
		// attributes, expects false.
		cu().DMAConfigInfo.put("Direction", "MemToMem");
		// The trailing space keeps the appended attributes apart.
		String cfg = "RelateFrom=\"0\" GroupName=\"Cfg\" ";
		// Each row holds a rule name, the expected result and the PrivilegeUser attributes. Hex
		// text compares as a number: Rate "0x20" is 32, so GreatEqual 0x20 holds, GreatThan fails
		// and Equal "0x020" holds. type3Less compares 0x10 (16) with 16, so LessThan fails.
		String[][] rows = {
				{ "src0", "true", cfg + "ControlName=\"Mode\" ItemName=\"master\" Oper=\"Equal\"" },
				{ "src0Hidden", "false", cfg + "ControlName=\"Hidden\" ItemName=\"x\" Oper=\"Equal\"" },
				{ "src0HiddenNot", "true", cfg + "ControlName=\"Hidden\" ItemName=\"y\" Oper=\"NotEqual\"" },
				{ "src0EmptyItemNot", "true", cfg + "ControlName=\"Mode\" ItemName=\"\" Oper=\"NotEqual\"" },
				{ "src0EmptyItemNotContain", "true", cfg + "ControlName=\"Mode\" ItemName=\"\" Oper=\"NotContain\"" },
				{ "src1", "true", "RelateFrom=\"1\" PeriName=\"USART1\" ControlName=\"Mode\" ItemName=\"Asynchronous\" Oper=\"Equal\"" },
				{ "src1Enabled", "true", "RelateFrom=\"1\" PeriName=\"USART1\" Oper=\"Equal\"" },
				{ "src1ContainUnconfigured", "false", "RelateFrom=\"1\" PeriName=\"SPI2\" ItemName=\"Master\" Oper=\"Contain\"" },
				{ "src2Value", "true", "RelateFrom=\"2\" ControlName=\"AHBPSC\" ItemName=\"2\" Oper=\"Equal\"" },
				{ "src2State", "false", "RelateFrom=\"2\" ControlName=\"LXTAL\" Oper=\"Equal\"" },
				{ "src2Type4", "true", "RelateFrom=\"2\" ConditionType=\"4\" ControlName=\"CK_SYS\" ItemName=\"HXTAL\" Oper=\"Equal\"" },
				{ "src2Type4Not", "false", "RelateFrom=\"2\" ConditionType=\"4\" ControlName=\"CK_SYS\" ItemName=\"IRC8M\" Oper=\"Equal\"" },
				{ "src3", "true", "RelateFrom=\"3\" GroupName=\"CH0\" ControlName=\"Direction\" ItemName=\"MemToPeriph\" Oper=\"Equal\"" },
				{ "src3AbsentControl", "false", "RelateFrom=\"3\" GroupName=\"CH0\" ControlName=\"Priority\" ItemName=\"High\" Oper=\"Equal\"" },
				{ "src3Any", "false", "RelateFrom=\"3\" ControlName=\"Direction\" ItemName=\"MemToMem\" Oper=\"Equal\"" },
				{ "src4", "true", "RelateFrom=\"4\" PeriName=\"NVIC\" GroupName=\"USART0_IRQn\" ControlName=\"Enable\" ItemName=\"true\" Oper=\"Equal\"" },
				{ "src4AbsentGroup", "false", "RelateFrom=\"4\" PeriName=\"NVIC\" GroupName=\"SPI0_IRQn\" Oper=\"Equal\"" },
				{ "src5", "true", "RelateFrom=\"5\" ControlName=\"PIN\" ItemName=\"USART0_TX\" Oper=\"Equal\"" },
				{ "src5PinFunction", "true", "RelateFrom=\"5\" Type=\"PinFunction\" GroupName=\"*\" ControlName=\"PA9\" ItemName=\"USART0\" Oper=\"Equal\"" },
				{ "src5AbsentPinNot", "true", "RelateFrom=\"5\" Type=\"PinFunction\" GroupName=\"*\" ControlName=\"PZ9\" ItemName=\"Reset\" Oper=\"NotEqual\"" },
				{ "src6", "true", "RelateFrom=\"6\" ItemName=\"*\" Oper=\"Equal\"" },
				{ "src7", "true", "RelateFrom=\"7\" ControlName=\"Package\" ItemName=\"lqfp48\" Oper=\"Equal\"" },
				{ "src7Contain", "true", "RelateFrom=\"7\" ControlName=\"McuPart\" ItemName=\"f103\" Oper=\"Contain\"" },
				{ "src8", "true", "RelateFrom=\"8\" PeriName=\"GPIOA\" GroupName=\"PA0\" ControlName=\"Mode\" ItemName=\"Input\" Oper=\"Equal\"" },
				{ "src11", "true", "RelateFrom=\"11\" PeriName=\"USART1\" Oper=\"Equal\"" },
				{ "src11Other", "false", FALSE },
				{ "src31", "true", "RelateFrom=\"31\" ControlName=\"Direction\" ItemName=\"MemToMem\" Oper=\"Equal\"" },
				{ "src61", "false", "RelateFrom=\"61\" ControlName=\"Direction\" ItemName=\"MemToMem\" Oper=\"Equal\"" },
				{ "src99", "true", "RelateFrom=\"99\" MCU=\"CX32F103C8\" Oper=\"Equal\"" },
				{ "srcMinus1", "true", TRUE },
				{ "type3", "true", "Type=\"3\" Para=\"abc\" Value=\"ABC\" Oper=\"Equal\"" },
				{ "type3Less", "false", "Type=\"3\" Para=\"0x10\" Value=\"16\" Oper=\"LessThan\"" },
				{ "contain", "true", cfg + "ControlName=\"Mode\" ItemName=\"mast\" Oper=\"Contain\"" },
				{ "notContain", "true", cfg + "ControlName=\"Mode\" ItemName=\"Sla\" Oper=\"NotContain\"" },
				{ "exMatch", "true", cfg + "ControlName=\"Mode\" ItemName=\"^Ma.*r$\" Oper=\"ExMatch\"" },
				{ "greatEqualHex", "true", cfg + "ControlName=\"Rate\" ItemName=\"0x20\" Oper=\"GreatEqual\"" },
				{ "greatThanHex", "false", cfg + "ControlName=\"Rate\" ItemName=\"0x20\" Oper=\"GreatThan\"" },
				{ "lessEqual", "true", cfg + "ControlName=\"Div\" ItemName=\"8\" Oper=\"LessEqual\"" },
				{ "lessThan", "false", cfg + "ControlName=\"Div\" ItemName=\"8\" Oper=\"LessThan\"" },
				{ "equalHexAsNumber", "true", cfg + "ControlName=\"Rate\" ItemName=\"0x020\" Oper=\"Equal\"" },
				{ "notN", "true", "RelateFrom=\"0\" GroupName=\"Rank%[!N,AND,1-4,2]%\" ControlName=\"Channel\" ItemName=\"CH0\" Oper=\"Equal\"" } };
		StringBuilder rules = new StringBuilder();
		for (String[] row : rows)
			rules.append(flatRule(row[0], "OR", new String[] { row[2] }));
		// Expected results: OR of (FALSE),(TRUE) is true; AND of the same is false; OR_AND over
		// {TRUE,FALSE},{TRUE,TRUE} is true; AND_OR over {FALSE,TRUE},{FALSE,FALSE} is false; an
		// unknown relation name like XOR gives false.
		rules.append(flatRule("or", "OR", new String[] { FALSE }, new String[] { TRUE }));
		rules.append(flatRule("and", "AND", new String[] { TRUE }, new String[] { FALSE }));
		rules.append(flatRule("orAnd", "OR_AND", new String[] { TRUE, FALSE }, new String[] { TRUE, TRUE }));
		rules.append(flatRule("andOr", "AND_OR", new String[] { FALSE, TRUE }, new String[] { FALSE, FALSE }));
		rules.append(flatRule("unknown", "XOR", new String[] { TRUE }));
		load("0", flat("SPI0", rules.toString()));
		// Relations nest in V2: AND(TRUE, OR(FALSE, TRUE)) expects true, and AND(TRUE, AND(TRUE,
		// FALSE)) expects false.
		load("0", "<Conflict Version=\"V2.0\"><Peris Name=\"SPI0\">"
				+ "<ConflictGroup ControlName=\"nestedTrue\"><Relation Name=\"AND\"><PrivilegeUser " + TRUE + "/>"
				+ "<Relation Name=\"OR\"><PrivilegeUser " + FALSE + "/><PrivilegeUser " + TRUE + "/></Relation></Relation></ConflictGroup>"
				+ "<ConflictGroup ControlName=\"nestedFalse\"><Relation Name=\"AND\"><PrivilegeUser " + TRUE + "/>"
				+ "<Relation Name=\"AND\"><PrivilegeUser " + TRUE + "/><PrivilegeUser " + FALSE + "/></Relation></Relation></ConflictGroup>"
				+ "</Peris></Conflict>");

		for (String[] row : rows)
			assertEquals(Boolean.parseBoolean(row[1]), check(row[0]), row[0]);
		assertTrue(check("or"));
		assertFalse(check("and"));
		assertTrue(check("orAnd"));
		assertFalse(check("andOr"));
		assertFalse(check("unknown"));
		assertTrue(check("nestedTrue"));
		assertFalse(check("nestedFalse"));
	}

	@Test
	void clockRulesRerunWhenTheClockChanges() throws Exception {
		RCUCondition rcu = RCUCondition.getInstance();
		// At the start no rule's condition holds: PCLK1 is 36 MHz, not 72 MHz; PLL is 0.0, so not
		// in use; and CK_SYS selects IRC8M, not HXTAL.
		rcu.RCUClockSourceMap.put("PCLK1", 36000000.0);
		rcu.RCUClockSourceMap.put("PLL", 0.0);
		RCUConfigControlGroup ckSys = selector("CK_SYS", "IRC8M", "HXTAL", "HXTAL", "IRC8M", "IRC8M");
		tree("SPI0", group("Cfg", new JTreeTextNode("A", ""), new JTreeTextNode("B", ""), new JTreeTextNode("C", "")));
		load("0", v2("SPI0",
				rule2("Privilege=\"NotVisible\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"A\"", "OR", "RelateFrom=\"2\" ControlName=\"PCLK1\" ItemName=\"72000000\" Oper=\"Equal\""),
				rule2("Privilege=\"NotVisible\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"B\"", "OR", "RelateFrom=\"2\" ControlName=\"PLL\" Oper=\"Equal\""),
				rule2("Privilege=\"NotVisible\" Type=\"Control\" GroupName=\"Cfg\" ControlName=\"C\"", "OR", "RelateFrom=\"2\" ConditionType=\"4\" ControlName=\"CK_SYS\" ItemName=\"HXTAL\" Oper=\"Equal\"")));

		// As text, 72000000.0 is Double "7.2E7", which BigDecimal turns into "72000000", matching
		// rule A's ItemName. Rerunning only PCLK1's rules hides A, while B stays visible because
		// PLL is still 0.
		rcu.RCUClockSourceMap.put("PCLK1", 72000000.0);
		ConflictExecute.ConflictExecuteByClockControl("PCLK1");
		assertFalse(node("SPI0", "Cfg", "A").isVisible());
		assertTrue(node("SPI0", "Cfg", "B").isVisible());

		// A non-zero PLL puts B's condition in use, and CK_SYS now selecting HXTAL makes C's chain
		// hold at its first step. The full clock rerun hides both.
		rcu.RCUClockSourceMap.put("PLL", 108000000.0);
		ckSys.setCurrentItem("HXTAL");
		ConflictExecute.ConflictExecuteByClock();
		assertFalse(node("SPI0", "Cfg", "B").isVisible());
		assertFalse(node("SPI0", "Cfg", "C").isVisible());
	}

	/**
	 * Parameters are stored as Enable, PreemptPriority and SubPriority in that order; a fourth
	 * argument throws ArrayIndexOutOfBoundsException.
	 */
	static NVICParameterGroupNode irq(ParameterNode... parameters) {
		NVICParameterGroupNode groupObj = new NVICParameterGroupNode();
		String[] names = { "Enable", "PreemptPriority", "SubPriority" };
		for (int i = 0; i < parameters.length; i++)
			groupObj.getParameters().put(names[i], parameters[i]);
		return groupObj;
	}

	/**
	 * Each call builds fresh group and parameter objects, so the working and applied tables below
	 * do not share ParameterNode instances.
	 */
	static Map<String, NVICParameterGroupNode> nvicTable() {
		return Map.of("USART0_IRQn", irq(new ParameterNode(3, "false"), new ParameterNode(2, "0", "0", "1", "2", "3"), new ParameterNode(2, "0", "0", "1")),
				"DMA0_Channel0_IRQn", irq(new ParameterNode(3, "false")));
	}

	/**
	 * Throws NullPointerException when the table lacks "NVIC" or the group.
	 */
	static ParameterNode nvic(Map<String, Map<String, NVICParameterGroupNode>> table, String group, String parameter) {
		return table.get("NVIC").get(group).getParameters().get(parameter);
	}

	@Test
	void nvicRulesRunByRankByNvicChangesAndByDma() throws Exception {
		gv().NVICConfigObj.put("NVIC", nvicTable());
		gv().NVICApplyConfigObj.put("NVIC", nvicTable());
		Map<String, Map<String, NVICParameterGroupNode>> table = gv().NVICConfigObj;
		Map<String, Map<String, NVICParameterGroupNode>> apply = gv().NVICApplyConfigObj;
		tree("USART0", group("Parameters", new JTreeTextNode("Interrupt", "Off")));
		gv().getMCUObj().getModules().put("USART0", new ModuleStruct());
		NVICConflictExecute.initNVICConflictXmlInfo();
		load("0", v2("USART0", rule2("Privilege=\"UpdateValue\" Type=\"Control\" GroupName=\"Parameters\" ControlName=\"Interrupt\" ItemName=\"On\"", "OR",
				"RelateFrom=\"4\" PeriName=\"NVIC\" GroupName=\"USART0_IRQn\" ControlName=\"Enable\" ItemName=\"true\" Oper=\"Equal\"")));

		// After rank "1", both copies expect PreemptPriority value and default "1", SubPriority
		// default "0", item "3" disabled and the USART0 group visible.
		NVICConflictExecute.initNVICConflictByRank("1");
		for (Map<String, Map<String, NVICParameterGroupNode>> copy : List.of(table, apply)) {
			assertEquals("1", nvic(copy, "USART0_IRQn", "PreemptPriority").getValue());
			assertEquals("1", nvic(copy, "USART0_IRQn", "PreemptPriority").getDefaultValue());
			assertEquals("0", nvic(copy, "USART0_IRQn", "SubPriority").getDefaultValue());
			assertFalse(nvic(copy, "USART0_IRQn", "PreemptPriority").getItems().get("3").isEnable());
			assertTrue(copy.get("NVIC").get("USART0_IRQn").isVisible());
		}
		// Rank "2" hides the group in the working table and gives the applied SubPriority state 1.
		NVICConflictExecute.initNVICConflictByRank("2");
		assertFalse(table.get("NVIC").get("USART0_IRQn").isVisible());
		assertEquals(1, nvic(apply, "USART0_IRQn", "SubPriority").getState());

		nvic(table, "USART0_IRQn", "Enable").setValue("true");
		// ConflictExecuteByNVIC touches only the working side: SubPriority state there drops to 0
		// and Interrupt becomes "On", while the applied table and tree keep state 1 and "Off".
		NVICConflictExecute.ConflictExecuteByNVIC("NVIC", "USART0_IRQn", "Enable", "true");
		assertEquals(0, nvic(table, "USART0_IRQn", "SubPriority").getState());
		assertEquals(1, nvic(apply, "USART0_IRQn", "SubPriority").getState());
		assertEquals("On", node("USART0", "Parameters", "Interrupt").getValue());
		assertEquals("Off", applyNode("USART0", "Parameters", "Interrupt").getValue());
		// The UpdateApply variant also carries the value into the applied tree, yet the applied
		// SubPriority state stays 1.
		NVICConflictExecute.ConflictExecuteByNVICandUpdateApply("NVIC", "USART0_IRQn", "Enable", "true");
		assertEquals("On", applyNode("USART0", "Parameters", "Interrupt").getValue());
		assertEquals(1, nvic(apply, "USART0_IRQn", "SubPriority").getState());

		// A MemToMem channel on DMA0 CH0 is expected to switch DMA0_Channel0_IRQn Enable to "true"
		// when NVIC rules run for DMA.
		dmaChannel(DMAInfoUtil.getInstance().getDMAConfigInfo(), "CH0", "Direction", "MemToMem");
		NVICConflictExecute.NVICConflictExecuteByDMA();
		assertEquals("true", nvic(table, "DMA0_Channel0_IRQn", "Enable").getValue());
	}

	@Test
	void dmaControlStateFoldsTheMatchingRules() throws Exception {
		String memToMem = "ControlName=\"Direction\" ItemName=\"MemToMem\" Oper=\"Equal\"";
		String disableCircular = "Privilege=\"Disable\" Type=\"Item\" GroupName=\"Channel\" ControlName=\"Mode\" ItemName=\"Circular\"";
		String highPriority = "Privilege=\"UpdateValue\" Type=\"Control\" GroupName=\"Channel\" ControlName=\"Priority\" ItemName=\"High\"";
		// DMA rules use RelateFrom 31 and MDMA rules 61, each evaluated against the context map
		// passed to getDMAControlState or getMDMAControlState.
		load("0", v2("DMA", rule2(disableCircular, "OR", "RelateFrom=\"31\" " + memToMem), rule2(highPriority, "OR", "RelateFrom=\"31\" " + memToMem)));
		load("0", v2("MDMA", rule2(disableCircular, "OR", "RelateFrom=\"61\" " + memToMem)));

		// A matching Disable rule gives state 1 and a non-matching context gives 0. A matching
		// UpdateValue rule supplies "High", and an empty context leaves the value "".
		assertEquals(1, DMAConflictExecute.getDMAControlState("Channel", "Mode", "Circular", Map.of("Direction", "MemToMem")).getState());
		assertEquals(0, DMAConflictExecute.getDMAControlState("Channel", "Mode", "Circular", Map.of("Direction", "PeriphToMem")).getState());
		ControlStateInfo priority = DMAConflictExecute.getDMAControlState("Channel", "Priority", "", Map.of("Direction", "MemToMem"));
		assertEquals("High", priority.getValue());
		assertEquals("", DMAConflictExecute.getDMAControlState("Channel", "Priority", "", Map.of()).getValue());
		assertEquals(1, DMAConflictExecute.getMDMAControlState("Channel", "Mode", "Circular", Map.of("Direction", "MemToMem")).getState());
	}

	@Test
	void aDisableRuleReadsAsTheConditionsToEnableIt() throws Exception {
		// PCLK1 at 36 MHz and CK_SYS on PLL set the clock; the rule's clock conditions are
		// GreatEqual 36000000 and CK_SYS Equal IRC8M.
		RCUCondition.getInstance().RCUClockSourceMap.put("PCLK1", 36000000.0);
		selector("CK_SYS", "PLL", "PLL", "PLL", "IRC8M", "IRC8M");
		// The string ends at PeriName= so each use appends a quoted peripheral name.
		String mode = "RelateFrom=\"0\" GroupName=\"Parameters\" ControlName=\"Mode\" ItemName=\"Asynchronous\" Oper=\"Equal\" PeriName=";
		load("0", "<Conflict Version=\"V2.0\"><Peris Name=\"USART0\"><ConflictGroup Privilege=\"Disable\" Type=\"Control\" ControlName=\"X\">"
				+ "<Relation Name=\"AND\"><PrivilegeUser " + mode + "\"USART0\"/><PrivilegeUser " + mode + "\"USART1\"/><PrivilegeUser " + mode
				+ "\"USART2\"/><PrivilegeUser " + mode + "\"USART5\"/><Relation Name=\"OR\">"
				+ "<PrivilegeUser RelateFrom=\"2\" ControlName=\"PCLK1\" ItemName=\"36000000\" Oper=\"GreatEqual\"/>"
				+ "<PrivilegeUser RelateFrom=\"2\" ControlName=\"CK_SYS\" ItemName=\"IRC8M\" Oper=\"Equal\"/></Relation></Relation></ConflictGroup></Peris></Conflict>");

		// The expected text reads the disable rule as its negation. AND over four USART conditions
		// and an OR becomes "only one of"; the four peripherals merge into USARTx(x=0-2,5); the
		// inner OR becomes "all must be met"; Equal turns into "should not" and GreatEqual into
		// "less than". Lines end with the platform separator.
		String n = System.lineSeparator();
		// Thirteen spaces indent the nested conditions numbered 2.1 and 2.2.
		String space = "             ";
		assertEquals("To enable it:" + n + "Only one of the following condition(s) needs to be met:" + n
				+ "[Condition 1] The \"Parameters##Mode\" of the following peripheral(s) should not to be configured as \"Asynchronous\" from the Configuration Tab: USARTx(x=0-2,5)" + n
				+ "[Condition 2] All the following condition(s) must be met:" + n
				+ space + "[Condition 2.1] The \"PCLK1\" of the following 'Clock Source' should to be configured as less than \"36000000\" from the Clock Configuration Tab: PCLK1" + n
				+ space + "[Condition 2.2] The \"CK_SYS\" selector should not to be selected \"IRC8M\"." + n,
				Privilege2Sentences.getPrivilege2Sentence(rule("X")));
	}
}
