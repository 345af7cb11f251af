/*
 * Nests a String status over a list of ResultsBean, each with a formatted address and a
 * GeometryBean that wraps one LocationBean point. Reading coordinates means going through
 * results.get(i).getGeometry().getLocation().getLat(), and any null level on that path throws a
 * NullPointerException.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A geocoding answer of the web geocoding service (parsed by Gson).
 */
public class GLocation implements Serializable {

    /**
     * A String, unlike BdLocation's int status, so it is compared with equals rather than ==.
     */
    private String status;
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {

        private String formatted_address;
        private GeometryBean geometry;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public static class GeometryBean implements Serializable {

            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public void setLocation(LocationBean location) {
                this.location = location;
            }

            /**
             * Its own type, separate from BdLocation.ResultBean.LocationBean despite equal fields,
             * so converting between the two means copying lat and lng by hand.
             */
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

        }

    }

}
