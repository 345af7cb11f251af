package com.talleren.bean;

public class ShopOrderData {
}
