/*
 * A reply wrapper that pairs a code and message with one ClubDetail.
 */
package fenlafen.fuwu_club;

import java.io.Serializable;

public class ClubDetailsRoot implements Serializable {
    public String code;
    public String msg;
    public ClubDetail clubDetail;
}
