package com.fenvinia.polymall.logic.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates each manager once, on first use, and keeps it for the life of the process.
 */
public class LogicManagerPortal {

    private static final LogicManagerPortal sInstance = new LogicManagerPortal();

    /**
     * Keyed by the exact class asked for, so a subclass and its parent get separate instances.
     */
    private final Map<Class<?>, BaseLogicManager> mManagers = new HashMap<Class<?>, BaseLogicManager>();

    public static LogicManagerPortal getInstance() {
        return sInstance;
    }

    /**
     * Synchronized and reentrant: a manager's constructor may ask for another manager.
     */
    public synchronized <T extends BaseLogicManager> T findBylogicManagerClass(Class<T> cls) {
        BaseLogicManager manager = mManagers.get(cls);
        if (manager == null) {
            try {
                // Needs a public no-argument constructor. Any failure is rethrown unchecked.
                manager = cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Stored only after the constructor returns, so a constructor must not ask for its own
            // class.
            mManagers.put(cls, manager);
        }
        return cls.cast(manager);
    }
}
