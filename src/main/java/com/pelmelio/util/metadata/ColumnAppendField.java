/*
 * Holds four strings describing a value name, operator, operator modifier and first operand, fixed
 * at construction and read back only through getters.
 */
package com.pelmelio.util.metadata;

public class ColumnAppendField 
{
    private String valueName;
    private String operator;
    private String operatorModifier;
    private String operand1;
    
    /**
     * Arguments are stored as given with no checks, so nulls or empty strings come back unchanged
     * from the getters.
     */
    public ColumnAppendField(String valueName, String operator, String operatorModifier, String operand1) 
    {
        this.valueName = valueName;
        this.operator = operator;
        this.operatorModifier = operatorModifier;
        this.operand1 = operand1;
    }
    
    public String getValueName() 
    {
    	return valueName;
    }
    
    public String getOperator()
    {
    	return operator;
    }
    
    public String getOperatorModifier()
    {
    	return operatorModifier;
    }
    
    public String getOperand1()
    {
    	return operand1;
    }
}
