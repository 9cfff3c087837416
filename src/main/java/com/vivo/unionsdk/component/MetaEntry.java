/*
 * A ComponentInfo that also holds a final value string, forming a name and value pair.
 */
package com.vivo.unionsdk.component;

public class MetaEntry extends ComponentInfo {
    private final String value;

    public MetaEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
