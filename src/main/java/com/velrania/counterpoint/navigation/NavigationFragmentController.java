/*
 * Holds a stack of NavigationFragments in one list whose first entry is the root and whose last
 * entry is on screen. push hides the top and adds a new fragment to the container. pop removes the
 * top and shows the one beneath, and the root is never removed. Being a NavigationFragment itself,
 * a controller can sit inside another controller's stack. A root must be set before onCreate,
 * which adds it to R.id.container and captures the fragment manager that push and pop need.
 */
package com.velrania.counterpoint.navigation;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ncapdevi.fragnav.FragNavController;
import com.velrania.counterpoint.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class NavigationFragmentController extends NavigationFragment implements INavigationFragmentController {

     private NavigationFragment rootFragment;
     /**
      * The last entry is the fragment on screen; setRootFragment appends, so the root sits first
      * only when it is set before any push.
      */
     private List<NavigationFragment> fragments = new ArrayList<>();
     private int containerFragmentId;
     /**
      * Null until onCreate runs with a root set; onCreateView swaps in the new manager after the
      * activity is recreated.
      */
     private FragmentManager myFragmentManager;
     private FragNavController fragNavController;
     public static NavigationFragmentController newInstance() {
        return new NavigationFragmentController();
    }

    @SuppressLint("ValidFragment")
    public NavigationFragmentController() {
        super();
    }

     public NavigationFragmentController(NavigationFragment fragment) {
        super();
        this.setRootFragment(fragment);
    }

    public NavigationFragment getRootFragment() {
        return this.rootFragment;
    }

    /**
     * Registers this controller with the root, so the root's backPress pops here.
     */
    public void setRootFragment(NavigationFragment fragment) {
        this.fragments.add(fragment);
        this.rootFragment = fragment;
        this.rootFragment.setNavController(this);
    }

    /**
     * Pop fragments until there is only the root fragment been shown.
     */
    public void popAll() {
        int numFramentsOnStack = this.fragments.size();
        // One pop per entry is enough because pop stops at the root: with three entries, two calls
        // remove fragments and the third does nothing.
        for(int i=0; i<numFramentsOnStack;i++) {
            this.pop();
        }
        NavigationFragment currentFrag = this.getCurrentFrag();
        if(currentFrag != null) {
            currentFrag.onFragmentWillBeShown();
        }
    }

    public void push(NavigationFragment fragment) {
        fragment.setNavController(this);

        // Requires a non-empty stack and the manager from onCreate; the old top is read before the
        // append, so it is the one hidden.
        NavigationFragment previousFragment = this.fragments.get(this.fragments.size()-1);

        // Hidden rather than removed, so pop can show it again with its state.
        this.myFragmentManager.beginTransaction().hide(previousFragment).commit();
        this.fragments.add(fragment);
        this.myFragmentManager.beginTransaction().add(containerFragmentId, fragment).commit();

        NavigationFragment currentFrag = this.getCurrentFrag();
        if(currentFrag != null) {
            currentFrag.onFragmentWillBeShown();
        }
    }

    public NavigationFragment getCurrentFrag() {
        if(this.fragments.size() > 0) {
            return this.fragments.get(this.fragments.size()-1);
        }

        return null;
    }

    public void pop() {
        NavigationFragment currentFrag = this.getCurrentFrag();
        // With the root on top nothing happens, which is what lets popAll and a back press at the
        // root stop there.
        if(currentFrag != null && !currentFrag.equals(this.getRootFragment())) {
            if(this.fragments.size() > 1) {
                NavigationFragment fragmentToBeRemoved = this.fragments.remove(this.fragments.size()-1);

                myFragmentManager.beginTransaction().remove(fragmentToBeRemoved).commit();
                NavigationFragment newFragToBeShown = this.fragments.get(this.fragments.size()-1);

                myFragmentManager.beginTransaction().show(newFragToBeShown).commit();

                NavigationFragment newCurrentFrag = this.getCurrentFrag();
                if(newCurrentFrag != null) {
                    newCurrentFrag.onFragmentWillBeShown();
                }
            } else if(this.fragments.size() == 1){
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);

        if(this.rootFragment != null) {
            this.myFragmentManager = getFragmentManager();
            this.containerFragmentId = R.id.container;
            myFragmentManager.beginTransaction().add(containerFragmentId, this.rootFragment).commit();

            this.rootFragment.onFragmentWillBeShown();
            // Unless a parent controller pushed this one, getNavController() returns this
            // controller from here, so a back press at the root ends in this.pop(), which keeps
            // the root; a nested controller passes it to its parent's pop.
            if (this.getNavController() == null) {
                this.setNavController(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Retained, this controller outlives its activity: in the recreated one it puts its stack
        // back into the container, the top one shown.
        if (myFragmentManager != null && myFragmentManager != getFragmentManager()) {
            myFragmentManager = getFragmentManager();
            FragmentTransaction transaction = myFragmentManager.beginTransaction();
            for (NavigationFragment fragment : fragments) {
                transaction.add(containerFragmentId, fragment);
                // Compared by reference with the top entry, so only that fragment is left visible.
                if (fragment != getCurrentFrag()) {
                    transaction.hide(fragment);
                }
            }
            transaction.commit();
        }
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(
                R.layout.fragment_navigation_controller, container, false);
        return rootView;
    }

    /**
     * Passes the back press to the current child fragment, or to the parent controller
     * when the root fragment is shown.
     */
    @Override
    public void backPress() {
        NavigationFragment currentFrag = this.getCurrentFrag();
        if(currentFrag != null) {
            if(!currentFrag.equals(this.getRootFragment())) {
                // A plain child's backPress calls pop on this controller; a nested controller
                // child handles the press itself.
                currentFrag.backPress();
            } else {
                INavigationFragmentController navController = this.getNavController();
                if(navController != null) {
                    navController.pop();
                } else {
                    // Reached only when no controller is set; the root's own backPress then pops
                    // its controller, which keeps the root.
                    currentFrag.backPress();
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards hide and show to the current child so it follows this controller's visibility,
        // for example when a parent hides it on push.
        NavigationFragment currentFrag = this.getCurrentFrag();
        if(currentFrag != null) {
            if(hidden) {
                myFragmentManager.beginTransaction().hide(currentFrag).commit();
            } else {
                myFragmentManager.beginTransaction().show(currentFrag).commit();
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void rotateToLandscape() {
        // Asks the host activity to fix the screen to landscape; the fragment must be attached.
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
