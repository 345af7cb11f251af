/*
 * Adds one string field, null until set, with a plain getter and setter to the inherited
 * registration fields; nothing here checks its value.
 */
package com.talleren.bean;

/**
 * The purchase-agent module's join form: com.b22b.bean.B2BRegistrationBean with the agent's category.
 */
public class B2BRegistrationBean extends com.b22b.bean.B2BRegistrationBean {
    private String purchasing_agent_category_id;

    public String getPurchasing_agent_category_id() {
        return purchasing_agent_category_id;
    }

    public void setPurchasing_agent_category_id(String purchasing_agent_category_id) {
        this.purchasing_agent_category_id = purchasing_agent_category_id;
    }
}
