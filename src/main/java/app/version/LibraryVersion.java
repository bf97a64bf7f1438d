package app.version;

import com.google.auto.value.AutoValue;

/**
 * Container for a version of a library.
 *
 */
@AutoValue
public abstract class LibraryVersion {

   /**
    * Creates LibraryVersion from libraryName and version
    *
    * @param libraryName Name of the library as a string
    * @param version     Version of the library
    * @return new instance of {@link LibraryVersion}
    */
   public static LibraryVersion create(String libraryName, String version) {
      // A null name or version throws NullPointerException naming the field. Instances are equal
      // when their name and version match.
      return new AutoValueLibraryVersion(libraryName, version);
   }

   public abstract String getLibraryName();

   public abstract String getVersion();

}
