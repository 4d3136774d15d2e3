/*
 * Pairs a score with a phoneBill amount, both stored as strings.
 */
package activity_mine;

/**
 * 卡面值
 */
public class Face_value {
	public String score;
	public String phoneBill;
}
