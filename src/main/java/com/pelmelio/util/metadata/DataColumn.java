/*
 * Describes one column of a report data table: its names, data type, optional conversion class and
 * method, and the settings that say how a cell's value is derived. The calculating methods read
 * either a row held as a Vector (totals, index sums, percentages) or DOM elements (attribute
 * lookups, filtered sums, counts, unique keys, hex-mask lookups). Nearly all of them take
 * attribute names from deriveDbName, with index 0 as the main attribute. The setters or the longer
 * constructors must fill the arrays and the reference table first, because a calculation over a
 * null array ends in the error path. Most calculators catch exceptions, log them through
 * LogService and return a fallback string; several format their result as a long or a double
 * according to dataType.
 */
package com.pelmelio.util.metadata;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class specifies one column in a data table. It holds a name space, display name, database
 * column name, datatype, conversion method and class name.
 */
public class DataColumn implements Cloneable {
    /**
     * Dot-separated; getUnitType returns its second segment.
     */
    private String nameSpace; // This is a name space name
    private String dispName; // This is a user friendly name for the column
    private String dbName; // This is the databases column name
    private String dataType; // This is the data type for the column
    private String conversionClass; // This is the full class name for the class that has the
                                                    // conversion method if any
    private String conversionMethod; // This is the name of the method to convert the data if
                                                        // any
    private boolean raggedEdge; // This attribute is used to indicate that the column is
                                                    // defaulted on the right hand side of the data row (the report
                                                    // will not drawn it)

    private boolean cardStackColumn; // This attribute is used to indicate if this column is a card stack column

    /**
     * Starts as an empty string, but the constructors that take a calculation method overwrite it
     * with whatever they are passed, including null.
     */
    private String calculationMethod = ""; // Calculation type is used when a cell in the table
    // requires calculation
    private String deriveDbName[]; // Drived column database name
    /**
     * Tag path: getValueFromXML walks it down the tree, and getDifference reads the numerator from
     * the first element matching its entry 0.
     */
    private String deriveElementTag[]; // Element tag names leading to the derived value
    /**
     * getSumDerive adds an element when its key attribute matches any entry; getValueFromXML
     * compares entry 0 against the attribute named by deriveDbName[1].
     */
    private String deriveValue[]; // used when the source is the XML
    /**
     * Positions within a row vector: getTotalFromVector uses only entry 0, while getDerive adds
     * the values at every listed position.
     */
    private int vectorIndex[]; // Indexes in the vector to sum
    /**
     * Two decimal index strings, numerator first and divisor second, parsed with Integer.parseInt
     * by getPercent.
     */
    private String percent[]; // Numerator and Divisor to calculate percentage value

    /**
     * Tag names of descendant elements: sumValueInChildElements uses all of them, while
     * getChildElementTag, getValueInChildElement and getMaskedValue use only entry 0.
     */
    private String[] inChildElement; // Name of Child element

    // Reverse Lookup
    private String valueNamespace;
    /**
     * getReference maps attribute values to display strings with it; getMaskedValue treats its
     * keys as hex masks, with "00" as the fallback entry.
     */
    private Hashtable referenceValue;

    /**
	 * Constructor for DataColumn - leaves the member variables unset.
	 */
    public DataColumn() {
    }

    /**
	 * Constructor for DataColumn - initializes the member variables to the parameters given.
	 */
    public DataColumn(String nsName, String colName, String disName, String colType) {
        // The no-argument constructor sets nothing, so calculationMethod keeps its "" default and
        // every array field stays null until a setter fills it.
        this();
        this.nameSpace = nsName;
        this.dbName = colName;
        this.dispName = disName;
        this.dataType = colType;
    }

    /**
     * The full form: it also sets the conversion and derivation settings, but leaves
     * deriveElementTag, inChildElement and referenceValue null.
     */
    public DataColumn(
		    String aNamespace,
		    String aDbName,
		    String aDisplayName,
		    String aDataType,
		    String aClass,
		    String aMethod,
		    String aCalculationMethod,
		    String deriveDbName[],
		    String deriveValue[],
		    int index[],
		    String percent[]) {
        this.nameSpace = aNamespace;
        this.dispName = aDisplayName;
        this.dbName = aDbName;
        this.dataType = aDataType;
        this.conversionClass = aClass;
        this.conversionMethod = aMethod;
        this.calculationMethod = aCalculationMethod;
        this.deriveDbName = deriveDbName;
        this.deriveValue = deriveValue;
        this.vectorIndex = index;
        this.percent = percent;

    }

    public boolean isCardStackColumn() {
        return cardStackColumn;
    }

    public void setCardStackColumn(boolean cardStackColumn) {
        this.cardStackColumn = cardStackColumn;
    }

    public void setValueNameSpace(String name) {
        this.valueNamespace = name;
    }

    public String getValueNameSpace() {
        return this.valueNamespace;
    }

    public void setDeriveElementTag(String deriveElementTag[]) {
        this.deriveElementTag = deriveElementTag;
    }
    public String[] getDeriveElementTag() {
        return this.deriveElementTag;
    }

    /**
     * Gives "" instead of null when no child tags are set or the array is empty, so callers can
     * build tag lookups without a null check.
     */
    public String getChildElementTag() {

        if (inChildElement != null) {
            if (inChildElement.length > 0) {
                return (String) inChildElement[0];

            }
        }
        return "";
    }

    public String[] getAllChildElementTag() {
        return inChildElement;
    }

    public boolean isInChildElement() {
        if (inChildElement != null) {
            return inChildElement.length > 0;
        } else {
            return false;
        }
    }

    public void setChildElement(String aElement[]) {
        this.inChildElement = aElement;
    }


    /**
     * Leaves the conversion class and method null, so hasConversionMethod reports false for
     * columns built this way.
     */
    public DataColumn(
		    String aNamespace,
		    String aDbName,
		    String aDisplayName,
		    String aDataType,
		    String aCalculationMethod,
		    String deriveDbName[]) {
        this.nameSpace = aNamespace;
        this.dispName = aDisplayName;
        this.dbName = aDbName;
        this.dataType = aDataType;
        this.calculationMethod = aCalculationMethod;
        this.deriveDbName = deriveDbName;
    }
    public DataColumn(
		    String aNamespace,
		    String aDbName,
		    String aDisplayName,
		    String aDataType,
		    String aClass,
		    String aMethod,
		    String aCalculationMethod,
		    String deriveDbName[]) {
        this.nameSpace = aNamespace;
        this.dispName = aDisplayName;
        this.dbName = aDbName;
        this.dataType = aDataType;
        this.conversionClass = aClass;
        this.conversionMethod = aMethod;
        this.calculationMethod = aCalculationMethod;
        this.deriveDbName = deriveDbName;

    }
    /**
	 * Sets the calculation method -- used when cell needs calculating.
	 */
    public void setCalculationMethod(String calculationMethod) {
        this.calculationMethod = calculationMethod;
    }
    /**
	 * Gets the calculation method -- used when cell needs calculating.
	 */
    public String getCalculationMethod() {
        return this.calculationMethod;
    }
    /**
	 * Sets the database name of the derived column value. This value is used in conjunction with
	 * calculationMethod and derivedColumnElement.
	 */
    public void setDeriveDbName(String derivedColumnDbName[]) {
        this.deriveDbName = derivedColumnDbName;
    }
    /**
	 * Gets the database name of the derived column value. This value is used in conjunction with
	 * calculationMethod and derivedColumnElement.
	 */
    public String[] getDeriveDbName() {
        return this.deriveDbName;
    }

    /**
	 * Sets the derive values
	 */
    public void setDeriveValue(String aValue[]) {
        this.deriveValue = aValue;
    }
    /**
	 * Gets the derive values
	 */
    public String[] getDeriveValue() {
        return this.deriveValue;
    }

    /**
	 * Sets the vectorIndex
	 */
    public void setVectorIndex(int aIndex[]) {
        this.vectorIndex = aIndex;
    }
    /**
	 * Gets the vectorIndex
	 */
    public int[] getVectorIndex() {
        return this.vectorIndex;
    }

    /**
	 * Sets the numerator and divisor indexes for the percentage
	 */
    public void setPercent(String aValue[]) {
        this.percent = aValue;
    }
    /**
	 * Gets the numerator and divisor indexes for the percentage
	 */
    public String[] getPercent() {
        return this.percent;
    }

    public String getNameSpace() {
        return nameSpace;
    }
    public String getDispName() {
        return dispName;
    }
    public String getDbName() {
        return dbName;
    }

    /**
     * Counts tokens as it skips them: the first token is passed over and the second is returned,
     * so "report.disk.size" yields "disk"; a name space with no dot yields null.
     */
    public String getUnitType() {
    	StringTokenizer token = new StringTokenizer(nameSpace,".");
    	int count=0;
    	while(token.hasMoreTokens()){
    		// The post-increment compares the old count, so the test is true on the second pass
    		// through the loop.
    		if(count++ ==1){
    			return token.nextToken();
    		}else{
    			token.nextToken();
    		}
    	}
    	return null;
    }

    public String getDataType() {
        return dataType;
    }
    /**
	 * Sets the the column name space
	 */
    public void setNameSpace(String str) {
        this.nameSpace = str;
    }
    /**
	 * Sets the the column data base name
	 */
    public void setDbName(String str) {
        this.dbName = str;
    }
    /**
	 * Sets the the column display name
	 */
    public void setDispName(String str) {
        this.dispName = str;
    }
    /**
	 * Sets the the column data type
	 */
    public void setDataType(String str) {
        this.dataType = str;
    }
    /**
	 * Sets the the column conversion class name
	 */
    public void setConversionClass(String str) {
        this.conversionClass = str;
    }

    /**
	 * Sets the the column conversion method name
	 */
    public void setConversionMethod(String str) {
        this.conversionMethod = str;
    }

    /**
	 * Checks if the the column has a conversion method defined
	 */
    public boolean hasConversionMethod() {
        // Both null and the empty string count as "no conversion".
        if (conversionMethod != null)
            return !conversionMethod.equalsIgnoreCase("");
        else
            return false;
    }

    /**
	 * Gets the the column conversion class name
	 */
    public String getConversionClassName() {
        return this.conversionClass;
    }

    /**
	 * Gets the the column conversion method name
	 */
    public String getConversionMethod() {
        return this.conversionMethod;
    }

    /**
	 * Sets the the column as a ragged edge. This means this column is defaulted on the right hand
	 * side when the report set is rendered.
	 */
    public void setRaggedEdge(boolean r) {
        this.raggedEdge = r;
    }

    /**
	 * Checks if the the column is a ragged edge. This means this column is defaulted on the right
	 * hand side when the report set is rendered.
	 */
    public boolean isRaggedEdge() {
        return this.raggedEdge;
    }

    /**
	 * Sets the referenced value.
	 */
    public void setReferenceHasttable(Hashtable aTable) {
        this.referenceValue = aTable;
    }

    /**
	 * Performs a normal clone of this object.
	 */
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares the same array objects and
        // reference Hashtable as the original. Writing into an array element through one column
        // shows up in the other, while reassigning a field does not.
        return super.clone();
    }

    /**
     * A null element is never in the row; otherwise the element's deriveDbName[0] attribute is
     * mapped through the table's label reference and the result is compared to the label without
     * regard to case.
     */
    public boolean isInThisRow(DataTable aDatatable, String label, Element element) {
        if ((element) == null) {
        	return false;
        }
        else {
        	return (label.equalsIgnoreCase((String) aDatatable.getLabelsReference().get(element.getAttribute(deriveDbName[0]))));
        }
    }
    /**
	 * Totals the values given in the vector of database rows.
	 */
    public String getTotalFromVector(Vector aData) {
        // Each item of aData is itself a row Vector; the column to add is the one at
        // vectorIndex[0].
        Iterator i;
        int l;
        double value = 0;

        try {
            i = aData.iterator();
            // If vectorIndex is null or empty, the exception is caught below and the sum stays 0.
            l = ((int[]) vectorIndex)[0];
            while (i.hasNext()) {
                Object obj = ((Vector) i.next()).get(l);
                // The six boxed numeric types are widened to double. Anything else, null included,
                // is logged at level 2 and skipped, so the total covers only the numeric cells.
                if (obj instanceof Double)
                    value += ((Double) obj).doubleValue();
                else if (obj instanceof Float)
                    value += ((Float) obj).doubleValue();
                else if (obj instanceof Long)
                    value += ((Long) obj).doubleValue();
                else if (obj instanceof Integer)
                    value += ((Integer) obj).doubleValue();
                else if (obj instanceof Byte)
                    value += ((Byte) obj).doubleValue();
                else if (obj instanceof Short)
                    value += ((Short) obj).doubleValue();
                else
                    ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
				    "DataColumn.getTotalFromVector() - Unsupported object type to total: " + (obj == null ? "null" : obj.getClass().getName()),
				    2);
            }
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in DataColumn.getTotalFromVector(): " + e,
			    4);
        }
        // Only "double" and "float" keep the fraction; other types truncate toward zero, so cells
        // 1.5 and 2.25 give "3.75" or "3".
        if (dataType.equalsIgnoreCase("double") || dataType.equalsIgnoreCase("float"))
            return Double.toString(value);
        else
            return Long.toString((long) value);

    }

    /**
     * Adds the values in one row at each vectorIndex position. Only Double and Long are counted,
     * so Integer or Float cells contribute nothing, and the result is always in Double.toString
     * form, for example "7.0".
     */
    public String getDerive(Vector aData) {
        double value = 0;
        Object obj;
        try {
            for(int i=0;i<vectorIndex.length;i++){
                obj = aData.get(vectorIndex[i]);
                if(obj instanceof Double)
                    value += ((Double)obj).doubleValue();
                else if(obj instanceof Long)
                    value += ((Long)obj).doubleValue();
            }

        }catch(Exception e){
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getDerive: " + e,
			    4);
        }

        return Double.toString(value);
    }

    /**
     * Sums this column's own attribute over the elements whose deriveDbName[0] attribute matches
     * one of deriveValue, ignoring case. If deriveValue holds the same value twice, a matching
     * element is added twice.
     */
    public String getSumDerive(NodeList aList) {
        Node node;
        String attrValue;

        if (aList == null)
            return "";

        double dblSum = 0;
        try {

            // The local names cross over here: aDbName is this column's attribute to add, while
            // dbName shadows the field and holds the filter attribute.
            String aDbName = getDbName();

            String dbName = deriveDbName[0];

            String[] deriveValue = getDeriveValue();


            for (int i = 0; i < aList.getLength(); i++) {
                node = aList.item(i);

                if (node instanceof Element) {
                    attrValue = ((Element) node).getAttribute(dbName);
                    if (attrValue != null) {
                        // A value that does not parse as a double is skipped for that match only,
                        // so the rest of the list still adds up.
                        for (int j = 0; j < deriveValue.length; j++) {
                            try {
                                if (deriveValue[j].equalsIgnoreCase(attrValue)) {
                                    dblSum += new Double(((Element) node).getAttribute(aDbName)).doubleValue();
                                }
                            }catch (NumberFormatException e){

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getSumDerive: " + e,
			    4);
        }

        // Only a "long" data type truncates; any other type keeps the fraction.
        if (getDataType().equalsIgnoreCase("long"))
            return Long.toString((long) dblSum);
        else
            return Double.toString(dblSum);
    }




    /**
     * Divides the row value at index percent[0] by the one at percent[1] and scales by 100. For
     * example, 25L and 200.0 give 12.5, which prints as "12.50". Cells that are neither Double nor
     * Long count as 0.
     */
    public String getPercent(Vector aValue) {
        double numerator = 0;
        double divisor = 0;
        Object numeratorObject;
        Object divisorObject;

        try {

            if (this.percent != null) {
                if (percent.length > 1) {
                    // Index strings that do not parse, or positions past the row's end, throw an
                    // exception that is logged. The values read so far are kept.
                    numeratorObject = aValue.get(Integer.parseInt(percent[0]));
                    divisorObject = aValue.get(Integer.parseInt(percent[1]));

                    if (numeratorObject instanceof Double)
                        numerator = ((Double) numeratorObject).doubleValue();
                    else if (numeratorObject instanceof Long)
                        numerator = ((Long) numeratorObject).doubleValue();

                    if (divisorObject instanceof Double)
                        divisor = ((Double) divisorObject).doubleValue();
                    else if (divisorObject instanceof Long)
                        divisor = ((Long) divisorObject).doubleValue();

                }
            }

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getPercent: " + e,
			    4);

        }

        // The ".00" pattern always prints two decimals and no leading zero, so 0.5 percent prints
        // as ".50". A period is the decimal separator, so the text parses back as a number in any
        // locale.
        DecimalFormat fmt = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
        return (fmt.format(((double) numerator / (double) divisor) * 100));

    }
    /**
     * Builds one key per element by joining the attributes named in deriveDbName with "-". For
     * example, the names {"host","port"} with values "a" and "80" give "a-80". Duplicates collapse
     * in the set, so each key appears once.
     */
    public String[] getUnique(NodeList aList) {
        Iterator i;
        Node node;
        String[] values = null;
        String value;
        HashSet hSet;

        if (aList == null)
            return null;

        try {
            hSet = new HashSet();

            for (int j = 0; j < aList.getLength(); j++) {
                node = aList.item(j);
                if (node instanceof Element) {
                    // A missing attribute reads as "" under DOM getAttribute, so it still forms
                    // part of the key rather than throwing.
                    value = ((Element) node).getAttribute(deriveDbName[0]);
                    for(int k=1;k<deriveDbName.length;k++){
                        value = value +"-"+ ((Element) node).getAttribute(deriveDbName[k]);
                    }
                    hSet.add(value);
                }
            }

            // The array follows HashSet iteration order, which is unspecified, so callers must not
            // rely on the order of the keys.
            i = hSet.iterator();
            values = new String[hSet.size()];
            for (int k = 0; i.hasNext();k++) {
                values[k] = (String) i.next();
            }

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getUnique: " + e,
			    4);
            // An empty array on failure, in contrast to the null returned for a null list.
            return new String[0];
        }

        return values;
    }

    /**
     * Sums this column's attribute over the elements whose deriveDbName[0] attribute equals value,
     * ignoring case. Values that do not parse are skipped.
     */
    public String getAggregate(String value, NodeList aList) {
        Node node;
        String attrValue;

        if (aList == null)
            return "";

        double dblSum = 0;
        try {

            String dbName = deriveDbName[0];
            String aDbName = getDbName();

            for (int i = 0; i < aList.getLength(); i++) {
                node = aList.item(i);

                if (node instanceof Element) {
                    attrValue = ((Element) node).getAttribute(dbName);
                    // A null value throws here, so the error is logged and the method returns "0".
                    if (value.equalsIgnoreCase(attrValue)) {
                        try{
                            dblSum += Double.parseDouble(((Element) node).getAttribute(aDbName));
                        }catch(NumberFormatException e){

                        }
                    }
                }
            }

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getAggregate: " + e,
			    4);
        }

        // Always truncates, whatever the data type: 2.7 plus 3.6 gives 6.3, which returns "6".
        return Long.toString((long) dblSum);

    }

    /**
     * Counts the elements whose joined key equals value. The key is built exactly as in getUnique,
     * so each key from that method can be passed back here to count it.
     */
    public String getCount(String value, NodeList aList) {
        Node node;
        String attrValue;

        if (aList == null)
            return "";

        long numCounts = 0;
        try {

            for (int i = 0; i < aList.getLength(); i++) {
                node = aList.item(i);
                if (node instanceof Element) {
                    // The composite key joins every deriveDbName attribute with "-", ignoring case
                    // in the comparison below.
                    attrValue = ((Element) node).getAttribute(deriveDbName[0]);
                    for(int k=1;k<deriveDbName.length;k++){
                        attrValue = attrValue + "-" + ((Element) node).getAttribute(deriveDbName[k]);
                    }
                    if (value.equalsIgnoreCase(attrValue)) {
                        ++numCounts;

                    }
                }

            }

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getCount: " + e,
			    4);
        }

        // The data type is compared case-sensitively here, so "Long" takes the double branch: 3
        // prints as "3.0".
        if( dataType.equals("long") )
            return Long.toString(numCounts);
        else
            return Double.toString(numCounts);


    }

     /**
      * Subtracts from a starting value the sum of this column's attribute over the elements
      * reached by following the tag path in value. The starting value is the deriveDbName[0]
      * attribute of the first element matching deriveElementTag[0].
      */
     public String getDifference(Element aElement, String value[]) {
		double total = 0;

        if (aElement == null)
            return "";

        try {
            NodeList list = aElement.getElementsByTagName(value[0]);
             // An empty starting attribute leaves total at 0, while a non-numeric one throws and
             // is logged, leaving the result "0".
             String numerator = ((Element)aElement.getElementsByTagName(deriveElementTag[0]).item(0)).getAttribute(deriveDbName[0]);

            if(!numerator.equalsIgnoreCase(""))
                     total=Double.parseDouble(numerator);

            // Each step after the first descends into the first element found so far. If a step
            // finds nothing, the method returns "0" at once, without subtracting anything.
            for (int i = 1; i < value.length; i++) {
				if(null == list.item(0) ) {
					return "0";
				}
                list = ((Element) list.item(0)).getElementsByTagName(value[i]);
            }

            double dblSum = 0;

            // Attributes that do not parse are skipped. For example, a start of 100 with children
            // holding 30, 20 and "x" gives 100 - 50 = 50.
            for (int j = 0; j < list.getLength(); j++) {
                try{
                    dblSum += Double.parseDouble(((Element) list.item(j)).getAttribute(dbName));
                }catch(NumberFormatException e){

                }
            }
             total = total - dblSum;

        } catch (Exception e) {

            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getDifference: " + e,
			    4);
        }

        if(getDataType().equalsIgnoreCase("long"))
            return Long.toString((long) total);

        return Double.toString(total);
    }



    /**
     * Walks deriveElementTag from aElement: the middle tags take their first match, and the last
     * tag collects every match. The value is then read from that list.
     */
    public String getValueFromXML(Element aElement) {
        if (aElement == null)
            return "";

        try {

            Element element = null;
            NodeList list = null;
            // A tag that matches nothing leaves element null, so the next tag is searched from
            // aElement again. With a single tag, list is never set and the method returns "".
            for (int i = 0; i < deriveElementTag.length; i++) {
                if (null == element) {
                    element = (Element) aElement.getElementsByTagName(deriveElementTag[i]).item(0);
                } else {
                    if (i == (deriveElementTag.length - 1)) {
                        list = element.getElementsByTagName(deriveElementTag[i]);
                    } else {
                        element = (Element) element.getElementsByTagName(deriveElementTag[i]).item(0);
                    }
                }

            }
            // A non-empty list is needed below, because item(0) of an empty list is null and the
            // cast dereference ends in the catch with "".
            if (null == list)
                return "";

                // With two or more attribute names, the first list element whose deriveDbName[1]
                // attribute equals deriveValue[0] (case-sensitive) supplies its deriveDbName[0]
                // attribute. If no element matches, the result is "".
                if(deriveDbName.length>1){
                    for(int i=0;i<list.getLength();i++){
                    Element aElm = (Element)list.item(i);
                        if(getDeriveValue()[0].equals(aElm.getAttribute(deriveDbName[1]))){
                            return aElm.getAttribute(deriveDbName[0]);
                        }
                    }
                    return "";
                }else{
                    Element aElm = (Element)list.item(0);
                    return aElm.getAttribute(deriveDbName[0]);
                }

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getValueFromXML: " + e,
			    4);
            return "";
        }
    }

    /**
     * Translates the element's deriveDbName[0] attribute through referenceValue. With the table
     * {"1" to "Yes"}, "1" gives "Yes" and "2" gives "2". A null table or null element gives "".
     */
    public String getReference(Element aElement) {
        try {
            String aValue = (String)referenceValue.get(aElement.getAttribute(deriveDbName[0]));
            if(aValue != null){
                return aValue;
            }else{
                return aElement.getAttribute(deriveDbName[0]);
            }
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getReference",
			    4);
            return "";
        }
    }

    /**
     * Adds this column's own attribute over the list as whole numbers. For example, "4", "" and
     * "6" give "10": a value that does not parse as a long counts as zero.
     */
    public String getSum(NodeList aList) {
        Node node;
        if (aList == null)
            return "";

        long dblSum = 0;

        try {
            for (int i = 0; i < aList.getLength(); i++) {

                node = aList.item(i);
                if (node instanceof Element) {

                    try{
                        dblSum += Long.parseLong(((Element) node).getAttribute(dbName));
                    }catch(NumberFormatException e){
                        dblSum +=Long.parseLong("0");
                    }
                }
            }

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getSum: " + e,
			    4);
        }

        return Long.toString(dblSum);
    }

    public String getValueFromDeriveDbName(Element aElement) {
        try {
            return aElement.getAttribute(deriveDbName[0]);
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getValueFromDeriveDbName",
			    4);
            return "";
        }
    }


    /**
     * Adds the deriveDbName[0] attribute of every descendant matching each inChildElement tag. A
     * tag listed twice is counted twice, and values that do not parse are skipped.
     */
    public String sumValueInChildElements(Element aElement) {

        long sumData = 0;
        try {
			for(int j = 0; j < inChildElement.length; j++) {
	            NodeList aList = aElement.getElementsByTagName(inChildElement[j]);
	            for (int i = 0; i < aList.getLength(); i++) {
					try {
			            Element aElm = (Element) aList.item(i);
		                sumData += Long.parseLong(aElm.getAttribute(deriveDbName[0]));
					} catch(NumberFormatException e) {
					}

				}
			}
        }catch(NullPointerException e){
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
				"Error in getValueInChildElement: " + e,
				4);
                // Only a NullPointerException is caught, for example when inChildElement is null.
                // It returns the sum gathered so far.
                return Long.toString(sumData);
        }
		return (new Long(sumData)).toString();
	}

    /**
     * Reads deriveDbName[0] from the first descendant matching the first child tag. If there is no
     * such descendant, the method logs the error and returns "".
     */
    public String getValueInChildElement(Element aElement) {
        try {
            return((Element)aElement.getElementsByTagName(inChildElement[0]).item(0)).getAttribute(deriveDbName[0]);

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getValueInChildElement:" + e,
			    4);
            return "";
        }
    }

    /**
     * Gives "true" when the attribute is absent or empty and "" otherwise. Since DOM getAttribute
     * returns "" for an absent attribute, the two cases are not told apart.
     */
    public String getReverseBooleanLogic(Element aElement) {
        try {
            return (aElement.getAttribute(deriveDbName[0]).equals("")?"true":"");

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getReverseBooleanLogic: " + e,
			    4);
            return "";
        }
    }

    /**
     * Subtracts the deriveDbName[2] attribute from the deriveDbName[1] attribute; entry 0 is not
     * used here.
     */
    public String getDifferenceBetDerDbName(Element aElement) {
            long dif = 0;
        try {
                dif = Long.parseLong(aElement.getAttribute(this.deriveDbName[1]));
                // If the first value fails to parse, dif stays 0. If only the second fails, the
                // first value is kept: "10" and "x" give "10".
                dif -= Long.parseLong(aElement.getAttribute(this.deriveDbName[2]));
        }catch(NumberFormatException e){

        }catch(Exception e){
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getDifferenceBetDerDbName: " + e,
			    4);
        }
        return Long.toString(dif);
    }

    /**
     * Returns the reference text for the first hex mask whose bits are all set in the element's
     * deriveDbName[0] attribute, also read as hex. When no mask matches, it returns the text
     * stored under "00".
     */
    public String getMaskedValue(Element aElement) {
        try {
            int key = 0;
            String stringValue = "00";
            Enumeration enu =  referenceValue.keys();
            String rtnValue;

            // Keys are hex bit masks; "00" is the fallback when no mask matches
            while(enu.hasMoreElements()){
                // Hashtable enumeration order is unspecified, so when several masks match, the
                // code does not fix which text wins.
                rtnValue = (String)enu.nextElement();
                if(rtnValue.equals(stringValue)){
                    continue;
                }
                // Key "0C" is 12. Against attribute "1E" (30), 12 & 30 = 12, so it matches;
                // against "12" (18), 12 & 18 = 0, so it does not.
                key = Integer.parseInt(rtnValue,16);
                // The parameter itself is reassigned, so once a child is chosen, later keys look
                // for the child tag beneath that child.
                if(isInChildElement()){
                    NodeList list = aElement.getElementsByTagName(inChildElement[0]);
                    if(list.getLength()>0){
                        aElement = (Element)list.item(0);
                    }
                }
                if(((key & Integer.parseInt(aElement.getAttribute(this.deriveDbName[0]),16)) == key)){
                    return (String)referenceValue.get(rtnValue);
                }
            }

            // Null when the table has no "00" entry.
            return (String)referenceValue.get(stringValue);

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getReference",
			    4);
            return "";
        }
    }

    /**
     * Reads deriveDbName[0] as a double; a value that does not parse gives "0".
     */
    public String getTotalTracks(Element aElement) {
        try {
            double val = 0.0;
            try{
                val = Double.parseDouble( aElement.getAttribute(deriveDbName[0]));
            }catch(NumberFormatException e0){
                return "0";
            }
            // Double.toString output, so an attribute of "5" returns "5.0" and not "5".
            return Double.toString(val);

        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
			    "Error in getTotalTracks: " + e,
			    4);
            return "0";
        }
    }

    /**
     * The vectorIndex, percent and deriveValue entries are run together without separators, so {1,
     * 12} prints as "112".
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        if (vectorIndex != null) {
            for (int i = 0; i < vectorIndex.length; i++) {
                buff.append((int)vectorIndex[i]);
            }
        }

        StringBuffer m_percent = new StringBuffer();
        if (percent != null) {
            for (int i = 0; i < percent.length; i++) {
                m_percent.append((String)percent[i]);
            }
        }
        StringBuffer m_deriveVal = new StringBuffer();
        if (deriveValue != null) {
            for (int i = 0; i < deriveValue.length; i++) {
                m_deriveVal.append((String)deriveValue[i]);
            }
        }

        // inChildElement, deriveDbName and deriveElementTag are arrays joined directly into the
        // string, so they print as the array's type-and-hash text rather than their contents.
        String str =
		    "NameSpace:"
		    + nameSpace
		    + ", DbName:"
		    + dbName
		    + ", DisplayName:"
		    + dispName
		        + ", DataType:" + dataType
		    + ", ConversionClass:"
		    + conversionClass
		    + ", ConversionMethod:"
		    + conversionMethod
		    + "RaggedEdge:"
		    + raggedEdge
		    + ", InChildElement:"
		    + inChildElement
		    + ", CalculationMethod:"
		    + calculationMethod
		    + ", DeriveDbName:"
		    + deriveDbName
		    + ", DeriveElementTag:"
		    + deriveElementTag
		    + ", DeriveValue:"
		    + m_deriveVal.toString()
		    + ", ColToSum:"
		    + buff.toString()
		    + ", PercentageCalculation:"
		    + m_percent.toString();

        return str;

    }

    /**
     * Builds a column, clones it and renames the clone, then prints both to show that reassigning
     * a field on the clone leaves the original unchanged.
     */
    public static void main(String args[]) {

        DataColumn dCol =
		    new DataColumn(
		    "Hello",
		    "hell",
		    "Hello world",
		    "String");
        System.out.println(dCol.toString());
        DataColumn col2 = new DataColumn();
        try {
            // The class implements Cloneable, so Object.clone does not throw here and the empty
            // catch is not reached.
            col2 = (DataColumn) dCol.clone();
        } catch (CloneNotSupportedException e) {
        };
        col2.setNameSpace("Success");
        System.out.println("Column 2: " + col2.toString());
        System.out.println("Column 1: " + dCol.toString());

    }

}
