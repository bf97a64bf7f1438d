/*
 * Stand-in for Firebase Installations' token result.
 */
package auth;

public class InstallationToken {
    private final String token;

    public InstallationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
