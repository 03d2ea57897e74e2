/*
 * Keeps a list of visited web URLs, in visit order, keyed by the URL without its query part, so
 * pages with the same address but different parameters share one entry. addUrl appends an unseen
 * key, ignores the current last key, and on revisiting an older key drops every entry after it.
 * cancelUrl pops the last entry and returns the one now last, while getCurrentUrl only reads it.
 */
package fendario.telecom.vipclub.webview.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录用户的历史访问地址
 */
public class WebviewHistory {

	/**
	 * The last element is the current page.
	 */
	private List<loadHostUrl> loadhostListUrl = new ArrayList<loadHostUrl>();

	/**
	 * 加入历史记录
	 * 
	 * @param url
	 */
	public void addUrl(String url) {
		System.out.println("加入：" + url);
		if (loadhostListUrl == null) {
			loadhostListUrl = new ArrayList<loadHostUrl>();
		}
		// URLs containing "u=n" are never recorded.
		if (!url.contains("u=n")) {
			loadHostUrl currentHostUrlModel = new loadHostUrl();
			// The key is the text before the first '?', so "page?x=1" and "page?x=2" both get key
			// "page"; a '?' at position 0 fails the > 0 test and keeps the whole URL as key.
			if (url.indexOf("?", 0) > 0) {
				currentHostUrlModel.key = url.substring(0,
						url.indexOf("?", 0));// 截取主域名
			} else {
				currentHostUrlModel.key = url;// 截取主域名
			}
			currentHostUrlModel.url = url;
			boolean addFlag = false;
			int currentUrlIndex = -1;
			for (int i = 0; i < loadhostListUrl.size(); i++) {
				if (loadhostListUrl.get(i).key
						.equals(currentHostUrlModel.key))// 进行比较，方便存储主域名相同子地址不同的页面
				{
					currentUrlIndex = i;
				}
			}
			// A matched entry keeps its stored url, so a new query string on a known key is not
			// kept.
			if (currentUrlIndex > -1)// 加入的地址已经存在
			{
				if (currentUrlIndex == loadhostListUrl.size() - 1) {// 原地
					return;
				} else {// 向回退
					// Back to the matched entry: the entries after it are dropped, as the last
					// entry is kept in place above.
					for (int i = loadhostListUrl.size() - 1; i > currentUrlIndex; i--) {
						loadhostListUrl.remove(i);
					}
				}
			} else {
				addFlag = true;
			}
			if (addFlag) {
				loadhostListUrl.add(currentHostUrlModel);
			}
		}
	}

	/**
	 * 历史记录
	 * 
	 * @return
	 */
	public int getCount() {
		return loadhostListUrl != null ? loadhostListUrl.size() : 0;
	}

	/**
	 * 返回某个历史地址
	 * 
	 * @return
	 */
	public String cancelUrl() {
		// With one entry or none there is no earlier page, so null is returned and the list is
		// left unchanged.
		if (loadhostListUrl.size() <= 1)
			return null;
		loadhostListUrl.remove(loadhostListUrl.size() - 1);
		return loadhostListUrl.get(loadhostListUrl.size() - 1).url;
	}

	/**
	 * 指定某个历史地址(指定模块，或者清理用户登录)
	 * 
	 * @param urlKey
	 */
	public void removeUrl(String urlKey) {
		int index = -1;
		boolean found = false;
		for (loadHostUrl hostUrl : loadhostListUrl) {
			++index;
			// Matching is by substring of the key, and only the first hit is removed.
			if (hostUrl.key.contains(urlKey)) {
				found = true;
				break;
			}
		}
		if (found)
			loadhostListUrl.remove(index);
	}

	/**
	 * 当前页面
	 * 
	 * @return
	 */
	public String getCurrentUrl() {
		return loadhostListUrl != null && loadhostListUrl.size() > 0 ? loadhostListUrl
				.get(loadhostListUrl.size() - 1).url : "";
	}
}
