/*
 * Builds a user-agent string from library versions. The set given to the constructor is formatted
 * once, and the registry's set is formatted again on every getUserAgent call and appended. create
 * takes the version set from the container and the registry singleton.
 */
package app.version;

import f6.c_2;
import f6.e_2;
import f6.r_2;

import java.util.Iterator;
import java.util.Set;

/** Builds a user agent string from the registered library versions. */
public class UserAgentProvider implements UserAgentSource {

    public final String userAgent;
    public final LibraryRegistry libraries;

    public UserAgentProvider(Set<LibraryVersion> versions, LibraryRegistry libraries) {
        this.userAgent = describeLibraries(versions);
        this.libraries = libraries;
    }

    public static c_2<UserAgentSource> component() {
        return c_2.<UserAgentSource>e(UserAgentSource.class)
                .b(r_2.o(LibraryVersion.class))
                .f(
                        container ->
                                create(container)
                )
                .d();
    }

    public static UserAgentSource create(e_2 container) {
        return new UserAgentProvider(
                container.c(LibraryVersion.class), LibraryRegistry.getInstance());
    }

    /**
     * Joins "name/version" entries with single spaces and no trailing space, in the set's
     * iteration order. For example, a 1 and b 2 give "a/1 b/2". An empty set gives "".
     */
    public static String describeLibraries(Set<LibraryVersion> libraryVersions) {
        StringBuilder result = new StringBuilder();

        for (Iterator<LibraryVersion> ite = libraryVersions.iterator(); ite.hasNext(); ) {
            LibraryVersion libraryVersion = ite.next();
            result.append(libraryVersion.getLibraryName());
            result.append('/');
            result.append(libraryVersion.getVersion());
            if (ite.hasNext()) {
                result.append(' ');
            }
        }

        return result.toString();
    }

    @Override
    public String getUserAgent() {
        // When the registry is empty, the stored string is returned as is. Otherwise a space and
        // the registry entries are appended, so an empty constructor set yields a leading space.
        if (libraries.getLibraries().isEmpty()) {
            return userAgent;
        }
        return userAgent + " " + describeLibraries(libraries.getLibraries());
    }
}
