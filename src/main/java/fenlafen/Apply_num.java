/*
 * Empty public class that declares no fields or methods.
 */
package fenlafen;

public class Apply_num {
}
