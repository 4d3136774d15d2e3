package activity_mine;

import java.util.List;

/**
 * Score reply holder: two score strings plus the consLog list, all null until set.
 */
public class ScoreRoot {
    public String have_score, score;
    public List<ScoreRemark> consLog;
}
