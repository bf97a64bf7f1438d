/*
 * Process-wide singleton that holds a mutable set of library versions and exposes it as a
 * read-only view.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Registry of library versions. */
public class LibraryRegistry {

    public static volatile LibraryRegistry instance;

    public static LibraryRegistry getInstance() {
        LibraryRegistry local = instance;
        if (local == null) {
            // The second read inside the lock stops two threads that both saw null from creating
            // separate registries.
            synchronized (LibraryRegistry.class) {
                local = instance;
                if (local == null) {
                    instance = local = new LibraryRegistry();
                }
            }
        }
        return local;
    }

    public final Set<LibraryVersion> libraries = new HashSet<>();

    public Set<LibraryVersion> getLibraries() {
        synchronized (libraries) {
            // Returns a live read-only view, not a copy, so later additions show through it. The
            // lock covers only the creation of the view.
            return Collections.unmodifiableSet(libraries);
        }
    }

}
