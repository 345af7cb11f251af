/*
 * Bundles one sales record: its time range as strings, two totals as text, a MySet list and a
 * Volume list. The two lists match the element types that RecordeAdapter and RecDownAdapter take.
 */
package com.business.entity;

import java.util.List;

public class Recorde {
    private String end_time;
    private List<MySet> mySetList;
    private String start_time;
    /**
     * total and total_price are plain strings; nothing here parses them.
     */
    private String total;
    private String total_price;
    private List<Volume> volumeList;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<MySet> getMySetList() {
        return mySetList;
    }

    public void setMySetList(List<MySet> mySetList) {
        this.mySetList = mySetList;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public List<Volume> getVolumeList() {
        return volumeList;
    }

    public void setVolumeList(List<Volume> volumeList) {
        this.volumeList = volumeList;
    }
}
