/*
 * Order detail holder that carries only the order_sn string.
 */
package activity_shopping;

public class OrderInfoRemark {
    public String order_sn;
}
