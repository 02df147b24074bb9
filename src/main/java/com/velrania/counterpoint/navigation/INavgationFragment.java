/*
 * Contract for fragments a navigation controller manages; its navController field is an implicitly
 * static final constant, always null.
 */
package com.velrania.counterpoint.navigation;

import com.ncapdevi.fragnav.FragNavController;

public interface INavgationFragment {
    FragNavController navController = null;

    void setNavController(INavigationFragmentController fragNavController);
    void enterFullscreen();
    void exitsFullscreen();
    void backPress();
    void  onFragmentWillBeShown();
}
