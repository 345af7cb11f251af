/*
 * Nests a numeric status over a ResultBean that holds a formatted address, one LocationBean point
 * and a list of nearby PoisBean places. Nothing is computed; each field keeps its received value,
 * and unset ones stay null or 0.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A reverse-geocoding answer of the map place service (parsed by Gson).
 */
public class BdLocation implements Serializable {

    /**
     * An int, while GLocation keeps its status as a String, so the two answers need different
     * checks; an unset status reads as 0, the same as a received 0.
     */
    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        private String formatted_address;
        /**
         * location is null when never set, and its lat and lng read 0.0 when unset, which cannot
         * be told from a received zero.
         */
        private LocationBean location;
        /**
         * Null, not empty, when never set; callers that pick a place from it must check both the
         * reference and the size.
         */
        private List<PoisBean> pois;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public List<PoisBean> getPois() {
            return pois;
        }

        public void setPois(List<PoisBean> pois) {
            this.pois = pois;
        }

        public static class LocationBean implements Serializable {

            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

        }

        public static class PoisBean implements Serializable {

            private String name;
            private String addr;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

        }

    }

}
