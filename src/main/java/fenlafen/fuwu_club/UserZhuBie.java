/*
 * One registration row, selected by default; userId holds one id, or "a|b" for a pair.
 */
package fenlafen.fuwu_club;

public class UserZhuBie {
    public int xulie;
    public String userId;
    public String namePhone;
    public boolean isSelected = true;
}
