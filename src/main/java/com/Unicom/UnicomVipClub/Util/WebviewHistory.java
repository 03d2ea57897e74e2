/*
 * Keeps a back-stack of visited web page URLs, keyed by the part before '?'. Revisiting a page
 * cuts the stack back to that page instead of adding a duplicate. add pushes or trims, cancelUrl
 * drops the current page and returns the previous one, and the two remove methods drop entries by
 * key or by index.
 */
package com.Unicom.UnicomVipClub.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebviewHistory {
	/**
	 * Ordered from oldest to newest; the last entry is the page currently shown.
	 */
	private List<HistoryUrl> listUrl = new ArrayList<>();

	/**
	 * 添加操作url到list
	 * @param histUrl
	 */
	public void add(HistoryUrl histUrl) {
		//判空
		if(listUrl==null){
			listUrl = new ArrayList<>();
		}
		//截取？前面的地址，作为关键字--子页面
		boolean flag = false;
		// Because the test is indexOf > 0, a '?' at position 0 does not split the URL. Example:
		// "a/b.html?x=1" gets the key "a/b.html".
		if (histUrl.getHistUrl().indexOf("?", 0)>0) {
			histUrl.setHistKey(histUrl.getHistUrl().substring(0, histUrl.getHistUrl().indexOf("?", 0)));
		}else {
			histUrl.setHistKey(histUrl.getHistUrl());
		}
		System.out.println(histUrl.getHistUrl()+"---add----"+histUrl.getHistKey());
		final int size = listUrl.size();
		for(HistoryUrl histUrl2: listUrl){
			//判断历史list是否包含当前url地址
			if (histUrl.getHistKey().equals(histUrl2.getHistKey())) {
				int index = -1;
				// Keeps the last position whose key matches.
				for (HistoryUrl historyUrl : listUrl) {
					if (historyUrl.getHistKey().equals(histUrl.getHistKey())) {
						index=listUrl.indexOf(historyUrl);//获取关键字下标
					}
				}
				System.out.println(index+"下标啊啊啊啊");
				if (index==size-1) {//如果关键字等于list最后
					 flag = true;//不添加
					break;
				}else{
					index++;
					//从当前关键字位置删除，关键字下标后面所有
					for (int i = index; i < size; i++) {
						System.out.println(i+"i下标");
						remove(index);
					}
					// The break is required because the list changed inside the for-each, which
					// would otherwise throw ConcurrentModificationException.
					flag = true;//不添加
					break;
				}
			}
		}
		//判距是否添加到list
		if(!flag){
			listUrl.add(histUrl);
		}
	}

	public void remove(HistoryUrl histUrl) {
		Iterator<HistoryUrl> iterator = listUrl.iterator();
		while (iterator.hasNext()) {
			HistoryUrl histUrl2 = iterator.next();
			if (histUrl2.getHistKey().equals(histUrl.getHistKey())) {
				iterator.remove();
			}
		}
	}

	public int getCount() {
		return this.listUrl.size();
	}

	/**
	 * 返回上一个操作地址
	 * @return 返回上一个地址
	 */
	public String cancelUrl(){
		String url = null;
		// The only remaining entry is kept, and null is returned; so with no entry.
		if (listUrl.size()<=1) {//如果只有一个，则不返回上一次地址
			url= null;
		}else{
			//移除当前地址，返回前一个地址
			listUrl.remove(listUrl.size()-1);
			url = listUrl.get(listUrl.size()-1).getHistUrl();
		}
		return url;
	}

	/**
	 * 删除指定下标的历史记录
	 * @param index
	 */
	public void remove(int index){
		// An index at or past the end of the list is ignored.
		if (index < this.listUrl.size()) {
			listUrl.remove(index);
		}
	}
}
