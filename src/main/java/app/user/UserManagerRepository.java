package app.user;

/**
 * The signed-in user as the rest of the app reads it: whether someone is signed in, their id and
 * email. Sign-in saves the user here; sign-out clears it.
 */
public interface UserManagerRepository {

    boolean isUserLogged();

    long getUserId();

    String getEmail();

    void logout();
}
