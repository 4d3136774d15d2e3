/*
 * Profile fields such as birthday and region, all kept as text.
 */
package tool.http_use.gsonclass.getfactory;

public class MyFactory {
    public String birthday, city, county, province, income, sex;
}
