/*
 * Merchant details as text fields, plus a list of guarantee entries.
 */
package tool.http_use.gsonclass.bussinessinformation;

import java.util.List;

public class BussinessInformation {
    public String name, addr, avatar, phone, qq, code_picture, busi_share, favorable_info;
    public List<Guarantee> guarantee;
}
