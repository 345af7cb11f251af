package com.talleren.bean;

public class LogisticsBean {
}
