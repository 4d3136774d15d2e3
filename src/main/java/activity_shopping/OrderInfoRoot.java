/*
 * Wraps a single OrderInfoRemark in orderInfo, which is null until assigned.
 */
package activity_shopping;

public class OrderInfoRoot {
    public OrderInfoRemark orderInfo;
}
