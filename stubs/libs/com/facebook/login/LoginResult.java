// Stands in for the Facebook SDK's LoginResult: what a successful sign-in hands its callback; the app reads nothing from it.
package com.facebook.login;

public class LoginResult {
}
