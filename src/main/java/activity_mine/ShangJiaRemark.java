/*
 * One business entry: id, name, avatar and is_default, all stored as strings.
 */
package activity_mine;

public class ShangJiaRemark {
    public String business_id, busi_name, avatar, is_default;
}
