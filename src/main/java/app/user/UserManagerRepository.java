package app.user;

/**
 * The signed-in user as the rest of the app reads it: whether someone is signed in, their id,
 * and their country and state. Sign-in saves the user here; sign-out clears it.
 */
public interface UserManagerRepository {

    /**
     * True between saveUser and logout.
     */
    boolean isUserLogged();

    long getUserId();

    String getEmail();

    String getCountryCode();

    String getStateCode();

    /**
     * The state or province; the same stored value as {@link #getStateCode()}.
     */
    String getProvinceCode();

    int getCydenexId();

    /**
     * Keeps the id of the newsstand chosen on the device, which {@link #getCydenexId()} reads.
     */
    void saveCydenexId(int cydenexId);

    /**
     * Replaces any previously saved user.
     */
    void saveUser(long userId, String email, String countryCode, String stateCode);

    void saveLastIssueProfile(int issueId, int publicationId);

    /**
     * Removes the user, after which isUserLogged is false.
     */
    void logout();
}
