/*
 * Holder for a single value string, null until set.
 */
package activity_shopping;

public class ScoreBiLi {
    public String value;
}
