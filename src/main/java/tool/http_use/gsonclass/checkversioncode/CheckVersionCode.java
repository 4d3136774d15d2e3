/*
 * Version reply; dialog_tishi treats an upgrade of "1" or "true" as forced.
 */
package tool.http_use.gsonclass.checkversioncode;

public class CheckVersionCode {
    public String version, download_addr, upgrade;
}
