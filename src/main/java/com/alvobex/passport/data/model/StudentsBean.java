package com.alvobex.passport.data.model;

import java.io.Serializable;

/** The student part of the login answer. */
public class StudentsBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
