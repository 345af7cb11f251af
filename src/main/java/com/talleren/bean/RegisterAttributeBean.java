/*
 * Stores a list of PropertyBean by reference through its setter; the field starts null.
 */
package com.talleren.bean;

import java.util.List;

public class RegisterAttributeBean {
    private List<PropertyBean> propertyBeanList;

    public void setPropertyBeanList(List<PropertyBean> propertyBeanList) {
        this.propertyBeanList = propertyBeanList;
    }
}
