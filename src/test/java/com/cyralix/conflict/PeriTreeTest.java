/*
 * Tests that rules written as attribute text change the peripheral tree, tip nodes and pins. Each
 * test builds widget nodes, modules or pins with the static helpers, which add them to shared
 * global collections. It then loads rules, calls a ConflictExecute entry point and checks state
 * fields, values and update lists. In these assertions a Disable rule on a node or item gives
 * 0x21, NotVisible gives 2, and a function that a used pin makes unavailable sets bit 4, giving
 * 0x11.
 */
package com.cyralix.conflict;

import static org.junit.jupiter.api.Assertions.*;

import com.cyralix.conflict.util.PinConflictUtil;
import com.cyralix.venustool.baseinfo.GD32PinPad;
import com.cyralix.venustool.baseinfo.PinFunctionStruct;
import com.cyralix.venustool.mcubasestruct.ControlStruct;
import com.cyralix.venustool.mcubasestruct.ItemStruct;
import com.cyralix.venustool.mcubasestruct.ModuleStruct;
import com.cyralix.venustool.mcubasestruct.WidgetNodeStruct;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** J5, J6, J14: rules applied to the peripheral (pinout) tree and to the pins. */
class PeriTreeTest extends EngineTest {

	/**
	 * Adds items in the order given, so HardwareFlowControl item index 2 is RTS in the test below.
	 * The value is set after the items and is not checked against them.
	 */
	static WidgetNodeStruct combo(String name, String value, String... items) {
		WidgetNodeStruct nodeObj = new WidgetNodeStruct(name, 2);
		for (String item : items)
			nodeObj.getItems().add(new ItemStruct(item));
		nodeObj.setValue(value);
		return nodeObj;
	}

	/**
	 * Puts the module in the MCU module map under the name the test later passes to
	 * ConflictExecute.
	 */
	static ModuleStruct module(String name, WidgetNodeStruct... nodes) {
		ModuleStruct moduleObj = new ModuleStruct();
		moduleObj.getNodes().addAll(List.of(nodes));
		gv().getMCUObj().getModules().put(name, moduleObj);
		return moduleObj;
	}

	/**
	 * Builds a condition that holds while the control's value equals the item, e.g. when("Mode",
	 * "Disable") gives RelateFrom="1" ControlName="Mode" ItemName="Disable" Oper="Equal".
	 */
	static String when(String control, String item) {
		return "RelateFrom=\"1\" ControlName=\"" + control + "\" ItemName=\"" + item + "\" Oper=\"Equal\"";
	}

	@Test
	void peripheralTreeRulesSetStatesValuesAndTheConfiguredNodeMap() throws Exception {
		WidgetNodeStruct mode = combo("Mode", "Disable", "Disable", "Asynchronous", "Synchronous");
		WidgetNodeStruct clockOutput = combo("ClockOutput", "Off", "Off", "On");
		mode.addChildNode(clockOutput);
		WidgetNodeStruct flowControl = combo("HardwareFlowControl", "Disable", "Disable", "CTS", "RTS");
		ControlStruct baud = new ControlStruct("Baud", "115200");
		flowControl.getControls().add(baud);
		WidgetNodeStruct parity = combo("Parity", "None", "None", "Even");
		ModuleStruct usart = module("USART1", mode, flowControl, parity);
		tree("USART1", group("Cfg"));
		// Starts the group in state 2, the state a NotVisible rule gives here, so the isVisible
		// check after the update shows that the Visible rule acted.
		node("USART1", "Cfg", "").setState(2);
		load("0", v2("USART1", rule2("Privilege=\"Visible\" Type=\"Group\" GroupName=\"Cfg\"", "OR", "RelateFrom=\"1\" Oper=\"Equal\"")));
		// These rules form a chain: Mode Synchronous sets ClockOutput to On, On sets
		// HardwareFlowControl to CTS, and CTS sets the Parity default to Even.
		load("1", v2("USART1",
				rule2("Privilege=\"Disable\" Type=\"Node\" ControlName=\"HardwareFlowControl\"", "OR", when("Mode", "Disable")),
				rule2("Privilege=\"Disable\" Type=\"Item\" ControlName=\"HardwareFlowControl\" ItemName=\"RTS\"", "OR", when("Mode", "Synchronous")),
				rule2("Privilege=\"NotVisible\" Type=\"Control\" ControlName=\"Baud\"", "OR", when("Mode", "Synchronous")),
				rule2("Privilege=\"Disable\" Type=\"Module\"", "OR", when("Mode", "Synchronous")),
				rule2("Privilege=\"UpdateValue\" Type=\"Node\" ControlName=\"ClockOutput\" ItemName=\"On\"", "OR", when("Mode", "Synchronous")),
				rule2("Privilege=\"UpdateValue\" Type=\"Node\" ControlName=\"HardwareFlowControl\" ItemName=\"CTS\"", "OR", when("ClockOutput", "On")),
				rule2("Privilege=\"SetDefaultValue\" Type=\"Node\" ControlName=\"Parity\" ItemName=\"Even\"", "OR", when("HardwareFlowControl", "CTS"))));

		// With Mode still Disable, only the first rule holds, so flow control is disabled and the
		// Parity default stays empty.
		ConflictExecute.initPeriTreeConflict("USART1");
		assertEquals(0x21, flowControl.getState());
		assertEquals("", parity.getDefaultvalue());

		mode.setValue("Synchronous");
		// The changed Mode node is recorded before the rules run, so it appears among the
		// configured keys checked below.
		ConflictExecute.PeriTreeMapInsert("USART1", mode);
		assertTrue(node("USART1", "Cfg", "").isVisible());
		ConflictExecute.ConflictExecuteByPeriTree("USART1", "Mode", "Synchronous", true);

		// Flow control is enabled again because Mode is no longer Disable. Under Synchronous, the
		// RTS item is disabled, Baud is hidden and the module gets state 1.
		assertEquals(0, flowControl.getState());
		assertEquals(0x21, flowControl.getItems().get(2).getState());
		assertEquals(2, baud.getState());
		assertEquals(1, usart.getState());
		assertEquals("On", clockOutput.getValue());
		assertEquals("CTS", flowControl.getValue());
		// The child ClockOutput is keyed under its parent as "Mode##ClockOutput". Parity, which
		// only received a default value, is absent.
		assertEquals(Set.of("Mode", "Mode##ClockOutput", "HardwareFlowControl"), gv().PeripheralConfigObjMap.get("USART1").keySet());
		assertEquals("Even", parity.getDefaultvalue());
		assertEquals(List.of(parity), gv().relationUpdateNode);
	}

	@Test
	void tipsFollowTheClickedPeripheral() throws Exception {
		WidgetNodeStruct tip = combo("USART1Tips", "");
		module("TIPS", tip);
		// RelateFrom 11 with NotEqual hides the tip whenever the clicked peripheral is not USART1.
		load("1", v2("TIPS", rule2("Privilege=\"NotVisible\" Type=\"Node\" ControlName=\"USART1Tips\"", "OR", "RelateFrom=\"11\" PeriName=\"USART1\" Oper=\"NotEqual\"")));

		ConflictExecute.initTipsConflictByClickedPeriPheral("SPI0");
		assertEquals(2, tip.getState());
		ConflictExecute.initTipsConflictByClickedPeriPheral("USART1");
		assertEquals(0, tip.getState());
	}

	static GD32PinPad pin(int index, String name, String... functions) {
		GD32PinPad pinPadObj = new GD32PinPad(index, name);
		for (String function : functions)
			pinPadObj.getPinFunctionList().add(new PinFunctionStruct(function));
		gv().getGd32mcuObj().PinList.add(pinPadObj);
		return pinPadObj;
	}

	@Test
	void pinRulesRenameDisableAndReenablePins() throws Exception {
		GD32PinPad pa0 = pin(0, "PA0");
		GD32PinPad pa1 = pin(1, "PA1");
		GD32PinPad pa2 = pin(2, "PA2");
		GD32PinPad pb6 = pin(3, "PB6");
		// The condition holds when pin PA2 has USART0_TX as its function. The first three rules
		// share it.
		String c = "RelateFrom=\"5\" Type=\"PinFunction\" GroupName=\"3\" ControlName=\"PA2\" ItemName=\"USART0_TX\" Oper=\"Equal\"";
		load("5", v2("PIN",
				rule2("Privilege=\"UpdatePinName\" GroupName=\"1\" ItemName=\"PB6\"", "OR", c),
				rule2("Privilege=\"UpdatePinDisableFunction\" GroupName=\"2\" ItemName=\"TIMER0_CH1\"", "OR", c),
				rule2("Privilege=\"Disable\" GroupName=\"2\" ItemName=\"PA1\"", "OR", c),
				rule2("Privilege=\"UpdatePinDisableFunction\" GroupName=\"1\" ItemName=\"EXTI0\"", "OR", "RelateFrom=\"5\" ControlName=\"PIN\" ItemName=\"USART0_TX\" Oper=\"Equal\"")));

		// The used function is set on index 2, the same index passed to ConflictExecuteByPin.
		pa2.setPinUsed("USART0_TX", 1);
		ConflictExecute.ConflictExecuteByPin(2);
		assertEquals("PB6", pa0.getPinName());
		assertFalse(pb6.isPinInfoEnabled());
		assertEquals("TIMER0_CH1", pa1.getPinDisableFunction());
		assertFalse(pa1.isFunctionEnabled());
		// Index 0 appears once and index 1 twice, matching the one group-1 rule and the two
		// group-2 rules that acted.
		assertEquals(List.of(0, 1, 1), cu().pinUpdateList);
		assertTrue(gv().isRelationPinUpdate);
		// The EXTI0 rule uses ControlName "PIN" and is not applied by ConflictExecuteByPin.
		// ConflictExecuteByGPIO below applies it.
		assertEquals("", pa0.getPinDisableFunction());

		ConflictExecute.ConflictExecuteByGPIO();
		assertEquals("EXTI0", pa0.getPinDisableFunction());

		pa2.setPinUsed("", 0);
		// Freeing PA2 re-enables PA1, and the update list is replaced rather than appended to.
		ConflictExecute.ConflictExecuteByPin(2);
		assertTrue(pa1.isFunctionEnabled());
		assertEquals(List.of(1), cu().pinUpdateList);

		pa2.setPinUsed("USART0_TX", 1);
		// initPINConflict takes no pin index but still applies the rule from PA2's current usage.
		ConflictExecute.initPINConflict();
		assertFalse(pa1.isFunctionEnabled());
	}

	@Test
	void pinFunctionAvailabilitySetsBit4OfItemsAndWidgets() {
		pin(0, "PA9", "USART0_TX", "TIMER0_CH1", "SPI0_MOSI").setPinUsed("USART0_TX", 1);
		pin(1, "PB6", "TIMER0_CH1");
		ItemStruct item = new ItemStruct("FullDuplex");
		item.getFunctionLst().add("SPI0_MOSI");
		item.setState(0);
		WidgetNodeStruct widget = new WidgetNodeStruct("MOSI", 1);
		widget.getFunctionLst().add("SPI0_MOSI");
		widget.setState(0);
		gv().FunctionPosInItem.put("SPI0_MOSI", List.of(item));
		gv().FunctionPosInWidget.put("SPI0_MOSI", List.of(widget));
		PinConflictUtil util = new PinConflictUtil();

		List<String> related = new ArrayList<>();
		// TIMER0_CH1, which PB6 also offers, is left out of both the related list and the disable
		// list.
		util.getPinRelatedFunctionList(0, true, "USART0_TX", related);
		assertEquals(List.of("USART0_TX", "SPI0_MOSI"), related);
		assertEquals(List.of("SPI0_MOSI"), util.lstDisableFunction);
		util.updateRelatedNodeState("SPI0_MOSI");
		// Both nodes start at 0 and end at 0x11, so bit 4 is set together with bit 0.
		assertEquals(0x11, item.getState());
		assertEquals(0x11, widget.getState());

		// Calling with false and no function clears the disable list, and the next update drops
		// the state back to 0.
		util.getPinRelatedFunctionList(0, false, "", new ArrayList<>());
		assertTrue(util.lstDisableFunction.isEmpty());
		util.updateRelatedNodeState("SPI0_MOSI");
		assertEquals(0, item.getState());
		assertEquals(0, widget.getState());
	}
}
