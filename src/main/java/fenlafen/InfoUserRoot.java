/*
 * Wraps a single user info record under userInfo.
 */
package fenlafen;

public class InfoUserRoot {
    public UserInfoRemark userInfo;
}
