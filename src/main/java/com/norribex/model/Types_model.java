/*
 * Holds one credential type, with every value as text. TypesAdapter shows typeName in its rows.
 */
package com.norribex.model;

/**
 * A credential type from cfe_jumper/get_credentials.
 */
public class Types_model {
    /**
     * The region can be set through setTypeRegion, but no getter returns it.
     */
    private String typeID, typeName, typeRegion, typeDescription;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeRegion(String typeRegion) {
        this.typeRegion = typeRegion;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }
}
