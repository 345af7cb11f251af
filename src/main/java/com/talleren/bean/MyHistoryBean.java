/*
 * Filled by Gson through reflection, since the classes have getters only. Each row nests the
 * visited shop as PurchasingAgentBean, and that shop nests its picture as ImageBean. A key missing
 * from the reply leaves its field null.
 */
package com.talleren.bean;

/**
 * One row of the "histories" of Global.purchasing_history, read with Gson: an agent shop the user
 * visited and when.
 */
public class MyHistoryBean {
    private String purchasing_agent_history_id;
    /**
     * Kept as the text sent; nothing here parses it as a date.
     */
    private String date_added;
    private PurchasingAgentBean purchasing_agent;

    public String getPurchasing_agent_history_id() {
        return purchasing_agent_history_id;
    }

    public String getDate_added() {
        return date_added;
    }

    public PurchasingAgentBean getPurchasing_agent() {
        return purchasing_agent;
    }

    public static class PurchasingAgentBean {
        private String purchasing_agent_id;
        private String name;
        private String zone_name;
        private String country_image;
        /**
         * Both kept as strings, so a caller that needs numbers must parse them and handle text
         * that is not a number.
         */
        private String score;
        private String score_count;
        private ImageBean image;

        public String getPurchasing_agent_id() {
            return purchasing_agent_id;
        }

        public String getName() {
            return name;
        }

        public String getZone_name() {
            return zone_name;
        }

        public String getCountry_image() {
            return country_image;
        }

        public String getScore() {
            return score;
        }

        public String getScore_count() {
            return score_count;
        }

        public ImageBean getImage() {
            return image;
        }
    }

    /**
     * Nested in MyHistoryBean itself, not in PurchasingAgentBean, and keeps only the middle size.
     */
    public static class ImageBean {
        private String middle;

        public String getMiddle() {
            return middle;
        }
    }
}
