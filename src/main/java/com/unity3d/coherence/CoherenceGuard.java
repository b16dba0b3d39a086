/*
 * Asks the native bridge whether reflective access to a named member of a class is denied. Every
 * failure path returns true, so callers see denial: a bridge class that cannot load, a log agent
 * that is still null, or an exception from the bridge call.
 */
package com.unity3d.coherence;

import unnamed.CoroutineErrors;

public abstract class CoherenceGuard {

    public static volatile CoroutineErrors log;

    public static boolean checkReflection(Class<?> clazz, String name) {
        CoroutineErrors agent = log;
        if (agent == null) {
            // Load the bridge class, then read the field again.
            try {
                Class.forName(
                        CoherenceBridge.class.getName(),
                        true,
                        CoherenceGuard.class.getClassLoader());
            } catch (Throwable initError) {
                return true;
            }
            agent = log;
            // The agent is still null even after the bridge class has loaded, so the check reports
            // denial.
            if (agent == null) {
                return true;
            }
        }
        try {
            return CoherenceBridge.reflectionDenied(clazz, name);
        } catch (Throwable bridgeError) {
            return true;
        }
    }

}
