/*
 * Contract for objects offering a single undo action with no arguments or result.
 */
package com.velrania.counterpoint.ui;

public interface UndoInterface {
    void undo();
}
