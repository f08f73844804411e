package com.melmeren.getresponse.models.contacts;

import java.io.Serializable;

/**
 * A contact read from the device (contact picker or a shared vCard), used to pre-fill the add
 * contact form. Any field may be null.
 */
public class LocalContact implements Serializable {

    private static final long serialVersionUID = 2849367018470528216L;

    private String name;

    private String email;

    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
