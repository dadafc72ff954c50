/*
 * Pairs a list of ProductDetail items with an action string whose named values are REFRESH and
 * LOAD_MORE.
 */
package app.model3;

import java.util.List;

/**
 * 添加载更多分页状态对象
 */
public class PagedListState {
    //刷新类型
    public static final String REFRESH = "refresh";
    //加载更多类型
    public static final String LOAD_MORE = "loadMore";
    public List<ProductDetail> items;
    public String action;

    /**
     * Keeps the given list reference itself rather than a copy.
     */
    public PagedListState(List<ProductDetail> items, String action) {
        this.items = items;
        this.action = action;
    }
}
