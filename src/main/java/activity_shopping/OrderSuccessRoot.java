/*
 * Holds the msg string of an order-success reply.
 */
package activity_shopping;

public class OrderSuccessRoot {
    public String msg;
}
