package tool.http_use.gsonclass.checkcode;

/**
 * The WeChat-pay order reply: type "PAYMENT", code "SUCCESS", and msg the pay request (RootCodeWeiXinNext as JSON).
 */
public class RootCodeWeiXin {
    public String type, code, msg;
}
