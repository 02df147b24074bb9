// A small stand-in for the NexusDialog form library, written for this project.
package com.github.dkharrat.nexusdialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the form's values by element name and tells its listeners of every setValue, even when the
 * same (possibly changed) object is stored again. A listener's own writes to the field that is
 * being reported are stored but not reported again, so a listener that validates the form cannot
 * loop.
 */
public class FormModel {

    private final Map<String, Object> values = new HashMap<>();
    private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> reporting = new HashSet<>();

    public Object getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, Object newValue) {
        Object oldValue = values.put(name, newValue);
        if (!reporting.add(name)) {
            return;
        }
        try {
            PropertyChangeEvent event = new PropertyChangeEvent(this, name, oldValue, newValue);
            for (PropertyChangeListener listener : listeners) {
                listener.propertyChange(event);
            }
        } finally {
            reporting.remove(name);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }
}
