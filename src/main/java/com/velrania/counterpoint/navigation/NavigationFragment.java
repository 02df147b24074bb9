/*
 * Base fragment that stores the controller handed to it and forwards back presses and fullscreen
 * requests. backPress pops that controller, so setNavController must have run first.
 * enterFullscreen and exitsFullscreen call the listener set for each, if there is one, with a null
 * view. onFragmentWillBeShown does nothing here; it is the hook controllers call when the fragment
 * becomes the top of their stack.
 */
package com.velrania.counterpoint.navigation;

import android.view.View;

import androidx.fragment.app.Fragment;

public class NavigationFragment extends Fragment implements INavgationFragment {

    /**
     * Private field that hides the interface's constant of the same name.
     */
    private INavigationFragmentController navController;

    private View.OnClickListener enterFullscreenClickListener;
    private View.OnClickListener exitFullscreenClickListener;

    public INavigationFragmentController getNavController() {
        return navController;
    }

    public void setEnterFullscreenClickListener(View.OnClickListener enterFullscreenClickListener) {
        this.enterFullscreenClickListener = enterFullscreenClickListener;
    }

    public void setExitFullscreenClickListener(View.OnClickListener exitFullscreenClickListener) {
        this.exitFullscreenClickListener = exitFullscreenClickListener;
    }

    @Override
    public void setNavController(INavigationFragmentController navController) {
        this.navController = navController;
    }

    @Override
    public void enterFullscreen() {
        if(this.enterFullscreenClickListener != null) {
            this.enterFullscreenClickListener.onClick(null);
        }
    }

    @Override
    public void exitsFullscreen() {
        if(this.exitFullscreenClickListener != null) {
            this.exitFullscreenClickListener.onClick(null);
        }
    }

    @Override
    public void backPress() {
        this.getNavController().pop();
    }

    @Override
    public void onFragmentWillBeShown() {

    }
}
