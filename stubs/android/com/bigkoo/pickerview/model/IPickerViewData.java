/*
 * Stand-in for Android-PickerView 3.x: only the members this app calls.
 */
package com.bigkoo.pickerview.model;

/**
 * An option that gives its own display text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
