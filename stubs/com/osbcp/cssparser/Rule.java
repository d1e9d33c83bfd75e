// Stands in for the osbcp css-parser library (com.osbcp.cssparser), which is not served.
package com.osbcp.cssparser;

import java.util.List;

/**
 * One rule of a style sheet: the selectors before its block and the declarations inside it.
 */
public final class Rule {

    private final List<Selector> selectors;
    private final List<PropertyValue> propertyValues;

    public Rule(List<Selector> selectors, List<PropertyValue> propertyValues) {
        this.selectors = selectors;
        this.propertyValues = propertyValues;
    }

    public List<Selector> getSelectors() {
        return selectors;
    }

    public List<PropertyValue> getPropertyValues() {
        return propertyValues;
    }
}
