/*
 * Pairs a current page with the page the back action should go to; each setter returns this, so
 * both can be chained.
 */
package tool;

/**
 * 网页返回白名单：在 nowHtml 页按返回时回到 toHtml 页
 */
public class WebBackUrlWhiteList {
	public String toHtml;
	public String nowHtml;

	public WebBackUrlWhiteList setToHtml(String toHtml) {
		this.toHtml = toHtml;
		return this;
	}

	public WebBackUrlWhiteList setNowHtml(String nowHtml) {
		this.nowHtml = nowHtml;
		return this;
	}
}
