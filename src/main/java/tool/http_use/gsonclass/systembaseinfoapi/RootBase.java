/*
 * Groups the system base info: a score conversion scale plus lists of configuration, categories,
 * system columns, income types and guide columns.
 */
package tool.http_use.gsonclass.systembaseinfoapi;

import activity_shopping.ScoreBiLi;

import java.util.List;

public class RootBase {
    public ScoreBiLi convert_scale;//积分转换比例
    public List<BaseConfig> baseConfig;//系统配置
    public List<Category> category;//品类列表
    public List<Sys_columns> sys_columns;//系统栏目列表
    public List<Income> income;//收入分类列表
    public List<Guide_columns> guide_columns;//导购栏目
}
