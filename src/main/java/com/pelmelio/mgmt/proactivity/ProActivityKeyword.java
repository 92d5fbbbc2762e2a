/*
 * Describes one interpolation keyword: a required name, an optional table column to read its value
 * from, and an optional transform given as a class name and a static method name. Equality and
 * hash code rest on the name alone, so a keyword is found in sets or maps by name whatever its
 * column or transform.
 */
package com.pelmelio.mgmt.proactivity;

public class ProActivityKeyword {

    protected String name;
    
    // if this keyword requires data from a table 
    // rather than metadata 
    // the column name goes here.
    protected String columnName;
    
    // If data must be transformed before interpolation,
    // the transform information goes here.
    protected String transformClass;
    protected String transformMethod; // static, taking the value as its only argument

    public ProActivityKeyword(String aName) {
        this(aName,null,null,null);
    }
    
    public ProActivityKeyword(String aName, String aColumnName) {
        this(aName,aColumnName,null,null);
    }
    
    
    /**
     * The only path that sets every field; both public constructors pass null for both transform
     * parts, so a new keyword has no transform until setTransform is called.
     */
    private ProActivityKeyword(String aName, String aColumnName,
             String aTransformClass, String aTransformMethod) {
        if (null == aName) {
            throw new IllegalArgumentException(
              "ProActivityKeyword cannot be constructed without a name ");
        }
        name = aName;
        columnName = aColumnName;
        transformClass = aTransformClass;
        transformMethod = aTransformMethod;
    }
    
    public String getColumnName() {
        return columnName;
    }
    
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return name;
    }
    
    /**
     * Requires both parts together, which keeps the pair either both null or both set; the
     * interpolator runs a transform only when both are present.
     */
    public void setTransform(String aClassName, String aMethodName) {
        if ((null == aClassName) || (null == aMethodName)) {
            throw new IllegalArgumentException(
                    "Non null tranform class AND method must be provided");
        }
        transformClass = aClassName;
        transformMethod = aMethodName;
    }
    
    public String getTransformClass() {
        return transformClass;
    }
    
    public String getTransformMethod() {
        return transformMethod;
    }

    /**
     * A non-keyword argument makes the cast fail, and the caught exception leaves the result
     * false.
     */
    public boolean equals(Object obj) {
        boolean isEqual = false;
        
        try {
            ProActivityKeyword p = (ProActivityKeyword)obj;
            isEqual = name.equals(p.name);
        } catch (ClassCastException cce) {
        }

        return isEqual;
    }
    
    public int hashCode() {
        return name.hashCode();
    }
}
