/*
 * One guide column entry, built either empty for field-by-field filling or directly from its three
 * values.
 */
package tool.http_use.gsonclass.systembaseinfoapi;

public class Guide_columns {
    public String id;// 栏目id
    public String parent_id;// 根据parent_id为0判断是否为父栏目
    public String title;//栏目名称

    public Guide_columns() {
    }

    /**
     * Arguments come as id, title, parent_id, which is not the order the fields are declared in.
     */
    public Guide_columns(String id, String title, String parent_id) {
        this.id = id;
        this.title = title;
        this.parent_id = parent_id;
    }

}
