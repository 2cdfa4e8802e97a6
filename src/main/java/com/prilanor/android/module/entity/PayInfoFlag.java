package com.prilanor.android.module.entity;

/**
 * Marks the classes that take part in paying for goods (goods client, pages that start a payment).
 */
public interface PayInfoFlag {
}
