// Stands in for FragNav's FragNavController: the type only; the app holds it in fields and never calls it.
package com.ncapdevi.fragnav;

public class FragNavController {
}
