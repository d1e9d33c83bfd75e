// Stands in for the osbcp css-parser library (com.osbcp.cssparser), which is not served.
package com.osbcp.cssparser;

/**
 * One comma-separated selector of a rule, as written ("ul li.note").
 */
public final class Selector {

    private final String name;

    public Selector(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
