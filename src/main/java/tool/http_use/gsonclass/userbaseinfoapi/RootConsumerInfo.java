/*
 * Holds one consumer's profile fields as plain strings, numeric ones such as score and the ids
 * included, so callers must parse them.
 */
package tool.http_use.gsonclass.userbaseinfoapi;

public class RootConsumerInfo {
    public String consumer_id;
    public String nick_name;
    public String score;
    public String authentication_id;
    public String authentication;
    public String avatar;
    public String signature;
    public String member_id;
    public String bind_busi;
    public String business_id;//好友实用，如果我是实用商家则保存他的ID为担保店铺，如果他是实用商家则保存他的实用id
}
