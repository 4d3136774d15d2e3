/*
 * Holds the user's score string and the list of face-value options.
 */
package activity_mine;

import java.util.List;

/***
 * 话费信息
 */
public class HuaFeiRoot {
	public String userScore;
	public List<FaceValueRemark> face_value;
}
