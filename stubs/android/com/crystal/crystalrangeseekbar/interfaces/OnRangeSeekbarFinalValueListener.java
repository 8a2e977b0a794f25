// Stand-in for Crystal Range Seekbar: told the selected range when the user lets go of a thumb.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
