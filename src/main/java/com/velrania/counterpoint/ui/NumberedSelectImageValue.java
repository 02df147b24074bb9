/*
 * Per-option tap record, holding one Date for each counted tap and a displayed count, with helpers
 * that keep the two in step and a public clone.
 */
package com.velrania.counterpoint.ui;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NumberedSelectImageValue implements Cloneable{
    public Integer index;
    public Long rowOptionId;
    public Integer displayNumber = 0;
    public Integer minusDisplayNumber = null;
    public List<Date> currentValues = new ArrayList<>();

    public void increaseValue() {
        this.displayNumber++;
        this.currentValues.add(new Date());
    }

    /**
     * Each half is guarded on its own, so neither the list nor displayNumber goes below zero, even
     * when the two differ.
     */
    public void descreaseValue() {
        if (this.currentValues.size() > 0) {
            this.currentValues.remove(this.currentValues.size() - 1);
        }
        if (this.displayNumber > 0) {
            this.displayNumber--;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
