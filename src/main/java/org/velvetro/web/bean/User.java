/*
 * Serializable value holding one name, set in the constructor and never changed.
 */
package org.velvetro.web.bean;

import java.io.Serializable;

public class User implements Serializable {

    private String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
