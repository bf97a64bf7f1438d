package app.version;

import android.content.Context;

import f6.c_2;
import f6.e_2;
import f6.r_2;

/** Registration class for libraries. */
public class LibraryVersionComponent {

    /**
     * For versions known up front. The instance is registered directly under LibraryVersion.
     */
    public static c_2<?> libraryVersion(String name, String version) {
        return c_2.l(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    /**
     * Creates a component for {@link LibraryVersion} that depends on {@link Context}.
     *
     * @param library name of the library.
     * @param version details retriever for the library version.
     * @return component for the library version.
     */
    public static c_2<?> versionComponent(String library, VersionResolver<Context> version) {
        // The version is resolved when the container builds the component, so Context must be
        // provided by the container.
        return c_2.m(LibraryVersion.class)
                .b(r_2.l(Context.class))
                .f(
                        container ->
                                createVersion(library, version, container))
                .d();
    }

    public static LibraryVersion createVersion(
            String name, VersionResolver<Context> version, e_2 component) {
        Context context = component.a(Context.class);
        // The resolver must return non-null, or create throws NullPointerException.
        return LibraryVersion.create(name, version.resolve(context));
    }

    /**
     * Allows to resolve library version.
     *
     * @param <T> dependency need for the version.
     */
    public interface VersionResolver<T> {

        String resolve(T input);
    }
}
