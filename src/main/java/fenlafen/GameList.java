package fenlafen;

/**
 * game_name 赛事名称
 * sponsor 主办单位
 * linkman 联系人
 * linkphoto 联系电话
 * game_addr 比赛地点
 * hold_start 比赛开始时间
 * hold_end 比赛结束时间
 * apply_start 报名开始时间
 * apply_end 报名结束时间
 * game_state 赛事状态(0-正在报名，1-报名结束，2-比赛进行中，3-比赛结束)
 * id 赛事ID
 */

public class GameList {
    /**
     * Summary row for one event in a list. Times, state and id all stay strings exactly as
     * received.
     */
    public String game_name;
    public String sponsor;
    public String linkman;
    public String linkphoto;
    public String game_addr;
    public String hold_start;
    public String hold_end;
    public String apply_start;
    public String apply_end;
    public String game_state;
    public String id;
}
