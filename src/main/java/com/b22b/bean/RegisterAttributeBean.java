/*
 * Wraps one list of PropertyBean; the setter stores the list object as passed, and the getter
 * returns that same object, which is null until set.
 */
package com.b22b.bean;

import java.util.List;

/**
 * The producer properties ("b2b_properties") offered on the join form.
 */
public class RegisterAttributeBean {
    private List<PropertyBean> propertyBeanList;

    public List<PropertyBean> getPropertyBeanList() {
        return propertyBeanList;
    }

    public void setPropertyBeanList(List<PropertyBean> propertyBeanList) {
        this.propertyBeanList = propertyBeanList;
    }
}
