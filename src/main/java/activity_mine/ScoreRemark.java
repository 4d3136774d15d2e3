/*
 * Public string holder for one score log entry: remark and lsum.
 */
package activity_mine;

public class ScoreRemark {
    public String remark, lsum;
}
