/*
 * Gson maps the approval_licence array onto the list by field name. The entry class has getters
 * only, so its values come solely from parsing.
 */
package com.b22b.bean;

import java.util.List;

/**
 * Reply of GET postDoucumentURl, read with Gson, for the ID card page: the entry of type
 * "id_cart".
 */
public class PersonBean {
    /**
     * Holds every entry of the array; nothing here filters by type.
     */
    private List<ApprovalLicenceBean> approval_licence;

    public List<ApprovalLicenceBean> getApproval_licence() {
        return approval_licence;
    }

    public static class ApprovalLicenceBean {
        private String type;
        private String name;
        private String holder;
        private String sn;
        private String image;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getHolder() {
            return holder;
        }

        public String getSn() {
            return sn;
        }

        public String getImage() {
            return image;
        }
    }
}
