/*
 * Fields of one event's detail record, all kept as strings, including its status code and id.
 */
package fenlafen;

public class GameDetails {
    public String game_name;
    public String giurl;
    public String sponsor;
    public String linkman;
    public String linkphoto;
    public String game_addr;
    public String game_intro;
    public String hold_start;
    public String hold_end;
    public String apply_start;
    public String apply_end;
    public String game_state;//赛事状态(0-正在报名，1-报名结束，2-比赛进行中，3-比赛结束)
    public String id;
}
