/*
 * Reply whose result is plain text, not a RESULT object.
 */
package tool.http_use.gsonclass.onlineconsultation;

public class RootOnlineConsultation {
    public String result;
}
