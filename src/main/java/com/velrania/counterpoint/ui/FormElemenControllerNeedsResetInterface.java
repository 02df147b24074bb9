/*
 * Contract for form element controllers that can clear their state back to the start through
 * reset.
 */
package com.velrania.counterpoint.ui;

public interface FormElemenControllerNeedsResetInterface {

    void reset();
}
