/*
 * Stack operations and screen-mode requests that a navigation controller offers to its fragments.
 */
package com.velrania.counterpoint.navigation;

public interface INavigationFragmentController {
    void setRootFragment(NavigationFragment fragment);
    void push(NavigationFragment fragment);
    void pop();
    void popAll();

    void enterFullscreen();
    void exitsFullscreen();

    void rotateToLandscape();
}
