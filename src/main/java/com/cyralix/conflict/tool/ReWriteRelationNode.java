/*
 * Rewrites the Relation nodes of an XML file into a nested form and saves the result as a copy.
 * reWriteConflictXml parses the file, sets Version V2.0 on the root, hands the root to
 * findXmlRelation, and writes the tree to an updateXML folder next to the input, leaving the input
 * itself unchanged. findXmlRelation walks the tree depth first until it meets an element with a
 * Relation child. It then gives that parent and all its Relation children to reWriteXmlRelation,
 * which replaces each one with a new Relation built from the users inside its PrivilegeInfos.
 */
package com.cyralix.conflict.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

//xml relation节点属性调整
public class ReWriteRelationNode {

	/**
	 * Does nothing when the path does not exist; any parse or write failure is printed and
	 * swallowed, so callers cannot tell whether the copy was produced.
	 */
	public static void reWriteConflictXml(String filePath) {
		SAXReader saxReader = new SAXReader();

		try {
			//禁止解析外部实体
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			File f = new File(filePath);
			if (!f.exists()) {
				return;
			}
			Document document = saxReader.read(f);
			Element rootElm = document.getRootElement();
			rootElm.addAttribute("Version", "V2.0");
			findXmlRelation(rootElm);

			String fName = f.getName();
			String fParentPath = f.getAbsoluteFile().getParentFile().getAbsolutePath();
			// The copy keeps the input's file name, e.g. /data/a.xml is written to
			// /data/updateXML/a.xml, and an earlier copy there is overwritten.
			String newDirPath = fParentPath + File.separator + "updateXML";
			File newF = new File(newDirPath);
			if (!newF.exists()) {
				newF.mkdirs();
			}
			String newXmlPath = newDirPath + File.separator + fName;

			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("UTF-8");
			format.setNewLineAfterDeclaration(false);
			format.setIndent(true);
			format.setIndent("    ");      
			
			// Written as bytes in the declared encoding; the stream is closed on an error too.
			try (FileOutputStream out = new FileOutputStream(newXmlPath)) {
				XMLWriter writer = new XMLWriter(out, format);
				writer.write(document);
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Children are checked in document order. The first Relation found makes its parent's whole
	 * Relation set be rewritten at once. The return then ends this level, so the parent's
	 * remaining children are not searched, while the caller's loop goes on with its own later
	 * siblings.
	 */
	public static void findXmlRelation(Element element) {
		List<Element> list = element.elements();
		for (Iterator<Element> it = list.iterator(); it.hasNext();) {
			Element elm = it.next();
			String elmName = elm.getName();
			if (elmName.equals("Relation")) {
				reWriteXmlRelation(elm.getParent(), elm.getParent().elements("Relation"));

				return;
			}

			findXmlRelation(elm);
		}
	}

	/**
	 * A combined Name splits into outer and inner operators: AND_OR gives AND outside and OR
	 * inside, and OR_AND the reverse. Any other Name is used at both levels. Only the names and
	 * attributes of PrivilegeUser elements are copied, not their text or children.
	 */
	public static void reWriteXmlRelation(Element element, List<Element> listElement) {
		for(Iterator<Element> it1 = listElement.iterator(); it1.hasNext();) {
			Element elm1 = it1.next();
			
			String nameValue = elm1.attributeValue("Name");
			String nameValueChildren = "";
			if(nameValue != null) {
				if(nameValue.equals("AND_OR")) {
					nameValue = "AND";
					nameValueChildren = "OR";
				} else if(nameValue.equals("OR_AND")){
					nameValue = "OR";
					nameValueChildren = "AND"; 
				}
			}
						
			// The list is read before elm1 is detached and still gives access to its
			// PrivilegeInfos children for copying.
			List<Element> PrivilegeInfosList = elm1.elements("PrivilegeInfos");
			int privilegeInfosNumb = PrivilegeInfosList.size();
			
			//remove Relation
			element.remove(elm1);
			
			// The replacement is appended, so it comes after the parent's other children rather
			// than where the old Relation stood.
			Element nElement = element.addElement("Relation");
			// a single PrivilegeInfos of OR_AND / AND_OR joins its users by the inner relation
			nElement.addAttribute("Name", (privilegeInfosNumb == 1 && !nameValueChildren.equals("")) ? nameValueChildren : nameValue);
			
			if(privilegeInfosNumb==1) {
				for (Iterator<Element> it2 = PrivilegeInfosList.iterator(); it2.hasNext();) {
					Element elm2 = it2.next();
					List<Element> PrivilegeUserList = elm2.elements("PrivilegeUser");
					for(int i=0; i<PrivilegeUserList.size(); i++) {
						Element elementTemp = PrivilegeUserList.get(i);
						String elementName = elementTemp.getName();
						Element newElementTemp = nElement.addElement(elementName);
						List<Attribute> attributeList = elementTemp.attributes();
						for(int j=0; j<attributeList.size(); j++) {
							Attribute attributeTemp = attributeList.get(j);
							String attributeName = attributeTemp.getName();
							String attributeValue = attributeTemp.getValue();
							newElementTemp.addAttribute(attributeName, attributeValue);
						}
					}
				}
			} else {
				// Example: AND_OR with two PrivilegeInfos, one holding user A and one holding B
				// and C, becomes Relation AND containing A plus a Relation OR holding B and C. A
				// PrivilegeInfos with no users leaves an empty inner Relation.
				for (Iterator<Element> it2 = PrivilegeInfosList.iterator(); it2.hasNext();) {
					Element elm2 = it2.next();
					List<Element> PrivilegeUserList = elm2.elements("PrivilegeUser");
					int privilegeUserNumb = PrivilegeUserList.size();
					if(privilegeUserNumb == 1) {	
						Element elementTemp = PrivilegeUserList.get(0);
						String elementName = elementTemp.getName();
						Element newElementTemp = nElement.addElement(elementName);
						List<Attribute> attributeList = elementTemp.attributes();
						for(int j=0; j<attributeList.size(); j++) {
							Attribute attributeTemp = attributeList.get(j);
							String attributeName = attributeTemp.getName();
							String attributeValue = attributeTemp.getValue();
							newElementTemp.addAttribute(attributeName, attributeValue);
						}
					} else {
						Element newElementGroupTemp = nElement.addElement("Relation");
						newElementGroupTemp.addAttribute("Name", nameValueChildren.equals("") ? nameValue : nameValueChildren);
						for(int i=0; i<PrivilegeUserList.size(); i++) {
							Element elementTemp = PrivilegeUserList.get(i);
							String elementName = elementTemp.getName();
							Element newElementTemp = newElementGroupTemp.addElement(elementName);
							List<Attribute> attributeList = elementTemp.attributes();
							for(int j=0; j<attributeList.size(); j++) {
								Attribute attributeTemp = attributeList.get(j);
								String attributeName = attributeTemp.getName();
								String attributeValue = attributeTemp.getValue();
								newElementTemp.addAttribute(attributeName, attributeValue);
							}
						}
					}
				}
			}
		}
	}
}
