/*
 * Immutable pair of a library name and a version string. Equality and hashing use both fields, and
 * equals accepts any LibraryVersion, so instances work as elements of the sets that the registry
 * and the user-agent builder hold.
 */
package app.version;

public final class AutoValueLibraryVersion extends LibraryVersion {

    public final String libraryName;
    public final String version;

    /**
     * Each argument is checked before it is stored, so a null libraryName throws before version is
     * looked at.
     */
    public AutoValueLibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            // Compares through the getters, so any LibraryVersion with the same name and version
            // counts as equal.
            return this.libraryName.equals(that.getLibraryName())
                    && this.version.equals(that.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash;
        // int overflow wraps silently.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.libraryName.hashCode();
        h$ *= 1000003;
        h$ ^= this.version.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "LibraryVersion{"
                + "libraryName=" + libraryName + ", "
                + "version=" + version
                + "}";
    }

}
