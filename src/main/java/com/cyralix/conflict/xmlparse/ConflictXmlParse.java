/*
 * Loads conflict-definition XML files with dom4j into the shared maps held by
 * ConflictUtil.getInstance(). ParseConflictXml walks the root's Peris elements. It sends V2.0
 * documents to NewConditionXmlParse and all others to ParseConflictGroupNode, which builds a
 * ConflictGroupInfo per ConflictGroup and calls ParsePrivilegeInfosList for its condition lists.
 * State accumulates across calls: group keys per peri, config-only group indexes, and a reverse
 * index from user string to group keys. ParseConflictBitXml separately fills a caller-supplied map
 * of ConflictBitInfo.
 */
package com.cyralix.conflict.xmlparse;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.ConflictBitInfo;
import com.cyralix.conflict.baseinfo.ConflictControlInfo;
import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.baseinfo.PeriConflictInfo;
import com.cyralix.conflict.util.ConflictUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ConflictXmlParse {

	/**
	 * Inserted into every group key between the peri name and the Peris index; it is public and
	 * non-final, so reassigning it changes the keys of groups parsed afterwards.
	 */
	public static String groupName = "Group";

	/**
	 * Returns false only for a missing file or a root without Peris children. Parse errors are
	 * printed and still yield true, possibly after some Peris were already merged into shared
	 * state. relateFrom prefixes every group key and, when "0", selects the config-side indexing.
	 */
	public static boolean ParseConflictXml(String filePath, String relateFrom) {
		SAXReader saxReader = new SAXReader();
		try {
			// do not resolve external entities or DTDs
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			File f = new File(filePath);
			if (!f.exists()) {
				return false;
			}
			Document document = saxReader.read(f);
			Element rootElm = document.getRootElement();
			// Only an exact Version value of "V2.0" selects the nested format; a missing attribute
			// or any other value falls back to the flat format.
			boolean flag = false;
			if (rootElm.attributeCount() > 0) {
				String versionStr = rootElm.attributeValue("Version");
				if(versionStr!=null && versionStr.equals("V2.0")) {
					flag=true;
				}
			}
			List<Element> PerisList = rootElm.elements("Peris");
			if (PerisList.size() == 0) {
				return false;
			}
			// Counts Peris elements from 0 in document order and becomes part of each group key,
			// so reordering Peris elements changes the keys.
			int Num = 0;
			Iterator<Element> itPeris = PerisList.iterator();
			while (itPeris.hasNext()) {
				Element elmPeris = itPeris.next();
				if(flag){
					// parse V2.0 format
					NewConditionXmlParse.ParseNestConflictGroupNode(Num,elmPeris,relateFrom);
				}else{
					ParseConflictGroupNode(Num, elmPeris,relateFrom);
				}
				Num++;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Copies each ConflictBit element's attributes into a new ConflictBitInfo and stores it under
	 * getName(), so a later duplicate name replaces an earlier one. Missing file or no ConflictBit
	 * returns false; exceptions are printed and true is returned.
	 */
	public static boolean ParseConflictBitXml(
			String filePath,
			Map<String, ConflictBitInfo> ConflictBitInfos) {
		SAXReader saxReader = new SAXReader();
		try {
			// do not resolve external entities or DTDs
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			File f = new File(filePath);
			if (!f.exists()) {
				return false;
			}
			Document document = saxReader.read(f);
			Element rootElm    = document.getRootElement();
			List<Element> ConflictBitList = rootElm.elements("ConflictBit");
			if(ConflictBitList.size()==0)
				return false;
			Iterator<Element> itConflictBit=ConflictBitList.iterator();
			while(itConflictBit.hasNext()){
				Element elmConflictBit = itConflictBit.next();
				ConflictBitInfo ConflictBitObj = new ConflictBitInfo();
				Iterator<Attribute> itAttribute = elmConflictBit.attributeIterator();
				while (itAttribute.hasNext()) {
					Attribute attribute = itAttribute.next();
					String attributeName = attribute.getName();
					String attributeValue =attribute.getText();
					ConflictBitObj.setAttrValue(attributeName, attributeValue);
				}
				ConflictBitInfos.put(ConflictBitObj.getName(),ConflictBitObj);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * The Name attribute is split on commas without trimming, so "A, B" yields " B", and the same
	 * ConflictGroup children are parsed once per name. A missing Name makes split throw, ending
	 * the file in the caller's catch. Lists and maps already stored for a peri are mutated in
	 * place and put back, so repeated calls add to them rather than replace them.
	 */
	private static void ParseConflictGroupNode(int Num, Element elmPeris,String relateFrom) {
		String PeriStr = elmPeris.attributeValue("Name");
		String[] Peris = PeriStr.split(",");
		for (int i = 0; i < Peris.length; i++) {
			String PeriName = Peris[i];
			List<String> ConflictGroupKeys=new ArrayList<String>();
			List<String> GroupNodeConflictKeys=new ArrayList<String>();
			Map<String,List<String>> groupAndChildsConflictMap = new HashMap<String,List<String>>();
			if(ConflictUtil.getInstance().PeriConflictInfos.containsKey(PeriName)) {
				ConflictGroupKeys=ConflictUtil.getInstance().PeriConflictInfos.get(PeriName).getConflictGroupKeys();
			}
			if(ConflictUtil.getInstance().periAndConfigGroupTypeConflictMap.containsKey(PeriName)){
				GroupNodeConflictKeys = ConflictUtil.getInstance().periAndConfigGroupTypeConflictMap.get(PeriName);
			}
			if(ConflictUtil.getInstance().periGroupAndChildsConflictMap.containsKey(PeriName)){
				groupAndChildsConflictMap = ConflictUtil.getInstance().periGroupAndChildsConflictMap.get(PeriName);
			}
			List<Element> ConflictGroupList = elmPeris.elements("ConflictGroup");
			// Restarts at 0 for each peri name; with Name "A,B" and two groups, relateFrom "0" and
			// Num 0, keys are 0AGroup0_0, 0AGroup0_1, 0BGroup0_0, 0BGroup0_1.
			int num = 0;
			Iterator<Element> itConflictGroup = ConflictGroupList.iterator();
			while (itConflictGroup.hasNext()) {
				Element elmConflictGroup = itConflictGroup.next();
				ConflictControlInfo PrivilegeControlObj = new ConflictControlInfo();
				Iterator<Attribute> itAttribute = elmConflictGroup.attributeIterator();
				while (itAttribute.hasNext()) {
					Attribute attribute = itAttribute.next();
					String attributeName = attribute.getName();
					String attributeValue =attribute.getText();
					// Empty attribute values are skipped, so setAttrValue never receives an empty
					// string.
					if(attributeValue.equals("")) {
						continue;
					}
					PrivilegeControlObj.setAttrValue(attributeName, attributeValue);
				}
				PrivilegeControlObj.setPeriName(PeriName);
				PrivilegeControlObj.setRelateFrom(relateFrom);
				// Every ConflictGroup needs a Relation child; without one, element returns null
				// and the next call throws, abandoning the rest of the file.
				Element elmRelation = elmConflictGroup.element("Relation");
				String TypeName = elmRelation.attributeValue("Name");
				// Key is relateFrom + peri name + "Group" + Peris index + "_" + group index, e.g.
				// "0UARTGroup1_2". It is unique per group within one call only; a second file with
				// the same relateFrom and layout overwrites the same ConflictGroupInfos entries.
				String ControlUserGroup = relateFrom+PeriName+groupName+String.valueOf(Num)+"_"+String.valueOf(num++);
				List<List<ConditionInfo>> PrivilegeUserList=ParsePrivilegeInfosList(PeriName,elmRelation,ControlUserGroup);
				ConflictGroupInfo GroupInfoObj = new ConflictGroupInfo();
				GroupInfoObj.setControledControl(PrivilegeControlObj);
				GroupInfoObj.setType(TypeName);
				GroupInfoObj.setConditionType(0);
				GroupInfoObj.setConditionsList(PrivilegeUserList);
				// Only config-sourced groups are indexed by control: ControlType "Group" goes to
				// the peri's group-level key list, and any other type goes under a
				// "peri##groupName" entry, e.g. "UART##Basic", in the peri's child map.
				if(relateFrom.equals("0")) {
					if(PrivilegeControlObj.getControlType().equals("Group")){
					if(!GroupNodeConflictKeys.contains(ControlUserGroup))
						GroupNodeConflictKeys.add(ControlUserGroup);
					}else{
						String groupNodeName = PrivilegeControlObj.getPeriName()+"##"+PrivilegeControlObj.getGroupName();
						List<String> childList = new ArrayList<String>();
						if(groupAndChildsConflictMap.containsKey(groupNodeName)){
							childList=groupAndChildsConflictMap.get(groupNodeName);
						}
						if(!childList.contains(ControlUserGroup)) {
							childList.add(ControlUserGroup);
							groupAndChildsConflictMap.put(groupNodeName,childList);
						}

					}
				}
				// A group under an existing key is replaced, while the contains check keeps the
				// peri's key list free of duplicates.
				ConflictUtil.getInstance().ConflictGroupInfos.put(ControlUserGroup,GroupInfoObj);
				if(!ConflictGroupKeys.contains(ControlUserGroup))
					ConflictGroupKeys.add(ControlUserGroup);
			}
			// An existing PeriConflictInfo is reused, so flags set by earlier calls persist; a
			// peri loaded with relateFrom "0" and with another value ends up with both config and
			// tree flags set.
			PeriConflictInfo PeriPrivilegeInfoObj=new PeriConflictInfo();
			if(ConflictUtil.getInstance().PeriConflictInfos.containsKey(PeriName))
				PeriPrivilegeInfoObj=ConflictUtil.getInstance().PeriConflictInfos.get(PeriName);
			if(relateFrom.equals("0"))
				PeriPrivilegeInfoObj.setPeriConfig(true);
			else
				PeriPrivilegeInfoObj.setPeriTree(true);
			PeriPrivilegeInfoObj.setConflictGroupKeys(ConflictGroupKeys);
			ConflictUtil.getInstance().PeriConflictInfos.put(PeriName,PeriPrivilegeInfoObj);
			ConflictUtil.getInstance().periAndConfigGroupTypeConflictMap.put(PeriName, GroupNodeConflictKeys);
			ConflictUtil.getInstance().periGroupAndChildsConflictMap.put(PeriName, groupAndChildsConflictMap);
		}	
	}

	/**
	 * Returns one inner list per PrivilegeInfos element in document order. Each inner list holds
	 * the PrivilegeUser conditions whose user string is non-null; those returning null are dropped
	 * and never indexed.
	 */
	private static List<List<ConditionInfo>> ParsePrivilegeInfosList(String PeriName, Element elmRelation,String UserGroup) {
		List<List<ConditionInfo>> UserList=new ArrayList<List<ConditionInfo>>();
		List<Element> PrivilegeInfosList = elmRelation.elements("PrivilegeInfos");
		Iterator<Element> itPrivilegeInfos = PrivilegeInfosList.iterator();
		while (itPrivilegeInfos.hasNext()) {
			Element elmPrivilegeInfos = itPrivilegeInfos.next();
			List<Element> PrivilegeUserList = elmPrivilegeInfos.elements("PrivilegeUser");
			List<ConditionInfo> UList = new ArrayList<ConditionInfo>();
			Iterator<Element> itPrivilegeUser=PrivilegeUserList.iterator();
			while (itPrivilegeUser.hasNext()) {
				Element elmPrivilegeUser = itPrivilegeUser.next();
				ConditionInfo PrivilegeUserObj = new ConditionInfo();
				PrivilegeUserObj.setPeriName(PeriName);
				PrivilegeUserObj.setType("Item");
				Iterator<Attribute> itAttribute = elmPrivilegeUser.attributeIterator();
				while (itAttribute.hasNext()) {
					Attribute attribute = itAttribute.next();
					String attributeName = attribute.getName();
					String attributeValue =attribute.getText();
					if(attributeValue.equals("")) {
						continue;
					}
					PrivilegeUserObj.setAttrValue(attributeName, attributeValue);
				}
				// Builds the reverse index: each user string maps to every group key that mentions
				// it, without duplicates, so a user in 0UARTGroup0_0 and 0UARTGroup0_1 maps to
				// both.
				String User=ConflictUtil.getInstance().returnUserString(PrivilegeUserObj);
				if(User != null) {
					if (ConflictUtil.getInstance().UserAndConflictGroupInfo.containsKey(User)) {
						if(!ConflictUtil.getInstance().UserAndConflictGroupInfo.get(User).contains(UserGroup))
						    ConflictUtil.getInstance().UserAndConflictGroupInfo.get(User).add(UserGroup);
					} else {
						List<String> tmp = new ArrayList<String>();
						tmp.add(UserGroup);
						ConflictUtil.getInstance().UserAndConflictGroupInfo.put(User,tmp);
					}
					UList.add(PrivilegeUserObj);
				}
			}
			// Added even when empty, so the outer list's size always equals the number of
			// PrivilegeInfos elements.
			UserList.add(UList);
		}
		return UserList;
	}
}
