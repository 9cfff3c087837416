/*
 * Holds one component name, fixed at construction; MetaEntry builds on it.
 */
package com.vivo.unionsdk.component;

public class ComponentInfo {
    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
