/*
 * Declares no fields, so binding JSON to it keeps nothing.
 */
package tool.http_use.gsonclass.systembaseinfoapi;

public class Sys_columns {
}
