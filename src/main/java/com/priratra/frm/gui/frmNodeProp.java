/*
 * Holds one property row: an id, a description, a "category-position" string, and two values, a
 * current one and an old one, chosen by a type argument. Rows sort by the two numbers in the
 * category string, compared as integers, so a sorted collection lists them group by group in
 * position order. The boolean constructor also fills a table from numeric keys, held as strings,
 * to strings of the same "category-position" form. The no-argument constructor leaves that table
 * empty.
 */
package com.priratra.frm.gui;

import java.util.TreeMap;

public class frmNodeProp implements Comparable
{
    
    private String helpHint;
    /**
     * Format is "cat-pos" with two integers, for example "20-540". getPropCat, getPropPos and
     * compareTo parse it on every call, so it must be set before any of them runs.
     */
    private String propCat;
    /**
     * Value for type 0; propValOld holds the value for any other type.
     */
    private String propVal;
    private String propValOld;
    private int propId;
    private String propDesc;
    /**
     * Keys compare as strings, so iteration runs "10", "100", "101" and so on before "11", and
     * "39" before "4". The map is package-visible and getPropMap returns it as is, so changes made
     * by callers show up here.
     */
    TreeMap map = new TreeMap();
    
    public frmNodeProp()
    {
    }
    /**
     * Fills the table. The argument's value is never read, so true and false give the same table.
     * Each put replaces any earlier value under the same key: "116" ends as "20-540", "16" as
     * "20-640", and "96", "277" and "279" end with their category 190 values.
     */
    public frmNodeProp(boolean nada)
    {
        map.put("154", "0-10");
        map.put("35", "0-12");
        map.put("106", "0-15");
        map.put("499", "0-20");
        map.put("43", "0-30");
        map.put("551", "0-50");
        map.put("450", "0-60");
        map.put("281", "0-80");
        map.put("500", "0-90");
        map.put("501", "0-100");
        map.put("497", "0-110");
        map.put("537", "0-120");
        map.put("539", "0-130");
        // Categories 300 and 600 are entered right after 0, but the numeric sort places them after
        // category 230.
        map.put("92", "300-10");
        map.put("93", "300-20");
        map.put("359", "300-30");
        map.put("360", "300-40");
        map.put("365", "300-50");
        map.put("476", "600-10");
        map.put("477", "600-20");
        map.put("478", "600-30");
        map.put("479", "600-40");
        map.put("480", "600-50");
        map.put("322", "10-10");
        map.put("324", "10-60");
        map.put("323", "10-110");
        map.put("321", "10-160");
        map.put("319", "10-20");
        map.put("320", "10-70");
        map.put("318", "10-120");
        map.put("312", "10-170");
        map.put("311", "10-30");
        map.put("492", "10-80");
        map.put("313", "10-130");
        map.put("317", "10-180");
        map.put("316", "10-40");
        map.put("315", "10-90");
        map.put("314", "10-140");
        map.put("310", "10-190");
        map.put("308", "10-50");
        map.put("309", "10-100");
        map.put("325", "10-150");
        map.put("439", "10-200");
        map.put("230", "20-5");
        map.put("69", "20-10");
        map.put("271", "20-15");
        map.put("4", "20-20");
        map.put("558", "20-30");
        map.put("153", "20-40");
        map.put("272", "20-50");
        map.put("29", "20-60");
        map.put("222", "20-70");
        map.put("116", "20-75");
        map.put("16", "20-80");
        map.put("191", "20-85");
        map.put("366", "20-90");
        map.put("9", "20-110");
        map.put("10", "20-115");
        map.put("5", "20-130");
        map.put("6", "20-140");
        map.put("7", "20-150");
        map.put("8", "20-160");
        map.put("236", "20-180");
        map.put("237", "20-190");
        map.put("74", "20-200");
        map.put("70", "20-210");
        map.put("432", "20-215");
        map.put("203", "20-220");
        map.put("202", "20-222");
        map.put("455", "20-224");
        map.put("98", "20-300");
        map.put("261", "20-310");
        map.put("270", "20-320");
        map.put("149", "20-330");
        map.put("207", "20-340");
        map.put("34", "20-350");
        map.put("152", "20-360");
        map.put("78", "20-370");
        map.put("275", "20-380");
        map.put("100", "20-390");
        map.put("102", "20-400");
        map.put("101", "20-410");
        map.put("103", "20-420");
        map.put("116", "20-540");
        map.put("118", "20-510");
        map.put("192", "20-520");
        map.put("148", "20-530");
        map.put("451", "20-550");
        map.put("454", "20-630");
        map.put("13", "20-710");
        map.put("229", "20-790");
        map.put("453", "20-560");
        map.put("16", "20-640");
        map.put("12", "20-720");
        map.put("15", "20-800");
        map.put("120", "20-570");
        map.put("129", "20-650");
        map.put("125", "20-730");
        map.put("200", "20-810");
        map.put("33", "20-580");
        map.put("238", "20-660");
        map.put("30", "20-740");
        map.put("177", "20-820");
        map.put("134", "20-590");
        map.put("44", "20-670");
        map.put("46", "20-750");
        map.put("189", "20-830");
        map.put("224", "20-600");
        map.put("553", "20-680");
        map.put("555", "20-760");
        map.put("552", "20-610");
        map.put("554", "20-690");
        map.put("557", "20-770");
        map.put("99", "20-620");
        map.put("54", "20-700");
        map.put("145", "20-780");
        map.put("474", "20-840");
        map.put("361", "25-20");
        map.put("362", "25-30");
        map.put("363", "25-40");
        map.put("364", "25-50");
        map.put("156", "30-20");
        map.put("184", "30-30");
        map.put("162", "30-40");
        map.put("157", "30-70");
        map.put("182", "30-80");
        map.put("160", "30-90");
        map.put("151", "30-100");
        map.put("108", "40-20");
        map.put("573", "40-30");
        map.put("137", "40-40");
        map.put("109", "40-50");
        map.put("209", "40-60");
        map.put("88", "40-70");
        map.put("133", "40-80");
        map.put("95", "40-90");
        map.put("107", "40-100");
        map.put("36", "40-110");
        map.put("90", "40-120");
        map.put("91", "40-130");
        map.put("248", "50-20");
        map.put("346", "50-30");
        map.put("347", "50-40");
        map.put("490", "50-50");
        map.put("348", "50-60");
        map.put("205", "60-20");
        map.put("197", "60-30");
        map.put("195", "60-40");
        map.put("196", "60-50");
        map.put("379", "60-60");
        map.put("204", "60-70");
        map.put("431", "60-80");
        map.put("198", "60-130");
        map.put("349", "60-140");
        map.put("18", "70-20");
        map.put("251", "70-30");
        map.put("178", "70-40");
        map.put("188", "70-50");
        map.put("377", "70-60");
        map.put("265", "70-70");
        map.put("186", "70-80");
        map.put("378", "70-90");
        map.put("371", "70-100");
        map.put("547", "70-110");
        map.put("548", "70-120");
        map.put("187", "70-130");
        map.put("28", "70-140");
        map.put("241", "70-150");
        map.put("124", "70-160");
        map.put("262", "70-170");
        map.put("176", "70-180");
        map.put("175", "70-190");
        map.put("104", "70-200");
        map.put("239", "70-220");
        map.put("123", "70-210");
        map.put("50", "70-230");
        map.put("117", "70-240");
        map.put("240", "70-250");
        map.put("39", "70-260");
        map.put("468", "70-270");
        map.put("469", "70-280");
        map.put("380", "80-10");
        map.put("370", "80-20");
        map.put("419", "80-30");
        map.put("422", "80-50");
        map.put("425", "80-60");
        map.put("428", "80-70");
        map.put("381", "80-80");
        map.put("475", "80-90");
        map.put("559", "80-100");
        map.put("221", "90-10");
        map.put("216", "90-20");
        map.put("442", "90-30");
        map.put("217", "90-40");
        map.put("219", "90-50");
        map.put("220", "90-60");
        map.put("218", "90-70");
        map.put("542", "90-80");
        map.put("211", "90-90");
        map.put("491", "90-100");
        map.put("127", "100-20");
        map.put("131", "100-30");
        map.put("132", "100-40");
        map.put("130", "100-50");
        map.put("65", "110-20");
        map.put("67", "110-30");
        map.put("68", "110-40");
        map.put("254", "115-20");
        map.put("255", "115-30");
        map.put("63", "115-40");
        map.put("62", "115-50");
        map.put("58", "120-10");
        map.put("268", "120-20");
        map.put("256", "120-22");
        map.put("257", "120-24");
        map.put("25", "120-30");
        map.put("357", "120-40");
        map.put("273", "120-50");
        map.put("274", "120-60");
        map.put("263", "120-70");
        map.put("94", "120-80");
        map.put("19", "120-90");
        map.put("208", "120-110");
        map.put("97", "120-120");
        map.put("253", "120-130");
        map.put("283", "120-220");
        map.put("327", "120-620");
        map.put("335", "120-930");
        map.put("336", "120-320");
        map.put("337", "120-720");
        map.put("338", "120-940");
        map.put("339", "120-420");
        map.put("342", "120-820");
        map.put("343", "120-950");
        map.put("340", "120-520");
        map.put("341", "120-920");
        map.put("326", "120-960");
        map.put("332", "120-970");
        map.put("331", "120-980");
        map.put("333", "120-990");
        map.put("245", "130-20");
        map.put("438", "130-30");
        map.put("457", "130-40");
        map.put("87", "140-20");
        map.put("17", "140-30");
        map.put("73", "140-40");
        map.put("329", "140-50");
        map.put("328", "140-60");
        map.put("330", "140-70");
        map.put("82", "150-20");
        map.put("83", "150-30");
        map.put("84", "150-50");
        map.put("85", "150-40");
        map.put("86", "150-60");
        map.put("288", "160-20");
        map.put("252", "160-30");
        map.put("290", "160-40");
        map.put("292", "160-50");
        map.put("294", "160-60");
        map.put("293", "160-70");
        map.put("295", "160-80");
        map.put("289", "160-90");
        map.put("52", "170-20");
        map.put("214", "180-20");
        map.put("231", "180-30");
        map.put("249", "180-40");
        map.put("247", "180-50");
        map.put("250", "180-60");
        map.put("96", "180-70");
        map.put("277", "180-80");
        map.put("279", "180-90");
        map.put("96", "190-20");
        map.put("277", "190-30");
        map.put("279", "190-40");
        map.put("382", "190-50");
        map.put("223", "190-60");
        map.put("233", "190-70");
        map.put("57", "200-10");
        map.put("55", "200-20");
        map.put("193", "200-30");
        map.put("488", "200-40");
        map.put("307", "210-20");
        map.put("304", "210-30");
        map.put("305", "210-40");
        map.put("306", "210-50");
        map.put("303", "210-60");
        map.put("458", "220-20");
        map.put("461", "230-20");
        map.put("462", "230-30");
        map.put("463", "230-40");
        map.put("464", "230-50");
        map.put("465", "230-60");
        
    }
    /**
     * Compares category first, then position. It returns 1 when this node sorts after the other,
     * -1 when before and 0 when both are equal. "20-30" against "20-10" gives 1; the reverse gives
     * -1.
     */
    public int compareTo(Object ob) {
        int result = 0;
        // Both sides are parsed as integers, so "20-5" sorts before "20-10" and "90-10" before
        // "100-20", the reverse of plain string order.
        int cat = getPropCat();
        int pos = getPropPos();
        // The argument must be an frmNodeProp, or the cast throws ClassCastException. Two nodes
        // with the same category and position compare as 0, so a sorted set keeps only one of
        // them.
        int otherCat = ((frmNodeProp)ob).getPropCat();
        int otherPos = ((frmNodeProp)ob).getPropPos();
        
        if(cat > otherCat)
            result = 1;
        else{
           if(cat == otherCat){
              if(pos>otherPos)
                  result = 1;
              else if(pos<otherPos)
                  result = -1;
           }
           else
            result = -1;
        }
        return result;
     }
    /**
     * Returns the same map instance, not a copy.
     */
    public TreeMap getPropMap()
    {
        return this.map;
    }
    public void setPropDesc(String propDesc)
    {
        this.propDesc = propDesc;
    }
    public String getPropDesc()
    {
        return this.propDesc;
    }
    public void setPropCat(String cat)
    {
        this.propCat = cat;
    }
    /**
     * Reads the part before the first dash: "120-930" gives 120. A string without a dash makes
     * substring throw, and a null string throws before that.
     */
    public int getPropCat()
    {
        int dash = propCat.indexOf("-");
        
        return Integer.parseInt(propCat.substring(0,dash));
    }
    /**
     * Reads everything after the first dash: "120-930" gives 930. Without a dash the whole string
     * is parsed, so "7" gives 7 here while getPropCat throws.
     */
    public int getPropPos()
    {
        int dash = propCat.indexOf("-");
        return Integer.parseInt(propCat.substring(dash+1));
    }
    /**
     * Type 0 sets the current value; any other type, such as 1, sets the old one.
     */
    public void setPropVal(String val, int type)
    {
        if(type == 0)
         this.propVal = val;
        else
         this.propValOld = val;
    }
    /**
     * Follows the same rule as setPropVal, so a value stored with type 1 is read back with any
     * non-zero type.
     */
    public String getPropVal(int type)
    {
        if(type == 0)
         return this.propVal;
        else
         return this.propValOld;
    }
    public void setPropId(int id)
    {
        this.propId = id;
    }
    public int getPropId()
    {
        return this.propId;
    }
}
