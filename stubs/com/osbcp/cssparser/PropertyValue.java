// Stands in for the osbcp css-parser library (com.osbcp.cssparser), which is not served.
package com.osbcp.cssparser;

/**
 * One declaration of a rule: "color: red" has the property "color" and the value "red".
 */
public final class PropertyValue {

    private final String property;
    private final String value;

    public PropertyValue(String property, String value) {
        this.property = property;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }
}
