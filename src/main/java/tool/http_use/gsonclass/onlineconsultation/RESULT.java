/*
 * Holds a single answer text field.
 */
package tool.http_use.gsonclass.onlineconsultation;

public class RESULT {
    public String answer;
}
