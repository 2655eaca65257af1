// Replacement for MagicIndicator's PositionData: a title's bounds.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    /**
     * Only the horizontal bounds are kept here, while MagicIndicator's PositionData also holds
     * top, bottom and content edges.
     */
    public int mLeft, mRight;

    public int horizontalCenter() {
        return (mLeft + mRight) / 2;
    }
}
