package com.melmeren.getresponse.api.rest.models;

import java.io.Serializable;

/**
 * A sender address ("from field"). Equal by fromFieldId, so a reference that carries only the id
 * (as inside messages and campaigns) matches the loaded entry.
 */
public class FromField implements Serializable {

    private static final long serialVersionUID = 6511873040286379482L;

    private String fromFieldId;

    private String name;

    private String email;

    private Boolean isActive;

    private Boolean isDefault;

    public FromField() {
    }

    public FromField(String fromFieldId) {
        this.fromFieldId = fromFieldId;
    }

    public String getFromFieldId() {
        return fromFieldId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * A missing flag counts as false, as for isDefault.
     */
    public boolean isActive() {
        return isActive != null && isActive;
    }

    public boolean isDefault() {
        return isDefault != null && isDefault;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FromField)) return false;
        FromField that = (FromField) o;
        return fromFieldId != null ? fromFieldId.equals(that.fromFieldId) : that.fromFieldId == null;
    }

    @Override
    public int hashCode() {
        return fromFieldId != null ? fromFieldId.hashCode() : 0;
    }

    /**
     * Shown in the sender spinner: "Name <email>", or the e-mail alone when there is no name.
     */
    @Override
    public String toString() {
        return name == null || name.isEmpty() ? String.valueOf(email) : name + " <" + email + ">";
    }
}
