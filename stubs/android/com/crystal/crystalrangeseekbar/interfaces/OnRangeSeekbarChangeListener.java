// Stand-in for the interface of the same name in the crystalrangeseekbar library
// (com.crystal:crystalrangeseekbar), which is not served here. Only the member the app calls.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {

    void valueChanged(Number minValue, Number maxValue);
}
