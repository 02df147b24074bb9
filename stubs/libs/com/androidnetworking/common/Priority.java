// Stands in for Fast Android Networking's Priority: the priority a request is tagged with (shown in its description).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
