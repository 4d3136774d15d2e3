package fenlafen;

import java.io.Serializable;

/**
 * 属性
	item_type	项目分类(1-单打，2-双打)
	item_name	赛事项目名称
	limit_num	参赛人数限制
	apply_num	已报名人数
	cost_num	费用
	id
 */

public class GameItemByGame implements Serializable {

    /**
     * Serializable so that an item can travel in an Intent extra, as "game_lei" does.
     */
    public String item_type;
    public String item_name;
    public String limit_num;
    public String apply_num;
    public String cost_num;
    public String id;
}
