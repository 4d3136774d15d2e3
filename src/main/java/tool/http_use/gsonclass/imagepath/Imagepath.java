/*
 * Reply that carries a single path text field.
 */
package tool.http_use.gsonclass.imagepath;

public class Imagepath {
    public String path;
}
