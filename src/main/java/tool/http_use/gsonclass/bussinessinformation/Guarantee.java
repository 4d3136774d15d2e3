/*
 * One merchant guarantee entry, holding only its title.
 */
package tool.http_use.gsonclass.bussinessinformation;

public class Guarantee {
    public String title;
}
