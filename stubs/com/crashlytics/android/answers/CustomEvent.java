package com.crashlytics.android.answers;

// Stand-in for Fabric Answers' CustomEvent (library not served): a named analytics event.
public class CustomEvent {
    private final String name;

    public CustomEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CustomEvent{name=" + name + "}";
    }
}
