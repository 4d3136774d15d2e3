package fenlafen;

/**
 * apply_time 最新报名时间
 * item_name 赛事项目名称
 */
public class Itemlist {
    /**
     * Both values are kept as raw strings from the reply, the time included.
     */
    public String apply_time;
    public String item_name;
}
