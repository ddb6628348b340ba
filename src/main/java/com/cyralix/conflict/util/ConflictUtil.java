/*
 * Keeps the conflict state for an MCU project in one lazily created instance, held as public maps
 * and flags. InitAllGlobalVars fills the bit table and then parses the conflict XML files into
 * these maps. Before each parse, it sets the static groupName field on both parser classes.
 * GetConditionSourceList and returnUserString build keys joined with "##". The getNodeState
 * overloads and getPeriTreeEnableState change single bits of an int node state, using the bit
 * number and value looked up in ConflictBitInfos.
 */
package com.cyralix.conflict.util;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.ConflictBitInfo;
import com.cyralix.conflict.baseinfo.ConflictGroupInfo;
import com.cyralix.conflict.baseinfo.PeriConflictInfo;
import com.cyralix.conflict.xmlparse.ConflictXmlParse;
import com.cyralix.conflict.xmlparse.NewConditionXmlParse;
import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.GlobalPathUtil;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.mcubasestruct.ModuleStruct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConflictUtil {

	public final String CONFLICT_OPERTYPE_COMMON = "";	//common type, means do not concern function conflict and expression conflict	
	public final String CONFLICT_OPERTYPE_FUNCTION = "F";
	public final String CONFLICT_OPERTYPE_EXPRESSION = "E";
	
	public final String CONFLICT_SELECTED_PARAM = "SP"; //one tree node selects one parameter branch
	
	public boolean disableConflict = false;
	
	/**
	 * Starts true and is changed only through openUpdateValuePrivilege in this class.
	 */
	public boolean conflictIsSetValue = true;
	public boolean conflictIsSetDefaultValueInPinout = true;
	
	public boolean conflictIsTempPeriConfigSource = false;
	
	public boolean excuteCrossPeriConflict = false;
	public String crossPeriSource = "";
	
	public boolean conflictIsNVICSource = false;
    public boolean conflictIsDeSerialize = false;

	public boolean conflictIsCheckItem = false;
	
	//define variables to store conflict info
	public Map<String, PeriConflictInfo> PeriConflictInfos = new HashMap<String, PeriConflictInfo>();
	/**
	 * Keyed by privilege string; InitConflictBitXmlInfo fills it only while it is empty, and
	 * getNodeState(String, boolean, int) reads the bit number and value from it.
	 */
	public Map<String, ConflictBitInfo> ConflictBitInfos = new HashMap<String, ConflictBitInfo>();
	public Map<String, List<String>> UserAndConflictGroupInfo = new HashMap<String, List<String>>();
	public Map<String, List<String>> periAndConfigGroupTypeConflictMap = new HashMap<>();
	public Map<String, Map<String, List<String>>> periGroupAndChildsConflictMap = new HashMap<>();
	
	public Map<String, ConflictGroupInfo> ConflictGroupInfos = new HashMap<String, ConflictGroupInfo>();
	
	public Map<String, String> DMAConfigInfo=new HashMap<String, String>();
	public Map<String, String> MDMAConfigInfo=new HashMap<String, String>();
	
	public List<Integer> pinUpdateList = new ArrayList<Integer>();
	public String pinoutClickedPeriPheral = null;
	
	/**
	 * Declared volatile so the double-checked locking in getInstance gives other threads a fully
	 * constructed instance.
	 */
	private static volatile ConflictUtil instance = null;
    private ConflictUtil() {
    }
    
    /**
     * The first null test avoids locking once the instance exists; the second test inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static ConflictUtil getInstance() {
        if (instance == null) {
            synchronized (ConflictUtil.class) {
                if (instance == null) {
                    instance = new ConflictUtil();
                }
            }
        }
        return instance;
    }
	
    //clear all the old project global vars
    public void ClearAllGlobalVars() {
    	// Clears the six conflict maps only; DMAConfigInfo, MDMAConfigInfo, pinUpdateList and the
    	// flags keep their values.
    	PeriConflictInfos.clear();
		ConflictBitInfos.clear();
	    UserAndConflictGroupInfo.clear();      			//Map(User<relateLocation##pfname##groupname##controlName##Index>, conditionPath lst)
	    ConflictGroupInfos.clear();
	    periAndConfigGroupTypeConflictMap.clear();
	    periGroupAndChildsConflictMap.clear();
    }
	
	/**
	 * Writes exactly two objects, the peripheral map and then the bit map, so a reader must take
	 * them in that order; an IOException is only printed, so the caller gets no failure signal.
	 */
	public void Serialize(ObjectOutputStream out) {
    	
    	try {
    		out.writeObject(PeriConflictInfos);
    		out.writeObject(ConflictBitInfos);
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    	
    }
	
	public void DeSerialize(ObjectInputStream ins, String version) {
		
		// Only "1.1" reads anything from the stream; any other string does nothing, and a null
		// version throws NullPointerException from the string switch.
		switch(version) {
		case "1.1":
			DeSerializeV1(ins);
			break;
		}
		
	}

	private void DeSerializeV1(ObjectInputStream ins) {
		
		try {
			Map<String, PeriConflictInfo> tmpPeriConflictInfos= new HashMap<String, PeriConflictInfo>();
	    	Map<String, ConflictBitInfo> tmpConflictBitInfos= new HashMap<String, ConflictBitInfo>();
	    	
	    	
	    	// The two reads match the two writes in Serialize and move the stream past them,
	    	// keeping later reads on the same stream aligned; the live fields are not touched.
	    	tmpPeriConflictInfos = (Map<String, PeriConflictInfo>) ins.readObject();
	    	tmpConflictBitInfos = (Map<String, ConflictBitInfo>) ins.readObject();
	    	
	    	// discard the old deserialized conflict info
	    	tmpPeriConflictInfos.clear();
	    	tmpConflictBitInfos.clear();
	    	
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void InitConflictBitXmlInfo() {
		
		boolean flag = false;
 		// The bit XML is parsed only when the map is null or empty, so calls after a successful
 		// load do nothing.
 		if(ConflictBitInfos == null)
 			flag = true;
 		else
 		{
 			if(ConflictBitInfos.size() == 0)
 				flag = true;
 		}
 		
 		if(flag)
 		{
 			GlobalPathUtil.GlobalXmlPaths globalXmlPathsObj = GlobalPathUtil.getGlobalXmlPaths();
     		String ConflictBitPath = globalXmlPathsObj.ConflictBitXmlPath;
 			ConflictXmlParse.ParseConflictBitXml(ConflictBitPath, ConflictBitInfos);
 		}
	}
	
	public void InitAllGlobalVars()
	{
		// Bit info is loaded first, then each module name goes through InitPrivilegeXmlInfo, and
		// the pin conflict file is parsed last.
		InitConflictBitXmlInfo();
		Map<String, ModuleStruct> tableInfoMap = GlobalVariables.getInstance().getMCUObj().getModules();
	    for(String key: tableInfoMap.keySet())
	    {
	    	//this function is used to add xml ctrl info into PeriTreeInfo
			InitPrivilegeXmlInfo(key);
	    }
		
		InitPinPrivilegeXmlInfo();
	}
	
	public void InitPrivilegeXmlInfo(String PeriName) {
		
		// The name is remapped first, so the map lookups, the stored key and the config XML path
		// all use the mapped name.
		PeriName = GlobalVariables.getInstance().GetMultipleTreePeriName(PeriName);
		
		String strPerisRelatePath = GlobalSelectInfo.getInstance().getMcuSeletorInfo().getPerisRelationFilePath();
		String PerisRelatePath = GeneralPathUtil.ResourcePath + strPerisRelatePath;
		
		String PeriTreeConflictXml = PerisRelatePath;
		
		// The shared relation file and its AddInfo companion are parsed with code "1" only while
		// PeriConflictInfos is empty, which means the first call after a clear.
		if(PeriConflictInfos.size()<=0)
		{
			// groupName is static parser state, so it is set on both parsers before every parse:
			// "Group" for base files and "AddGroup" for AddInfo files.
			ConflictXmlParse.groupName = "Group";
			NewConditionXmlParse.groupName = "Group";
			ConflictXmlParse.ParseConflictXml(PeriTreeConflictXml, "1");
			
			if(!GlobalVariables.getInstance().isCubeRoverTest)
			{
				// Example: a path ending in Peris.xml becomes one ending in PerisAddInfo.xml.
				String addInfoXmlPath = PeriTreeConflictXml.replace(".xml", "AddInfo.xml");
				ConflictXmlParse.groupName = "AddGroup";
				NewConditionXmlParse.groupName = "AddGroup";
				ConflictXmlParse.ParseConflictXml(addInfoXmlPath, "1");
			}
		}
		
		// The per-peripheral config XML is parsed when the peripheral has no entry yet or its
		// entry reports periConfig false.
		boolean periConfigflag = false;
		if(PeriConflictInfos.containsKey(PeriName))
		{
			PeriConflictInfo PeriConflictInfoObj = PeriConflictInfos.get(PeriName);
			if(!PeriConflictInfoObj.getPeriConfig())
				periConfigflag = true;
		}
		else
		{
			periConfigflag = true;
		}
		
		if(periConfigflag)
		{
			GlobalPathUtil.PeriConfigXmlPaths xmlPathsObj = GlobalPathUtil.getPeriConfigXmlPaths(PeriName);
			String PeriConfigConflictXml = xmlPathsObj.PeriConflictXmlPath;
			
			ConflictXmlParse.groupName = "Group";
			NewConditionXmlParse.groupName = "Group";
			ConflictXmlParse.ParseConflictXml(PeriConfigConflictXml, "0");
			
			if(!GlobalVariables.getInstance().isCubeRoverTest)
			{
				String addInfoXmlPath = xmlPathsObj.PeriConflictAddInfoXmlPath;
				ConflictXmlParse.groupName = "AddGroup";
				NewConditionXmlParse.groupName = "AddGroup";
				ConflictXmlParse.ParseConflictXml(addInfoXmlPath, "0");
			}
		}
		
		// If parsing created no entry, a placeholder with both flags true is stored, which also
		// stops this peripheral's config XML from being parsed again.
		if(!PeriConflictInfos.containsKey(PeriName))
		{
			PeriConflictInfo PeriConflictInfoObj = new PeriConflictInfo();
			PeriConflictInfoObj.setPeriConfig(true);
			PeriConflictInfoObj.setPeriTree(true);
			PeriConflictInfos.put(PeriName, PeriConflictInfoObj);
		}
	}
	
	public void InitPinPrivilegeXmlInfo()
	{
		
		String strPerisRelatePath = GlobalSelectInfo.getInstance().getMcuSeletorInfo().getPerisRelationFilePath();
		String PerisRelatePath = GeneralPathUtil.ResourcePath + strPerisRelatePath;
		
		String pinInfoXmlPath = PerisRelatePath;
		
		// Example: .../PerisRelation/Chip.xml becomes
		// .../PerisRelation/PinConflict/ChipPinConflict.xml, which is then parsed with code "5".
		pinInfoXmlPath = pinInfoXmlPath.replace(".xml", "PinConflict.xml");
		pinInfoXmlPath = pinInfoXmlPath.replace(File.separator + "PerisRelation", File.separator + "PerisRelation" + File.separator + "PinConflict");
		
		ConflictXmlParse.groupName = "PinGroup";
		NewConditionXmlParse.groupName = "PinGroup";
		ConflictXmlParse.ParseConflictXml(pinInfoXmlPath, "5");
	}

	
	/**
	 * Builds cumulative keys: starting from SourceType, each non-empty name, or each "##" piece of
	 * one, is appended after "##", and every key along the way is added once. Example:
	 * ("0","UART","Mode","A##B") gives 0##UART, 0##UART##Mode, 0##UART##Mode##A and
	 * 0##UART##Mode##A##B.
	 */
	public List<String> GetConditionSourceList(String SourceType, String PeriName, String GroupName, String ControlName, String ItemName)
	{
		List<String> ConditionList = new ArrayList<String>();
		
		String ConditionSource = SourceType;
		
		List<String> strList = new ArrayList<String>();
		strList.add(PeriName);
		strList.add(GroupName);
		strList.add(ControlName);
		
		for(int i=0; i<strList.size(); i++)
		{
			if(strList.get(i) == null || strList.get(i).equals(""))
				continue;
			
			if(strList.get(i).contains("##"))
			{
				List<String> controlList = Arrays.asList(strList.get(i).split("##"));
				for(String control: controlList)
				{
					ConditionSource += ("##" + control);
					if(!ConditionList.contains(ConditionSource))
						ConditionList.add(ConditionSource);
				}
			}
			else
			{
				ConditionSource = String.join("##", ConditionSource, strList.get(i));
				// Collapses the doubled separator that appears when the key so far ends in "##";
				// for example, SourceType "0##" plus "UART" gives "0####UART", which becomes
				// "0##UART".
				ConditionSource = ConditionSource.replace("####", "##");
				if(!ConditionList.contains(ConditionSource))
					ConditionList.add(ConditionSource);
			}
		}
		
		return ConditionList;
	}

	/**
	 * The shape of the key depends on the relate-from code; the checks run in order and the first
	 * match returns.
	 */
	public String returnUserString(ConditionInfo PrivilegeUserObj){
		String User;
		String PeriName = PrivilegeUserObj.getPeriName();
		
		User = null;
		
		if (PrivilegeUserObj.getRelateFrom().equals("1")) {
			String controlName = PrivilegeUserObj.getControlName();
			// For code "1", only control names containing "##*" take this path, cut at "##*"; for
			// example, control "Mode##*" on UART gives "1##UART##Mode". Other code "1" conditions
			// fall through to the general join.
			if (controlName.contains("##*")) {
				int index = controlName.indexOf("##*");
				controlName = controlName.substring(0, index);
				User = "1##" + PeriName + "##" + controlName;
				return User;
			}
		}
		if (PrivilegeUserObj.getRelateFrom().equals("3")) {
			User = PrivilegeUserObj.getRelateFrom() + "##" + "DMA";
			return User;
		}
		
		if (PrivilegeUserObj.getRelateFrom().equals("6")) {
			User = PrivilegeUserObj.getRelateFrom() + "##" + "MDMA";
			return User;
		}
		
		if (PrivilegeUserObj.getRelateFrom().equals("2")) {
			User = PrivilegeUserObj.getRelateFrom() + "##" + PrivilegeUserObj.getControlName();
			return User;
		}
		
		if(PrivilegeUserObj.getRelateFrom().equals("5"))
		{
			User = PrivilegeUserObj.getRelateFrom() + "##" + "PIN" + "##" + PrivilegeUserObj.getGroupName();
			// An empty group name gives "5##PIN" rather than a key ending in "##".
			if(PrivilegeUserObj.getGroupName().equals(""))
				User = PrivilegeUserObj.getRelateFrom() + "##" + "PIN";
			return User;
		}

		// Empty parts leave runs of separators, for example "0##UART####Baud". The loop is needed
		// because two empty parts give "######", which one pass only shrinks to "####". The final
		// check trims a single trailing "##".
		User = String.join("##", PrivilegeUserObj.getRelateFrom(), PeriName, PrivilegeUserObj.getGroupName(), PrivilegeUserObj.getControlName());
		while(User.contains("####"))
			User = User.replace("####", "##");
		if(User.endsWith("##"))
			User = User.substring(0, User.length()-2);
		
		return User;
	}
	 
	/**
	 * Clears bit bitNo and then ORs in newState shifted to that position, so newState should be 0
	 * or 1, since larger values spill into higher bits. Example: bitNo 2, newState 1 and
	 * currentState 0b0011 give 0b0111.
	 */
	public int getNodeState(int bitNo, int newState, int currentState)
	{
		currentState &= ~(1 << bitNo);
		return (newState << bitNo) | currentState;
	}
	 
	/**
	 * Any newState other than 1 clears the bit. Example: bitNo 4, newState 1 and state 0 give
	 * 0x10, then bit 0 is set, giving 0x11; clearing bit 4 again while bit 5 is clear gives 0.
	 */
	public int getPeriTreeEnableState(int bitNo, int newState, int currentState)
	{
		if(newState == 1)
			currentState |= (1 << bitNo);
		else
			currentState &= ~(1 << bitNo);
		
		//bit 0 is set when bit 4 or bit 5 is set
		int enableState = currentState & 0x30;
		if(enableState == 0)
			currentState = getNodeState(0, 0, currentState);
		else
			currentState = getNodeState(0, 1, currentState);
		
		return currentState;
	}

    /**
     * Deep-copies src by serializing it into a memory buffer and reading it back. Every object
     * reachable from src must be Serializable, or the exception is rethrown wrapped in a
     * RuntimeException. A null src returns null.
     */
    public <T> T cloneFrom(T src) throws RuntimeException {
        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        T dist = null;
        try {
            out = new ObjectOutputStream(memoryBuffer);
            out.writeObject(src);
            // Flushing before toByteArray moves buffered data into memoryBuffer, so the reader
            // sees the whole object.
            out.flush();
            in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
            dist = (T) in.readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

        }
        return dist;
    }
	
	public void openUpdateValuePrivilege(boolean flag)
	{
		conflictIsSetValue = flag;
	}
	
	 
	/**
	 * priviligeStr must be a key in ConflictBitInfos. If the condition holds, the stored value is
	 * written into its bit. If it fails, bits 0 and 1 get the inverted value and other bits leave
	 * the state unchanged. Example: bit 1, value 1, condiResult false and state 0b11 give 0b01.
	 */
	public int getNodeState(String priviligeStr, boolean condiResult, int currentState)
	{
		ConflictBitInfo conflictBitObj = ConflictBitInfos.get(priviligeStr);
		int bitNo = conflictBitObj.getBit();
		int value = conflictBitObj.getValue();
		
		int newState = 0;
		if(!condiResult)
		{
			if(bitNo == 0 || bitNo == 1)
				value ^= 1;
			else
				return currentState;
		}
		
		newState = getNodeState(bitNo, value, currentState);
		return newState;
	}
}
