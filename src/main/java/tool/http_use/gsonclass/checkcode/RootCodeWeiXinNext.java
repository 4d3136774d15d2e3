package tool.http_use.gsonclass.checkcode;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The WeChat pay request inside RootCodeWeiXin.msg.
 */
public class RootCodeWeiXinNext {
    public String appid, partnerid, prepayid, noncestr, timestamp, sign;
    @JSONField(name = "package")
    public String packageValue;
}
