/*
 * Builds two string-keyed lookup tables in static fields when an instance is constructed, and
 * exposes them through instance getters. The maps are shared by every instance and are replaced on
 * each construction.
 */
package com.priratra.frm.gui.utilities;

import java.util.TreeMap;

public class UIname
{
    public static TreeMap map;
    public static TreeMap mapCat;
    public static TreeMap mapFrmNodes;

    /**
     * Keys are strings, so each TreeMap sorts them lexicographically: "10" comes before "100" and
     * "110", and "300" after "230".
     */
    public UIname() {

	mapCat = new TreeMap();
	mapCat.put("0","General");
	mapCat.put("300","Oracle Developer Integration");
	mapCat.put("600","Reports");
	mapCat.put("10","Layout Frame");
	mapCat.put("20","Functional");
	mapCat.put("25","Chart");
	mapCat.put("30","Navigation");
	mapCat.put("40","Data");
	mapCat.put("50","Calculation");
	mapCat.put("60","Records");
	mapCat.put("70","Database");
	mapCat.put("80","Advanced Database");
	mapCat.put("90","Scrollbar");
	mapCat.put("100","List of Values (LOV)");
	mapCat.put("110","Editor(s)");
	mapCat.put("115","Viewport");
	mapCat.put("120","Physical");
	mapCat.put("130","Visual Attributes");
	mapCat.put("140","Color");
	mapCat.put("150","Font");
	mapCat.put("160","Prompts");
	mapCat.put("170","Prompt Color");
	mapCat.put("180","Prompt Font");
	mapCat.put("190","Help");
	mapCat.put("200","International");
	mapCat.put("210","Frame title");
	mapCat.put("220","Frame Title Color");
	mapCat.put("230","Title Font");
	
	// Maps one numeric code string to another; not every value here is a key of mapCat, for
	// example "45".
	mapFrmNodes = new TreeMap();
	mapFrmNodes.put("37","0");
	mapFrmNodes.put("1","10");
	mapFrmNodes.put("2","20");
	mapFrmNodes.put("3","30");
	mapFrmNodes.put("4","40");
	mapFrmNodes.put("10","45");
	mapFrmNodes.put("18","50");
	mapFrmNodes.put("23","55");
	mapFrmNodes.put("13","60");
	mapFrmNodes.put("20","65");
	mapFrmNodes.put("28","70");
	mapFrmNodes.put("29","80");
	mapFrmNodes.put("31","90");
	mapFrmNodes.put("33","95");
	mapFrmNodes.put("39","100");
	mapFrmNodes.put("41","110");
	

    }
    /**
     * Returns the static map itself, so callers see the table built by the latest constructor
     * call, or null before any.
     */
    public TreeMap getCatMap() {
    	return mapCat;
    }
    public TreeMap getFrmNodes() {
    	return mapFrmNodes;
    }
    
}
