/*
 * Holds one face-value option as strings: score, phoneBill and a scoreTxt label.
 */
package activity_mine;

public class FaceValueRemark {
	public String score;
	public String phoneBill;
	public String scoreTxt;
}
