/*
 * Checks how rule files are loaded into the engine's tables. It covers the rules of the selected
 * MCU read through InitAllGlobalVars, the refusal of unreadable files, and a flat file rewritten
 * to V2.0 and parsed again. It also covers W3C parsing of relation and extend nodes, and a
 * serialize and deserialize round trip. Each test starts from the model reset in EngineTest and
 * reads its results straight from the ConflictUtil maps.
 */
package com.cyralix.conflict;

import static org.junit.jupiter.api.Assertions.*;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.conflict.baseinfo.ParamNodeInfo;
import com.cyralix.conflict.tool.ReWriteRelationNode;
import com.cyralix.conflict.xmlparse.ConflictXmlParse;
import com.cyralix.conflict.xmlparse.NewConditionXmlParseW3C;
import com.cyralix.venustool.mcubasestruct.ModuleStruct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** J1, J12, J13, J15: loading, rewriting, W3C parsing and saving the rules. */
class LoadRulesTest extends EngineTest {

	@Test
	void initAllGlobalVarsLoadsTheRulesOfTheSelectedMcu() {
		// Only these two modules are registered before InitAllGlobalVars, and the assertions below
		// concern them, the pin rules and the NVIC rules.
		gv().getMCUObj().getModules().put("USART0", new ModuleStruct());
		gv().getMCUObj().getModules().put("ADC", new ModuleStruct());
		cu().InitAllGlobalVars();
		// The NVIC rules come from a separate call made after the main init, and the last two
		// assertions read its entries.
		NVICConflictExecute.initNVICConflictXmlInfo();

		assertEquals(1, cu().ConflictBitInfos.get("Disable").getValue());
		assertEquals(1, cu().ConflictBitInfos.get("NotVisible").getBit());
		// peripheral tree (flat) and its AddInfo
		assertEquals("Node", cu().ConflictGroupInfos.get("1USART0Group0_0").getControledControl().getControlType());
		// Keys of UserAndConflictGroupInfo join a relate-from number and names with ##. Each value
		// lists the rules that the named control feeds.
		assertEquals(List.of("1TIPSAddGroup0_0"), cu().UserAndConflictGroupInfo.get("11##USART0"));
		// flat config rules: user index, group/children map, AddInfo
		ConflictGroupInfo usart = cu().ConflictGroupInfos.get("0USART0Group0_0");
		assertEquals(0, usart.getConditionType());
		assertEquals("OR", usart.getType());
		assertEquals("Mode", usart.getConditionsList().get(0).get(0).getControlName());
		// The main rule and its AddInfo rule are both listed, in that order.
		assertEquals(List.of("0USART0Group0_0", "0USART0AddGroup0_0"), cu().UserAndConflictGroupInfo.get("0##USART0##Parameters##Mode"));
		// periGroupAndChildsConflictMap indexes the same two rules first by peripheral and then by
		// peripheral##group.
		assertEquals(List.of("0USART0Group0_0", "0USART0AddGroup0_0"), cu().periGroupAndChildsConflictMap.get("USART0").get("USART0##Parameters"));
		assertTrue(cu().PeriConflictInfos.get("USART0").getPeriConfig());
		// V2.0 config rules with ExtendNodes
		ConflictGroupInfo adc = cu().ConflictGroupInfos.get("0ADCGroup0_0");
		// The V2.0 rule has condition type 1 where the flat USART0 rule had 0, and its conditions
		// sit in a nested relation group instead of a conditions list.
		assertEquals(1, adc.getConditionType());
		assertEquals("AND", adc.getNestConditionGroupObj().getRelationType());
		assertEquals("[p0]/[p1]", adc.getControledControl().getExtendNodeListInfo().getExpressionNode("UpdateValue").getExpression());
		List<ParamNodeInfo> setMax = cu().ConflictGroupInfos.get("0ADCAddGroup0_0").getControledControl().getExtendNodeListInfo().getSelectedParamNodeList("SetMax");
		// Param attributes are kept as strings, so the SetMax literal is compared as "1023".
		assertEquals("1023", setMax.get(0).getNodeAttributesInfo("Value"));
		// pin and NVIC rules
		assertEquals("UpdatePinDisableFunction", cu().ConflictGroupInfos.get("5PINPinGroup0_0").getControledControl().getPrivilege());
		assertEquals(List.of("5PINPinGroup0_0"), cu().UserAndConflictGroupInfo.get("5##PIN##10"));
		assertEquals("2", cu().ConflictGroupInfos.get("4NVICGroup1_0").getNvicConflictType());
		assertTrue(cu().ConflictGroupInfos.containsKey("4NVICAddGroup0_0"));
	}

	@Test
	void aMissingFileOrOneWithoutPerisIsRefused() throws Exception {
		// A missing file and a root without Peris both return false. The rule table is still empty
		// afterwards, so neither refused parse left part of a rule behind.
		assertFalse(ConflictXmlParse.ParseConflictXml(tmp.resolve("none.xml").toString(), "0"));
		String path = load("0", "<Conflict><Other/></Conflict>");
		assertFalse(ConflictXmlParse.ParseConflictXml(path, "0"));
		assertTrue(cu().ConflictGroupInfos.isEmpty());
	}

	@Test
	void aFlatFileRewrittenAsV2ParsesToTheSameConditions() throws Exception {
		// Template for one condition: %d becomes 1, 2 or 3, giving controls C1 to C3 that differ
		// only in name.
		String user = "<PrivilegeUser RelateFrom=\"0\" GroupName=\"G\" ControlName=\"C%d\" ItemName=\"I\" Oper=\"Equal\"/>";
		String flatFile = load("0", flat("SPI0", "<ConflictGroup Privilege=\"Disable\" Type=\"Control\" GroupName=\"G\" ControlName=\"X\">"
				+ "<Relation Name=\"OR_AND\"><PrivilegeInfos>" + String.format(user, 1) + String.format(user, 2) + "</PrivilegeInfos>"
				+ "<PrivilegeInfos>" + String.format(user, 3) + "</PrivilegeInfos></Relation></ConflictGroup>"
				+ "<ConflictGroup Privilege=\"Disable\" Type=\"Control\" GroupName=\"G\" ControlName=\"Y\"><Relation Name=\"OR_AND\"><PrivilegeInfos>"
				+ String.format(user, 1) + String.format(user, 2) + "</PrivilegeInfos></Relation></ConflictGroup>"
				+ "<ConflictGroup Privilege=\"Disable\" Type=\"Control\" GroupName=\"G\" ControlName=\"Z\"><Relation Name=\"OR\"><PrivilegeInfos>"
				+ String.format(user, 1) + String.format(user, 2) + "</PrivilegeInfos><PrivilegeInfos>" + String.format(user, 3) + "</PrivilegeInfos></Relation></ConflictGroup>"));
		// The rewrite writes its result into an updateXML folder beside the source file, under the
		// same name, and the next line rebuilds that path.
		ReWriteRelationNode.reWriteConflictXml(flatFile);
		File rewritten = new File(new File(flatFile).getParentFile(), "updateXML" + File.separator + new File(flatFile).getName());
		// Clearing drops the X, Y and Z rules of the flat load, so rule() can only find the ones
		// parsed from the rewritten file.
		cu().ConflictGroupInfos.clear();
		ConflictXmlParse.ParseConflictXml(rewritten.getPath(), "0");

		// X used OR_AND with two PrivilegeInfos, {C1, C2} and {C3}. The rewrite gives an OR whose
		// own condition is C3 and whose single nested AND holds C1 and then C2.
		NewRelationGroup relation = rule("X").getNestConditionGroupObj();
		assertEquals("OR", relation.getRelationType());
		assertEquals("C3", relation.getConditionsList().get(0).getControlName());
		NewRelationGroup andGroup = relation.getNestConditionGroupObj().get(0);
		assertEquals("AND", andGroup.getRelationType());
		assertEquals("C1", andGroup.getConditionsList().get(0).getControlName());
		assertEquals("C2", andGroup.getConditionsList().get(1).getControlName());
		assertEquals("Equal", andGroup.getConditionsList().get(1).getOper());
		// Y's OR_AND with a single PrivilegeInfos becomes a plain AND of its two users, with no OR
		// level above it.
		NewRelationGroup single = rule("Y").getNestConditionGroupObj();
		assertEquals("AND", single.getRelationType());
		assertEquals(2, single.getConditionsList().size());
		// Z's relation is OR instead of OR_AND, and its nested group then keeps the OR type.
		assertEquals("OR", rule("Z").getNestConditionGroupObj().getNestConditionGroupObj().get(0).getRelationType());
	}

	@Test
	void w3cParseOfANestedRelationAndOfAnExtendNode() throws Exception {
		// The newlines and the XML comment put text and comment nodes among the elements, and the
		// parsers are expected to skip them and still find the Param.
		String xml = "<Root><Relation Name=\"AND\">\n  <PrivilegeUser RelateFrom=\"0\" ControlName=\"A\" ItemName=\"\" Oper=\"Equal\"/>\n"
				+ "  <Relation><PrivilegeUser RelateFrom=\"2\" ControlName=\"PCLK1\" ExtraKey=\"x\"/></Relation>\n</Relation>\n"
				+ "<ExtendNode OperName=\"CheckValue\">\n  <Function InterFace=\"isEvenNumber\" Tips=\"even\">\n"
				+ "    <!-- the number to check -->\n    <Param RelateFrom=\"-1\" Value=\"4\"/>\n  </Function>\n</ExtendNode></Root>";
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

		// The first Relation element in document order is the outer one, named AND.
		NewRelationGroup relation = NewConditionXmlParseW3C.ParseNewConditionRelationNode(doc.getElementsByTagName("Relation").item(0));
		assertEquals("AND", relation.getRelationType());
		ConditionInfo user = relation.getConditionsList().get(0);
		assertEquals("A", user.getControlName());
		// An empty ItemName is kept as an empty string.
		assertEquals("", user.getItemName());
		NewRelationGroup child = relation.getNestConditionGroupObj().get(0);
		// The inner Relation has no Name attribute and is expected to parse as OR.
		assertEquals("OR", child.getRelationType());
		// Attributes that have no field of their own, such as ExtraKey, stay readable through the
		// node's attribute map.
		assertEquals("x", child.getConditionsList().get(0).getNodeAttributesInfo("ExtraKey"));

		Map<String, ExtendFunctionNodeInfo> functions = NewConditionXmlParseW3C.ParseExtendFunctionNode(doc.getElementsByTagName("ExtendNode"));
		assertEquals("isEvenNumber", functions.get("CheckValue").getInterFace());
		assertEquals("4", functions.get("CheckValue").getParamNodeList().get(0).getNodeAttributesInfo("Value"));
		// This ExtendNode holds a Function and no ExpressionEvaluation, so the expression map
		// comes back empty.
		assertTrue(NewConditionXmlParseW3C.ParseExpressionEvaluationNode(doc.getElementsByTagName("ExtendNode")).isEmpty());
	}

	@Test
	void serializeThenDeSerializeLeavesTheLiveTablesAsTheyWere() throws Exception {
		gv().getMCUObj().getModules().put("USART0", new ModuleStruct());
		cu().InitAllGlobalVars();
		Map<String, Object> before = new HashMap<>(cu().PeriConflictInfos);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			cu().Serialize(out);
			// A marker written after the engine's data. Reading it right after DeSerialize shows
			// the read consumed exactly the objects Serialize wrote.
			out.writeObject("end");
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			cu().DeSerialize(in, "1.1");
			assertEquals("end", in.readObject());
		}
		// The copy taken before serializing lets the maps be compared by content, and the bit
		// table must still hold twelve entries afterwards.
		assertEquals(before, new HashMap<>(cu().PeriConflictInfos));
		assertEquals(12, cu().ConflictBitInfos.size());
	}
}
