package com.talleren.bean;

import com.example.bean.Histories;

/**
 * One step of the tracking history of an agent order ("histories" of Global.pcs_mypcs_history),
 * read with Gson: the fields of a shop order's step.
 */
public class LogisticsBean extends Histories {
}
