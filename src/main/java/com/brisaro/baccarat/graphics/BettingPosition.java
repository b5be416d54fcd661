/*
 * Plain holder pairing a betting type and index with corner and label point arrays; the setters
 * keep the caller's arrays themselves, so later changes to those arrays show through the getters.
 */
package com.brisaro.baccarat.graphics;

class BettingPosition {

    public BettingType bettingType;
    public float[] cornerPoints;
    public float[] labelPoints;
    public int index;

    public BettingType getBettingType() {
        return bettingType;
    }

    public float[] getLabelPoints() {
        return labelPoints;
    }

    public int getIndex() {
        return index;
    }

    public float[] getCornerPoints() {
        return cornerPoints;
    }

    public void setBettingType(BettingType bettingType) {
        this.bettingType = bettingType;
    }

    public void setLabelPoints(float[] labelPoints) {
        this.labelPoints = labelPoints;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCornerPoints(float[] cornerPoints) {
        this.cornerPoints = cornerPoints;
    }
}
