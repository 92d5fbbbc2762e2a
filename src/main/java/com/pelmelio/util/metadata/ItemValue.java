package com.pelmelio.util.metadata;

/**
 * This class has information pertaining to the specific filter item value.
 * It has the filterItemValue, the operator for the filter item, and the
 * RMI format of the corresponding itemValue.
 */
public class ItemValue {

    private String filterItemValue;
    private String itemValueRMIFormat;
    private String operator; // (i.e. AND, OR, =)
    /**
     * Kept here but left out of toString.
     */
    private String altCondition;

    public ItemValue(String filterItemValue, String itemValueRMIFormat, String operator, String altCondition) {

        this.filterItemValue = filterItemValue;
        this.itemValueRMIFormat = itemValueRMIFormat;
        this.operator = operator;
        this.altCondition = altCondition;
    }


    /**
     * This method should return the filter's corresponding cell value.
     */
    public String getFilterItemValue() {

        return filterItemValue;
    }


    /**
     * This method should return the filter's corresponding cell value in the RMI format.
     */
    public String getItemValueRMIFormat() {

        return itemValueRMIFormat;
    }

    /**
     * This method should return the filter's corresponding cell's specified operator.
     */
    public String getOperator() {

        return operator;
    }

    /**
     * This method should retrieve the alternative condition.
     * @return String
     */
    public String getAltCondition() {

        return altCondition;
    }


    public String toString() {

        StringBuffer buf = new StringBuffer();
        buf.append("Value: ");
        buf.append(filterItemValue);
        buf.append(", ");
        buf.append("RMIFormat: ");
        buf.append(itemValueRMIFormat);
        buf.append(" ");
        buf.append("Operator: ");
        buf.append(operator);
        // Prints the value, RMI format and operator, with no comma before the operator.
        return buf.toString();
    }
}
