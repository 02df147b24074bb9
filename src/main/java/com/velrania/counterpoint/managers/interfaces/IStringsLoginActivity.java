/*
 * Declares the three button captions a login screen reads from an implementation.
 */
package com.velrania.counterpoint.managers.interfaces;

public interface IStringsLoginActivity {
    String getLoginActivityCreateNewAccountButtonText();
    String getLoginActivityTutorialButtonText();
    String getLoginActivityLoginButtonText();

}
