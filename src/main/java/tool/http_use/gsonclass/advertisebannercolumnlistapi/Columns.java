/*
 * One banner ad entry, with every field kept as text.
 */
package tool.http_use.gsonclass.advertisebannercolumnlistapi;

public class Columns {
    public String ad_id, title, pic, type, business_id, goods_id, out_addr;
}
